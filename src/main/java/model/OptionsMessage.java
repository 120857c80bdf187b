package model;

import com.helpshift.conversation.activeconversation.message.MessageType;
import com.helpshift.conversation.activeconversation.message.input.OptionInput;

import message.AdminMessage;

/**
 * An agent's question answered by tapping one of its option pills.
 */
public class OptionsMessage extends AdminMessage {
    public final OptionInput inputItem;

    public OptionsMessage(String text, long createdAt, OptionInput inputItem) {
        super(MessageType.ADMIN_TEXT_WITH_OPTION_INPUT, text, createdAt, inputItem);
        this.inputItem = inputItem;
    }
}
