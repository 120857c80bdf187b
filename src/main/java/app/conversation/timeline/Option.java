/*
 * Wraps one option of an OptionInput, so the picker's list and search filter hold it and read its
 * title.
 */
package app.conversation.timeline;

import com.helpshift.conversation.activeconversation.message.input.OptionInput;

/**
 * One option of the picker.
 */
public class Option {
    public final OptionInput.a_2 option;

    public Option(OptionInput.a_2 option) {
        this.option = option;
    }
}
