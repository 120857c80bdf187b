/*
 * Checks how the message timeline orders, groups and separates messages. The rules covered are
 * ordering by issue order and then by time, date headers at day changes, dividers between issues,
 * collapsed redacted runs, and the date and bubble flags within each group. Each test loads issues
 * and messages, may then add, remove or prepend more, and compares the flattened list that items()
 * produces. Changes made after load run through the TaskRunner's main-thread handler, so those
 * tests idle the main looper before they assert.
 */
package app.conversation.timeline;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.helpshift.conversation.activeconversation.message.MessageType;
import com.helpshift.conversation.activeconversation.message.UserMessageState;
import com.helpshift.conversation.activeconversation.message.j_2;
import com.helpshift.conversation.activeconversation.message.o_2;
import com.helpshift.conversation.activeconversation.message.p_2;
import com.helpshift.conversation.activeconversation.message.s_2;
import com.helpshift.conversation.activeconversation.message.u_2;
import com.helpshift.conversation.dto.IssueState;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;

import issues.IssueInfo;
import message.AdminMessage;
import platform.Platform;
import tasks.TaskRunner;

/** The rules by which the conversation's messages are ordered, grouped and separated. */
@RunWith(RobolectricTestRunner.class)
public class MessageTimelineTest {
    private final Platform platform = new Platform(new HashMap<String, Object>());
    /**
     * The timeline and its TaskRunner share one Platform, whose time-zone offset is the JVM
     * default zone, the same zone at() parses in.
     */
    private final MessageTimeline timeline = new MessageTimeline(platform, new TaskRunner(platform));
    private final List<String> events = new ArrayList<>();
    /**
     * Records list notifications as strings in arrival order; state changes and footer hides are
     * not recorded.
     */
    private final TimelineListener listener = new TimelineListener() {
        public void onItemsInserted(int start, int count) { events.add("inserted " + start + "+" + count); }
        public void onItemsChanged(int start, int count) { events.add("changed " + start + "+" + count); }
        public void onDataChanged() { events.add("data"); }
        public void onStateChanged() { }
        public void onFooterShown() { events.add("footer"); }
        public void onFooterHidden() { }
    };

    private static long at(String time) throws Exception {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").parse(time).getTime();
    }

    private static j_2 agent(String text, String time, long issue) throws Exception {
        j_2 m = new AdminMessage(text, at(time), null);
        m.h = issue;
        return m;
    }

    private static j_2 user(String text, String time, long issue) throws Exception {
        j_2 m = new u_2(MessageType.USER_TEXT, text, at(time), UserMessageState.SENT);
        m.h = issue;
        return m;
    }

    private static List<IssueInfo> issues(IssueInfo... issues) {
        return Arrays.asList(issues);
    }

    /** Each item as its text, a date header as "date", a divider as "divider" (closed or not). */
    private List<String> items() {
        List<String> items = new ArrayList<>();
        for (j_2 m : timeline.getMessages()) {
            if (m instanceof o_2) items.add("date");
            else if (m instanceof p_2) items.add(((p_2) m).u ? "divider closed" : "divider");
            else if (m instanceof s_2) items.add("redacted x" + ((s_2) m).u);
            else items.add(m.e + (m.j().isDateVisible() ? " |" : "") + (m.j().isRoundedBubble() ? " ~" : ""));
        }
        return items;
    }

    @Test
    public void messagesSortByTheirIssueThenTimeWithDateHeadersBetweenDays() throws Exception {
        // Issue 2 has order 1, so its two messages come first even though issue 1's message is
        // listed first; within each issue, messages go by time.
        timeline.load(issues(new IssueInfo(1L, 2, null, IssueState.NEW), new IssueInfo(2L, 1, null, IssueState.RESOLVED)),
                new ArrayList<>(Arrays.asList(agent("later issue", "2026-12-01 10:00:00", 1), agent("second", "2026-11-02 10:00:00", 2),
                        agent("first", "2026-11-01 10:00:00", 2))), true, listener);
        // The Nov 1 and Nov 2 messages are split by a date header, and the change of issue adds a
        // divider followed by a header. No header leads the list because load's boolean argument
        // is true.
        assertEquals(Arrays.asList("first |", "date", "second |", "divider", "date", "later issue |"), items());
    }

    @Test
    public void aConversationThatIsNotNewStartsWithADateHeader() throws Exception {
        // The same kind of load with the boolean argument false puts a date header before the
        // first message.
        timeline.load(issues(new IssueInfo(1L, 1, null, IssueState.NEW)),
                new ArrayList<>(Arrays.asList(agent("hello", "2026-12-01 10:00:00", 1))), false, listener);
        assertEquals(Arrays.asList("date", "hello |"), items());
    }

    @Test
    public void messagesGroupWithinAMinuteBySenderAndKind() throws Exception {
        // a1 to a3 share the 10:00 minute and form one group. "next minute" at 10:01:00 is only 59
        // s after a1 yet stands alone, so groups follow the clock minute. u1 and u2 share 10:02,
        // and "after user" in that same minute starts a new group because the sender changes.
        timeline.load(issues(new IssueInfo(1L, 1, null, IssueState.NEW)), new ArrayList<>(Arrays.asList(
                agent("a1", "2026-12-01 10:00:01", 1), agent("a2", "2026-12-01 10:00:30", 1), agent("a3", "2026-12-01 10:00:59", 1),
                agent("next minute", "2026-12-01 10:01:00", 1),
                user("u1", "2026-12-01 10:02:00", 1), user("u2", "2026-12-01 10:02:10", 1),
                agent("after user", "2026-12-01 10:02:20", 1))), true, listener);
        // the first of a group shows no date, the last shows it; agents round all but the first,
        // users all but the last
        assertEquals(Arrays.asList("a1", "a2 ~", "a3 | ~", "next minute |", "u1 ~", "u2 |", "after user |"), items());
    }

    @Test
    public void aRedactedRunCollapsesIntoOneItemThatCountsIt() throws Exception {
        List<j_2> list = new ArrayList<>();
        list.add(agent("before", "2026-12-01 10:00:00", 1));
        for (int i = 1; i <= 3; i++) {
            // Seconds 1 to 3 keep the redacted messages between "before" (second 0) and "after"
            // (second 9) in time order.
            s_2 r = new s_2(at("2026-12-01 10:00:0" + i));
            r.h = 1L;
            list.add(r);
        }
        list.add(agent("after", "2026-12-01 10:00:09", 1));
        timeline.load(issues(new IssueInfo(1L, 1, null, IssueState.NEW)), list, true, listener);
        // The three consecutive redacted messages become one item whose count is 3.
        assertEquals(Arrays.asList("before |", "redacted x3", "after |"), items());
    }

    @Test
    public void aRejectedIssueClosesTheDividerAfterIt() throws Exception {
        timeline.load(issues(new IssueInfo(1L, 1, null, IssueState.REJECTED), new IssueInfo(2L, 2, null, IssueState.NEW)),
                new ArrayList<>(Arrays.asList(agent("old", "2026-12-01 10:00:00", 1), agent("new", "2026-12-01 11:00:00", 2))), true, listener);
        // The divider after the rejected issue is the closed kind, unlike the plain divider after
        // the resolved issue in the first test.
        assertEquals(Arrays.asList("old |", "divider closed", "date", "new |"), items());
    }

    @Test
    public void addedMessagesGoToTheirPlaceAndRemovalDropsAnEmptyDateHeader() throws Exception {
        timeline.load(issues(new IssueInfo(1L, 1, null, IssueState.NEW)),
                new ArrayList<>(Arrays.asList(agent("day one", "2026-12-01 10:00:00", 1), agent("day three", "2026-12-03 10:00:00", 1))), true, listener);
        j_2 dayTwo = agent("day two", "2026-12-02 10:00:00", 1);
        // Day four belongs after everything; day two belongs between day one and day three.
        timeline.addMessages(Arrays.asList(agent("day four", "2026-12-04 10:00:00", 1)));
        timeline.addMessage(dayTwo);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(Arrays.asList("day one |", "date", "day two |", "date", "day three |", "date", "day four |"), items());
        // After load the list was day one, date, day three at positions 0 to 2, so appending day
        // four inserts its header and message at 3 as a two-item range. Placing day two in the
        // middle is reported only as a whole-data change, and the two footer events arrive between
        // these.
        assertEquals(Arrays.asList("inserted 3+2", "footer", "footer", "data"), events);

        timeline.removeMessages(new ArrayList<>(Arrays.asList(dayTwo)));
        shadowOf(Looper.getMainLooper()).idle();
        // Removing day two would leave two headers back to back, and only one remains before day
        // three.
        assertEquals(Arrays.asList("day one |", "date", "day three |", "date", "day four |"), items());
    }

    @Test
    public void olderPagesArePrependedAndTheTopOfHistoryGetsItsHeaderOnce() throws Exception {
        timeline.load(issues(new IssueInfo(1L, 1, null, IssueState.NEW)),
                new ArrayList<>(Arrays.asList(agent("newer", "2026-12-02 10:00:00", 1))), true, listener);
        // With true, the page of older messages goes above the loaded ones, with a date header
        // where the day changes.
        timeline.updateMessages(new ArrayList<>(Arrays.asList(agent("older", "2026-12-01 10:00:00", 1))), true);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(Arrays.asList("older |", "date", "newer |"), items());
        // Two calls with false and no messages add a single date header at the top; the repeated
        // call adds nothing more.
        timeline.updateMessages(new ArrayList<j_2>(), false);
        timeline.updateMessages(new ArrayList<j_2>(), false);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(Arrays.asList("date", "older |", "date", "newer |"), items());
    }
}
