package controller;

import com.helpshift.support.fragments.HSMenuItemType;

/**
 * The screen that hosts the conversation and its menu.
 */
public interface ChatController {
    void updateMenuItemVisibility(HSMenuItemType menuItemType, boolean visible);
}
