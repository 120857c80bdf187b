/*
 * Hosts a chat conversation screen: it builds a ConversationInputView as its renderer, gets its
 * view model from a shared factory, and forwards picker, option, input, retry, reload and network
 * events from the view or receiver to that view model. A connectivity receiver is created and
 * registered in onResume and released in onPause, so it exists only while the fragment is resumed.
 * The show_conv_history argument is read in onViewCreated and later passed into the view model
 * factory. Accessibility calls are passed to the enclosing support fragment when there is one.
 */
package chat.picker;

import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.os.Bundle;
import android.view.View;
import android.view.ViewStub;

import androidx.recyclerview.widget.RecyclerView;

import app.conversation.timeline.Option;
import app.strings.LayoutIds;
import app.strings.ViewIds;
import com.helpshift.analytics.AnalyticsEventType;
import com.helpshift.common.AutoRetryFailedEventDM;
import com.helpshift.conversation.activeconversation.message.input.OptionInput;
import com.helpshift.network.HSNetworkConnectivityReceiver;
import util.StringUtils;
import controller.InputRequester;
import message.AdminMessage;
import renderer.ConversationInfo;
import renderer.ConversationalRenderer;

import java.util.HashMap;
import java.util.Map;

public class ConversationFragment extends BaseConversationFragment implements HSNetworkConnectivityReceiver.a_2, PickerListener {
    /**
     * Replaced with a new instance on every onResume; onPause uses whichever instance that resume
     * created.
     */
    private HSNetworkConnectivityReceiver connectivityReceiver;
    /**
     * Copied from the "show_conv_history" argument and handed to the view model factory in
     * createViewModel.
     */
    private boolean showConvHistory;

    public static ConversationFragment newInstance(Bundle bundle) {
        ConversationFragment conversationFragment = new ConversationFragment();
        conversationFragment.setArguments(bundle);
        return conversationFragment;
    }

    @Override
    public void setAccessibilityState(int visibility) {
        // The support fragment may be absent, so both accessibility calls become no-ops in that
        // case.
        com.helpshift.support.fragments.b_2 supportFragment = getSupportFragment();
        if (supportFragment != null) {
            supportFragment.B(visibility);
        }
    }

    public boolean handleBackPressed() {
        // Assumes the renderer is a ConversationalRenderer; createViewModel makes the same cast.
        return ((ConversationalRenderer) renderer).onBackPressed();
    }

    @Override
    public void D() {
        viewModel.onNetworkAvailable();
    }

    @Override
    public void restoreAccessibility() {
        com.helpshift.support.fragments.b_2 supportFragment = getSupportFragment();
        if (supportFragment != null) {
            supportFragment.G();
        }
    }

    @Override
    public void onSearchQueryChanged(final String query) {
        viewModel.onSearchQueryChanged(query);
    }

    @Override
    public void onOptionSelected(final Option option, final boolean isSkip) {
        viewModel.onOptionSelected(option, isSkip);
    }

    @Override
    public void onRetryClick() {
        viewModel.onRetryClick();
    }

    @Override
    public void S() {
        viewModel.onNetworkUnavailable();
    }

    @Override
    public void onMessageInputRequested(final com.helpshift.conversation.activeconversation.message.j_2 message, final String messageId, final String field) {
        // The anonymous callback keeps the message and messageId, so the value collected later is
        // matched to the message that asked for it.
        getInputRequester().request(messageId, field, new InputRequester.Callback() {
            @Override
            public void onInput(final String value) {
                viewModel.onMessageInput(message, value, messageId);
            }
        });
    }

    @Override
    public void onOptionInputSelected(final AdminMessage adminMessage, final OptionInput.a_2 option, final boolean isSkip) {
        viewModel.onOptionInputSelected(adminMessage, option, isSkip);
    }

    @Override
    public void onReloadRequested() {
        viewModel.reload();
    }

    @Override
    public void onPause() {
        connectivityReceiver.e(this);
        // Must match the registerReceiver call in onResume, since each resume registers a fresh
        // receiver.
        getActivity().unregisterReceiver(connectivityReceiver);
        super.onPause();
    }

    @Override
    public void onResume() {
        // super.onResume runs first so base-class setup is finished before the receiver and
        // analytics work below.
        super.onResume();

        // register receiver
        connectivityReceiver = new HSNetworkConnectivityReceiver(getContext());
        connectivityReceiver.a(this);
        getActivity().registerReceiver(connectivityReceiver, new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION));

        com.helpshift.util.n_2.b().B().f();

        // log reported issue analytics event
        ConversationInfo conversationInfo = viewModel.conversation.getInfo();
        String issueId = conversationInfo.issueId;
        String preissueId = conversationInfo.preissueId;
        // REPORTED_ISSUE is logged only while the conversation has no issue id; a preissue id, if
        // present, goes in the extra map. With issueId empty and preissueId "p1" the map is
        // {preissue_id=p1}; with both empty the extra is null.
        if (StringUtils.isEmpty(issueId)) {
            Map<String, Object> extra = null;
            if (!StringUtils.isEmpty(preissueId)) {
                extra = new HashMap<String, Object>();
                extra.put("preissue_id", preissueId);
            }
            viewModel.logAnalyticsEvent(AnalyticsEventType.REPORTED_ISSUE, extra);
        }

        com.helpshift.util.n_2.b().B().k(AutoRetryFailedEventDM.EventType.CONVERSATION);
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        ((ConversationalRenderer) renderer).hideErrorText();
        super.onTextChanged(s, start, before, count);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        // Stored before super.onViewCreated so the flag is already set if base-class setup in that
        // call reaches createViewModel.
        showConvHistory = getArguments().getBoolean("show_conv_history");
        super.onViewCreated(view, savedInstanceState);
    }

    @Override
    protected void inflateReplyBox(View view) {
        // The reply box layout is chosen at runtime by setting the stub's layout resource before
        // inflating it.
        ViewStub labelledReplyBoxViewStub = view.findViewById(ViewIds.replyBoxViewStub);
        labelledReplyBoxViewStub.setLayoutResource(LayoutIds.hs__conversational_labelledreplyboxview);
        labelledReplyBoxViewStub.inflate();
    }

    @Override
    protected void createViewModel() {
        // Passes the history flag, conversation id, renderer and retainReplyText from this
        // fragment or its base class into the factory.
        viewModel = com.helpshift.util.n_2.b().m(showConvHistory, conversationId, (ConversationalRenderer) renderer, retainReplyText);
    }

    @Override
    protected void createRenderer(RecyclerView recyclerView, View footerView, View scrollJumpContainer, View newMessageJumpButton) {
        // This fragment is passed twice, once as the view listener and once as the picker
        // listener.
        renderer = new ConversationInputView(getContext(), recyclerView, getView(), footerView, this, scrollJumpContainer,
                newMessageJumpButton, getSupportFragment(), this);
    }
}
