/*
 * Callbacks the conversation view raises for reply box back, retry, send, jump button,
 * conversation end and text edits.
 */
package chat.picker;

import conversation.message.view.MessageItemListener;

public interface ConversationViewListener extends MessageItemListener {
    void onReplyBoxBack();
    void onRetryClick();
    void onSendButtonClick();
    void onScrollJumpButtonClick();
    void onConversationEnded();
    void onTextChanged(CharSequence s, int start, int before, int count);
}
