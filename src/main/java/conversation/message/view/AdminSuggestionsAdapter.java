/*
 * Binds an admin message that carries suggestions: an optional text bubble at the top and, below
 * it, one tappable row per suggestion with divider rows between them. bind first uses bindMessage
 * for the bubble, then rebuilds the whole suggestion table on every call, and finally sets the
 * date and accessibility text. Taps on suggestions and on links in the bubble both go to the
 * listener from the base adapter.
 */
package conversation.message.view;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.helpshift.conversation.activeconversation.message.j_2;
import com.helpshift.util.HSLinkify;

import app.strings.AttrIds;
import app.strings.DrawableIds;
import app.strings.LayoutIds;
import app.strings.ViewIds;
import messages.AdminSuggestionsMessage;
import messages.LayoutState;
import util.StringUtils;

public class AdminSuggestionsAdapter extends MessageAdapter<AdminSuggestionsAdapter.SuggestionsViewHolder, AdminSuggestionsMessage> {

    AdminSuggestionsAdapter(Context context) {
        super(context);
    }

    /**
     * An empty e hides the whole bubble, so only the list shows. Otherwise this sets the text,
     * bubble shape, description and link callback.
     */
    private void bindMessage(SuggestionsViewHolder holder, final j_2 message) {
        if (StringUtils.isEmpty(message.e)) {
            holder.container.setVisibility(View.GONE);
        } else {
            holder.container.setVisibility(View.VISIBLE);

            String text = getMessageText(message.e);
            holder.text.setText(text);

            final LayoutState layoutState = message.j();
            // Uses the rounded drawable when the layout state asks for it and the admin bubble
            // otherwise. Either one is tinted with the admin bubble colour attribute.
            int background = layoutState.isRoundedBubble() ? DrawableIds.hs__chat_bubble_rounded : DrawableIds.hs__chat_bubble_admin;
            setBubbleBackground(holder.container, background, AttrIds.hs__chatBubbleAdminBackgroundColor);

            holder.container.setContentDescription(getDescription(message));

            // The callback captures this message so a tapped URL is reported together with the
            // message it came from.
            setLinkListener(holder.text, new HSLinkify.c_2() {
                @Override
                public void a(String url) {
                    if (listener != null) { // nullcheck
                        listener.onLinkClick(url, message);
                    }
                }
            });

        }
    }

    @Override
    public void bind(SuggestionsViewHolder holder, final AdminSuggestionsMessage message) {
        bindMessage(holder, message);

        // The table is cleared first because holders are recycled. Without this, rows from a
        // previously bound message would remain.
        holder.suggestionsList.removeAllViews();
        // After the loop this holds the divider added after the last suggestion, or stays null if
        // there are no suggestions.
        TableRow separator = null;

        for (final AdminSuggestionsMessage.Suggestion suggestion : message.suggestions) {

            // Inflated with a null parent because the item is wrapped in a new TableRow instead of
            // being attached directly.
            View suggestionView = LayoutInflater.from(context).inflate(LayoutIds.hs__msg_admin_suggesstion_item, null);
            TextView messageTextView = suggestionView.findViewById(ViewIds.admin_suggestion_message);
            messageTextView.setText(suggestion.title);

            TableRow tableRow = new TableRow(context);
            tableRow.addView(suggestionView);

            View view = LayoutInflater.from(context).inflate(LayoutIds.hs__section_divider, null);

            // Every suggestion is followed by a divider row. For three suggestions the table first
            // holds six rows, and removing the last divider leaves row, divider, row, divider,
            // row.
            separator = new TableRow(context);
            separator.addView(view);

            holder.suggestionsList.addView(tableRow);
            holder.suggestionsList.addView(separator);

            // Each tap reports the message together with this suggestion's id and type.
            suggestionView.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    listener.onSuggestionClick(message, suggestion.id, suggestion.type);
                }
            });

        }
        holder.suggestionsList.removeView(separator); // remove the last separator

        final LayoutState layoutState = message.j();

        // Visibility is set on every bind, but the text only when the date is shown.
        setVisible(holder.date, layoutState.isDateVisible());
        if (layoutState.isDateVisible()) {
            holder.date.setText(message.i());
        }
        holder.layout.setContentDescription(getDescription(message));
    }

    @Override
    public SuggestionsViewHolder createViewHolder(ViewGroup parent) {
        View root = LayoutInflater.from(context).inflate(LayoutIds.hs__msg_admin_suggesstions_container, parent, false);
        return new SuggestionsViewHolder(root);
    }

    protected final class SuggestionsViewHolder extends RecyclerView.ViewHolder {

        final View layout;

        final TableLayout suggestionsList;

        final TextView text;

        final View container;

        final TextView date;

        SuggestionsViewHolder(View root) {
            super(root);
            layout = root.findViewById(ViewIds.admin_suggestion_message_layout);
            suggestionsList = root.findViewById(ViewIds.suggestionsListStub);
            text = root.findViewById(ViewIds.admin_message_text);
            container = root.findViewById(ViewIds.admin_message_container);
            date = root.findViewById(ViewIds.admin_date_text);
        }

    }

}
