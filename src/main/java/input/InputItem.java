package input;

/**
 * What an agent question asks the user to answer with: text (TextInputItem) or options.
 */
public interface InputItem {
}
