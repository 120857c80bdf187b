/*
 * Renders a user's screenshot attachment together with its send status. bind maps the n_2
 * message's state D to a status text, date colour, image alpha and voice-over. The same switch
 * decides whether to show an upload spinner or a retry button, and whether the image is clickable.
 * These are then applied to the holder's views, along with the image path from w() and the layout
 * flags from j(). The holder is the retry button's click listener and reports its adapter
 * position. Image taps go to the shared listener's onImageClicked.
 */
package conversation.message.view;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.helpshift.conversation.activeconversation.message.n_2;
import com.helpshift.support.views.HSRoundedImageView;
import com.helpshift.util.u_2;

import app.strings.ColorIds;
import app.strings.LayoutIds;
import app.strings.StringIds;
import app.strings.ViewIds;
import messages.LayoutState;
import ui.TabletUtils;

public class ScreenshotMessageAdapter extends MessageAdapter<ScreenshotMessageAdapter.ScreenshotViewHolder, n_2> {
    public ScreenshotMessageAdapter(Context context) {
        super(context);
    }

    @Override
    public ScreenshotViewHolder createViewHolder(ViewGroup parent) {
        View rootView = LayoutInflater.from(context).inflate(LayoutIds.hs__msg_screenshot_status, parent, false);
        return new ScreenshotViewHolder(rootView);
    }

    @Override
    public void bind(ScreenshotViewHolder holder, n_2 message) {
        // These defaults hold for any state the switch does not name: no spinner, no image click,
        // no retry, null status text, empty voice-over, the secondary text colour and half alpha.
        boolean shouldShowProgressBar = false;
        boolean shouldClickImage = false;
        boolean shouldShowRetry = false;
        String statusText = null;
        String voiceOver = "";
        int dateColor = TabletUtils.getThemeColor(context, android.R.attr.textColorSecondary);
        float alpha = 0.5f;

        String imgPath = message.w();

        View.OnClickListener onClickListener = null;

        // Computed before the switch and used only to show or hide the image view, whatever the
        // state.
        boolean hasImage = !u_2.a(imgPath);
        switch (message.D) {
            case UNSENT_RETRYABLE:
                statusText = context.getResources().getString(StringIds.hs__sending_fail_msg);
                dateColor = TabletUtils.getThemeColor(context, ColorIds.hs__errorTextColor);
                // The holder's onClick forwards its adapter position to onRetryClicked. Only this
                // state wires it to the retry button.
                onClickListener = holder;
                voiceOver = context.getString(StringIds.hs__user_failed_message_voice_over);
                alpha = 0.5f;
                shouldShowRetry = true;
                break;
            case UNSENT_NOT_RETRYABLE:
                statusText = context.getResources().getString(StringIds.hs__sending_fail_msg);
                dateColor = TabletUtils.getThemeColor(context, ColorIds.hs__errorTextColor);
                voiceOver = context.getString(StringIds.hs__user_failed_message_voice_over);
                alpha = 0.5f;
                break;
            case SENDING:
                statusText = context.getResources().getString(StringIds.hs__sending_msg);
                voiceOver = context.getString(StringIds.hs__user_sending_message_voice_over);
                alpha = 0.5f;
                shouldShowProgressBar = true;
                break;
            case SENT:
                statusText = message.i();
                alpha = 1.0f;
                // In SENT the spinner stays while u_2.a returns true for the image path. The image
                // becomes tappable only once that returns false, so these two flags are always
                // opposite here.
                shouldShowProgressBar = u_2.a(imgPath);
                shouldClickImage = !shouldShowProgressBar;
                voiceOver = context.getString(StringIds.hs__user_sent_message_voice_over, message.a());
                break;
        }
        LayoutState layoutState = message.j();
        // The path is set even when hasImage is false; the view is then hidden right after.
        holder.screenshotImage.c(imgPath);
        holder.screenshotImage.setAlpha(alpha);
        setVisible(holder.screenshotImage, hasImage);

        holder.dateText.setVisibility(View.VISIBLE);
        // Status text and colour are written only when the date is visible. Otherwise setVisible
        // hides the view and its previous text is left as it was.
        if (layoutState.isDateVisible()) {
            holder.dateText.setText(statusText);
            holder.dateText.setTextColor(dateColor);
        }
        setVisible(holder.dateText, layoutState.isDateVisible());

        setVisible(holder.uploadProgress, shouldShowProgressBar);
        setVisible(holder.retryButton, shouldShowRetry);

        // Clearing the listener in every other state stops a recycled holder from keeping a retry
        // action from an earlier message.
        if(shouldShowRetry) {
            holder.retryButton.setOnClickListener(onClickListener);
        } else {
            holder.retryButton.setOnClickListener(null);
        }

        if (shouldClickImage) {
            // A new listener is built on each bind and captures this message, so a tap reports the
            // message currently shown.
            holder.screenshotImage.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    listener.onImageClicked(message);
                }
            });
        } else {
            holder.screenshotImage.setOnClickListener(null);
        }

        holder.messageLayout.setContentDescription(voiceOver);
    }

    protected final class ScreenshotViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        final HSRoundedImageView screenshotImage;
        final TextView dateText;
        final ImageView retryButton;
        final View messageLayout;
        private final ProgressBar uploadProgress;

        ScreenshotViewHolder(View itemView) {
            super(itemView);
            messageLayout = itemView.findViewById(ViewIds.user_image_message_layout);
            uploadProgress = itemView.findViewById(ViewIds.upload_attachment_progressbar);
            screenshotImage = itemView.findViewById(ViewIds.user_attachment_imageview);
            dateText = itemView.findViewById(ViewIds.date);
            retryButton = itemView.findViewById(ViewIds.user_message_retry_button);

            // Tints the progress bar's indeterminate drawable once per holder, using the adapter's
            // context.
            TabletUtils.tintActionButtonIcon(context, uploadProgress.getIndeterminateDrawable());
        }

        @Override
        public void onClick(View v) {
            if(listener != null) {
                // getAdapterPosition gives the row's position at click time, not the one it had
                // when bound.
                listener.onRetryClicked(getAdapterPosition());
            }
        }
    }
}
