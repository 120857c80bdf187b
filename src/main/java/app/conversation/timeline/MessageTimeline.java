/*
 * Keeps an ordered, display-ready list of j_2 items with separator items between them, and reports
 * changes to a TimelineListener. load and updateMessages pass incoming items through
 * filterVisible, the issue-then-d() ordering of messageOrder, collapseGroups and
 * insertDateMarkers. updateSeparatorsInRange then sets each item's LayoutState from isSameGroup.
 * addMessage, addMessages, removeMessages, prependMessages and insertLeadingSeparator post Tasks
 * to the TaskRunner that edit the shared list in place, repair headers with fixSeparatorsAt and
 * notify the listener. issuesById, filled by setIssues, feeds ordering, headers and separators, so
 * load sets it before touching any message.
 */
package app.conversation.timeline;

import android.text.format.DateUtils;

import com.helpshift.conversation.activeconversation.message.MessageType;
import com.helpshift.conversation.activeconversation.message.UserMessageState;
import com.helpshift.conversation.activeconversation.message.j_2;
import com.helpshift.conversation.activeconversation.message.n_2;
import com.helpshift.conversation.activeconversation.message.o_2;
import com.helpshift.conversation.activeconversation.message.p_2;
import com.helpshift.conversation.activeconversation.message.q_2;
import com.helpshift.conversation.activeconversation.message.r_2;
import com.helpshift.conversation.activeconversation.message.s_2;
import com.helpshift.conversation.activeconversation.message.u_2;
import com.helpshift.conversation.dto.IssueState;
import com.helpshift.util.w_2;
import dates.DateFormatter;
import issues.IssueInfo;
import messages.LayoutState;
import platform.Platform;
import tasks.Task;
import tasks.TaskRunner;
import util.CollectionUtils;
import util.StringUtils;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class MessageTimeline {

    protected final TaskRunner taskRunner;
    protected final Platform platform;
    /**
     * Receives change callbacks; it is null after detachListener, and every callback site checks
     * for null first.
     */
    TimelineListener listener;
    /**
     * Visible items in messageOrder with separator items between them. It is null until load runs,
     * and only getMessagesCopy checks for that.
     */
    List<j_2> messages;
    /**
     * Added to each d() value before dividing by a day or minute length, so isDifferentDay and
     * isDifferentMinute compare offset-shifted buckets.
     */
    private long timeZoneOffsetMs = 0;

    public MessageTimeline(Platform platform, TaskRunner runner) {
        this.platform = platform;
        this.taskRunner = runner;

        // Read once here, so a later change to the setting is not seen by this instance.
        timeZoneOffsetMs = platform.getSettings().getTimeZoneOffsetMs();
    }

    /**
     * Initialises a MessageTimeline object given list of messages.
     */
    public void load(List<IssueInfo> issues, List<j_2> messages, boolean isNew, TimelineListener listener) {

        // Issues go first because messageOrder and buildSeparators both look items up through
        // getIssue.
        this.setIssues(issues);

        // The order matters: collapseGroups only merges s_2 items that are adjacent after sorting,
        // and insertDateMarkers compares each item with the one before it in final order.
        messages = filterAndSort(messages);
        messages = collapseGroups(messages);
        messages = insertDateMarkers(messages, null, isNew);

        this.messages = messages;

        // Full-range layout pass; on an empty list end becomes -1 and the call returns null
        // without work.
        this.updateSeparatorsInRange(this.messages, 0, this.messages.size() - 1);

        // Set only after the list is built, and load itself sends no callbacks.
        this.listener = listener;
    }

    public IssueInfo getIssue(long issueId) {
        // Locks the same monitor as setIssues, so a lookup never runs between its clear and its
        // puts; it returns null for an unknown id.
        synchronized (this) {
            return issuesById.get(issueId);
        }
    }

    /**
     * Returns the live list, so callers see later edits made by posted tasks.
     */
    public List<j_2> getMessages() {
        return messages;
    }

    public void addMessage(final j_2 message) {
        // Ignore all invisible messages
        if (message == null || !message.k()) {
            return;
        }

        // The list edit runs later on the TaskRunner, like every list edit except load.
        this.taskRunner.post(new Task() {
            @Override
            public void run() {
                // contains uses equals; an item already present counts as an update and may be
                // moved by refreshMessage if its d() no longer fits its neighbours.
                if (MessageTimeline.this.messages.contains(message)) {
                    refreshMessage(message);

                } else {
                    insertSorted(message);
                    // Footer state follows this one item only: shown if it is flagged, hidden
                    // otherwise.
                    refreshFooter(new ArrayList<j_2>(Collections.singletonList(message)));

                    notifyDataChanged();
                }

                notifyStateChanged();
            }
        });
    }

    /**
     * Binary-searches the index by d(), inserts the item, lets fixSeparatorsAt add a date header
     * before it when the previous item is on another day, then recomputes layout around it.
     */
    void insertSorted(j_2 newMessage) {
        int position = findInsertPosition(newMessage);

        messages.add(position, newMessage);

        // If a header is inserted it takes position and the new item moves to position+1, which
        // the range on the next line still covers.
        fixSeparatorsAt(position);
        updateSeparatorsInRange(messages, position - 1, position + 1);
    }

    /**
     * Index 0 always opens a group and a negative index never does; otherwise the item opens one
     * when isSameGroup with its predecessor is false.
     */
    boolean isFirstInGroup(int index) {
        if (index < 0) {
            return false;
        } else if (index == 0) {
            return true;
        }

        j_2 m = messages.get(index);
        j_2 previous = messages.get(index - 1);

        return !isSameGroup(previous, m);
    }

    /**
     * True when d() is not below the predecessor's and not above the successor's; missing
     * neighbours and out-of-range indexes count as ordered. Example: d() values 10, 30, 20 make
     * index 1 unordered, since 30 > 20.
     */
    boolean isOrdered(int index) {
        j_2 message = messageAt(index);
        if (message == null) {
            return true;
        }

        j_2 previous = messageAt(index - 1);
        if (previous != null && message.d() < previous.d()) {
            return false;
        }

        j_2 next = messageAt(index + 1);
        if (next != null && message.d() > next.d()) {
            return false;
        }

        return true;
    }

    void notifyRangeChanged(w_2<Integer, Integer> range) {
        // A null range means updateSeparatorsInRange found no layout change.
        if (range == null) {
            return;
        }

        int start = range.a;
        int length = range.b - start + 1;

        // Inclusive range to start and length: (2, 4) gives start 2, length 3. A range starting
        // before 0 or ending past the list is not reported.
        if ((this.listener != null) && (start >= 0) && (length > 0) && (range.b < messages.size())) {
            listener.onItemsChanged(start, length);
        }
    }

    void notifyDataChanged() {
        if (listener != null) {
            listener.onDataChanged();
        }
    }

    void notifyStateChanged() {
        if (listener != null) {
            listener.onStateChanged();
        }
    }

    /**
     * Takes a batch of items to place before the current list; its separators are built within the
     * batch here, and the seam with the existing list is handled in prependMessages.
     */
    public void updateMessages(List<j_2> payloads, boolean isNew) {
        if (CollectionUtils.isEmpty(payloads)) {
            // An empty batch with isNew false still posts insertLeadingSeparator to put separators
            // above the current first item.
            if (!isNew) {
                insertLeadingSeparator();
            }
            return;
        }

        payloads = filterVisible(payloads);
        Collections.sort(payloads, messageOrder());
        payloads = collapseGroups(payloads);
        payloads = insertDateMarkers(payloads, null, isNew);
        // Layout is set on the batch before it joins the list; prependMessages recomputes the seam
        // afterwards.
        updateSeparatorsInRange(payloads, 0, payloads.size() - 1);

        prependMessages(payloads);
    }

    void prependMessages(final List<j_2> messages) {
        if (CollectionUtils.isEmpty(messages)) {
            return;
        }

        this.taskRunner.post(new Task() {
            @Override
            public void run() {
                // Get bridging separators if any
                j_2 latestFromDb = messages.get(messages.size() - 1);
                // Null when the list is empty, and buildSeparators then returns no separators.
                j_2 earliestLoadedAlready = CollectionUtils.isEmpty(MessageTimeline.this.messages) ? null : MessageTimeline.this.messages.get(0);
                boolean showCreatedAt = taskRunner.getPlatform().getBoolean("showConversationInfoScreen");
                // renderAlways is false, so separators appear only when the batch's last item and
                // the old first item differ in issue or local day.
                List<q_2> separators = buildSeparators(latestFromDb, earliestLoadedAlready, false, showCreatedAt);

                // Append separators to list of messages
                messages.addAll(separators);
                // Counted after the separators are added, so the insert callback covers batch and
                // separators together.
                int prependCount = messages.size();

                MessageTimeline.this.messages.addAll(0, messages);

                if (MessageTimeline.this.listener != null) {
                    MessageTimeline.this.listener.onItemsInserted(0, prependCount);
                }

                // prependCount - 1 is the last prepended item; a date header left directly above
                // another date header is removed here.
                boolean separatorsChanged = fixSeparatorsAt(prependCount - 1);

                // Recomputes layout at the seam: the last prepended item and the first old items.
                w_2<Integer, Integer> range = updateSeparatorsInRange(MessageTimeline.this.messages, prependCount - 1, prependCount + 1);

                // If date headers changed, refresh everything;
                // otherwise just notify about the changed range
                if (separatorsChanged) {
                    // When fixSeparatorsAt added or removed an item, the count sent with
                    // onItemsInserted no longer matches the list, and a full refresh covers that.
                    notifyDataChanged();
                } else if (range != null) {
                    notifyRangeChanged(range);
                }
            }
        });
    }

    void insertLeadingSeparator() {
        this.taskRunner.post(new Task() {
            @Override
            public void run() {
                // Nothing to label on an empty list.
                if (MessageTimeline.this.messages.size() == 0) {
                    return;
                }

                j_2 earliestLoadedAlready = MessageTimeline.this.messages.get(0);
                // No separators go above an existing q_2 item, so repeated calls do not stack
                // them, since everything buildSeparators returns is a q_2.
                if (isInfoBanner(earliestLoadedAlready)) {
                    return;
                }

                boolean showCreatedAt = taskRunner.getPlatform().getBoolean("showConversationInfoScreen");
                // With m1 null there is no issue header, but renderAlways forces a date separator,
                // plus a range header when showCreatedAt holds and the issue has a title and is
                // not suppressed; a hidden issue yields nothing.
                List<q_2> separators = buildSeparators(null, earliestLoadedAlready, true, showCreatedAt);
                if (CollectionUtils.isEmpty(separators)) {
                    return;
                }

                MessageTimeline.this.messages.addAll(0, separators);

                if (MessageTimeline.this.listener != null) {
                    MessageTimeline.this.listener.onItemsInserted(0, separators.size());
                }
            }
        });
    }

    /**
     * Repairs headers around position in two steps and returns true if it removed or inserted an
     * item, and both steps can happen in one call. Example: in [A(mon), H(tue), B(tue)] after B is
     * removed, a call at 1 drops H because nothing follows it, then compares the pair ending at
     * index 0, where no predecessor exists.
     */
    boolean fixSeparatorsAt(int position) {
        j_2 current, previous;

        boolean dataChanged = false;

        current = messageAt(position);

        // Drop a date header that is followed by nothing or by another date header
        j_2 next = messageAt(position + 1);
        if (isDateHeader(current) &&
                (next == null || isDateHeader(next))) {
            dataChanged = true;

            messages.remove(position);

            // The second step now checks the item that came before the removed header.
            position--;
        }

        current = messageAt(position);

        previous = messageAt(position - 1);

        // A header is never placed directly above another header, and an item with no predecessor
        // gets none here.
        if (previous != null && current != null && !isDateHeader(current)) {

            if (isNewDay(previous, current)) {
                dataChanged = true;

                // The header takes its day and issue from current and goes at position, moving
                // current to position+1; the flag is true only when current.d() is -1.
                o_2 dateHeader = createDateMessage(new Date(current.d()), current.d() == -1L, current.h);

                messages.add(position, dateHeader);
            }
        }

        return dataChanged;
    }

    /**
     * Decides the layout display properties (padding, etc) for the given range of messages.
     * <p/>
     * Note that start and end are inclusive.
     * For first time, just pass start 0 and end as length of list - 1
     *
     * @param start start index
     * @param end   end index
     * @return range of items whose layout changed, or null if none changed
     */
    synchronized w_2<Integer, Integer> updateSeparatorsInRange(List<j_2> messagesList, int start, int end) {
        // endIndex is the full list size, used to spot the list's true last item even when end
        // stops earlier.
        int endIndex = messagesList.size();

        int firstDirtyIndex = -1;
        int lastDirtyIndex = -1;

        // Don't request an update beyond boundaries of allowed range
        start = Math.max(start, 0);
        end = Math.min(end, endIndex - 1);

        if (end < start) {
            return null;
        }

        j_2 current;

        // With start at 0 the first item in the range opens a group.
        boolean markFirst = true;
        boolean markLast = true;

        // The item just before the range may change its layout too
        if (start > 0) {
            int i = start - 1;
            j_2 previous = messagesList.get(i);

            markFirst = isFirstInGroup(i);
            markLast = !isSameGroup(previous, messagesList.get(start));

            if (updateLayoutState(previous, markFirst, markLast)) {
                firstDirtyIndex = i;
                lastDirtyIndex = i;
            }

            // The range starts a new group when the previous item ends one
            markFirst = markLast;
        }

        // Each item ends its group when it is the list's last item or isSameGroup with the next
        // item is false, and the item after it then opens a group. Example: A, B, C where only A
        // and B share a group give (first, last) of (true, false), (false, true), (true, true).
        for (int i = start; i <= end; i++) {
            current = messagesList.get(i);

            boolean updated;
            // Compared with the list size rather than end, because the item after end still
            // decides whether current ends a group.
            if (i == endIndex - 1) {
                updated = updateLayoutState(current, markFirst, markLast = true);
            } else if (isSameGroup(current, messagesList.get(i + 1))) {
                updated = updateLayoutState(current, markFirst, markLast = false);
                markFirst = false;
            } else {
                updated = updateLayoutState(current, markFirst, markLast = true);
                markFirst = true;
            }

            if (updated) {
                if (firstDirtyIndex == -1) {
                    firstDirtyIndex = i;
                }
                lastDirtyIndex = i;
            }
        }

        // The pair spans the first to the last changed index, so unchanged items between them are
        // included.
        return (firstDirtyIndex != -1) ? new w_2<>(firstDirtyIndex, lastDirtyIndex) : null;
    }

    /**
     * Collapses each run of consecutive group messages into its last message,
     * which keeps the number of messages in the run.
     */
    private synchronized List<j_2> collapseGroups(List<j_2> messages) {
        List<j_2> collapsed = new ArrayList<>();
        s_2 group = null;
        int groupCount = 0;

        // Always returns a new list, empty for null or empty input.
        if (CollectionUtils.isEmpty(messages)) {
            return collapsed;
        }

        for (j_2 message : messages) {
            // Only adjacent s_2 items merge; the first non-s_2 item closes the run. Example: s, s,
            // s, X yields the third s with u set to 3, then X.
            if (message instanceof s_2) {
                groupCount++;
                group = (s_2) message;

                continue;
            }

            if (group != null) {
                group.u = groupCount;
                collapsed.add(group);

                group = null;
                groupCount = 0;
            }

            collapsed.add(message);
        }


        /*
          Don't forget to collapse the last group
         */
        if (group != null) {
            group.u = groupCount;
            collapsed.add(group);
        }

        return collapsed;
    }

    /**
     * Inserts date separator messages between time-sorted collection of messages.
     */
    private synchronized List<j_2> insertDateMarkers(List<j_2> messages, j_2 earliestMessageLoadedAlready, boolean isNew) {
        List<j_2> separatedMessages = new ArrayList<>();

        j_2 prevMessage = earliestMessageLoadedAlready;

        // Only the first item can get renderAlways, and only when isNew is false and there is no
        // earlier item to compare with.
        boolean showSeparator = !isNew && prevMessage == null;
        boolean showCreatedAt = this.taskRunner.getPlatform().getBoolean("showConversationInfoScreen");
        for (j_2 m : messages) {
            // For the first item with a null prevMessage, isNewIssue and isNewDay are false, so
            // any separators come only from renderAlways.
            List<q_2> separators = buildSeparators(prevMessage, m, showSeparator, showCreatedAt);
            separatedMessages.addAll(separators);
            separatedMessages.add(m);
            prevMessage = m;
            showSeparator = false;
        }

        return separatedMessages;
    }

    /**
     * Places each item at its sorted position; insertSorted repairs headers and layout locally for
     * each, then one full refresh is sent.
     */
    private void appendMessages(List<j_2> sent) {
        for (j_2 message : sent) {
            insertSorted(message);
        }
        notifyDataChanged();
    }

    /**
     * Flagged items group only with other flagged items and make refreshFooter show the footer.
     */
    private boolean isFlagged(j_2 message) {
        return message.a_5;
    }

    /**
     * Example with a zero offset: 86399999 and 86400000 fall in day buckets 0 and 1, so they
     * differ; a positive offset moves each bucket edge earlier.
     */
    private boolean isDifferentDay(long timestampMs1, long timestampMs2) {
        return (((timestampMs1 + timeZoneOffsetMs) / DateUtils.DAY_IN_MILLIS) != ((timestampMs2 + timeZoneOffsetMs) / DateUtils.DAY_IN_MILLIS));
    }

    private boolean isNewIssue(j_2 m1, j_2 m2) {
        // True only when both messages are non-null and their h values differ, i.e. they belong to
        // different issues. m1.h must be non-null for equals.
        return (m1 != null && m2 != null && !m1.h.equals(m2.h));
    }

    /**
     * False when either item is null.
     */
    private boolean isNewDay(j_2 m1, j_2 m2) {
        return (m1 != null && m2 != null && isDifferentDay(m1.d(), m2.d()));
    }

    private boolean isDifferentMinute(long timestampMs1, long timestampMs2) {
        return (((timestampMs1 + timeZoneOffsetMs) / DateUtils.MINUTE_IN_MILLIS) != ((timestampMs2 + timeZoneOffsetMs) / DateUtils.MINUTE_IN_MILLIS));
    }

    private boolean isDateHeader(j_2 message) {
        return (message instanceof o_2);
    }

    /**
     * Also true for the o_2, p_2 and r_2 items this class builds, since buildSeparators returns
     * them as q_2.
     */
    private boolean isInfoBanner(j_2 message) {
        return (message instanceof q_2);
    }

    /**
     * Neither flagged nor a q_2, so a separator joins a group only if it is flagged.
     */
    private boolean isRegularMessage(j_2 message) {
        return !isFlagged(message) && !isInfoBanner(message);
    }

    private boolean isSentUserMessage(j_2 message) {
        if (message == null) {
            return false;
        }

        // The casts below rely on b matching the runtime class: the three user response or text
        // types to u_2, SCREENSHOT to n_2; any other type is false.
        MessageType type = message.b;

        if (type == MessageType.USER_TEXT || type == MessageType.USER_RESP_FOR_TEXT_INPUT || type == MessageType.USER_RESP_FOR_OPTION_INPUT) {
            u_2 userMessage = (u_2) message;
            return userMessage.u() == UserMessageState.SENT;
        }

        if (type == MessageType.SCREENSHOT) {
            n_2 userMessage = (n_2) message;
            return userMessage.D == UserMessageState.SENT;
        }

        return false;
    }

    /**
     * A separate list for callers, and an empty one before load.
     */
    public List<j_2> getMessagesCopy() {
        if (messages == null) {
            return new ArrayList<>();
        } else {
            return new ArrayList<>(messages);
        }
    }

    /**
     * Filters and sorts on the calling thread, then posts the merge. If the current last item's
     * d() exceeds the earliest new one, items are inserted one by one at sorted positions;
     * otherwise the batch is appended with separators. Example: last at 500 and a batch starting
     * at 400 takes the insertSorted path.
     */
    public void addMessages(final Collection<? extends j_2> messageList) {
        final List<j_2> sorted = filterAndSort(messageList);
        if (sorted.size() > 0) {
            // Run everything inside TaskRunner
            this.taskRunner.post(new Task() {
                @Override
                public void run() {
                    // Null on an empty list, which takes the append path.
                    j_2 last = messageAt(messages.size() - 1);

                    if (last != null && last.d() > sorted.get(0).d()) {
                        appendMessages(sorted);
                    } else {
                        appendNewMessages(sorted);
                    }

                    // The footer follows whether any item in the batch is flagged.
                    refreshFooter(sorted);

                    notifyStateChanged();
                }
            });
        }
    }

    public void removeMessages(List<j_2> messages) {
        final List<j_2> removed = filterVisible(messages);
        if (CollectionUtils.isEmpty(removed)) {
            return;
        }
        this.taskRunner.post(new Task() {
            @Override
            public void run() {
                boolean anyRemoved = false;
                for (j_2 m : removed) {
                    // indexOf uses equals; an item that is not in the list is skipped.
                    int position = MessageTimeline.this.messages.indexOf(m);
                    if (position == -1) {
                        continue;
                    }
                    MessageTimeline.this.messages.remove(position);
                    // The item before the gap may now be a header followed by another header or by
                    // nothing, so repair starts there.
                    int affectedIndex = position - 1;
                    anyRemoved = true;

                    fixSeparatorsAt(affectedIndex);
                    // position now holds the former next item, so this range spans both sides of
                    // the gap.
                    updateSeparatorsInRange(MessageTimeline.this.messages, affectedIndex, position + 1);
                }

                // One full refresh for the whole batch, and no callbacks if nothing matched.
                if (anyRemoved) {
                    notifyDataChanged();
                    notifyStateChanged();
                }
            }
        });
    }

    /**
     * UNKNOWN for a null item or for an issue not found in issuesById.
     */
    private IssueState issueStateOf(j_2 message) {
        if (message == null) {
            return IssueState.UNKNOWN;

        } else {
            IssueInfo issue = getIssue(message.h);
            return issue == null ? IssueState.UNKNOWN : issue.state;
        }
    }

    private Date dateOf(j_2 message) {
        return new Date(message.d());
    }

    /**
     * Find the index of the first message from start to end (inclusive, both of them)
     * equal or later to the provided timestamp.
     */
    private int findInsertIndex(long timestamp, int start, int end) {
        int mid = start + (end - start) / 2;

        if (start == mid) {
            long startTime = messages.get(start).d();
            long endTime = messages.get(end).d();

            if (timestamp < startTime) {
                return start;
            } else if (timestamp >= endTime) {
                return end + 1;
            } else {
                return end;
            }
        }

        long midTime = messages.get(mid).d();
        if (midTime <= timestamp) {
            return findInsertIndex(timestamp, mid, end);
        } else {
            return findInsertIndex(timestamp, start, mid);
        }
    }

    /**
     * An empty list inserts at 0; the clamp keeps the result within 0 and size.
     */
    private int findInsertPosition(j_2 message) {
        int length = messages.size();

        if (length == 0) {
            return 0;
        }

        int position = findInsertIndex(message.d(), 0, length - 1);

        if (position < 0) {
            position = 0;
        } else if (position > length) {
            position = length;
        }

        return position;
    }

    private void refreshFooter(List<j_2> payloads) {
        boolean hasFlagged = hasFlagged(payloads);
        if (listener != null) {
            if (hasFlagged) {
                listener.onFooterShown();
            } else {
                listener.onFooterHidden();
            }
        }
    }

    private boolean hasFlagged(List<j_2> payloads) {
        for (j_2 p : payloads) {
            if (isFlagged(p)) {
                return true;
            }
        }

        return false;
    }

    /**
     * Builds a p_2 only between items of different issues, dated by m2's day and tagged with m2.h.
     * Its flag is true when m1's issue is not hidden and its state is REJECTED; an unknown issue
     * gives UNKNOWN and so false.
     */
    private p_2 createIssueHeader(j_2 m1, j_2 m2) {
        if (m1 == null || m2 == null) {
            return null;
        }

        if (!isNewIssue(m1, m2)) {
            return null;
        }

        IssueInfo issue = getIssue(m1.h);
        boolean suppressed = issue != null && issue.hidden;
        boolean rejectedNextIssue = !suppressed && issueStateOf(m1) == IssueState.REJECTED;
        p_2 headerMessage = createDayHeader(dateOf(m2), rejectedNextIssue);
        headerMessage.h = m2.h;
        return headerMessage;
    }

    /**
     * Items group when both are present, m2.e is non-empty, both are regular or both flagged, and
     * they fall in the same offset minute. Then regular items must both be sent user messages,
     * while flagged items need equal c() values, with two nulls counting as equal. Example, zero
     * offset: 10:05:10 and 10:05:50 share a minute; 10:06:00 does not.
     */
    private boolean isSameGroup(j_2 m1, j_2 m2) {
        if (m1 == null || m2 == null) {
            return false;
        }

        if (StringUtils.isEmpty(m2.e)) {
            return false;
        }

        if (!(isRegularMessage(m1) && isRegularMessage(m2) || isFlagged(m1) && isFlagged(m2))) {
            return false;
        }

        if (isDifferentMinute(m1.d(), m2.d())) {
            return false;
        }

        if (isRegularMessage(m1)) {
            return (isSentUserMessage(m1) && isSentUserMessage(m2));
        } else {
            String sender1 = m1.c();
            String sender2 = m2.c();

            if (sender1 == null) {
                return sender2 == null;
            }

            return (sender2 != null && sender1.equals(sender2));
        }
    }

    /**
     * Returns what goes before m2, in order: a p_2 when the issues differ, then, unless m2's issue
     * is hidden, a possible r_2 plus a date separator for a new issue or renderAlways, or only a
     * date separator for a new day. A null m2 gives an empty list.
     */
    private List<q_2> buildSeparators(j_2 m1, j_2 m2, boolean renderAlways, boolean showCreatedAt) {
        if (m2 == null) {
            return new ArrayList<>();
        }

        List<q_2> banners = new ArrayList<>();

        // The issue header is added before the hidden check, so it appears even when m2's issue is
        // hidden.
        p_2 header = createIssueHeader(m1, m2);
        if (header != null) {
            banners.add(header);
        }

        boolean needToRenderIssueSeparator = (isNewIssue(m1, m2) || renderAlways);
        // No date separator goes in front of an item that is itself a date header.
        boolean needToRenderDateSeparator = isNewDay(m1, m2) && !isDateHeader(m2);

        Date date2 = dateOf(m2);

        IssueInfo issue = getIssue(m2.h);
        boolean suppressed = (issue != null && issue.hidden);
        if (!suppressed) {
            if (needToRenderIssueSeparator) {
                if (issue != null && showCreatedAt && !issue.suppressed && !StringUtils.isEmpty(issue.title)) {
                    r_2 issueSeparator = createRangeHeader(issue.title, date2, renderAlways, m2.h);
                    issueSeparator.h = m2.h;
                    banners.add(issueSeparator);
                    // Once the range header is added, the date separator after it gets the flag
                    // false; otherwise it carries renderAlways.
                    renderAlways = false;
                }

                o_2 dateSeparator = createDateMessage(date2, renderAlways, m2.h);
                dateSeparator.h = m2.h;
                banners.add(dateSeparator);
            } else if (needToRenderDateSeparator) {
                o_2 dateSeparator = createDateMessage(date2, renderAlways, m2.h);
                dateSeparator.h = m2.h;
                banners.add(dateSeparator);
            }
        }
        return banners;
    }

    /**
     * Appends after the current last item, building separators against it, then recomputes layout
     * from that old last item to the end. The insert is reported from the old size, and the old
     * last item is reported as changed only if its LayoutState changed.
     */
    private void appendNewMessages(List<j_2> messages) {
        int start = this.messages.size();

        // -1 on an empty list; messageAt then gives null and the range start is clamped to 0.
        int position = this.messages.size() - 1;

        List<j_2> banners = insertDateMarkers(messages, messageAt(position), true);
        this.messages.addAll(banners);

        w_2<Integer, Integer> range = updateSeparatorsInRange(this.messages, position, this.messages.size() - 1);

        if (listener != null) {
            listener.onItemsInserted(start, banners.size());

            if (range != null) {
                int index = range.a;
                if (index < start) {
                    listener.onItemsChanged(index, start - index);
                }
            }
        }
    }

    /**
     * Sorts by issue order, then d(); a pair where either issue is missing from issuesById
     * compares as equal, and the stable Collections.sort keeps their input order.
     */
    protected List<j_2> filterAndSort(Collection<? extends j_2> messages) {
        List<j_2> list = filterVisible(messages);
        Collections.sort(list, messageOrder());

        return list;
    }

    /**
     * A null collection gives an empty list; elements must be non-null, since k() is called on
     * each.
     */
    private synchronized List<j_2> filterVisible(Collection<? extends j_2> messages) {
        List<j_2> visible = new ArrayList<>();

        if (messages == null) {
            return visible;
        }

        for (j_2 m : messages) {
            if (m.k()) {
                visible.add(m);
            }
        }

        return visible;
    }

    /**
     * Zeroes hours, minutes and seconds in the default time zone, but not milliseconds, then
     * formats with DateFormatter and parses back, so the stored value is what that round trip
     * yields. createDateMessage and createRangeHeader repeat the same steps.
     */
    private p_2 createDayHeader(Date date, boolean suppressed) {
        Date dayStart = new Date(date.getTime());
        dayStart.setHours(0);
        dayStart.setMinutes(0);
        dayStart.setSeconds(0);
        String dateString = DateFormatter.formatter.format(dayStart);
        long timestamp = DateFormatter.parseTimestamp(dateString);

        p_2 header = new p_2(dateString, timestamp, suppressed);
        header.p(this.taskRunner, this.platform);
        return header;
    }

    private o_2 createDateMessage(Date date, boolean suppressed, Long issueId) {
        Date dayStart = new Date(date.getTime());
        dayStart.setHours(0);
        dayStart.setMinutes(0);
        dayStart.setSeconds(0);
        String dateString = DateFormatter.formatter.format(dayStart);
        long timestamp = DateFormatter.parseTimestamp(dateString);

        o_2 header = new o_2(dateString, timestamp, suppressed);
        header.p(this.taskRunner, this.platform);
        header.h = issueId;
        return header;
    }

    private r_2 createRangeHeader(String title, Date date, boolean suppressed, Long issueId) {
        Date dayStart = new Date(date.getTime());
        dayStart.setHours(0);
        dayStart.setMinutes(0);
        dayStart.setSeconds(0);
        String dateString = DateFormatter.formatter.format(dayStart);
        long timestamp = DateFormatter.parseTimestamp(dateString);

        r_2 header = new r_2(title, dateString, timestamp, suppressed);
        header.p(this.taskRunner, this.platform);
        header.h = issueId;
        return header;
    }

    /**
     * Null for any index outside the list, which lets callers probe neighbours at -1 or size.
     */
    private j_2 messageAt(int position) {
        return (position >= 0 && position < messages.size()) ? messages.get(position) : null;
    }

    /**
     * Maps group position to a LayoutState and writes it into the object j() returned through
     * copyFrom only when it differs, returning whether it changed. A lone item gets (true, false),
     * the first of several (false, regular), the last of several (true, flagged) and a middle one
     * (false, true).
     */
    private boolean updateLayoutState(j_2 message, boolean markFirst, boolean markLast) {
        LayoutState oldState, newState;

        // Avoid update if value is same as current state
        oldState = message.j();

        if (markFirst) {
            if (markLast) {
                // Treat this as an empty group
                newState = new LayoutState(true, false);
            } else {
                // First one in multi-message group
                newState = new LayoutState(false, isRegularMessage(message));
            }
        } else {
            if (markLast) {
                newState = new LayoutState(true, isFlagged(message));
            } else {
                newState = new LayoutState(false, true);
            }
        }

        if (oldState.equals(newState)) {
            return false;
        }

        oldState.copyFrom(newState);
        return true;
    }

    /**
     * Keyed by IssueInfo.id and rebuilt in full by setIssues.
     */
    private Map<Long, IssueInfo> issuesById = new ConcurrentHashMap<>();

    synchronized public void setIssues(List<IssueInfo> issues) {
        // A null or empty list leaves the current map untouched rather than clearing it; duplicate
        // ids keep the last entry.
        if (CollectionUtils.isEmpty(issues)) {
            return;
        }

        issuesById.clear();

        for (IssueInfo e : issues) {
            issuesById.put(e.id, e);
        }
    }

    private Comparator<j_2> messageOrder() {
        return new Comparator<j_2>() {
            @Override
            public int compare(j_2 a, j_2 b) {
                IssueInfo issueA = getIssue(a.h);
                IssueInfo issueB = getIssue(b.h);

                // When either issue is unknown the pair compares as equal and the time check is
                // skipped.
                if (issueA != null && issueB != null) {
                    Integer orderA = issueA.order;
                    Integer orderB = issueB.order;

                    // Unboxes both values, so each known issue needs a non-null order.
                    if (orderA < orderB) {
                        return -1;
                    }

                    if (orderA > orderB) {
                        return 1;
                    }

                    long timeA = a.d();
                    long timeB = b.d();

                    if (timeA > timeB) {
                        return 1;
                    }

                    if (timeA < timeB) {
                        return -1;
                    }

                    return 0;
                }

                return 0;
            }
        };
    }

    /**
     * Posted tasks still edit the list afterwards but send no callbacks.
     */
    public void detachListener() {
        this.listener = null;
    }

    /**
     * An item that still fits between its neighbours is repaired in place; otherwise it is removed
     * and reinserted at its sorted position.
     */
    void refreshMessage(j_2 message) {
        int position = messages.indexOf(message);

        if (position == -1) {
            return;
        }

        if (isOrdered(position)) {
            boolean dataChanged = fixSeparatorsAt(position);

            w_2<Integer, Integer> range = updateSeparatorsInRange(messages, position - 1, position + 1);

            if (dataChanged) {
                notifyDataChanged();
            } else {
                // The changed range covers the item and any neighbours whose layout changed; a
                // full refresh replaces it when a header was added or removed.
                int start = position;
                int end = position;

                if (range != null) {
                    start = Math.min(start, range.a);
                    end = Math.max(end, range.b);
                }

                if ((listener != null) && (start <= end) && (end < messages.size())) {
                    listener.onItemsChanged(start, end - start + 1);
                }
            }

        } else {
            /*
            The message is out of order: remove it from its
            position and insert it again at its sorted position.
            */
            this.messages.remove(position);
            // The gap is repaired before reinsertion, so a header left with nothing under it is
            // dropped first.
            fixSeparatorsAt(position - 1);
            updateSeparatorsInRange(this.messages, position - 1, position + 1);

            insertSorted(message);

            notifyDataChanged();
        }
    }
}
