package renderer;

/**
 * The ids of a conversation: its issue id once the issue exists, and its pre-issue id.
 */
public class ConversationInfo {
    public final String issueId;
    public final String preissueId;

    public ConversationInfo(String issueId, String preissueId) {
        this.issueId = issueId;
        this.preissueId = preissueId;
    }
}
