/*
 * Creates rows for the hs__msg_agent_typing layout. It binds no message, so it has no bind method
 * and does not extend MessageAdapter. createViewHolder inflates the layout, tints the container's
 * background through TabletUtils, and wraps the root in an anonymous holder.
 */
package conversation.message.view;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import app.strings.LayoutIds;
import app.strings.ViewIds;
import ui.TabletUtils;

public class TypingAdapter {

    private Context context;

    TypingAdapter(Context context) {
        this.context = context;
    }

    public RecyclerView.ViewHolder createViewHolder(ViewGroup parent) {
        View root = LayoutInflater.from(context).inflate(LayoutIds.hs__msg_agent_typing, parent, false);
        View typingIndicatorContainer = root.findViewById(ViewIds.agent_typing_container);
        TabletUtils.tintBackground(context, typingIndicatorContainer.getBackground());
        return new RecyclerView.ViewHolder(root) {
        };
    }

}
