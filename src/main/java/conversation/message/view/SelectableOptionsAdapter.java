/*
 * Shows a set of tappable option pills for an OptionsMessage, with an optional header and skip
 * button, and animates the options away once one is chosen. bind clears and rebuilds the option
 * views through SelectableOptionsLayout on every call, wiring each option to an
 * OptionClickListener. The skip button gets its own listener, marked as a skip. On a click, a fade
 * and a collapse run together on the options view. When they end, the view is hidden and the
 * tapped view's tag is reported to the shared listener. Holders are created non-recyclable.
 */
package conversation.message.view;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.helpshift.conversation.activeconversation.message.input.OptionInput;

import animation.CollapseAnimation;
import app.strings.ColorIds;
import app.strings.DimenIds;
import app.strings.DrawableIds;
import app.strings.LayoutIds;
import app.strings.ViewIds;
import model.OptionsMessage;
import ui.TabletUtils;
import util.StringUtils;
import widgets.SelectableOptionsLayout;

public class SelectableOptionsAdapter extends MessageAdapter<SelectableOptionsAdapter.OptionsViewHolder, OptionsMessage> {
    SelectableOptionsAdapter(Context context) {
        super(context);
    }

    @Override
    public void bind(OptionsViewHolder holder, OptionsMessage message) {
        // Old option views are removed first so that a rebind does not add a second set next to
        // the first.
        holder.optionsContainer.removeAllViews();

        // The header is shown only for a non-empty title and hidden otherwise, so a reused holder
        // drops a stale title.
        if (!StringUtils.isEmpty(message.inputItem.title)) {
            holder.header.setVisibility(View.VISIBLE);
            holder.header.setText(message.inputItem.title);
        } else {
            holder.header.setVisibility(View.GONE);
        }

        // One listener serves every option. isSkip false marks a real choice, and the chosen
        // option is read from the clicked view's tag at click time, not fixed here.
        OptionClickListener clickListener = new OptionClickListener(holder, listener, message, false);

        // Options take a smaller share of the width on tablets
        double adaptiveWidthFactor = TabletUtils.isTablet(context) ?
                0.6 :
                0.8;

        // The medium horizontal margin is passed to the layout together with the width factor of
        // 0.6 or 0.8.
        int margin = (int) context.getResources().getDimension(DimenIds.activity_horizontal_margin_medium);

        SelectableOptionsLayout layout = new SelectableOptionsLayout(
                context,
                adaptiveWidthFactor,
                margin,
                holder.optionsContainer,
                LayoutIds.hs__msg_user_selectable_option,
                ViewIds.selectable_option_text,
                DrawableIds.hs__pill,
                ColorIds.hs__selectableOptionColor,
                message.inputItem.options,
                clickListener
        );

        layout.render();

        // The skip button is hidden when the input is required or has no skip text. It appears
        // only for an optional input that has a skip label.
        if (message.inputItem.isRequired || StringUtils.isEmpty(message.inputItem.skipText)) {
            holder.skipButton.setVisibility(View.GONE);
        } else {
            // Keep the original padding after changing the background.
            int paddingLeft = holder.skipButton.getPaddingLeft();
            int paddingTop = holder.skipButton.getPaddingTop();
            int paddingRight = holder.skipButton.getPaddingRight();
            int paddingBottom = holder.skipButton.getPaddingBottom();

            setBubbleBackground(holder.skipButton, DrawableIds.hs__pill_small, ColorIds.hs__selectableOptionColor);

            holder.skipButton.setPadding(paddingLeft, paddingTop, paddingRight, paddingBottom);

            holder.skipButton.setText(message.inputItem.skipText);
            holder.skipButton.setVisibility(View.VISIBLE);
            // A separate listener with isSkip true, so onOptionInputSelected can tell a skip from
            // a choice. The skip button's own tag is what gets reported as the option.
            holder.skipButton.setOnClickListener(new OptionClickListener(holder, listener, message, true));
        }
    }

    @Override
    public OptionsViewHolder createViewHolder(ViewGroup parent) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        View rootView = inflater.inflate(LayoutIds.hs__msg_user_selectable_options_container, parent, false);
        OptionsViewHolder optionsViewHolder = new OptionsViewHolder(rootView);
        // bind never makes optionsView visible again after a click has hidden it. Keeping holders
        // out of reuse avoids showing a hidden options view for a new message.
        optionsViewHolder.setIsRecyclable(false);
        return optionsViewHolder;
    }

    protected final class OptionsViewHolder extends RecyclerView.ViewHolder {
        final LinearLayout optionsView;
        final LinearLayout optionsContainer;
        final TextView header;
        final TextView skipButton;

        OptionsViewHolder(View itemView) {
            super(itemView);
            optionsView = itemView.findViewById(ViewIds.options_message_view);
            optionsContainer = itemView.findViewById(ViewIds.selectable_options_container);
            header = itemView.findViewById(ViewIds.options_header);
            skipButton = itemView.findViewById(ViewIds.selectable_option_skip);
        }
    }

    /**
     * Holds what a click needs: the holder to animate, the listener to notify, the message, and
     * whether the clicked view is the skip button.
     */
    private final class OptionClickListener implements View.OnClickListener {
        final OptionsViewHolder holder;
        final MessageItemListener listener;
        final OptionsMessage input;
        final boolean isSkip;

        OptionClickListener(OptionsViewHolder holder, MessageItemListener listener, OptionsMessage input, boolean isSkip) {
            this.holder = holder;
            this.listener = listener;
            this.input = input;
            this.isSkip = isSkip;
        }

        @Override
        public void onClick(View v) {
            // The clicked view is cast to TextView, so this listener must only be set on TextView
            // items; the skip button is one.
            final TextView textView = (TextView) v;
            // The duration of both animations.
            long duration = 250;
            Animation collapseAnimation = new CollapseAnimation(holder.optionsView);
            collapseAnimation.setDuration(duration);
            // Fill-after keeps the collapsed state once the animation finishes, until
            // onAnimationEnd sets the view to GONE.
            collapseAnimation.setFillAfter(true);

            Animation fadeOutAnimation = new AlphaAnimation(1, 0);
            fadeOutAnimation.setDuration(duration);
            fadeOutAnimation.setFillAfter(true);

            // true makes both animations share the set's interpolator. They run side by side over
            // the same 250 ms.
            AnimationSet animationSet = new AnimationSet(true);
            animationSet.addAnimation(fadeOutAnimation);
            animationSet.addAnimation(collapseAnimation);

            animationSet.setAnimationListener(new Animation.AnimationListener() {
                @Override
                public void onAnimationStart(Animation animation) {

                }

                @Override
                public void onAnimationEnd(Animation animation) {
                    // Hiding waits for the animation end, so the selection is reported roughly 250
                    // ms after the tap, once the fade and collapse have played.
                    holder.optionsView.setVisibility(View.GONE);
                    if (listener != null) {
                        // The tapped view's tag is cast to OptionInput.a_2 and sent with the
                        // message and skip flag. With no listener, the options simply vanish.
                        listener.onOptionInputSelected(input, (OptionInput.a_2) textView.getTag(), isSkip);
                    }
                }

                @Override
                public void onAnimationRepeat(Animation animation) {

                }
            });

            holder.optionsView.startAnimation(animationSet);
        }
    }
}
