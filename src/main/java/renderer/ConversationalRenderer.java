package renderer;

import java.util.List;

import app.conversation.timeline.Option;
import input.InputItem;

/**
 * The conversation renderer with the answer inputs: questions, option picker, skip bubble,
 * validation errors and the network footer.
 */
public interface ConversationalRenderer extends ConversationRenderer {
    void setInputItem(InputItem input);

    void hideSkipBubble();

    void showInputValidationError(int errorType);

    void hideErrorText();

    void showPicker(List<Option> options, String headerText, boolean skipTextInput, String skipText);

    void updateOptions(List<Option> options);

    void showEmptyPicker();

    void showClearButton();

    void hideClearButton();

    void closePicker(boolean smoothAnimation);

    boolean onBackPressed();

    void showNetworkError(int status);

    void hideNetworkFooter();
}
