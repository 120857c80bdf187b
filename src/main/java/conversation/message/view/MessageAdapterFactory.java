/*
 * Builds the table that ConversationAdapter uses to find the row creator and binder for a message
 * kind. The table has fourteen kinds but twelve adapters, because one user-text adapter serves
 * three kinds. Every adapter gets the same listener, so all row events reach one place. The typing
 * row's adapter is made separately and gets no listener.
 */
package conversation.message.view;

import android.content.Context;

import com.helpshift.conversation.activeconversation.message.MessageType;

import java.util.EnumMap;
import java.util.Map;

/**
 * The MessageAdapter of each kind of message, reporting to the listener, and the typing row's.
 */
public class MessageAdapterFactory {
    public static Map<MessageType, MessageAdapter> create(Context context, MessageItemListener listener) {
        // An EnumMap keeps its entries in ordinal order, and a kind that is not put here has no
        // entry.
        Map<MessageType, MessageAdapter> adapters = new EnumMap<MessageType, MessageAdapter>(MessageType.class);
        // A single instance is shared by the three user-response kinds below, so it also receives
        // setMessageItemListener three times with the same listener.
        UserTextMessageAdapter userText = new UserTextMessageAdapter(context);
        adapters.put(MessageType.ADMIN_TEXT, new AdminTextAdapter(context));
        adapters.put(MessageType.ADMIN_TEXT_WITH_OPTION_INPUT, new SelectableOptionsAdapter(context));
        adapters.put(MessageType.ADMIN_ATTACHMENT, new AdminAttachmentAdapter(context));
        adapters.put(MessageType.ADMIN_IMAGE_ATTACHMENT, new AdminImageAdapter(context));
        adapters.put(MessageType.FAQ_LIST, new AdminSuggestionsAdapter(context));
        adapters.put(MessageType.REOPENED, new SystemMessageAdapter(context));
        adapters.put(MessageType.USER_TEXT, userText);
        adapters.put(MessageType.USER_RESP_FOR_TEXT_INPUT, userText);
        adapters.put(MessageType.USER_RESP_FOR_OPTION_INPUT, userText);
        adapters.put(MessageType.SCREENSHOT, new ScreenshotMessageAdapter(context));
        adapters.put(MessageType.DATE_SEPARATOR, new DateSeparatorAdapter(context));
        adapters.put(MessageType.ISSUE_DIVIDER, new DividerAdapter(context));
        adapters.put(MessageType.PUBLISH_ID, new PublishIdAdapter(context));
        adapters.put(MessageType.REDACTED, new RedactedAdapter(context));
        // Runs after every put, so each adapter, the shared one included, reports to this
        // listener.
        for (MessageAdapter adapter : adapters.values())
            adapter.setMessageItemListener(listener);
        return adapters;
    }

    public static TypingAdapter typing(Context context) {
        // A new instance on each call, with no listener set.
        return new TypingAdapter(context);
    }
}
