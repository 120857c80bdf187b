/*
 * Hosts the conversation screen. onViewCreated inflates the reply box, has the subclass build the
 * renderer, wires its listeners, the jump button and a paging scroll listener, and only then has
 * the subclass build the view model. The fragment is the renderer's listener and the scroll
 * callback, and forwards each event to the ConversationalViewModel. onDestroyView detaches the
 * view model and clears the renderer's listener. Subclasses set renderer and viewModel in the two
 * factory methods.
 */
package chat.picker;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.ContextMenu;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.helpshift.conversation.activeconversation.message.AdminAttachmentMessageDM;
import com.helpshift.conversation.activeconversation.message.AdminImageAttachmentMessageDM;
import com.helpshift.conversation.activeconversation.message.j_2;
import com.helpshift.conversation.activeconversation.message.n_2;
import com.helpshift.support.fragments.b_2;

import app.conversation.timeline.ConversationalViewModel;
import app.strings.LayoutIds;
import app.strings.StringIds;
import app.strings.ViewIds;
import controller.InputRequester;
import messages.AdminSuggestionsMessage;
import renderer.ConversationRenderer;
import util.KeyboardUtils;

/**
 * The conversation screen's frame: it inflates the screen, builds the renderer and view model that
 * subclasses choose, watches the list's scrolling and hands the rows' events to the view model.
 */
public abstract class BaseConversationFragment extends Fragment implements ConversationViewListener, PagingScrollListener.ScrollCallback {
    /**
     * Set by createRenderer; every callback here assumes it exists.
     */
    protected ConversationRenderer renderer;
    /**
     * Set by createViewModel, which runs last in onViewCreated, so it is null before then.
     */
    protected ConversationalViewModel viewModel;
    protected Long conversationId;
    /**
     * Tells the view model to restore the saved draft instead of the configured prefill.
     */
    protected boolean retainReplyText;
    private InputRequester inputRequester;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(LayoutIds.hs__conversation_fragment, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // A saved state exists only when the fragment is recreated, such as after a rotation.
        retainReplyText = savedInstanceState != null;
        // Without the "conversationId" argument the id is null rather than 0.
        conversationId = getArguments() != null && getArguments().containsKey("conversationId") ? getArguments().getLong("conversationId") : null;
        RecyclerView recyclerView = view.findViewById(ViewIds.hs__messagesList);
        inflateReplyBox(view);
        View scrollJumpContainer = view.findViewById(ViewIds.hs__scroll_jump_container);
        // The unread indicator view is passed as the renderer's new-message jump button.
        createRenderer(recyclerView, view.findViewById(ViewIds.hs__conversation_footer), scrollJumpContainer,
                view.findViewById(ViewIds.hs__unread_indicator));
        renderer.setupListeners();
        view.findViewById(ViewIds.scroll_jump_button).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onScrollJumpButtonClick();
            }
        });
        // The listener gets a main-thread Handler and reports top and bottom through this
        // fragment's ScrollCallback methods.
        recyclerView.addOnScrollListener(new PagingScrollListener(new Handler(Looper.getMainLooper()), this));
        // Built last, so the renderer and its listeners already exist when the view model's
        // constructor shows messages and sets the first text.
        createViewModel();
    }

    @Override
    public void onDestroyView() {
        // Unregisters the view model from the server and timeline before the renderer drops its
        // listener, so no callback reaches a destroyed view.
        viewModel.detach();
        renderer.clearListener();
        super.onDestroyView();
    }

    protected b_2 getSupportFragment() {
        // Null when there is no parent fragment or when the parent is not a b_2.
        return getParentFragment() instanceof b_2 ? (b_2) getParentFragment() : null;
    }

    protected InputRequester getInputRequester() {
        // Created on first use and then kept for the fragment's life.
        if (inputRequester == null)
            inputRequester = new InputRequester(getContext());
        return inputRequester;
    }

    protected abstract void inflateReplyBox(View view);

    protected abstract void createViewModel();

    protected abstract void createRenderer(RecyclerView recyclerView, View footerView, View scrollJumpContainer, View newMessageJumpButton);

    @Override
    public void onReplyBoxBack() {
        // Hides the keyboard for the whole fragment view.
        KeyboardUtils.hideKeyboard(getContext(), getView());
    }

    @Override
    public void onSendButtonClick() {
        viewModel.sendTextMessage();
    }

    @Override
    public void onScrollJumpButtonClick() {
        viewModel.onScrollJumpButtonClick();
    }

    @Override
    public void onConversationEnded() {
        viewModel.onConversationEnded();
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        // the view model sets the first text itself while it is built
        if (viewModel != null)
            viewModel.onTextChanged(s.toString());
    }

    @Override
    public void onLinkClick(String url, j_2 message) {
        viewModel.onLinkClick(url);
    }

    /** Every message's menu offers to copy its text. */
    @Override
    public void onContextMenu(ContextMenu menu, final String text) {
        // Adds one copy item with group, id and order all 0 to whatever the menu already holds.
        menu.add(0, 0, 0, StringIds.hs__copy).setOnMenuItemClickListener(new MenuItem.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem item) {
                ClipboardManager clipboard = (ClipboardManager) getContext().getSystemService(Context.CLIPBOARD_SERVICE);
                // The copied text is the one passed with the menu event, labelled "message".
                clipboard.setPrimaryClip(ClipData.newPlainText("message", text));
                Toast.makeText(getContext(), StringIds.hs__copied_to_clipboard, Toast.LENGTH_SHORT).show();
                return true;
            }
        });
    }

    @Override
    public void onAttachmentClick(AdminAttachmentMessageDM message) {
        viewModel.onAttachmentClick(message);
    }

    @Override
    public void onImageClick(AdminImageAttachmentMessageDM message) {
        viewModel.onImageClick(message);
    }

    @Override
    public void onImageClicked(n_2 message) {
        viewModel.onScreenshotClick(message);
    }

    @Override
    public void onSuggestionClick(AdminSuggestionsMessage message, String id, String type) {
        // The tap is logged before the FAQ with that id opens on the activity.
        viewModel.onSuggestionClick(id, type);
        g6.d_2.showSingleFAQ(getActivity(), id);
    }

    @Override
    public void onRetryClicked(int position) {
        // The raw adapter position is passed on; the view model subtracts the history row.
        viewModel.retryMessage(position);
    }

    @Override
    public void onSkipClick() {
        viewModel.onSkipClick();
    }

    @Override
    public void onReachedTop() {
        // Reaching the top asks for older messages; calls made while a load runs do nothing.
        viewModel.loadOlderMessages();
    }

    @Override
    public void onLeftBottom() {
        viewModel.onScrolledAwayFromBottom();
    }

    @Override
    public void onReachedBottom() {
        viewModel.onScrolledToBottom();
    }
}
