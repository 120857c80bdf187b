/*
 * Holds what a text answer asks for: the field's label and hint, its kind of input, whether an
 * answer is required, and the label offered for skipping it.
 */
package input;

/**
 * A text answer: inputType is 1 text, 2 email, 3 number, 4 date.
 */
public class TextInputItem implements InputItem {
    public final String inputLabel;
    public final String hint;
    public final int inputType;
    public final boolean required;
    public final String skipLabel;

    public TextInputItem(String inputLabel, String hint, int inputType, boolean required, String skipLabel) {
        this.inputLabel = inputLabel;
        this.hint = hint;
        this.inputType = inputType;
        this.required = required;
        this.skipLabel = skipLabel;
    }
}
