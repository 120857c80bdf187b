/*
 * Renders a conversation into a RecyclerView plus a reply box, and carries out the renderer calls
 * that a controller makes on it. The adapter is made only in setMessages, so most list calls check
 * for null and do nothing before messages arrive. User actions from the text box and send button
 * go to a ConversationViewListener that can be cleared, and attachment menu changes go to a
 * ChatController when present. Opening files and URLs goes through Android intents, with fallbacks
 * down to an error toast.
 */
package chat.picker;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.SimpleItemAnimator;

import app.strings.StringIds;
import app.strings.ViewIds;
import com.helpshift.common.exception.PlatformException;
import com.helpshift.conversation.activeconversation.message.ConversationFooterState;
import com.helpshift.conversation.activeconversation.message.HistoryLoadingState;
import com.helpshift.support.fragments.HSMenuItemType;
import com.helpshift.util.p_2;
import com.helpshift.util.t_2;

import java.io.File;
import java.util.List;

import controller.ChatController;
import exception.ExceptionType;
import renderer.ConversationRenderer;
import ui.TabletUtils;
import util.KeyboardUtils;
import uiutil.ToastUtils;

class ConversationView implements ConversationRenderer {
    /**
     * Null until setMessages runs; each call to setMessages replaces it.
     */
    ConversationAdapter adapter;
    Context context;
    RecyclerView recyclerView;
    protected View rootView;
    protected View replyBoxView;
    protected EditText messageEditText;
    private ImageButton sendButton;
    private View scrollJumpButton;
    private View footerView;
    /**
     * Set to null by clearListener; the text, send and reply-box-back paths check for null before
     * calling it.
     */
    protected ConversationViewListener listener;
    /**
     * May be null; dispatchMenuItem then ignores menu visibility changes.
     */
    private ChatController attachmentCallback;

    // For jump indicators
    private View scrollJumpContainer;
    private View newMessageJumpButton;

    ConversationView(Context context, RecyclerView recyclerView, View rootView, View footerView, ConversationViewListener listener,
                     final View scrollJumpContainer, final View newMessageJumpButton, final ChatController attachmentCallback) {
        this.context = context;
        this.recyclerView = recyclerView;
        // Turning off change animations stops items from cross-fading when single messages are
        // updated; other animator types are left as they are.
        RecyclerView.ItemAnimator itemAnimator = recyclerView.getItemAnimator();
        if (itemAnimator instanceof SimpleItemAnimator) {
            ((SimpleItemAnimator) itemAnimator).setSupportsChangeAnimations(false);
        }
        this.rootView = rootView;
        // The edit text and send button are looked up inside the reply box, so the inflated reply
        // box layout must contain both ids.
        this.replyBoxView = rootView.findViewById(ViewIds.relativeLayout1);
        this.messageEditText = replyBoxView.findViewById(ViewIds.hs__messageText);
        sendButton = replyBoxView.findViewById(ViewIds.hs__sendMessageBtn);
        this.scrollJumpButton = rootView.findViewById(ViewIds.scroll_jump_button);
        this.footerView = footerView;
        this.listener = listener;
        this.attachmentCallback = attachmentCallback;
        this.scrollJumpContainer = scrollJumpContainer;
        this.newMessageJumpButton = newMessageJumpButton;
    }


    @Override
    public void openFileWithViewer(String path, String contentType) {
        File file = com.helpshift.util.g_2.h(path);
        // When the path yields no file, a FILE_NOT_FOUND error is shown instead of an intent.
        if (file != null) {
            Intent intent;
            // From Android N the intent is built by p_2.a; older versions view a plain file Uri
            // directly.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                intent = p_2.a(context, file, contentType);
            } else {
                intent = new Intent(Intent.ACTION_VIEW);
                intent.setDataAndType(Uri.fromFile(file), contentType);
            }
            openAttachmentIntent(intent, file);
        } else {
            showError(PlatformException.FILE_NOT_FOUND);
        }
    }

    private void openAttachmentIntent(Intent intent, File file) {
        // Fallback order: an installed app that handles the intent, then the delegate when its f()
        // check passes, then an error toast.
        if (intent.resolveActivity(context.getPackageManager()) != null) {
            context.startActivity(intent);
        } else if (com.helpshift.util.n_2.b().getDelegate().f()) {
            com.helpshift.util.n_2.b().getDelegate().e(file);
        } else {
            showError(PlatformException.NO_APPS_FOR_OPENING_ATTACHMENT);
        }
    }

    @Override
    public void onItemsInserted(int fromPosition, int itemCount) {
        if (adapter == null) return;
        adapter.notifyMessagesInserted(fromPosition, itemCount);
    }

    @Override
    public void onItemsRangeChanged(int fromPosition, int itemCount) {
        if (adapter == null) return;
        // A change covering every message is sent as a full refresh. With 10 messages, (0, 10)
        // calls notifyDataSetChanged and (3, 2) notifies only positions 3 and 4.
        if (fromPosition == 0 && itemCount == adapter.getMessageCount()) {
            adapter.notifyDataSetChanged();
        } else {
            adapter.notifyMessagesChanged(fromPosition, itemCount);
        }
    }

    @Override
    public void showCsatSubmittedToast() {
        ToastUtils.show(rootView, context.getResources().getString(StringIds.hs__csat_submit_toast), Toast.LENGTH_SHORT);
    }

    @Override
    public void setMessageText(String msgText) {
        messageEditText.setText(msgText);
    }

    @Override
    public void notifyAdapterChanged() {
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
    }

    /**
     * Instantiate the adapter when messages are set.
     *
     * @param messages list of conversation messages
     */
    @Override
    public void setMessages(List<com.helpshift.conversation.activeconversation.message.j_2> messages) {
        // Builds a new adapter and layout manager on every call, so the list's scroll and layout
        // state start fresh.
        adapter = new ConversationAdapter(context, messages, listener);
        LinearLayoutManager layoutManager = new LinearLayoutManager(context);
        // Stacking from the end keeps the newest messages at the bottom of the screen, as chat
        // lists expect.
        layoutManager.setStackFromEnd(true);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setAdapter(adapter);
    }

    public void hideKeyboard() {
        KeyboardUtils.hideKeyboard(context, messageEditText);
    }

    @Override
    public void showKeyboard() {
        KeyboardUtils.showKeyboard(context, messageEditText);
    }

    @Override
    public void disableAutoScroll() {
        if (adapter != null) adapter.setAutoScrollEnabled(false);
    }

    @Override
    public void enableAutoScroll() {
        if (adapter != null) adapter.setAutoScrollEnabled(true);
    }

    /**
     * Passes the history loading state on to the adapter
     *
     * @param loadingState state with which the history loading item is rendered
     */
    @Override
    public void showHistoryLoadingState(HistoryLoadingState loadingState) {
        if (adapter != null) {
            adapter.setHistoryLoadingState(loadingState);
        }
    }

    public void refreshAdapter() {
        if (adapter != null) adapter.refresh();
    }

    @Override
    public void updateFooterState(ConversationFooterState footerState) {
        if (adapter != null) {
            // Any footer other than NONE hides the keyboard first; nothing at all happens while
            // there is no adapter.
            if (footerState != ConversationFooterState.NONE) {
                hideKeyboard();
            }
            adapter.setFooterState(footerState);
        }
    }

    @Override
    public void onReplyBoxBack() {
        if (listener != null) listener.onReplyBoxBack();
    }

    @Override
    public void onConversationEnded() {
        listener.onConversationEnded();
    }

    @Override
    public String getMessageText() {
        return messageEditText.getText().toString();
    }

    @Override
    public void hideReplyBox() {
        // Bottom padding is removed with the reply box and put back by showReplyBox through
        // applyBottomPadding.
        recyclerView.setPadding(0, 0, 0, 0);
        replyBoxView.setVisibility(View.GONE);
    }

    @Override
    public void showReplyBox() {
        applyBottomPadding();
        replyBoxView.setVisibility(View.VISIBLE);
    }

    @Override
    public void showFooterAndKeyboard() {
        showKeyboard();
        footerView.setVisibility(View.VISIBLE);
    }

    @Override
    public void hideFooter() {
        footerView.setVisibility(View.GONE);
    }

    @Override
    public void scrollToLatestMessage() {
        if (adapter == null) return;
        // The item count comes from the adapter, so non-message items it adds are counted. With 5
        // items the list scrolls to position 4; with 0 it does not scroll.
        int count = adapter.getItemCount();
        if (count > 0) {
            recyclerView.scrollToPosition(count - 1);
        }
    }

    public boolean isReplyBoxVisible() {
        return replyBoxView.getVisibility() == View.VISIBLE;
    }

    @Override
    public void enableSendButton() {
        sendButton.setEnabled(true);
        // 255 is fully opaque; disableSendButton uses 64, about a quarter, to dim the button.
        TabletUtils.setImageAlpha(sendButton, 255);
        TabletUtils.setDrawableTint(context, sendButton.getDrawable(), true);
    }

    @Override
    public void disableSendButton() {
        sendButton.setEnabled(false);
        TabletUtils.setImageAlpha(sendButton, 64);
        TabletUtils.setDrawableTint(context, sendButton.getDrawable(), false);
    }

    @Override
    public void showAgentTyping(boolean typing) {
        if (adapter != null) adapter.setAgentTyping(typing);
    }

    @Override
    public void hideJumpButtons() {
        scrollJumpContainer.setVisibility(View.GONE);
        newMessageJumpButton.setVisibility(View.GONE);
    }

    @Override
    public void onScreenshotAttached() {
        // Both attachment callbacks toggle only the SCREENSHOT_ATTACHMENT menu item: true on
        // attach, false on removal.
        dispatchMenuItem(HSMenuItemType.SCREENSHOT_ATTACHMENT, true);
    }

    private void dispatchMenuItem(HSMenuItemType menuItemType, boolean visible) {
        if (attachmentCallback != null) {
            attachmentCallback.updateMenuItemVisibility(menuItemType, visible);
        }
    }

    @Override
    public void onScreenshotAttachmentRemoved() {
        dispatchMenuItem(HSMenuItemType.SCREENSHOT_ATTACHMENT, false);
    }

    @Override
    public void setJumpButtonState(boolean haveUnreadMessages) {
        // The container is always shown; only the new-message button and the spoken description
        // depend on unread messages.
        scrollJumpContainer.setVisibility(View.VISIBLE);
        String contentDescription;
        if (haveUnreadMessages) {
            newMessageJumpButton.setVisibility(View.VISIBLE);
            contentDescription = context.getString(StringIds.hs__jump_button_with_new_message_voice_over);
        } else {
            newMessageJumpButton.setVisibility(View.GONE);
            contentDescription = context.getString(StringIds.hs__jump_button_voice_over);
        }
        scrollJumpButton.setContentDescription(contentDescription);
    }

    @Override
    public void openUrl(String url) {
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setData(Uri.parse(url));
        // Without an app that can handle the URL, the attachment error toast is reused.
        if (intent.resolveActivity(context.getPackageManager()) != null) {
            context.startActivity(intent);
        } else {
            showError(PlatformException.NO_APPS_FOR_OPENING_ATTACHMENT);
        }
    }

    @Override
    public void openFileAttachment(final String url, final String contentType) {
        File file = com.helpshift.util.g_2.h(url);
        if (file != null) {
            // Unlike openFileWithViewer, the intent always comes from p_2.a whatever the Android
            // version.
            final Intent intent = p_2.a(context, file, contentType);
            openAttachmentIntent(intent, file);
        } else {
            showError(PlatformException.FILE_NOT_FOUND);
        }
    }

    public void clearListener() {
        // After this, text changes, send clicks and reply box back are dropped until no other
        // listener is set.
        this.listener = null;
    }

    /**
     * gives focus to messageEditText
     */
    public void focusMessageText() {
        messageEditText.requestFocus();
    }

    protected void applyBottomPadding() {
        // 12.0F is converted by t_2.a into the pixel value used as the list's bottom padding.
        int bottomPaddingInPixel = (int) t_2.a(context, 12.0F);
        recyclerView.setPadding(0, 0, 0, bottomPaddingInPixel);
    }

    /**
     * Sets all the listeners to view.
     */
    public void setupListeners() {
        messageEditText.addTextChangedListener(new SimpleTextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (listener != null) {
                    listener.onTextChanged(s, start, before, count);
                }
            }
        });

        // The keyboard's send action calls performClick, so it takes the same path as tapping the
        // send button.
        messageEditText.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(final TextView v, final int actionId, final KeyEvent event) {
                if (actionId == EditorInfo.IME_ACTION_SEND) {
                    sendButton.performClick();
                }
                // Returning false leaves the editor action unconsumed, so the IME's default
                // handling still runs.
                return false;
            }
        });
        sendButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View v) {
                if (listener != null) {
                    listener.onSendButtonClick();
                }
            }
        });
    }

    public void showError(ExceptionType error) {
        ToastUtils.showError(error, rootView);
    }

}
