package app.conversation.timeline;

/**
 * Changes of the message timeline, by position in its list.
 */
public interface TimelineListener {
    void onItemsInserted(int start, int count);

    void onItemsChanged(int start, int count);

    void onDataChanged();

    void onStateChanged();

    void onFooterShown();

    void onFooterHidden();
}
