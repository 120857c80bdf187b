/*
 * Runs the support conversation end to end. Each test scripts the support server with post, opens
 * the conversation through the game's show-conversation command, then taps, types and reads rows
 * back through the Screen helpers. Every post, tap and type lets 300 ms of main-looper time pass,
 * so delayed UI work settles before the next assertion. The tests cover timeline rows and
 * separators, sending with its SENDING then SENT states, question inputs and validation, the
 * picker and option pills, network failures and retries, attachments and links, scrolling and
 * history loading, and analytics. At 360dp wide the screen is below the 600dp threshold that
 * TabletUtils.isTablet checks.
 */
package com.privera.android.horque;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.text.InputType;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;

import com.helpshift.conversation.activeconversation.message.UserMessageState;
import com.helpshift.conversation.activeconversation.message.j_2;
import com.helpshift.conversation.activeconversation.message.u_2;
import com.helpshift.support.SupportActivity;
import com.helpshift.support.SupportServer;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/** The support conversation, opened from the game as HELPSHIFT_SHOW_CONVERSATION opens it. */
@Config(qualifiers = "w360dp-h2000dp")
public class ConversationTest extends BridgeTestBase {
	/**
	 * The support screen for the current test, rebuilt each time show runs.
	 */
	private ActivityController<SupportActivity> screen;
	private Activity a;

	/**
	 * Resets the server's conversation before each test, so every test starts as a new user.
	 */
	@Before
	public void newUser() throws Exception {
		SupportServer.post("reset");
		Screen.installViewer(RuntimeEnvironment.getApplication());
	}

	private static void post(String kind, String... args) throws Exception {
		SupportServer.post(kind, args);
		settle();
	}

	/**
	 * idleFor advances the main looper's clock by 300 ms and runs the posted and delayed tasks
	 * that fall due in that time.
	 */
	private static void settle() {
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
	}

	private void open() {
		start();
		send("HELPSHIFT_SHOW_CONVERSATION");
		// Builds the support screen from the intent the game activity started.
		show(shadowOf(activity).getNextStartedActivity());
	}

	private void show(Intent shown) {
		screen = Robolectric.buildActivity(SupportActivity.class, shown).setup();
		a = screen.get();
		settle();
	}

	private View view(String key) {
		return Screen.find(a, key);
	}

	private void tap(String key) {
		view(key).performClick();
		settle();
	}

	/**
	 * Setting the text fires the field's text watchers; the tests below rely on this to update the
	 * send button and clear error text.
	 */
	private void type(String text) {
		((EditText) view("hs__messageText")).setText(text);
		settle();
	}

	private List<String> rows() {
		return Screen.rows(a);
	}

	private String last() {
		List<String> rows = rows();
		return rows.get(rows.size() - 1);
	}

	private static String file(String name, String text) throws Exception {
		File f = new File(RuntimeEnvironment.getApplication().getFilesDir(), name);
		try (FileOutputStream out = new FileOutputStream(f)) {
			// Writes the text's bytes in the default charset; "log" is 3 bytes, which the rows
			// show as "3 B".
			out.write(text.getBytes());
		}
		return f.getPath();
	}

	/**
	 * The script builds a rejected issue 4021 dated Nov 1 and a reopened issue 4022 dated Dec 1
	 * holding text, a file, an image, suggestions and two redacted messages, then adds a
	 * screenshot on Dec 2 at 9:00 and an option question. The rows carry "Issue #" headers because
	 * showConversationInfoScreen is true. The rejected issue ends in the closed divider, and the
	 * two redacted messages become one row that counts them.
	 */
	@Test
	public void openShowsEveryKindOfMessageInTimeOrderWithSeparators() throws Exception {
		post("setting", "showConversationInfoScreen", "true");
		post("clock", "2026-11-01", "10:00");
		post("user", "It crashes");
		post("issue", "4021");
		post("rejected");
		post("clock", "2026-12-01", "10:00");
		post("issue", "4022");
		post("text", "See www.example.com");
		post("file", file("log.txt", "log"), "text/plain");
		post("image", file("shot.png", "png"));
		post("suggestions", "These may help", "Restart");
		post("redacted");
		post("redacted");
		post("reopened");
		post("clock", "2026-12-02", "09:00");
		post("screenshot", file("mine.png", "png"));
		// The pills arguments are the question, the required flag, the skip label, then the
		// options; the pills row lists the options with the skip label last.
		post("pills", "Better now?", "false", "Skip", "Yes", "No");
		open();
		assertEquals(Arrays.asList(
				"Issue #4021", "Sunday, November 01, 2026", "It crashes · 10:00 AM",
				"(conversations_divider) · This conversation was closed.",
				"Issue #4022", "Tuesday, December 01, 2026", "See www.example.com · 10:00 AM",
				"[hs_download_foreground_view] · [download_button] · log.txt · 3 B · 10:00 AM",
				"[admin_attachment_imageview] · [hs_download_foreground_view] · [download_button] · 3 B",
				"These may help · Restart · 10:00 AM", "2 messages were removed.", "The conversation was reopened. · 10:00 AM",
				"Wednesday, December 02, 2026", "[user_attachment_imageview] · 9:00 AM",
				"Better now? · 9:00 AM", "Yes · No · Skip"), rows());
	}

	@Test
	public void typingEnablesSendAndASentMessageGoesFromSendingToSent() throws Exception {
		post("text", "Hi!");
		open();
		type("My save is gone");
		// Any non-blank text enables send, and whitespace alone disables it again.
		assertTrue(view("hs__sendMessageBtn").isEnabled());
		type("   ");
		assertFalse(view("hs__sendMessageBtn").isEnabled());
		type("My save is gone");
		view("hs__sendMessageBtn").performClick();
		List<j_2> sent = SupportServer.conversation().messages();
		// Right after the click, before the looper runs, the new message is still SENDING.
		assertEquals(UserMessageState.SENDING, ((u_2) sent.get(sent.size() - 1)).u());
		settle();
		assertEquals(UserMessageState.SENT, ((u_2) sent.get(sent.size() - 1)).u());
		assertTrue(last().startsWith("My save is gone · "));
		// A successful send empties the reply field.
		assertEquals("", ((EditText) view("hs__messageText")).getText().toString());
		type("Still there?");
		((EditText) view("hs__messageText")).onEditorAction(EditorInfo.IME_ACTION_SEND);
		settle();
		// The keyboard's send action sent the message just as the button does.
		assertTrue(last().startsWith("Still there? · "));

		post("typing", "on");
		// While the agent is typing, the last row is the progress indicator.
		assertEquals("(progress)", last());
		post("text", "Yes, here");
		assertTrue(last().startsWith("Yes, here · "));
		post("resolved");
		// Resolving the issue leaves the soft keyboard hidden.
		assertFalse(shadowOf(a.getSystemService(InputMethodManager.class)).isSoftInputVisible());
	}

	/**
	 * Custom data set before opening prefills the reply and goes out as metadata of the new issue;
	 * with default settings no footer follows an agent's answer.
	 */
	@Test
	public void theGamesSettingsPrefillTheReplyCarryTheTagsAndHideTheResolutionQuestion() throws Exception {
		start();
		send("HELPSHIFT_INIT_CUSTOM_DATA");
		send("HELPSHIFT_SET_CUSTOM_DATA", "level", "40");
		send("HELPSHIFT_SET_CUSTOM_TAG", "whale");
		send("HELPSHIFT_END_CUSTOM_DATA");
		send("HELPSHIFT_SHOW_CONVERSATION");
		show(shadowOf(activity).getNextStartedActivity());
		assertEquals("Please give us your feedback on the game!:\n", ((EditText) view("hs__messageText")).getText().toString());
		tap("hs__sendMessageBtn");
		List<ShadowLog.LogItem> log = ShadowLog.getLogsForTag("SupportServer");
		// The new issue's metadata holds the custom key level and the tag under hs-tags; the
		// matching log line is the second to last.
		assertTrue(log.get(log.size() - 2).msg.endsWith(" created, metadata {level=40, hs-tags=[whale]}"));
		post("text", "Does this help?");
		// Without the resolution-question setting, no footer follows the agent's message.
		assertFalse(a.findViewById(app.strings.ViewIds.hs__conversation_footer).isShown());

		screen.pause().stop().destroy();
		Map<String, Object> config = new HashMap<>();
		config.put("showConversationResolutionQuestion", true);
		g6.d_2.f(activity, config);
		show(shadowOf(activity).getNextStartedActivity());
		post("text", "And this?");
		// With showConversationResolutionQuestion true in the config above, the footer after an
		// agent message asks the resolution question.
		assertEquals("Did we answer your question?", ((TextView) view("hs__conversation_footer")).getText().toString());
	}

	/**
	 * Tapping a suggestion's title opens an FAQ screen for faq-1, and analytics records this as
	 * its second entry.
	 */
	@Test
	public void tappingAnFaqSuggestionOpensThatFaq() throws Exception {
		post("suggestions", "These may help", "Restart the game");
		open();
		tap("Restart the game");
		Intent faq = shadowOf(a).getNextStartedActivity();
		ActivityController<SupportActivity> faqScreen = Robolectric.buildActivity(SupportActivity.class, faq).setup();
		assertEquals("faq faq-1: Restart the game", Screen.dump(faqScreen.get()).trim());
		assertEquals(Arrays.asList("OPEN_FAQ {id=faq-1, type=faq}"), SupportServer.conversation().analytics.subList(1, 2));
	}

	/**
	 * The question arguments are the kind, the question text, the label, the hint, the required
	 * flag and the skip label.
	 */
	@Test
	public void questionsSetTheInputRejectBadAnswersAndSkip() throws Exception {
		post("question", "email", "Your email?", "Email", "you@example.com", "true", "");
		open();
		EditText field = (EditText) view("hs__messageText");
		assertEquals("Email", ((TextView) view("replyFieldLabel")).getText().toString());
		assertEquals("you@example.com", field.getHint().toString());
		// The email kind sets the email-address variation on the field.
		assertEquals(InputType.TYPE_TEXT_VARIATION_EMAIL_ADDRESS, field.getInputType() & InputType.TYPE_MASK_VARIATION);
		type("nope");
		tap("hs__sendMessageBtn");
		assertEquals("Please enter a valid email address.", ((TextView) view("errorReplyTextView")).getText().toString());
		type("me@example.com");
		// Typing a valid address hides the error before any send.
		assertFalse(a.findViewById(app.strings.ViewIds.errorReplyTextView).isShown());
		tap("hs__sendMessageBtn");
		assertTrue(last().startsWith("me@example.com · "));

		post("question", "number", "How many coins?", "Coins", "", "true", "");
		// The number kind switches the field to the number class.
		assertEquals(InputType.TYPE_CLASS_NUMBER, field.getInputType() & InputType.TYPE_MASK_CLASS);
		type("lots");
		tap("hs__sendMessageBtn");
		assertEquals("Please enter a valid number.", ((TextView) view("errorReplyTextView")).getText().toString());
		type("12");
		tap("hs__sendMessageBtn");

		post("question", "date", "Since when?", "Date", "", "false", "Not sure");
		tap("hs__messageText");
		DatePickerDialog dialog = (DatePickerDialog) ShadowDialog.getLatestDialog();
		// Months are zero-based, so 11 is December; the field then shows the chosen date in long
		// form.
		dialog.updateDate(2026, 11, 24);
		dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		settle();
		assertEquals("Thursday, December 24, 2026", field.getText().toString());
		type("");
		// The question is not required and the field is empty, so the skip label is offered;
		// tapping it sends "Not sure" as the answer and hides the skip bubble.
		tap("Not sure");
		assertTrue(last().startsWith("Not sure · "));
		assertFalse(a.findViewById(app.strings.ViewIds.skipOuterBubble).isShown());
	}

	/**
	 * In landscape, an invalid answer shows a dialog with a title, a message and an OK button.
	 */
	@Test
	@Config(qualifiers = "+land")
	public void aBadAnswerInLandscapeShowsADialog() throws Exception {
		post("question", "number", "How many?", "Count", "", "true", "");
		open();
		type("abc");
		tap("hs__sendMessageBtn");
		assertEquals("Invalid reply · The number is not valid. · OK", Screen.describe(ShadowDialog.getLatestDialog().getWindow().getDecorView()));
	}

	@Test
	public void thePickerSearchesChoosesSkipsAndCollapsesOnBack() throws Exception {
		// The picker arguments are the question, the required flag, the skip label, then the
		// options.
		post("picker", "Which platform?", "false", "None", "Android", "iOS", "Windows");
		open();
		// relativeLayout1 stays hidden while the picker is up; the message field shows again once
		// an option is chosen.
		assertFalse(a.findViewById(app.strings.ViewIds.relativeLayout1).isShown());
		tap("hs__picker_collapsed_header");
		assertTrue(view("hs__picker_expanded_header").isShown());
		tap("hs__picker_action_search");
		((EditText) view("hs__picker_header_search")).setText("and");
		settle();
		// The search is a case-insensitive substring match: "and" matches only Android.
		assertEquals(Arrays.asList("Android"), optionRows());
		((EditText) view("hs__picker_header_search")).setText("zzz");
		settle();
		// A query that matches nothing shows the empty picker view.
		assertTrue(view("hs__empty_picker_view").isShown());
		tap("hs__picker_action_clear");
		assertEquals(Arrays.asList("Android", "iOS", "Windows"), optionRows());
		// Back collapses the expanded picker instead of leaving the screen.
		a.onBackPressed();
		settle();
		assertTrue(view("hs__picker_collapsed_header").isShown());
		tap("hs__picker_collapsed_header");
		tap("iOS");
		assertTrue(last().startsWith("iOS · "));
		assertTrue(view("hs__messageText").isShown());

		post("picker", "Which device?", "false", "None", "Phone");
		// Tapping the skip label sends it the same way as an option.
		tap("None");
		assertTrue(last().startsWith("None · "));

		// choosing, then leaving while the picker still hides
		post("picker", "Which store?", "false", "None", "Play");
		// Detaching the hosting fragment right after a choice, while the picker is still hiding,
		// must not throw; the test asserts nothing beyond that.
		view("Play").performClick();
		FragmentManager host = ((FragmentActivity) a).getSupportFragmentManager().getFragments().get(0).getChildFragmentManager();
		host.beginTransaction().detach(host.getFragments().get(0)).commitNow();
		settle();
	}

	private List<String> optionRows() {
		androidx.recyclerview.widget.RecyclerView options = (androidx.recyclerview.widget.RecyclerView) view("hs__optionsList");
		List<String> texts = new java.util.ArrayList<>();
		// Reads only the RecyclerView's attached children, so rows scrolled out of view are not
		// listed.
		for (int i = 0; i < options.getChildCount(); i++)
			texts.add(Screen.describe(options.getChildAt(i)));
		return texts;
	}

	/**
	 * Tapping a pill sends its title, removes the pills row and brings back the message field; a
	 * second pill question behaves the same way.
	 */
	@Test
	public void anOptionPillCollapsesAndSendsItsChoice() throws Exception {
		post("pills", "Better now?", "false", "Skip", "Yes", "No");
		open();
		tap("Yes");
		assertTrue(last().startsWith("Yes · "));
		assertFalse(rows().contains("Yes · No · Skip"));
		assertTrue(view("hs__messageText").isShown());
		post("pills", "Anything else?", "false", "No thanks", "Yes");
		tap("No thanks");
		assertTrue(last().startsWith("No thanks · "));
	}

	@Test
	public void networkLossShowsTheFooterAndFailedSendsRetry() throws Exception {
		open();
		// Losing connectivity shows the no-internet footer, and regaining it hides the footer.
		Screen.network(a, false);
		settle();
		assertEquals("No internet connection.", ((TextView) view("networkErrorFooterText")).getText().toString());
		Screen.network(a, true);
		settle();
		assertFalse(a.findViewById(app.strings.ViewIds.networkErrorFooter).isShown());

		post("fail", "on");
		type("Hello?");
		tap("hs__sendMessageBtn");
		// With sends failing, the message row shows a retry button and "Not sent", and the footer
		// offers tap to retry.
		assertEquals("[user_message_retry_button] · Hello? · Not sent", last());
		assertEquals(" Tap to retry", ((TextView) view("networkErrorFooterTryAgainText")).getText().toString());
		post("fail", "off");
		// Once the server succeeds again, the footer's retry resends the message and hides the
		// footer.
		tap("networkErrorFooterTryAgainText");
		assertTrue(last().startsWith("Hello? · "));
		assertFalse(a.findViewById(app.strings.ViewIds.networkErrorFooter).isShown());

		post("fail", "on");
		type("Again?");
		tap("hs__sendMessageBtn");
		post("fail", "off");
		// The retry button on the message row also resends the message.
		tap("user_message_retry_button");
		assertTrue(last().startsWith("Again? · "));
	}

	@Test
	public void tapToRetryWhileTheServerStillFailsOffersTheRetryAgain() throws Exception {
		post("fail", "on");
		open();
		type("Hello?");
		tap("hs__sendMessageBtn");
		tap("networkErrorFooterTryAgainText");
		// Retrying while sends still fail brings the footer back with its retry offer.
		assertEquals("[networkErrorIcon] · Your message could not be sent. ·  Tap to retry", Screen.describe(view("networkErrorFooter")));
	}

	@Test
	public void attachmentsDownloadThenOpenLinksOpenAndTextCopies() throws Exception {
		post("text", "See www.example.com");
		post("file", file("log.txt", "log"), "text/plain");
		post("image", file("shot.png", "png"));
		open();
		Screen.tapLink((TextView) view("See www.example.com"));
		// A www link with no scheme opens as an http URL.
		assertEquals("http://www.example.com", shadowOf(a).getNextStartedActivity().getDataString());

		tap("admin_message");
		// The download finishes outside the looper's idle step, so the loop polls up to 50 times,
		// sleeping 20 ms and settling each time, until an activity starts.
		for (int i = 0; i < 50 && shadowOf(a).peekNextStartedActivity() == null; i++) {
			Thread.sleep(20);
			settle();
		}
		Intent file = shadowOf(a).getNextStartedActivity();
		assertEquals("text/plain", file.getType());
		// After the download, the file row's download button gives way to the attachment icon.
		assertTrue(rows().toString(), rows().get(2).startsWith("[hs_download_foreground_view] · [attachment_icon] · log.txt · 3 B"));

		tap("admin_attachment_imageview");
		for (int i = 0; i < 50 && shadowOf(a).peekNextStartedActivity() == null; i++) {
			Thread.sleep(20);
			settle();
		}
		assertEquals("image/png", shadowOf(a).getNextStartedActivity().getType());

		assertEquals("Copy", Screen.chooseFromContextMenu(view("See www.example.com")));
		// Copy from the context menu puts the message text on the clipboard and shows a toast.
		assertEquals("See www.example.com", ((ClipboardManager) a.getSystemService(Context.CLIPBOARD_SERVICE)).getPrimaryClip().getItemAt(0).getText().toString());
		assertEquals("Copied to clipboard", ShadowToast.getTextOfLatestToast());
	}

	/**
	 * The short 320x470dp screen cannot show all 30 messages at once, so the list scrolls.
	 */
	@Test
	@Config(qualifiers = "w320dp-h470dp")
	public void leavingTheBottomShowsTheJumpButtonAndTheTopLoadsOlderMessages() throws Exception {
		for (int i = 1; i <= 30; i++)
			post("text", "Message " + i);
		open();
		androidx.recyclerview.widget.RecyclerView list = Screen.list(a);
		// Only 20 items are loaded at first; scrolling to the top loads the older ones, which
		// gives 31 items for the 30 messages.
		assertEquals(20, list.getAdapter().getItemCount());
		list.scrollToPosition(0);
		settle();
		assertTrue(view("scroll_jump_button").isShown());
		// Away from the bottom with nothing new, the jump button shows without the unread
		// indicator.
		assertFalse(a.findViewById(app.strings.ViewIds.hs__unread_indicator).isShown());
		assertEquals(31, list.getAdapter().getItemCount());
		post("text", "Newest");
		// A message that arrives while the list is scrolled up lights the unread indicator.
		assertTrue(view("hs__unread_indicator").isShown());
		tap("scroll_jump_button");
		assertTrue(last().startsWith("Newest · "));
		// The jump button scrolls to the newest message and hides its container.
		assertFalse(a.findViewById(app.strings.ViewIds.hs__scroll_jump_container).isShown());
	}

	@Test
	public void resumingWithoutAnIssueLogsReportedIssue() throws Exception {
		post("preissue", "pre-7");
		open();
		// Opening with only a pre-issue id logs one REPORTED_ISSUE event carrying that id.
		assertEquals(Arrays.asList("REPORTED_ISSUE {preissue_id=pre-7}"), SupportServer.conversation().analytics);
		type("Help");
		tap("hs__sendMessageBtn");
		screen.pause().resume();
		// Sending a message and resuming the screen do not log the event again.
		assertEquals(1, SupportServer.conversation().analytics.size());
	}
}
