/*
 * Shows a row holding the conversation's issue id and lets the user open a context menu on it.
 * createViewHolder inflates the layout and registers the holder as the label's context-menu
 * listener. bind sets the top margin, the formatted label and its voice-over text from the r_2
 * message's e value. When a menu is requested, the holder takes the part of the label text after
 * the first '#' and hands it to the shared listener.
 */
package conversation.message.view;

import android.content.Context;
import android.view.ContextMenu;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.helpshift.conversation.activeconversation.message.r_2;
import com.helpshift.util.t_2;

import app.strings.LayoutIds;
import app.strings.StringIds;
import app.strings.ViewIds;

public class PublishIdAdapter extends MessageAdapter<PublishIdAdapter.PublishIdViewHolder, r_2> {
    public PublishIdAdapter(Context context) {
        super(context);
    }

    @Override
    public void bind(PublishIdViewHolder holder, r_2 message) {
        RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) holder.itemView.getLayoutParams();
        // The top margin is t_2.a(context, 18) when message.u is true and exactly 0 otherwise.
        // Setting it in both branches keeps recycled rows from inheriting another row's margin.
        if (message.u) {
            params.topMargin = (int) t_2.a(context, 18);
        } else {
            params.topMargin = 0;
        }
        holder.itemView.setLayoutParams(params);
        // message.e fills the format argument of both the visible header and the spoken
        // description, so both carry the same id.
        holder.publishIdLabel.setText(context.getString(StringIds.hs__conversation_issue_id_header, message.e));
        String contentDescription = context.getString(StringIds.hs__conversation_publish_id_voice_over, message.e);
        holder.publishIdLabel.setContentDescription(contentDescription);
    }

    @Override
    public PublishIdViewHolder createViewHolder(ViewGroup parent) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        View rootView = inflater.inflate(LayoutIds.hs__msg_publish_id_layout, parent, false);
        PublishIdViewHolder viewHolder = new PublishIdViewHolder(rootView);
        // Registered once at creation rather than in bind, because the label view stays the same
        // for the life of the holder.
        viewHolder.registerContextMenu();
        return viewHolder;
    }

    public class PublishIdViewHolder extends RecyclerView.ViewHolder implements View.OnCreateContextMenuListener {
        private final TextView publishIdLabel;

        public PublishIdViewHolder(View itemView) {
            super(itemView);
            publishIdLabel = itemView.findViewById(ViewIds.issue_publish_id_label);
        }

        void registerContextMenu() {
            publishIdLabel.setOnCreateContextMenuListener(this);
        }

        @Override
        public void onCreateContextMenu(ContextMenu contextMenu, View view, ContextMenu.ContextMenuInfo contextMenuInfo) {
            // listener comes from MessageAdapter and may be unset; with no listener, nothing is
            // added to the menu.
            if (listener != null) {
                // Split on '#'. If the label read "Issue #123", this gives ["Issue ", "123"] and
                // "123" is passed on. Text with no '#' gives one element and nothing is sent.
                // "abc#" also gives one element, because split drops trailing empty strings.
                String[] split = ((TextView) view).getText().toString().split("#");
                if (split.length > 1) {
                    listener.onContextMenu(contextMenu, split[1]);
                }
            }
        }
    }
}
