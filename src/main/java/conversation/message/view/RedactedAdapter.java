/*
 * Shows a status row for redacted content. It chooses between a singular message and one that
 * carries a count, using the s_2 message's u value. createViewHolder inflates the layout and
 * caches its text view, and bind only sets that text.
 */
package conversation.message.view;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.helpshift.conversation.activeconversation.message.s_2;

import app.strings.LayoutIds;
import app.strings.StringIds;
import app.strings.ViewIds;

public class RedactedAdapter extends MessageAdapter<RedactedAdapter.RedactedViewHolder, s_2> {
    public RedactedAdapter(Context context) {
        super(context);
    }

    @Override
    public void bind(RedactedViewHolder holder, s_2 message) {
        int redactedCount = message.u;
        String redactedText;
        // Only counts above 1 use the plural string, with the number as its format argument. A
        // count of 1, 0 or a negative value falls to the plain singular text. For example, 3 gives
        // the multiple form filled with 3.
        if (redactedCount > 1) {
            redactedText = context.getString(StringIds.hs__conversation_redacted_status_multiple, redactedCount);
        } else {
            redactedText = context.getString(StringIds.hs__conversation_redacted_status);
        }

        holder.redactedView.setText(redactedText);
    }

    @Override
    public RedactedViewHolder createViewHolder(ViewGroup parent) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        View rootView = inflater.inflate(LayoutIds.hs__msg_system_conversation_redacted_layout, parent, false);
        return new RedactedViewHolder(rootView);
    }

    public class RedactedViewHolder extends RecyclerView.ViewHolder {
        private TextView redactedView;

        public RedactedViewHolder(View itemView) {
            super(itemView);
            redactedView = itemView.findViewById(ViewIds.conversation_redacted_view);
        }
    }
}
