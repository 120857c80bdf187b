/*
 * Binds a conversation divider row. createViewHolder inflates the divider layout and keeps
 * references to the divider view and a closed-state text view. bind shows or hides that closed
 * view and sets the divider's accessibility description from the p_2 message's u flag.
 */
package conversation.message.view;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.helpshift.conversation.activeconversation.message.p_2;

import app.strings.LayoutIds;
import app.strings.StringIds;
import app.strings.ViewIds;

public class DividerAdapter extends MessageAdapter<DividerAdapter.DividerViewHolder, p_2> {
    public DividerAdapter(Context context) {
        super(context);
    }

    @Override
    public void bind(DividerViewHolder holder, p_2 message) {
        // Starts empty, so when message.u is true the divider gets an empty content description.
        // This replaces any description left from a recycled row.
        String contentDescription = "";
        if (message.u) {
            holder.closedView.setVisibility(View.VISIBLE);
        } else {
            // GONE rather than INVISIBLE, so the hidden closed view takes no space. Only this
            // branch gives the divider a spoken description.
            holder.closedView.setVisibility(View.GONE);
            contentDescription = context.getString(StringIds.hs__conversations_divider_voice_over);
        }
        holder.divider.setContentDescription(contentDescription);
    }

    @Override
    public DividerViewHolder createViewHolder(ViewGroup parent) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        View rootView = inflater.inflate(LayoutIds.hs__msg_system_divider_layout, parent, false);
        return new DividerViewHolder(rootView);
    }

    public class DividerViewHolder extends RecyclerView.ViewHolder {
        private View divider;
        private TextView closedView;

        public DividerViewHolder(View itemView) {
            super(itemView);
            divider = itemView.findViewById(ViewIds.conversations_divider);
            closedView = itemView.findViewById(ViewIds.conversation_closed_view);
        }
    }
}
