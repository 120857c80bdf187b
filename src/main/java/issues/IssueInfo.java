package issues;

import com.helpshift.conversation.dto.IssueState;

/**
 * A conversation of the history: its id, its place in the order, its publish id (title), its
 * state, and whether it is hidden or its header suppressed.
 */
public class IssueInfo {
    public final Long id;
    public final Integer order;
    public String title;
    public IssueState state;
    public boolean hidden = false;
    public boolean suppressed = false;

    public IssueInfo(Long id, Integer order, String title, IssueState state) {
        this.id = id;
        this.order = order;
        this.title = title;
        this.state = state;
    }
}
