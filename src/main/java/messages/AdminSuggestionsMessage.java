/*
 * An agent message that carries a list of FAQ suggestions, each given by a title, an id and a
 * type.
 */
package messages;

import com.helpshift.conversation.activeconversation.message.MessageType;

import java.util.List;

import message.AdminMessage;

/**
 * An agent's message followed by FAQ suggestions.
 */
public class AdminSuggestionsMessage extends AdminMessage {
    public final List<Suggestion> suggestions;

    public AdminSuggestionsMessage(String text, long createdAt, List<Suggestion> suggestions) {
        // Uses the FAQ_LIST message type and a null input, so this message asks the user for no
        // typed or chosen answer.
        super(MessageType.FAQ_LIST, text, createdAt, null);
        this.suggestions = suggestions;
    }

    public static class Suggestion {
        public final String title;
        public final String id;
        public final String type;

        public Suggestion(String title, String id, String type) {
            this.title = title;
            this.id = id;
            this.type = type;
        }
    }
}
