/*
 * Keeps the support conversation screen's state and drives a ConversationalRenderer from it. The
 * constructor loads the newest PAGE_SIZE shown messages into a MessageTimeline and then registers
 * as the SupportServer listener. Server news and timeline callbacks come back through this class
 * to the renderer. updateInput finds the newest agent message still waiting for an answer and
 * shows its input or picker, and the send and select methods answer it with a new user message.
 * Scroll position decides whether arrivals are marked read or light the jump button;
 * loadOlderMessages pages history in on the task runner, and detach unregisters both listeners.
 */
package app.conversation.timeline;

import android.util.Patterns;

import com.helpshift.analytics.AnalyticsEventType;
import com.helpshift.conversation.activeconversation.message.AdminAttachmentMessageDM;
import com.helpshift.conversation.activeconversation.message.AdminImageAttachmentMessageDM;
import com.helpshift.conversation.activeconversation.message.ConversationFooterState;
import com.helpshift.conversation.activeconversation.message.HistoryLoadingState;
import com.helpshift.conversation.activeconversation.message.MessageType;
import com.helpshift.conversation.activeconversation.message.UserMessageState;
import com.helpshift.conversation.activeconversation.message.input.OptionInput;
import com.helpshift.conversation.activeconversation.message.j_2;
import com.helpshift.conversation.activeconversation.message.n_2;
import com.helpshift.conversation.activeconversation.message.q_2;
import com.helpshift.conversation.activeconversation.message.u_2;
import com.helpshift.conversation.dto.IssueState;
import com.helpshift.support.SupportServer;

import java.text.ParseException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import dates.DateFormatter;
import input.InputItem;
import input.TextInputItem;
import issues.IssueInfo;
import message.AdminMessage;
import model.OptionsMessage;
import platform.Platform;
import renderer.ConversationalRenderer;
import tasks.Task;
import tasks.TaskRunner;
import util.StringUtils;

/**
 * The conversation screen's state: the messages of the support conversation in a MessageTimeline,
 * the question waiting for an answer, sending, downloads, paging older history and the jump
 * buttons. It shows everything through the renderer.
 */
public class ConversationalViewModel implements TimelineListener, SupportServer.Listener {
    /**
     * Size of the first page and of each older page; a page shorter than this means no older
     * history remains.
     */
    static final int PAGE_SIZE = 20;

    public final SupportServer conversation;
    private final ConversationalRenderer renderer;
    private final TaskRunner taskRunner;
    private final MessageTimeline timeline;
    private final boolean showHistory;
    /**
     * Id of the last issue in the server's list at construction. It filters messages when history
     * is hidden and picks the issue whose state ends the conversation.
     */
    private final Long currentIssue;
    /**
     * Once true, loadOlderMessages returns without loading.
     */
    private boolean historyComplete;
    private HistoryLoadingState historyLoadingState = HistoryLoadingState.NONE;
    /**
     * Decides whether arrivals are marked read, whether changes scroll to the end and whether the
     * jump button shows.
     */
    private boolean atBottom = true;
    /**
     * Set when a message with a_5 arrives while scrolled away, so the jump button shows its unread
     * state; cleared only on reaching the bottom.
     */
    private boolean unreadWhileAway = false;
    /**
     * Compared by identity in updateInput, so the input UI is rebuilt only when the pending
     * question changes.
     */
    private AdminMessage question = null;
    /**
     * Full option list of the open picker; the search filter always matches against this list, not
     * against the last filtered result.
     */
    private List<Option> pickerOptions = new ArrayList<Option>();
    /**
     * Keeps the renderer from being told to close the picker twice.
     */
    private boolean pickerShown = false;

    public ConversationalViewModel(Platform platform, TaskRunner taskRunner, SupportServer conversation,
                                   ConversationalRenderer renderer, boolean showHistory, boolean retainReplyText) {
        this.conversation = conversation;
        this.renderer = renderer;
        this.taskRunner = taskRunner;
        this.showHistory = showHistory;
        List<IssueInfo> issues = conversation.issues();
        // Requires at least one issue; an empty list makes get(-1) throw.
        this.currentIssue = issues.get(issues.size() - 1).id;
        List<j_2> all = shown(conversation.messages());
        // Keeps the newest PAGE_SIZE shown messages. Example: 45 shown gives indices 25 to 44 and
        // historyComplete false; 12 shown gives all 12 and true.
        List<j_2> page = new ArrayList<j_2>(all.subList(Math.max(0, all.size() - PAGE_SIZE), all.size()));
        historyComplete = page.size() == all.size();
        timeline = new MessageTimeline(platform, taskRunner);
        // isNew: no forced separator on top while older messages remain to be loaded above
        timeline.load(issues, page, !historyComplete, this);
        renderer.setMessages(timeline.getMessages());
        renderer.scrollToLatestMessage();
        // text kept from before a rotation wins over the config's prefill
        Object prefill = platform.get("conversationPrefillText");
        renderer.setMessageText(retainReplyText ? conversation.draft : prefill == null ? "" : prefill.toString());
        // Custom metadata from the platform config is put on the conversation before anything is
        // sent from this screen.
        conversation.metadata = platform.get("hs-custom-metadata");
        // Stores the initial text as the draft and sets the send button to match it.
        onTextChanged(renderer.getMessageText());
        updateInput();
        renderer.showAgentTyping(conversation.agentTyping());
        // Registered last, after the timeline and renderer are ready for server callbacks.
        conversation.setListener(this);
    }

    /** Only the current conversation's messages, unless the history is shown; answered pills go. */
    private List<j_2> shown(List<j_2> messages) {
        List<j_2> shown = new ArrayList<j_2>();
        for (j_2 m : messages)
            if ((showHistory || currentIssue.equals(m.h)) && !(m instanceof OptionsMessage && ((OptionsMessage) m).answered))
                shown.add(m);
        return shown;
    }

    public void detach() {
        conversation.setListener(null);
        timeline.detachListener();
    }

    public void reload() {
        // Reload only asks for the next older page, so it does nothing once history is complete or
        // while a load runs.
        loadOlderMessages();
    }

    public void logAnalyticsEvent(AnalyticsEventType type, Map<String, Object> extra) {
        conversation.logAnalytics(type, extra);
    }

    // Timeline changes reach the renderer

    @Override
    public void onItemsInserted(int start, int count) {
        renderer.onItemsInserted(start, count);
    }

    @Override
    public void onItemsChanged(int start, int count) {
        renderer.onItemsRangeChanged(start, count);
    }

    @Override
    public void onDataChanged() {
        renderer.notifyAdapterChanged();
        // The view follows new content only while the user was already at the bottom.
        if (atBottom)
            renderer.scrollToLatestMessage();
    }

    @Override
    public void onStateChanged() {
        // Any timeline state change may change which question is waiting for an answer.
        updateInput();
    }

    /** The resolution question shows only when the screen's config turns it on. */
    @Override
    public void onFooterShown() {
        // The flag is read from the platform each time the footer would show.
        if (taskRunner.getPlatform().getBoolean("showConversationResolutionQuestion"))
            renderer.showFooterAndKeyboard();
    }

    @Override
    public void onFooterHidden() {
        renderer.hideFooter();
    }

    // The support server's news

    @Override
    public void onMessagesAdded(List<j_2> messages) {
        // Filtered like the first page, so messages of other issues and answered pills stay out.
        List<j_2> shown = shown(messages);
        for (j_2 m : shown) {
            // A message with a_5 set that arrives while scrolled away lights the jump button as
            // unread.
            if (m.a_5 && !atBottom) {
                unreadWhileAway = true;
                renderer.setJumpButtonState(true);
            }
        }
        // Messages count as read only while the bottom is in view.
        if (atBottom)
            conversation.markRead();
        timeline.addMessages(shown);
    }

    @Override
    public void onAgentTyping(boolean typing) {
        renderer.showAgentTyping(typing);
    }

    @Override
    public void onMessageChanged(j_2 message) {
        timeline.addMessage(message);
        // Only u_2 messages move the network footer: UNSENT_RETRYABLE shows error 0 and SENT hides
        // it; other states leave it alone.
        if (message instanceof u_2 && ((u_2) message).u() == UserMessageState.UNSENT_RETRYABLE)
            renderer.showNetworkError(0);
        else if (message instanceof u_2 && ((u_2) message).u() == UserMessageState.SENT)
            renderer.hideNetworkFooter();
    }

    @Override
    public void onIssuesChanged() {
        List<IssueInfo> issues = conversation.issues();
        timeline.setIssues(issues);
        renderer.notifyAdapterChanged();
        // Only the current issue matters: RESOLVED or REJECTED tells the renderer that the
        // conversation ended, and other issues' states are ignored.
        for (IssueInfo issue : issues)
            if (issue.id.equals(currentIssue) && (issue.state == IssueState.RESOLVED || issue.state == IssueState.REJECTED))
                renderer.onConversationEnded();
    }

    public void onConversationEnded() {
        // Stays UNKNOWN if the current issue is no longer listed, and that leads to the plain
        // ended footer.
        IssueState state = IssueState.UNKNOWN;
        for (IssueInfo issue : conversation.issues())
            if (issue.id.equals(currentIssue))
                state = issue.state;
        // The picker closes without the smooth animation before the reply box is hidden.
        closePicker(false);
        renderer.hideReplyBox();
        // Only REJECTED gets its own footer; every other state, RESOLVED and UNKNOWN included,
        // shows CONVERSATION_ENDED.
        renderer.updateFooterState(state == IssueState.REJECTED ? ConversationFooterState.REJECTED : ConversationFooterState.CONVERSATION_ENDED);
    }

    // The question waiting for an answer: the latest agent message, while it asks for one

    private void updateInput() {
        AdminMessage pending = null;
        List<j_2> messages = timeline.getMessages();
        // Walks back to the newest message with a_5 set and stops there. Only that message can be
        // pending, and only if it is an AdminMessage with an unanswered input; if it has already
        // been answered, pending stays null even when an older question is unanswered.
        for (int i = messages.size() - 1; i >= 0; i--) {
            j_2 m = messages.get(i);
            if (m.a_5) {
                if (m instanceof AdminMessage && ((AdminMessage) m).input != null && !((AdminMessage) m).answered)
                    pending = (AdminMessage) m;
                break;
            }
        }
        // The same pending question, or still none, leaves the input and picker untouched, so
        // repeated state changes do not reopen the picker.
        if (pending == question)
            return;
        question = pending;
        if (pending == null) {
            // With no question the picker slides away smoothly and the free reply box returns.
            closePicker(true);
            renderer.setInputItem(null);
            renderer.showReplyBox();
            return;
        }
        // A new question closes any open picker at once before its own input is set.
        closePicker(false);
        InputItem input = pending.input;
        renderer.setInputItem(input);
        // Only picker-type option inputs open the picker; any other input reaches the renderer
        // only through setInputItem.
        if (input instanceof OptionInput && ((OptionInput) input).type == OptionInput.Type.PICKER) {
            OptionInput options = (OptionInput) input;
            // A new list for each question, so a later search never filters an earlier question's
            // options.
            pickerOptions = new ArrayList<Option>();
            for (OptionInput.a_2 option : options.options)
                pickerOptions.add(new Option(option));
            renderer.showPicker(pickerOptions, options.title, options.isRequired, options.skipText);
            pickerShown = true;
        }
    }

    /** The picker closes once: a second close would find it still hiding. */
    private void closePicker(boolean smoothAnimation) {
        if (pickerShown) {
            pickerShown = false;
            renderer.closePicker(smoothAnimation);
        }
    }

    // Sending

    public void onTextChanged(String text) {
        // The draft is saved on every change, so a rebuilt screen with retainReplyText gets it
        // back.
        conversation.draft = text;
        // The send button stays disabled while the text is empty.
        if (StringUtils.isEmpty(text))
            renderer.disableSendButton();
        else
            renderer.enableSendButton();
    }

    /** 0 when the answer suits the question, else the error to show: 2 email, 3 number, 4 date. */
    private int validate(TextInputItem input, String text) {
        // Input types other than 2, 3 and 4 accept any text.
        switch (input.inputType) {
            case 2:
                return Patterns.EMAIL_ADDRESS.matcher(text).matches() ? 0 : 2;
            case 3:
                // An optional minus sign, digits and an optional fraction after a dot or a comma:
                // "-12,5" passes, while "12." and "1e3" fail.
                return text.matches("-?\\d+([.,]\\d+)?") ? 0 : 3;
            case 4:
                try {
                    // The text is parsed against a fixed full-date pattern; any ParseException
                    // becomes error 4.
                    DateFormatter.getInstance("EEEE, MMMM dd, yyyy", com.helpshift.util.n_2.b().t().b()).parse(text);
                    return 0;
                } catch (ParseException e) {
                    return 4;
                }
            default:
                return 0;
        }
    }

    public void sendTextMessage() {
        // Trimmed first, so whitespace-only text sends nothing and the text is sent without outer
        // spaces.
        String text = renderer.getMessageText().trim();
        if (text.isEmpty())
            return;
        MessageType type = MessageType.USER_TEXT;
        // Only a pending text-input question validates the answer and changes the type; with an
        // option question or none the text goes as USER_TEXT.
        if (question != null && question.input instanceof TextInputItem) {
            int error = validate((TextInputItem) question.input, text);
            if (error != 0) {
                // The text stays in the reply box so it can be corrected.
                renderer.showInputValidationError(error);
                return;
            }
            type = MessageType.USER_RESP_FOR_TEXT_INPUT;
        }
        // The reply box is cleared only after validation passes.
        renderer.setMessageText("");
        answer(question, type, text);
    }

    private void answer(AdminMessage question, MessageType type, String text) {
        // Marked answered before sending, so the next updateInput no longer treats it as pending.
        if (question != null)
            question.answered = true;
        // The new user message starts in SENDING state, stamped with the device clock.
        send(new u_2(type, text, System.currentTimeMillis(), UserMessageState.SENDING));
    }

    private void send(j_2 message) {
        // Sending makes the list follow the bottom again so the new message is in view.
        atBottom = true;
        renderer.enableAutoScroll();
        // Added to the timeline first, so it shows locally, then handed to the server.
        timeline.addMessage(message);
        conversation.send(message);
    }

    public void onSkipClick() {
        // A skip sends the input's skip label as the answer; it is ignored unless a text-input
        // question is pending.
        if (question != null && question.input instanceof TextInputItem)
            answer(question, MessageType.USER_RESP_FOR_TEXT_INPUT, ((TextInputItem) question.input).skipLabel);
    }

    public void onMessageInput(j_2 message, String value, String messageId) {
        // When the message is not an AdminMessage, the value is sent as an answer to no question.
        answer(message instanceof AdminMessage ? (AdminMessage) message : null, MessageType.USER_RESP_FOR_TEXT_INPUT, value);
    }

    /** A picker's option, or its skip. */
    public void onOptionSelected(Option option, boolean isSkip) {
        // Ignored unless the pending question has an option input.
        if (question == null || !(question.input instanceof OptionInput))
            return;
        closePicker(true);
        // On a skip the option argument is never read.
        String text = isSkip ? ((OptionInput) question.input).skipText : option.option.title;
        answer(question, MessageType.USER_RESP_FOR_OPTION_INPUT, text);
    }

    /** An option pill, or its skip: the collapsed pills leave the conversation. */
    public void onOptionInputSelected(AdminMessage message, OptionInput.a_2 option, boolean isSkip) {
        String text = isSkip ? ((OptionInput) message.input).skipText : option.title;
        answer(message, MessageType.USER_RESP_FOR_OPTION_INPUT, text);
        // The answered options message is removed from the timeline; shown() also keeps answered
        // ones out of later loads.
        timeline.removeMessages(new ArrayList<j_2>(Collections.singletonList(message)));
    }

    public void onSearchQueryChanged(String query) {
        // The clear button follows the untrimmed query, so spaces alone show it.
        if (query.isEmpty())
            renderer.hideClearButton();
        else
            renderer.showClearButton();
        List<Option> matches = new ArrayList<Option>();
        // Case-insensitive substring match on the trimmed query; an empty or spaces-only query
        // matches every option. Example: " ban " matches "Banking".
        for (Option option : pickerOptions)
            if (option.option.title.toLowerCase().contains(query.trim().toLowerCase()))
                matches.add(option);
        if (matches.isEmpty())
            renderer.showEmptyPicker();
        else
            renderer.updateOptions(matches);
    }

    /** The network footer's tap to retry. */
    public void onRetryClick() {
        conversation.retryFailed();
    }

    /** A failed message's retry button; the position counts the history row when it shows. */
    public void retryMessage(int position) {
        // While the history row shows (LOADING or ERROR), adapter positions are one ahead of the
        // timeline. Example: LOADING and position 5 give message index 4.
        int index = position - (historyLoadingState == HistoryLoadingState.NONE ? 0 : 1);
        List<j_2> messages = timeline.getMessages();
        // Out-of-range positions are ignored; the message is sent again as it is.
        if (index >= 0 && index < messages.size())
            conversation.send(messages.get(index));
    }

    public void onNetworkAvailable() {
        renderer.hideNetworkFooter();
    }

    public void onNetworkUnavailable() {
        renderer.showNetworkError(1);
    }

    // Opening what the messages hold

    public void onLinkClick(String url) {
        renderer.openUrl(url);
    }

    public void onAttachmentClick(final AdminAttachmentMessageDM message) {
        // A downloaded file opens at once and a not-started one downloads first; any other state
        // ignores the tap.
        if (message.A == AdminAttachmentMessageDM.AttachmentState.DOWNLOADED) {
            renderer.openFileAttachment(message.localPath, message.contentType);
        } else if (message.A == AdminAttachmentMessageDM.AttachmentState.DOWNLOAD_NOT_STARTED) {
            // The callback refreshes the row and opens the file only if the download ended in
            // DOWNLOADED.
            conversation.download(message, new Runnable() {
                public void run() {
                    timeline.addMessage(message);
                    if (message.A == AdminAttachmentMessageDM.AttachmentState.DOWNLOADED)
                        renderer.openFileAttachment(message.localPath, message.contentType);
                }
            });
        }
    }

    public void onImageClick(final AdminImageAttachmentMessageDM message) {
        // Unlike files, every image state other than downloaded or downloading starts a download.
        if (message.C == AdminImageAttachmentMessageDM.ImageState.IMAGE_DOWNLOADED) {
            renderer.openFileWithViewer(message.localPath, message.contentType);
        } else if (message.C != AdminImageAttachmentMessageDM.ImageState.IMAGE_DOWNLOADING) {
            conversation.download(message, new Runnable() {
                public void run() {
                    timeline.addMessage(message);
                    if (message.C == AdminImageAttachmentMessageDM.ImageState.IMAGE_DOWNLOADED)
                        renderer.openFileWithViewer(message.localPath, message.contentType);
                }
            });
        }
    }

    public void onScreenshotClick(n_2 message) {
        // Always opened as image/png, whatever the file holds.
        renderer.openFileWithViewer(message.w(), "image/png");
    }

    public void onSuggestionClick(String id, String type) {
        Map<String, Object> extra = new HashMap<String, Object>();
        extra.put("id", id);
        extra.put("type", type);
        // Logged as OPEN_FAQ with the suggestion's id and type.
        logAnalyticsEvent(AnalyticsEventType.OPEN_FAQ, extra);
    }

    // Scrolling

    public void onScrolledToBottom() {
        atBottom = true;
        // Clearing the flag means the next time away shows the jump button without the unread
        // state.
        unreadWhileAway = false;
        renderer.hideJumpButtons();
        renderer.enableAutoScroll();
        conversation.markRead();
    }

    public void onScrolledAwayFromBottom() {
        atBottom = false;
        renderer.disableAutoScroll();
        // The jump button appears on leaving the bottom, marked unread if messages with a_5 came
        // while away.
        renderer.setJumpButtonState(unreadWhileAway);
    }

    public void onScrollJumpButtonClick() {
        // The jump only scrolls; atBottom and read marking wait for the scroll listener to report
        // the bottom.
        renderer.scrollToLatestMessage();
        renderer.hideJumpButtons();
    }

    /** Loads the page of messages before the earliest one shown. */
    public void loadOlderMessages() {
        // Drops requests while one is loading and after history is complete; the ERROR state
        // allows another try.
        if (historyComplete || historyLoadingState == HistoryLoadingState.LOADING)
            return;
        setHistoryLoadingState(HistoryLoadingState.LOADING);
        taskRunner.post(new Task() {
            @Override
            public void run() {
                // Earliest d() among the timeline's messages other than q_2; it stays
                // Long.MAX_VALUE if there are none.
                long earliest = Long.MAX_VALUE;
                for (j_2 m : timeline.getMessages())
                    if (!(m instanceof q_2))
                        earliest = Math.min(earliest, m.d());
                List<j_2> older = conversation.before(earliest, PAGE_SIZE);
                // A null result counts as a failure: the state becomes ERROR and historyComplete
                // is unchanged, so a later call can retry.
                if (older == null) {
                    setHistoryLoadingState(HistoryLoadingState.ERROR);
                    return;
                }
                older = shown(older);
                // Counted after filtering: 20 fetched with 3 from other issues dropped gives 17,
                // under PAGE_SIZE, so paging stops.
                historyComplete = older.size() < PAGE_SIZE;
                setHistoryLoadingState(HistoryLoadingState.NONE);
                // The second argument mirrors the one given to load: true while older messages
                // remain above.
                timeline.updateMessages(new ArrayList<j_2>(older), !historyComplete);
            }
        });
    }

    private void setHistoryLoadingState(HistoryLoadingState state) {
        historyLoadingState = state;
        // Every change reaches the renderer, and retryMessage's position offset reads this field.
        renderer.showHistoryLoadingState(state);
    }
}
