/*
 * Turns a shared list of messages into RecyclerView rows, with up to three extra rows around them:
 * a history row above, then a typing row and a footer row below. Each row's view type is either a
 * negative constant for an extra row or the message kind's enum ordinal, and that type picks the
 * per-kind MessageAdapter. The list itself is not copied; whoever changes it must call
 * notifyMessagesInserted or notifyMessagesChanged with list positions, and this adapter shifts
 * them past the history row. The setters for typing, history and footer state compare the old and
 * new state to send the matching insert, remove or change notice.
 */
package chat.picker;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.helpshift.conversation.activeconversation.message.ConversationFooterState;
import com.helpshift.conversation.activeconversation.message.HistoryLoadingState;
import com.helpshift.conversation.activeconversation.message.MessageType;
import com.helpshift.conversation.activeconversation.message.j_2;

import java.util.List;
import java.util.Map;

import app.strings.StringIds;
import conversation.message.view.MessageAdapterFactory;
import conversation.message.view.MessageAdapter;
import conversation.message.view.TypingAdapter;

/**
 * The conversation's rows: a history-loading row on top while older messages load or failed to,
 * one row a message through the MessageAdapter of its kind, a typing row while the agent types,
 * and a footer row once the conversation has ended.
 */
class ConversationAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * Negative so they can never clash with a MessageType ordinal, which starts at 0;
     * onCreateViewHolder relies on that split.
     */
    private static final int HISTORY_ROW = -1;
    private static final int FOOTER_ROW = -2;
    private static final int TYPING_ROW = -3;

    private final Context context;
    /**
     * The caller's own list reference; the adapter only reads it.
     */
    private final List<j_2> messages;
    private final ConversationViewListener listener;
    private final Map<MessageType, MessageAdapter> adapters;
    private final TypingAdapter typingAdapter;
    private boolean agentTyping = false;
    private HistoryLoadingState historyLoadingState = HistoryLoadingState.NONE;
    private ConversationFooterState footerState = ConversationFooterState.NONE;
    private boolean autoScroll = true;
    /**
     * Set once the adapter is attached and null before that, so the auto-scroll in
     * notifyMessagesInserted checks it.
     */
    private RecyclerView recyclerView;

    ConversationAdapter(Context context, List<j_2> messages, ConversationViewListener listener) {
        this.context = context;
        this.messages = messages;
        this.listener = listener;
        this.adapters = MessageAdapterFactory.create(context, listener);
        this.typingAdapter = MessageAdapterFactory.typing(context);
    }

    /**
     * The history row exists in both the loading and the failed state, so every message position
     * is shifted by this 0 or 1.
     */
    private int headerCount() {
        return historyLoadingState == HistoryLoadingState.NONE ? 0 : 1;
    }

    int getMessageCount() {
        return messages.size();
    }

    @Override
    public int getItemCount() {
        return headerCount() + messages.size() + (agentTyping ? 1 : 0) + (footerState == ConversationFooterState.NONE ? 0 : 1);
    }

    @Override
    public int getItemViewType(int position) {
        // Example: history row shown, 3 messages, agent typing, footer set gives 6 rows; position
        // 0 has index -1 (history), position 4 has index 3, which equals the size while typing
        // (typing row), and position 5 has index 4 (footer).
        int index = position - headerCount();
        if (index < 0)
            return HISTORY_ROW;
        if (index == messages.size() && agentTyping)
            return TYPING_ROW;
        if (index >= messages.size())
            return FOOTER_ROW;
        return messages.get(index).b.ordinal();
    }

    @Override
    public void onAttachedToRecyclerView(RecyclerView recyclerView) {
        this.recyclerView = recyclerView;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType == TYPING_ROW)
            return typingAdapter.createViewHolder(parent);
        // The history and footer rows share one centred TextView holder; setPadding takes pixels.
        // The anonymous subclass is needed because RecyclerView.ViewHolder is abstract.
        if (viewType < 0) {
            TextView row = new TextView(context);
            row.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            row.setGravity(android.view.Gravity.CENTER);
            row.setPadding(16, 24, 16, 24);
            return new RecyclerView.ViewHolder(row) {
            };
        }
        // Converts the ordinal from getItemViewType back into the MessageType key.
        return adapters.get(MessageType.values()[viewType]).createViewHolder(parent);
    }

    @Override
    @SuppressWarnings("unchecked")
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        int type = getItemViewType(position);
        if (type == HISTORY_ROW) {
            TextView row = (TextView) holder.itemView;
            boolean failed = historyLoadingState == HistoryLoadingState.ERROR;
            row.setText(failed ? StringIds.hs__messages_loading_error_text : StringIds.hs__messages_loading_text);
            // The retry click is set only when loading failed, and cleared otherwise, so the row
            // does not keep a retry handler after it returns to loading.
            row.setOnClickListener(failed ? new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    listener.onReloadRequested();
                }
            } : null);
        } else if (type == FOOTER_ROW) {
            ((TextView) holder.itemView).setText(footerState == ConversationFooterState.REJECTED
                    ? StringIds.hs__conversation_rejected_status : StringIds.hs__conversation_end_msg);
        } else if (type != TYPING_ROW) {
            // The typing row is never bound here; its holder shows as created.
            adapters.get(MessageType.values()[type]).bind(holder, messages.get(position - headerCount()));
        }
    }

    void notifyMessagesInserted(int fromPosition, int itemCount) {
        notifyItemRangeInserted(fromPosition + headerCount(), itemCount);
        // Scrolls only when the inserted range reaches the end of the list, meaning new messages
        // were appended. Example: with 12 messages, inserting 2 at 10 gives 12 >= 12 and scrolls,
        // while inserting 5 older ones at 0 gives 5 < 12 and does not. The target is the last row,
        // which may be the typing or footer row.
        if (autoScroll && recyclerView != null && fromPosition + itemCount >= messages.size())
            recyclerView.scrollToPosition(getItemCount() - 1);
    }

    void notifyMessagesChanged(int fromPosition, int itemCount) {
        notifyItemRangeChanged(fromPosition + headerCount(), itemCount);
    }

    void setAutoScrollEnabled(boolean enabled) {
        autoScroll = enabled;
    }

    void setHistoryLoadingState(HistoryLoadingState state) {
        int before = headerCount();
        historyLoadingState = state;
        // Comparing the header count before and after picks the notice: the row appears,
        // disappears, or stays and is rebound to switch between loading and error text.
        if (before == 0 && headerCount() == 1)
            notifyItemInserted(0);
        else if (before == 1 && headerCount() == 0)
            notifyItemRemoved(0);
        else if (before == 1)
            notifyItemChanged(0);
    }

    void setAgentTyping(boolean typing) {
        // Returning on an unchanged value avoids announcing an insert or removal of a row that did
        // not change.
        if (typing == agentTyping)
            return;
        agentTyping = typing;
        // The typing row sits just after the last message, at headerCount() + messages.size().
        if (typing)
            notifyItemInserted(headerCount() + messages.size());
        else
            notifyItemRemoved(headerCount() + messages.size());
    }

    void setFooterState(ConversationFooterState state) {
        footerState = state;
        // A full refresh is used here because the footer may appear, disappear or only change its
        // text.
        notifyDataSetChanged();
    }

    void refresh() {
        notifyDataSetChanged();
    }
}
