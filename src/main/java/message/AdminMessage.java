package message;

import com.helpshift.conversation.activeconversation.message.MessageType;
import com.helpshift.conversation.activeconversation.message.j_2;

import input.InputItem;

/**
 * An agent's message, with the answer it asks for, if any, until the user gives it.
 */
public class AdminMessage extends j_2 {
    public final InputItem input;
    public boolean answered = false;

    public AdminMessage(String text, long createdAt, InputItem input) {
        this(MessageType.ADMIN_TEXT, text, createdAt, input);
    }

    protected AdminMessage(MessageType type, String text, long createdAt, InputItem input) {
        super(type, text, createdAt, "agent", true);
        this.input = input;
    }
}
