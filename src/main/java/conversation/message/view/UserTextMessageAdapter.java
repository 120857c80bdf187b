/*
 * Renders a user's text message bubble with its send status, a retry button and a context menu.
 * createViewHolder inflates the layout and sets the bubble's left margin from the screen width and
 * a resource ratio. It also registers the holder for context menus on the message text. bind
 * formats the u_2 message's e text, and linkifies it when p is set. It then maps the
 * UserMessageState from u() to status text, colour, alpha, enabled state, voice-over and retry
 * visibility, and picks a rounded or plain bubble from the layout state in j(). The holder reports
 * its adapter position on retry clicks and passes the full shown text to onContextMenu.
 */
package conversation.message.view;

import android.content.Context;
import android.util.TypedValue;
import android.view.ContextMenu;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.helpshift.conversation.activeconversation.message.UserMessageState;
import com.helpshift.conversation.activeconversation.message.u_2;
import com.helpshift.util.t_2;

import app.strings.ColorIds;
import app.strings.DimenIds;
import app.strings.DrawableIds;
import app.strings.LayoutIds;
import app.strings.StringIds;
import app.strings.ViewIds;
import messages.LayoutState;

public class UserTextMessageAdapter extends MessageAdapter<UserTextMessageAdapter.UserTextViewHolder, u_2> {
    public UserTextMessageAdapter(Context context) {
        super(context);
    }

    @Override
    public UserTextViewHolder createViewHolder(ViewGroup parent) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        View rootView = inflater.inflate(LayoutIds.hs__msg_txt_user, parent, false);
        UserTextViewHolder viewHolder = new UserTextViewHolder(rootView);
        // The cast assumes the container's params support margins. Only the left margin is
        // replaced; top, right and bottom are kept.
        ViewGroup.MarginLayoutParams marginLayoutParams = (ViewGroup.MarginLayoutParams) viewHolder.messageContainer.getLayoutParams();
        float screenWidth = context.getResources().getDisplayMetrics().widthPixels;
        TypedValue typedValue = new TypedValue();
        // true resolves resource references, so the float is read from the final value.
        context.getResources().getValue(DimenIds.hs__screen_to_conversation_view_ratio, typedValue, true);
        float screenToConversationRatio = typedValue.getFloat();
        // Left margin = screen width × ratio × 0.2. For example, a 1080 px wide screen and a ratio
        // of 0.9 give 194.4, truncated to 194 px. This is done once per holder, not on each bind.
        int adaptiveLeftMargin = (int) (screenWidth * screenToConversationRatio * 0.2f);
        marginLayoutParams.setMargins(adaptiveLeftMargin, marginLayoutParams.topMargin, marginLayoutParams.rightMargin, marginLayoutParams.bottomMargin);
        viewHolder.registerContextMenu();
        return viewHolder;
    }

    @Override
    public void bind(UserTextViewHolder holder, final u_2 message) {
        UserMessageState state = message.u();
        boolean hideRetryButton = true;
        boolean enableTextView = true;
        boolean clearClickListener = true;
        // formatText runs first and linkify only when message.p is true, so links are found in the
        // already formatted text.
        String text = formatText(message.e);
        if (message.p) {
            text = linkify(text);
        }
        holder.messageText.setText(text);
        applyLinkStyle(message, holder.messageText);
        String retryText = "";
        // Defaults are the secondary text colour and half alpha. Only SENT raises alpha to 1, and
        // only the two unsent states switch to the error colour.
        int textColorSecondary = t_2.b(context, android.R.attr.textColorSecondary);
        float alpha = 0.5f;
        String voiceOver = "";
        // clearClickListener stays true for SENT and UNSENT_NOT_RETRYABLE, so only those remove
        // the text's click listener. UNSENT_RETRYABLE and SENDING leave any earlier listener in
        // place.
        switch (state) {
            case SENT:
                // In SENT the date row shows message.i() instead of a status string.
                retryText = message.i();
                enableTextView = true;
                alpha = 1.0f;
                voiceOver = context.getString(StringIds.hs__user_sent_message_voice_over, message.a());
                break;
            case UNSENT_RETRYABLE:
                clearClickListener = false;
                retryText = context.getString(StringIds.hs__sending_fail_msg);
                hideRetryButton = false;
                textColorSecondary = t_2.b(context, ColorIds.hs__errorTextColor);
                enableTextView = true;
                voiceOver = context.getString(StringIds.hs__user_failed_message_voice_over);
                break;
            case UNSENT_NOT_RETRYABLE:
                retryText = context.getString(StringIds.hs__sending_fail_msg);
                textColorSecondary = t_2.b(context, ColorIds.hs__errorTextColor);
                enableTextView = true;
                voiceOver = context.getString(StringIds.hs__user_failed_message_voice_over);
                break;
            case SENDING:
                retryText = context.getString(StringIds.hs__sending_msg);
                enableTextView = false;
                clearClickListener = false;
                voiceOver = context.getString(StringIds.hs__user_sending_message_voice_over);
                break;
        }

        holder.messageLayout.setContentDescription(voiceOver);
        holder.dateText.setText(retryText);
        holder.dateText.setTextColor(textColorSecondary);
        holder.messageContainer.setAlpha(alpha);
        if (clearClickListener) {
            setClickListener(holder.messageText, null);
        }

        // The text view is disabled only in SENDING.
        holder.messageText.setEnabled(enableTextView);
        // Only UNSENT_RETRYABLE sets hideRetryButton to false. That is the one state that shows
        // the retry button and attaches the holder as its listener below.
        setVisible(holder.retryButton, !hideRetryButton);
        LayoutState layoutState = message.j();
        // The date row's visibility follows the layout state, whatever text was set above.
        setVisible(holder.dateText, layoutState.isDateVisible());

        // A rounded bubble when the layout state asks for one, otherwise the user bubble; the
        // colour is the same either way.
        int bubbleDrawableRes = layoutState.isRoundedBubble() ?
                DrawableIds.hs__chat_bubble_rounded : DrawableIds.hs__chat_bubble_user;
        int colorRes = ColorIds.hs__chatBubbleUserBackgroundColor;
        setBubbleBackground(holder.messageContainer, bubbleDrawableRes, colorRes);
        if (!hideRetryButton) {
            // Clearing the listener in every other state stops a recycled holder from retrying a
            // message that no longer needs it.
            holder.retryButton.setOnClickListener(holder);
        } else {
            holder.retryButton.setOnClickListener(null);
        }
    }

    protected final class UserTextViewHolder extends RecyclerView.ViewHolder implements View.OnCreateContextMenuListener, View.OnClickListener {
        final TextView messageText;
        final TextView dateText;
        final FrameLayout messageContainer;
        final ImageView retryButton;
        final View messageLayout;

        UserTextViewHolder(View itemView) {
            super(itemView);
            messageText = itemView.findViewById(ViewIds.user_message_text);
            dateText = itemView.findViewById(ViewIds.user_date_text);
            messageContainer = itemView.findViewById(ViewIds.user_message_container);
            retryButton = itemView.findViewById(ViewIds.user_message_retry_button);
            messageLayout = itemView.findViewById(ViewIds.user_text_message_layout);
        }

        void registerContextMenu() {
            messageText.setOnCreateContextMenuListener(this);
        }

        @Override
        public void onClick(View v) {
            if (listener != null) {
                // getAdapterPosition gives the row's position at click time, so the listener gets
                // the current index.
                listener.onRetryClicked(getAdapterPosition());
            }
        }

        @Override
        public void onCreateContextMenu(ContextMenu contextMenu, View view, ContextMenu.ContextMenuInfo contextMenuInfo) {
            if (listener != null) {
                // The whole displayed text is passed on. The issue-id row, by contrast, passes
                // only the part after '#'.
                String text = ((TextView) view).getText().toString();
                listener.onContextMenu(contextMenu, text);
            }
        }
    }
}
