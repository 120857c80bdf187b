package conversation.message.view;

import android.view.ContextMenu;

import com.helpshift.conversation.activeconversation.message.AdminAttachmentMessageDM;
import com.helpshift.conversation.activeconversation.message.AdminImageAttachmentMessageDM;
import com.helpshift.conversation.activeconversation.message.input.OptionInput;
import com.helpshift.conversation.activeconversation.message.j_2;
import com.helpshift.conversation.activeconversation.message.n_2;

import message.AdminMessage;
import messages.AdminSuggestionsMessage;

/**
 * What the message rows report: taps on links, attachments, images, suggestions, options, skip and
 * retry, context menus, and requests for input or for the history again.
 */
public interface MessageItemListener {
    void onLinkClick(String url, j_2 message);

    void onContextMenu(ContextMenu menu, String text);

    void onAttachmentClick(AdminAttachmentMessageDM message);

    void onImageClick(AdminImageAttachmentMessageDM message);

    void onImageClicked(n_2 message);

    void onSuggestionClick(AdminSuggestionsMessage message, String id, String type);

    void onOptionInputSelected(AdminMessage message, OptionInput.a_2 option, boolean isSkip);

    void onRetryClicked(int position);

    void onSkipClick();

    void onMessageInputRequested(j_2 message, String messageId, String field);

    void onReloadRequested();
}
