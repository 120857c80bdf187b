/*
 * Drives the conversation's input area: it sets up the reply box for each text input item, and
 * shows a skip bubble, a network error footer and validation errors. It also hosts an options
 * picker in a bottom sheet. showPicker builds the picker once, binds its views, wires listeners
 * and the sheet callback, then shows it. closePicker and destroyPicker tear it down and clear the
 * picker field, which marks a picker as existing. Sheet state changes switch between collapsed and
 * expanded headers and hide or restore the rest of the screen for accessibility services.
 */
package chat.picker;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.Rect;
import android.graphics.drawable.GradientDrawable;
import android.text.InputType;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.helpshift.conversation.activeconversation.message.input.OptionInput;
import com.helpshift.util.t_2;

import app.conversation.timeline.Option;

import app.strings.AttrIds;
import app.strings.ColorIds;
import app.strings.DimenIds;
import app.strings.DrawableIds;
import app.strings.LayoutIds;
import app.strings.StringIds;
import app.strings.ViewIds;

import bottomsheet.BottomSheetPicker;

import util.StringUtils;

import java.text.ParseException;
import java.util.Calendar;
import java.util.List;

import dates.DateFormatter;

import controller.ChatController;

import input.InputItem;
import input.TextInputItem;

import renderer.ConversationalRenderer;

import util.KeyboardUtils;
import ui.TabletUtils;

import adapter.OptionsAdapter;

public class ConversationInputView extends ConversationView implements ConversationalRenderer {
    /**
     * Skip bubble views and the inline validation error and network footer views, looked up once
     * from rootView in the constructor.
     */
    TextView skipBubbleText;
    LinearLayout skipBubble;
    TextView errorText;
    LinearLayout networkErrorFooter;

    /**
     * Created on the first showBubble by initItemDecoration and then reused; it is attached to
     * recyclerView only while the skip bubble is visible.
     */
    RecyclerView.ItemDecoration bubbleSpacingDecoration;
    private final PickerListener pickerListener;
    /**
     * Set by showPicker and cleared only in destroyPicker; showPicker does nothing while it is
     * set.
     */
    BottomSheetPicker picker;
    /**
     * These picker views are bound in setupPicker from the sheet view, so they are null until the
     * first showPicker; methods that touch them rely on a picker having been shown.
     */
    TextView collapsedHeaderText, expandedHeaderText;
    ImageView collapseButton, expandButton, backButton, searchButton, clearButton;
    RecyclerView optionsList;
    View expandedHeader, collapsedHeader, collapsedShadow, expandedShadow;
    EditText searchEditText;
    /**
     * Behavior of the current sheet, taken in setupPicker; destroyPicker does not clear it, so
     * callers check picker as well before using it.
     */
    BottomSheetBehavior bottomSheet;
    View emptyView;

    /**
     * Set in showPicker; updateOptions does nothing while it is still null.
     */
    OptionsAdapter optionsAdapter;

    ConversationInputView(Context context, RecyclerView recyclerView, View rootView, View footerView, ConversationViewListener listener,
                          View scrollJumpContainer, View newMessageJumpButton, ChatController chatController, PickerListener pickerListener) {
        super(context, recyclerView, rootView, footerView, listener, scrollJumpContainer, newMessageJumpButton, chatController);
        skipBubbleText = rootView.findViewById(ViewIds.skipBubbleTextView);
        skipBubble = rootView.findViewById(ViewIds.skipOuterBubble);
        errorText = rootView.findViewById(ViewIds.errorReplyTextView);
        networkErrorFooter = rootView.findViewById(ViewIds.networkErrorFooter);

        // Receives search queries, picker option and skip selections, and accessibility changes
        // from the picker.
        this.pickerListener = pickerListener;
    }

    /**
     * Returns the amount showPicker subtracts from 142 before setting the root bottom padding. On
     * phones it is 14. On tablets it is the large horizontal margin plus 14 plus 4 plus the card
     * elevation, truncated. For example a 40 px margin and 2.5 px elevation give 60, so the
     * padding value becomes 142 - 60 = 82.
     */
    private int computeBubbleMargin(boolean isTablet) {
        int skipBubbleMargin = 14;
        if (isTablet) {
            int horizontalMargin = (int) rootView.getResources().getDimension(DimenIds.activity_horizontal_margin_large);
            float cardViewElevation = ((CardView)rootView.findViewById(ViewIds.hs__conversation_cardview_container)).getCardElevation();
            skipBubbleMargin = (int) (horizontalMargin + 14 + 4 + cardViewElevation);
        }
        return skipBubbleMargin;
    }

    private void initItemDecoration() {
        // the decoration is created only once
        if (bubbleSpacingDecoration != null) {
            return;
        }

        bubbleSpacingDecoration = new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
                // Views that are being removed have no adapter position and get no extra offset.
                int itemPosition = parent.getChildAdapterPosition(view);
                if(itemPosition == RecyclerView.NO_POSITION) {
                    return;
                }

                final RecyclerView.Adapter adapter = parent.getAdapter();
                if(adapter != null) {
                    // Only the last adapter item gets extra space, and only while the skip bubble
                    // is visible.
                    if (skipBubble.getVisibility() == View.VISIBLE && itemPosition == adapter.getItemCount() - 1) {
                        // 80 dp converted to pixels for the current display, e.g. 160 px at a
                        // density of 2.0.
                        int bottomMarginInPx = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 80, parent.getContext().getResources().getDisplayMetrics());
                        // Left, top and right offsets stay as passed in; only the bottom is
                        // replaced.
                        outRect.set(outRect.left, outRect.top, outRect.right, bottomMarginInPx);
                    }
                }
            }

        };
    }

    /**
     * Shows the picker's skip bubble only when text input is not being skipped and a skip label
     * exists; tapping it reports onOptionSelected(null, true) to the picker listener.
     */
    private void updateSkipBubble(boolean skipTextInput, String skipText) {
        if (skipTextInput || StringUtils.isEmpty(skipText)) {
            hideSkipBubble();
            return;
        }
        setSkipBubbleAction();
        skipBubbleText.setText(skipText);
        showBubble();
    }

    /**
     * While settling, a slide offset above 0.5 calls showExpandedPicker and a lower one calls
     * showCollapsedPicker. Once settled, STATE_EXPANDED calls showExpandedPicker and
     * STATE_COLLAPSED calls showCollapsedPicker.
     */
    private void initBottomSheetCallback() {
        picker.addBottomSheetCallback(new BottomSheetBehavior.BottomSheetCallback() {

            @Override
            public void onSlide(View bottomSheet, float slideOffset) {
                // A drag by hand keeps the state at STATE_DRAGGING, so the headers switch during
                // the settle animation and, through onStateChanged, when it ends.
                if (slideOffset > 0.5 && ConversationInputView.this.bottomSheet.getState() == BottomSheetBehavior.STATE_SETTLING) {
                    showExpandedPicker();
                } else if (ConversationInputView.this.bottomSheet.getState() == BottomSheetBehavior.STATE_SETTLING){
                    showCollapsedPicker();
                }
            }

            @Override
            public void onStateChanged(View view, int newState) {
                if (BottomSheetBehavior.STATE_COLLAPSED == newState) {
                    showCollapsedPicker();
                } else if (BottomSheetBehavior.STATE_EXPANDED == newState) {
                    showExpandedPicker();
                }
            }
        });
    }

    /**
     * Must run right after the picker is built: it reads the behavior and every picker view from
     * the sheet, and setupPickerListeners and the callbacks depend on these fields. The header
     * text goes into both headers, and the collapsed header and its text get the same spoken
     * description formatted with that text.
     */
    private void setupPicker(String headerText) {
        bottomSheet = picker.getBottomSheetBehavior();
        View pickerView = picker.getSheetView();
        collapsedShadow = pickerView.findViewById(ViewIds.hs__picker_collapsed_shadow);
        expandedShadow = pickerView.findViewById(ViewIds.hs__picker_expanded_shadow);
        optionsList = pickerView.findViewById(ViewIds.hs__optionsList);
        optionsList.setLayoutManager(new LinearLayoutManager(pickerView.getContext(), LinearLayoutManager.VERTICAL, false));

        searchButton = pickerView.findViewById(ViewIds.hs__picker_action_search);
        clearButton = pickerView.findViewById(ViewIds.hs__picker_action_clear);
        collapseButton = pickerView.findViewById(ViewIds.hs__picker_action_collapse);
        backButton = pickerView.findViewById(ViewIds.hs__picker_action_back);
        searchEditText = pickerView.findViewById(ViewIds.hs__picker_header_search);
        expandedHeaderText  = pickerView.findViewById(ViewIds.hs__expanded_picker_header_text);
        expandedHeader = pickerView.findViewById(ViewIds.hs__picker_expanded_header);

        collapsedHeader = pickerView.findViewById(ViewIds.hs__picker_collapsed_header);
        collapsedHeaderText = pickerView.findViewById(ViewIds.hs__collapsed_picker_header_text);
        emptyView = pickerView.findViewById(ViewIds.hs__empty_picker_view);
        expandButton = pickerView.findViewById(ViewIds.hs__picker_action_expand);

        expandedHeaderText.setText(headerText);
        collapsedHeaderText.setText(headerText);
        String voiceOverDescription = rootView.getResources().getString(StringIds.hs__picker_options_expand_header_voice_over, headerText);
        collapsedHeader.setContentDescription(voiceOverDescription);
        collapsedHeaderText.setContentDescription(voiceOverDescription);

        t_2.f(context, searchButton.getDrawable(), AttrIds.hs__expandedPickerIconColor);

        t_2.f(context, backButton.getDrawable(), AttrIds.hs__expandedPickerIconColor);
        t_2.f(context, collapseButton.getDrawable(), AttrIds.hs__expandedPickerIconColor);
        t_2.f(context, clearButton.getDrawable(), AttrIds.hs__expandedPickerIconColor);
        t_2.f(context, expandButton.getDrawable(), AttrIds.hs__collapsedPickerIconColor);
    }

    /**
     * Called as the sheet settles below half or collapses. It shows the collapsed shadow and the
     * options list, and leaves search mode. It then swaps headers, scrolls to the first option and
     * gives accessibility back to the rest of the screen.
     */
    private void showCollapsedPicker() {
        collapsedShadow.setVisibility(View.VISIBLE);
        t_2.h(collapsedShadow, androidx.core.content.ContextCompat.getColor(context, ColorIds.hs__color_40000000), 0, GradientDrawable.Orientation.BOTTOM_TOP);
        showOptionsList();
        // collapseSearch empties the search field, so the text watcher reports an empty query to
        // the listener.
        collapseSearch();
        collapsedHeader.setVisibility(View.VISIBLE);
        expandedHeader.setVisibility(View.GONE);
        optionsList.scrollToPosition(0);
        restoreAccessibility();
    }

    /**
     * Hides the rest of the screen, descendants included, from accessibility services and asks the
     * listener to do the same; restoreAccessibility undoes this.
     */
    private void showExpandedPicker() {
        collapsedShadow.setVisibility(View.GONE);
        t_2.h(expandedShadow, androidx.core.content.ContextCompat.getColor(context, ColorIds.hs__color_40000000), 0, GradientDrawable.Orientation.TOP_BOTTOM);
        expandedHeader.setVisibility(View.VISIBLE);
        collapsedHeader.setVisibility(View.GONE);
        if (rootView != null) {
            rootView.setImportantForAccessibility(View.IMPORTANT_FOR_ACCESSIBILITY_NO_HIDE_DESCENDANTS);
            pickerListener.setAccessibilityState(View.IMPORTANT_FOR_ACCESSIBILITY_NO_HIDE_DESCENDANTS);
        }
    }

    /**
     * Runs once per showPicker on the newly bound views; each listener acts on the current picker
     * through the fields.
     */
    private void setupPickerListeners() {
        searchEditText.addTextChangedListener(new SimpleTextWatcher(){
            @Override
            public void onTextChanged(CharSequence inputText, int start, int before, int count) {
                // Every edit is forwarded, including the empty text set by the clear button and by
                // collapseSearch.
                if (inputText != null) {
                    pickerListener.onSearchQueryChanged(inputText.toString());
                }
            }
        });
        searchEditText.setOnEditorActionListener(new TextView.OnEditorActionListener() {

            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Returning true consumes the search action.
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    showKeyboard();
                    return true;
                }
                return false;
            }
        });
        // Turns the expanded header into search mode: the field replaces the title and back
        // replaces collapse. Dragging the sheet stays off until collapseSearch turns it back on.
        searchButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                searchEditText.setVisibility(View.VISIBLE);
                expandedHeaderText.setVisibility(View.GONE);
                searchButton.setVisibility(View.GONE);
                searchEditText.requestFocus();
                picker.setDraggable(false);
                collapseButton.setVisibility(View.GONE);
                backButton.setVisibility(View.VISIBLE);
                KeyboardUtils.showKeyboard(context, searchEditText);
            }
        });
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                collapseSearch();
            }
        });
        // Clearing the text also sends an empty query through the text watcher.
        clearButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                searchEditText.setText("");
                clearButton.setVisibility(View.GONE);
            }
        });
        // The header change follows from the sheet callback once the sheet reaches
        // STATE_COLLAPSED.
        collapseButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                bottomSheet.setState(BottomSheetBehavior.STATE_COLLAPSED);
                showKeyboard();
            }
        });
        // Expanding also goes through the sheet callback, which switches to the expanded header.
        collapsedHeader.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                bottomSheet.setState(BottomSheetBehavior.STATE_EXPANDED);
            }
        });
    }

    /**
     * Sets up the reply box for a text input item: label, hint, keyboard type by input type, and
     * skip bubble, then shows the box. It first undoes the date mode that an earlier date input
     * may have left: no touch focus and a click listener.
     */
    private void bindInputField(TextInputItem input) {
        messageEditText.setFocusableInTouchMode(true);
        messageEditText.setOnClickListener(null); //resetting the click listener set for date picker
        // An empty label leaves the label layout as it is; showReplyBox is where it is set to
        // GONE.
        if(!TextUtils.isEmpty(input.inputLabel)) {
            LinearLayout replyBoxLabelLayout = rootView.findViewById(ViewIds.replyBoxLabelLayout);
            replyBoxLabelLayout.setVisibility(View.VISIBLE);

            TextView replyLabel = replyBoxView.findViewById(ViewIds.replyFieldLabel);
            replyLabel.setText(input.inputLabel);
        }
        // A null or empty hint clears any earlier hint.
        String hint = TextUtils.isEmpty(input.hint) ? "" : input.hint;
        messageEditText.setHint(hint);
        int inputType = InputType.TYPE_TEXT_FLAG_MULTI_LINE;
        // 1: text, 2: email, 3: number, 4: date
        switch (input.inputType) {
            case 1 :
                inputType = InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_FLAG_CAP_SENTENCES | InputType.TYPE_TEXT_FLAG_MULTI_LINE;
                break;
            case 2 :
                inputType = InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_EMAIL_ADDRESS | InputType.TYPE_TEXT_FLAG_MULTI_LINE;
                break;
            case 3 :
                inputType = InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_DECIMAL | InputType.TYPE_TEXT_FLAG_MULTI_LINE;
                break;
            // Date input: TYPE_NULL stops typing and touch focus is turned off. A tap opens a date
            // dialog whose chosen date is written into the field.
            case 4:
                inputType = InputType.TYPE_NULL; //removes cursor from EditText
                showKeyboard();
                messageEditText.setFocusableInTouchMode(false);
                messageEditText.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        createDatePicker().show();
                    }
                });
                break;
            default:
                showDefaultInput();
        }

        messageEditText.setInputType(inputType);

        // Unlike the picker's skip bubble, this one reports onSkipClick to the conversation
        // listener. It is hidden for required inputs or when no skip label is given.
        if (input.required || TextUtils.isEmpty(input.skipLabel)) {
            hideSkipBubble();
        } else {
            setBotSkipAction();
            skipBubbleText.setText(input.skipLabel);
            showBubble();
        }

        replyBoxView.setVisibility(View.VISIBLE);
    }


    /**
     * Gives accessibility back to the screen and the listener; with no rootView the listener is
     * not told either.
     */
    private void restoreAccessibility() {
        if (rootView != null) {
            rootView.setImportantForAccessibility(View.IMPORTANT_FOR_ACCESSIBILITY_AUTO);
            pickerListener.restoreAccessibility();
        }
    }

    /**
     * Plain capitalised multi-line text with the default chat hint, used for null items and by
     * showReplyBox.
     */
    private void showDefaultInput() {
        messageEditText.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_FLAG_CAP_SENTENCES | InputType.TYPE_TEXT_FLAG_MULTI_LINE);
        messageEditText.setHint(StringIds.hs__chat_hint);
    }

    /**
     * Keeps the view's left, top and right padding and replaces only the bottom with t_2.a of the
     * given value; closePicker passes 0 and showPicker passes 142 minus the bubble margin.
     */
    private void setBottomPadding(View view, int additionalPadding) {
        int existingLeftPadding = view.getPaddingLeft();
        int existingRightPadding = view.getPaddingRight();
        view.setPadding(existingLeftPadding, view.getPaddingTop(), existingRightPadding, (int)t_2.a(context, additionalPadding));
    }

    /**
     * Skip for a picker: the option is null and the skip flag true.
     */
    private void setSkipBubbleAction() {
        skipBubbleText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                pickerListener.onOptionSelected(null, true);
            }
        });
    }

    /**
     * Skip for a text input: routed to the conversation listener instead of the picker listener.
     */
    private void setBotSkipAction() {
        skipBubbleText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                listener.onSkipClick();
            }
        });
    }

    /**
     * Swaps the options list for the empty view; showOptionsList swaps it back, and the isShown
     * checks skip visibility changes that would not change anything.
     */
    private void showEmptyState() {
        if (!emptyView.isShown()) {
            emptyView.setVisibility(View.VISIBLE);
        }

        if (optionsList.isShown()) {
            optionsList.setVisibility(View.GONE);
        }
    }

    private void showOptionsList() {
        if (emptyView.isShown()) {
            emptyView.setVisibility(View.GONE);
        }
        if (!optionsList.isShown()) {
            optionsList.setVisibility(View.VISIBLE);
        }
    }

    // Show input layout to enter text
    @Override
    public void showReplyBox() {
        // After the base class shows the box, the label, date mode, input type, hint and skip
        // bubble left by a text input item are all reset.
        super.showReplyBox();
        LinearLayout replyBoxLabelLayout = rootView.findViewById(ViewIds.replyBoxLabelLayout);
        replyBoxLabelLayout.setVisibility(View.GONE);
        messageEditText.setFocusableInTouchMode(true);
        messageEditText.setOnClickListener(null);
        //resetting the click listener set for date picker
        showDefaultInput();
        hideSkipBubble();
    }

    /**
     * Removes the spacing decoration together with the bubble, so the last message loses its 80 dp
     * bottom offset.
     */
    @Override
    public void hideSkipBubble() {
        skipBubble.setVisibility(View.GONE);
        recyclerView.removeItemDecoration(bubbleSpacingDecoration);
    }

    /**
     * Shows the footer with the error icon and without progress, then sets the text by status. A
     * status outside 0 to 2 keeps the earlier text and retry link.
     */
    @Override
    public void showNetworkError(int status) {
        networkErrorFooter.setVisibility(View.VISIBLE);
        final TextView networkErrorFooterText = networkErrorFooter.findViewById(ViewIds.networkErrorFooterText);
        final TextView networkErrorFooterTryAgainText = networkErrorFooter.findViewById(ViewIds.networkErrorFooterTryAgainText);
        final ProgressBar networkErrorFooterProgressBar = networkErrorFooter.findViewById(ViewIds.networkErrorProgressBar);
        final ImageView networkErrorIcon = networkErrorFooter.findViewById(ViewIds.networkErrorIcon);
        networkErrorIcon.setVisibility(View.VISIBLE);
        t_2.g(context, networkErrorIcon, DrawableIds.hs__network_error, AttrIds.hs__errorTextColor);
        networkErrorFooterProgressBar.setVisibility(View.GONE);

        final Resources res = context.getResources();
        // 0: network error, 1: no internet, 2: reconnecting
        switch (status) {
            case 0:
                networkErrorFooterText.setText(res.getString(StringIds.hs__network_error_pre_issue_creation));
                networkErrorFooterTryAgainText.setVisibility(View.VISIBLE);
                networkErrorFooterTryAgainText.setText(" " + res.getString(StringIds.hs__tap_to_retry));
                // The tap switches the footer to a connecting state first: new text, hidden retry
                // link and icon, and visible progress. Then it asks the listener to retry.
                networkErrorFooterTryAgainText.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        networkErrorFooterText.setText(res.getString(StringIds.hs__connecting));
                        networkErrorFooterTryAgainText.setVisibility(View.GONE);
                        networkErrorIcon.setVisibility(View.GONE);
                        networkErrorFooterProgressBar.setVisibility(View.VISIBLE);
                        listener.onRetryClick();
                    }
                });
                break;
            case 1:
                networkErrorFooterTryAgainText.setVisibility(View.GONE);
                networkErrorFooterText.setText(res.getString(StringIds.hs__no_internet_error));
                break;
            case 2:
                networkErrorFooterText.setText(res.getString(StringIds.hs__network_reconnecting_error));
                networkErrorFooterTryAgainText.setVisibility(View.GONE);
                networkErrorIcon.setVisibility(View.GONE);
                networkErrorFooterProgressBar.setVisibility(View.VISIBLE);
                break;
        }
    }

    /**
     * Builds and shows the options picker once; while a picker exists, further calls are ignored,
     * so later option lists go through updateOptions. The steps run in order: build, bind views,
     * set the peek height and attach the adapter. It then hides the reply box, sets the skip
     * bubble and root padding, and wires listeners and the sheet callback. Last it shows the list
     * and the sheet.
     */
    @Override
    public void showPicker(List<Option> options, String headerText, boolean skipTextInput, String skipText) {
        if (this.picker != null) {
            return;
        }
        // Tablets get a sheet 80% of the window width; phones use the full width.
        boolean isTablet = TabletUtils.isTablet(rootView.getContext());
        float percentageWidth = 1.0f;
        if (isTablet) {
            percentageWidth = 0.8f;
        }
        picker = new BottomSheetPicker.Builder(((Activity)context).getWindow())
                .layout(LayoutIds.hs__picker_layout)
                .referenceView(recyclerView)
                .enableDimBackground(true)
                .widthPercentage(percentageWidth)
                .build();
        setupPicker(headerText);
        // The same 142 is used below for the root bottom padding, less the bubble margin.
        bottomSheet.setPeekHeight((int)t_2.a(context, 142));
        // Option taps go from the adapter straight to the picker listener.
        this.optionsAdapter = new OptionsAdapter(options, pickerListener);
        optionsList.setAdapter(optionsAdapter);

        t_2.h(collapsedShadow, androidx.core.content.ContextCompat.getColor(context, ColorIds.hs__color_40000000), 0, GradientDrawable.Orientation.BOTTOM_TOP);
        hideReplyBox();
        updateSkipBubble(skipTextInput, skipText);

        showKeyboard();

        int skipBubbleMargin = computeBubbleMargin(isTablet);
        // Phone example: 142 - 14 = 128 is passed on to setBottomPadding.
        setBottomPadding(rootView, 142 - skipBubbleMargin);

        setupPickerListeners();
        initBottomSheetCallback();
        showOptionsList();
        picker.show();
    }

    /**
     * Removes the sheet and clears picker so that a later showPicker builds a new one; it assumes
     * a picker exists.
     */
    void destroyPicker() {
        picker.remove();
        picker = null;
    }

    /**
     * Both clear button methods change visibility only when it would actually change.
     */
    @Override
    public void showClearButton() {
        if (!clearButton.isShown()) {
            clearButton.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void showEmptyPicker() {
        showEmptyState();
    }

    @Override
    public void hideClearButton() {
        if (clearButton.isShown()) {
            clearButton.setVisibility(View.GONE);
        }
    }

    /**
     * The picker is closed with animation before the base class clears its listener.
     */
    @Override
    public void clearListener() {
        closePicker(true);
        super.clearListener();
    }

    /**
     * Builds a date dialog that starts at the date now in the field, parsed with the same pattern
     * the chosen date is written in. It starts at today when the field is empty or does not parse.
     * Month indexes are zero-based both in Calendar and in the dialog, so they pass through
     * unchanged.
     */
    DatePickerDialog createDatePicker() {
        DatePickerDialog.OnDateSetListener dateSetListener = new DatePickerDialog.OnDateSetListener() {

            public void onDateSet(DatePicker view, int year,
                                  int monthOfYear, int dayOfMonth) {
                Calendar calendar = Calendar.getInstance();
                // Only the date part is set; the time of day left from getInstance does not reach
                // the text, since the pattern has no time fields.
                calendar.set(year, monthOfYear, dayOfMonth);
                // The pattern gives the full weekday and month names and a two-digit day, so the
                // fifth is written as 05.
                String date = DateFormatter
                        .getInstance("EEEE, MMMM dd, yyyy", com.helpshift.util.n_2.b().t().b())
                        .format(calendar.getTime());
                messageEditText.setText(date);
            }
        };

        Calendar calendar = Calendar.getInstance();
        try {
            String dateString = messageEditText.getText().toString();
            if (!StringUtils.isEmpty(dateString)) {
                calendar.setTime(DateFormatter
                        .getInstance("EEEE, MMMM dd, yyyy", com.helpshift.util.n_2.b().t().b())
                        .parse(dateString));
            }
        }catch (ParseException e) {
            //no op
        }
        return new DatePickerDialog(rootView.getContext(), dateSetListener, calendar.get(Calendar.YEAR),
                calendar.get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH));
    }

    /**
     * Refreshes the picker's options and swaps any empty view back for the list; with no adapter
     * yet it does nothing.
     */
    @Override
    public void updateOptions(List<Option> options) {
        if (optionsAdapter != null) {
            showOptionsList();
            optionsAdapter.updateList(options);
        }
    }

    @Override
    public void hideErrorText() {
        errorText.setVisibility(View.GONE);
    }

    // Show error view
    @Override
    public void showInputValidationError(int errorType) {
        // In landscape the error is shown in a dialog, otherwise below the reply box.
        boolean isLandscape = rootView.getResources().getConfiguration().orientation ==
                Configuration.ORIENTATION_LANDSCAPE;
        // The message is chosen by error type and orientation, and an unknown type leaves it
        // empty. Type 1 uses one message in both orientations; types 2 to 4 have landscape
        // variants.
        String errorText = "";
        Resources res = context.getResources();
        // 1: input, 2: email, 3: number, 4: date
        switch (errorType) {
            case 1:
                errorText = res.getString(StringIds.hs__conversation_detail_error);
                break;
            case 2:
                if (isLandscape) {
                    errorText = res.getString(StringIds.hs__landscape_email_input_validation_error);
                }else {
                    errorText = res.getString(StringIds.hs__email_input_validation_error);
                }
                break;
            case 3:
                if (isLandscape) {
                    errorText = res.getString(StringIds.hs__landscape_number_input_validation_error);
                }else {
                    errorText = res.getString(StringIds.hs__number_input_validation_error);
                }
                break;
            case 4:
                if (isLandscape) {
                    errorText = res.getString(StringIds.hs__landscape_date_input_validation_error);
                }else {
                    errorText = res.getString(StringIds.hs__date_input_validation_error);
                }
                break;
        }
        if (isLandscape) {
            AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(rootView.getContext());
            alertDialogBuilder.setTitle(res.getString(StringIds.hs__landscape_input_validation_dialog_title));
            alertDialogBuilder.setCancelable(true);
            alertDialogBuilder.setMessage(errorText);
            alertDialogBuilder.setPositiveButton(android.R.string.ok,
                    new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.cancel();
                        }
                    });
            AlertDialog alertDialog = alertDialogBuilder.create();
            alertDialog.show();
        }else {
            this.errorText.setText(errorText);
            this.errorText.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Returns the expanded header from search mode to the title and empties the query, which the
     * text watcher reports as an empty search. It lets the sheet be dragged again. Used by the
     * back button and on collapse.
     */
    void collapseSearch() {
        searchEditText.setVisibility(View.GONE);
        expandedHeaderText.setVisibility(View.VISIBLE);
        searchEditText.setText("");
        backButton.setVisibility(View.GONE);
        collapseButton.setVisibility(View.VISIBLE);
        clearButton.setVisibility(View.GONE);
        searchButton.setVisibility(View.VISIBLE);
        showKeyboard();
        picker.setDraggable(true);
    }

    /**
     * Consumes back only to collapse an expanded picker; in any other state it returns false so
     * the caller handles it.
     */
    @Override
    public boolean onBackPressed() {
        if (picker != null && bottomSheet.getState() == BottomSheetBehavior.STATE_EXPANDED) {
            bottomSheet.setState(BottomSheetBehavior.STATE_COLLAPSED);
            return true;
        }
        return false;
    }

    /**
     * Does nothing when no picker is shown. With animation, the sheet is made hideable and the
     * callback is added before STATE_HIDDEN is requested, so the change to hidden is not missed.
     * The picker is then removed once it is hidden, and only once when a second close came
     * before that. The accessibility, padding and skip bubble reset runs right away in both
     * branches.
     */
    @Override
    public void closePicker(boolean smoothAnimation) {
        if (bottomSheet != null && picker != null) {
            if (smoothAnimation) {
                // BottomSheetBehavior moves to STATE_HIDDEN only when the sheet is hideable.
                bottomSheet.setHideable(true);
                picker.prepareForDismiss();
                picker.addBottomSheetCallback(new BottomSheetBehavior.BottomSheetCallback() {
                    @Override
                    public void onSlide(View bottomSheet, float slideOffset) {}

                    @Override
                    public void onStateChanged(View bottomSheet, int newState) {
                        if (newState == BottomSheetBehavior.STATE_HIDDEN && picker != null) {
                            destroyPicker();
                        }
                    }
                });
                bottomSheet.setState(BottomSheetBehavior.STATE_HIDDEN);
            } else {
                destroyPicker();
            }
            restoreAccessibility();
            showKeyboard();
            setBottomPadding(rootView, 0);
            hideSkipBubble();
        }
    }

    @Override
    public void hideReplyBox() {
        super.hideReplyBox();
        hideSkipBubble();
    }

    /**
     * A null item falls back to the default text input and returns before applyBottomPadding. A
     * text item binds the reply box and an option item hides it; any other type only gets the
     * bottom padding.
     */
    @Override
    public void setInputItem(InputItem input) {
        if (input == null) {
            showDefaultInput();
            return;
        } else if (input instanceof TextInputItem) {
            bindInputField((TextInputItem)input);
        } else if (input instanceof OptionInput) {
            hideReplyBox();
            showKeyboard();
        }
        applyBottomPadding();
    }

    /**
     * Removing before adding keeps the decoration attached at most once when showBubble runs
     * repeatedly; initItemDecoration creates it on the first call.
     */
    public void showBubble() {
        t_2.f(rootView.getContext(), skipBubbleText.getBackground(), AttrIds.hs__selectableOptionColor);
        t_2.f(rootView.getContext(), skipBubble.getBackground(), android.R.attr.windowBackground);
        skipBubble.setVisibility(View.VISIBLE);
        recyclerView.removeItemDecoration(bubbleSpacingDecoration);
        initItemDecoration();
        recyclerView.addItemDecoration(bubbleSpacingDecoration);
    }

    @Override
    public void hideNetworkFooter() {
        networkErrorFooter.setVisibility(View.GONE);
    }
}
