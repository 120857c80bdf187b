/*
 * Binds an admin text message to a chat bubble and wires link taps and a long-press context menu
 * to the listener. bind hides the whole row when the message text is empty. Otherwise it sets the
 * text, formatting it when p is set, applies links, picks the bubble shape and shows or hides the
 * date. The context menu listener is registered once per holder in createViewHolder, not on each
 * bind.
 */
package conversation.message.view;

import android.content.Context;
import android.view.ContextMenu;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.helpshift.conversation.activeconversation.message.j_2;
import com.helpshift.util.HSLinkify;

import app.strings.AttrIds;
import app.strings.DrawableIds;
import app.strings.LayoutIds;
import app.strings.ViewIds;
import messages.LayoutState;
import util.StringUtils;

class AdminTextAdapter extends MessageAdapter<AdminTextAdapter.TextViewHolder, j_2> {

    AdminTextAdapter(Context context) {
        super(context);
    }

    @Override
    public void bind(TextViewHolder holder, final j_2 message) {
        // An empty e sets the whole row to GONE and leaves the text, date and listeners untouched.
        if (StringUtils.isEmpty(message.e)) {
            holder.layout.setVisibility(View.GONE);
        } else {
            holder.layout.setVisibility(View.VISIBLE);

            String text = getMessageText(message.e);

            // formatText runs only when p is true, and its result is the text set on the view
            // before applyLinks.
            if (message.p) {
                text = formatText(text);
            }

            holder.text.setText(text);
            applyLinks(message, holder.text);

            final LayoutState layoutState = message.j();
            int background = layoutState.isRoundedBubble() ? DrawableIds.hs__chat_bubble_rounded : DrawableIds.hs__chat_bubble_admin;
            setBubbleBackground(holder.container, background, AttrIds.hs__chatBubbleAdminBackgroundColor);
            setVisible(holder.date, layoutState.isDateVisible());
            if (layoutState.isDateVisible()) {
                holder.date.setText(message.i());
            }

            holder.layout.setContentDescription(getDescription(message));

            // Each bind passes a fresh callback bound to the current message, so a link tap
            // reports the right message after recycling.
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
    public TextViewHolder createViewHolder(ViewGroup parent) {
        // Inflates with the parent's context rather than the stored one.
        View root = LayoutInflater.from(parent.getContext()).inflate(LayoutIds.hs__msg_txt_admin, parent, false);
        TextViewHolder holder = new TextViewHolder(root);
        // Registered here once because the menu listener is the holder itself and does not depend
        // on the bound message.
        holder.registerContextMenu();
        return holder;
    }

    protected final class TextViewHolder extends RecyclerView.ViewHolder implements View.OnCreateContextMenuListener {

        final View layout;

        final TextView text;

        final TextView date;

        final View container;

        TextViewHolder(View root) {
            super(root);
            layout = root.findViewById(ViewIds.admin_text_message_layout);
            text = root.findViewById(ViewIds.admin_message_text);
            date = root.findViewById(ViewIds.admin_date_text);
            container = root.findViewById(ViewIds.admin_message_container);
        }

        void registerContextMenu() {
            text.setOnCreateContextMenuListener(this);
        }

        @Override
        public void onCreateContextMenu(ContextMenu menu, View v, ContextMenu.ContextMenuInfo menuInfo) {
            if (listener != null) {
                String messageText = ((TextView)v).getText().toString();
                listener.onContextMenu(menu, messageText);
            }
        }

    }


}
