/*
 * Shows a fixed-text bubble for an f_2 message, reusing the admin text layout and the same view
 * ids as AdminTextAdapter. bind sets the string resource, takes the bubble shape and date from the
 * message's layout state, and sets the root's accessibility text. No click, link or context menu
 * handling is attached.
 */
package conversation.message.view;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.strings.AttrIds;
import app.strings.DrawableIds;
import app.strings.LayoutIds;
import app.strings.StringIds;
import app.strings.ViewIds;
import messages.LayoutState;

class SystemMessageAdapter extends MessageAdapter<SystemMessageAdapter.SystemMessageViewHolder, com.helpshift.conversation.activeconversation.message.f_2> {

    SystemMessageAdapter(Context context) {
        super(context);
    }

    @Override
    public void bind(SystemMessageViewHolder holder, com.helpshift.conversation.activeconversation.message.f_2 message) {
        // Always the hs__cr_msg string resource, so the message's own content is not shown here.
        holder.text.setText(StringIds.hs__cr_msg);

        final LayoutState layoutState = message.j();

        // Rounded drawable when the layout state asks for it, otherwise the admin bubble, tinted
        // with the admin bubble colour attribute.
        int background = layoutState.isRoundedBubble() ? DrawableIds.hs__chat_bubble_rounded : DrawableIds.hs__chat_bubble_admin;
        setBubbleBackground(holder.container, background, AttrIds.hs__chatBubbleAdminBackgroundColor);
        // The date text is written only when shown. Its visibility is set at the end of bind in
        // either case.
        if (layoutState.isDateVisible()) {
            holder.date.setText(message.i());
        }
        holder.root.setContentDescription(getDescription(message));

        setVisible(holder.date, layoutState.isDateVisible());
    }

    @Override
    public SystemMessageViewHolder createViewHolder(ViewGroup parent) {
        View root = LayoutInflater.from(parent.getContext()).inflate(LayoutIds.hs__msg_txt_admin, parent, false);
        return new SystemMessageViewHolder(root);
    }

    protected final class SystemMessageViewHolder extends RecyclerView.ViewHolder {

        final View root;

        final TextView text;

        final TextView date;

        final View container;

        SystemMessageViewHolder(View root) {
            super(root);
            this.root = root.findViewById(ViewIds.admin_text_message_layout);
            text = root.findViewById(ViewIds.admin_message_text);
            date = root.findViewById(ViewIds.admin_date_text);
            container = root.findViewById(ViewIds.admin_message_container);
        }
    }
}
