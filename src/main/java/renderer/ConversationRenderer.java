/*
 * Declares the calls a conversation view model makes on its screen: replacing the message list or
 * patching it by position ranges, steering scrolling, showing history-loading and footer states,
 * driving the reply box, keyboard and send button, the agent-typing indicator and the jump
 * buttons, and opening links and attachments. Only getMessageText returns a value, so the reply
 * text is the one piece of screen state read back; every other call flows one way to the view.
 */
package renderer;

import com.helpshift.conversation.activeconversation.message.ConversationFooterState;
import com.helpshift.conversation.activeconversation.message.HistoryLoadingState;
import com.helpshift.conversation.activeconversation.message.j_2;

import java.util.List;

/**
 * What the conversation's view model shows through: the message list, reply box, footer and jump
 * buttons.
 */
public interface ConversationRenderer {
    void setupListeners();

    void clearListener();

    void setMessages(List<j_2> messages);

    void onItemsInserted(int fromPosition, int itemCount);

    void onItemsRangeChanged(int fromPosition, int itemCount);

    void notifyAdapterChanged();

    void scrollToLatestMessage();

    void disableAutoScroll();

    void enableAutoScroll();

    void showHistoryLoadingState(HistoryLoadingState loadingState);

    void updateFooterState(ConversationFooterState footerState);

    void showFooterAndKeyboard();

    void hideFooter();

    void setMessageText(String msgText);

    String getMessageText();

    void showKeyboard();

    void hideReplyBox();

    void showReplyBox();

    void enableSendButton();

    void disableSendButton();

    void showAgentTyping(boolean typing);

    void hideJumpButtons();

    void setJumpButtonState(boolean haveUnreadMessages);

    void openUrl(String url);

    void openFileAttachment(String url, String contentType);

    void openFileWithViewer(String path, String contentType);

    void showCsatSubmittedToast();

    void onReplyBoxBack();

    void onConversationEnded();

    void onScreenshotAttached();

    void onScreenshotAttachmentRemoved();
}
