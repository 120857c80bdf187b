/*
 * Receives the picker's accessibility state changes, search query edits and option or skip
 * selections.
 */
package chat.picker;

import app.conversation.timeline.Option;

public interface PickerListener {
    void setAccessibilityState(int state);

    void restoreAccessibility();

    void onSearchQueryChanged(String query);

    void onOptionSelected(Option option, boolean isSkip);
}
