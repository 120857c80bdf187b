package messages;

/**
 * How a message is laid out within its group: whether its date shows and whether its bubble is
 * the rounded one.
 */
public class LayoutState {
    private boolean dateVisible;
    private boolean roundedBubble;

    public LayoutState(boolean dateVisible, boolean roundedBubble) {
        this.dateVisible = dateVisible;
        this.roundedBubble = roundedBubble;
    }

    public boolean isDateVisible() {
        return dateVisible;
    }

    public boolean isRoundedBubble() {
        return roundedBubble;
    }

    public void copyFrom(LayoutState other) {
        dateVisible = other.dateVisible;
        roundedBubble = other.roundedBubble;
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof LayoutState && ((LayoutState) o).dateVisible == dateVisible && ((LayoutState) o).roundedBubble == roundedBubble;
    }

    @Override
    public int hashCode() {
        return (dateVisible ? 2 : 0) + (roundedBubble ? 1 : 0);
    }
}
