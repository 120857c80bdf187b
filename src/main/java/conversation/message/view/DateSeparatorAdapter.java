/*
 * Binds a system-text row in the message list. createViewHolder inflates the system message layout
 * and caches its text view, and bind then sets the row's top margin and text from the o_2 message.
 * Both methods use the context inherited from MessageAdapter.
 */
package conversation.message.view;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.helpshift.conversation.activeconversation.message.o_2;
import com.helpshift.util.t_2;

import app.strings.LayoutIds;
import app.strings.ViewIds;

/**
 * Shows a date separator: a single line of system text whose top spacing depends on message.u.
 */
public class DateSeparatorAdapter extends MessageAdapter<DateSeparatorAdapter.SystemMessageViewHolder, o_2> {

    public DateSeparatorAdapter(Context context) {
        super(context);
    }

    @Override
    public void bind(SystemMessageViewHolder holder, o_2 message) {
        // The cast assumes the item view sits in a RecyclerView, whose params are
        // RecyclerView.LayoutParams. The object is changed in place and then set back on the view
        // so the new margin is applied.
        RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) holder.itemView.getLayoutParams();
        // Both branches write the margin, so a recycled holder never keeps the margin of a row it
        // showed before. The value is t_2.a(context, 18) when message.u is true and t_2.a(context,
        // 2) otherwise, each cast to int.
        if (message.u) {
            params.topMargin = (int) t_2.a(context, 18);
        } else {
            params.topMargin = (int) t_2.a(context, 2);
        }
        holder.itemView.setLayoutParams(params);
        holder.messageText.setText(message.r());
    }

    @Override
    public SystemMessageViewHolder createViewHolder(ViewGroup parent) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        View rootView = inflater.inflate(LayoutIds.hs__msg_system_layout, parent, false);
        return new SystemMessageViewHolder(rootView);
    }

    public class SystemMessageViewHolder extends RecyclerView.ViewHolder {
        private final TextView messageText;

        public SystemMessageViewHolder(View itemView) {
            super(itemView);
            messageText = itemView.findViewById(ViewIds.system_message);
        }
    }
}
