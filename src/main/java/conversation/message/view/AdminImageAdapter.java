/*
 * Binds an admin image-attachment message to an image row whose look follows its download state,
 * from not started through thumbnail and full-image downloading to downloaded. From that state
 * bind derives the labels, whether the progress container, spinner and download button are
 * visible, how dim the image is, and whether taps reach the listener. The view holder caches its
 * child views and tints the overlay and spinner once, when it is created. One click listener built
 * in bind serves both the download button and the image, and is detached wherever the state
 * disallows it.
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

import com.helpshift.conversation.activeconversation.message.AdminImageAttachmentMessageDM;
import com.helpshift.support.views.HSRoundedImageView;
import com.helpshift.util.t_2;

import app.strings.AttrIds;
import app.strings.LayoutIds;
import app.strings.StringIds;
import app.strings.ViewIds;
import messages.LayoutState;
import ui.TabletUtils;

class AdminImageAdapter extends MessageAdapter<AdminImageAdapter.ImageViewHolder, AdminImageAttachmentMessageDM> {

    AdminImageAdapter(Context context) {
        super(context);
    }

    @Override
    public void bind(ImageViewHolder holder, AdminImageAttachmentMessageDM message) {
        // The defaults describe an image that is not yet downloaded: progress container shown,
        // image dimmed and clickable, spinner and download button hidden. Each case changes only
        // what differs from that.
        String dataLabel = null;
        String totalDataLabel = message.s();
        boolean showLoadingProgress = true;
        boolean downloadImageProgress = false;
        boolean downloadImage = false;
        boolean dimImage = true;
        boolean clickable = true;
        String contentDescription = ""; // content description for the image view.

        switch (message.C) {
            case DOWNLOAD_NOT_STARTED:
            // Before the thumbnail arrives both cases share one branch, and dataLabel stays null
            // when it is handed to the image view.
            case THUMBNAIL_DOWNLOADING:
                downloadImage = true;
                contentDescription = context.getString(StringIds.hs__image_not_downloaded_voice_over, message.s());
                break;
            // Once the thumbnail state is reached, w() goes to the image view, but the row still
            // offers the download button.
            case THUMBNAIL_DOWNLOADED:
                dataLabel = message.w();
                downloadImage = true;
                contentDescription = context.getString(StringIds.hs__image_not_downloaded_voice_over, message.s());
                break;
            case IMAGE_DOWNLOADING:
                dataLabel = message.w();
                totalDataLabel = message.y();
                // This case makes the image unclickable, so a second tap cannot restart the
                // download.
                downloadImageProgress = true;
                // With downloadImage and clickable both false, the button and image listeners are
                // both cleared further down.
                downloadImage = false;
                clickable = false;
                contentDescription = context.getString(StringIds.hs__image_downloading_voice_over, message.z(), message.s());
                break;
            // Only the finished state hides the progress container and shows the image at full
            // opacity. Its label comes from v() instead of w().
            case IMAGE_DOWNLOADED:
                showLoadingProgress = false;
                dimImage = false;
                dataLabel = message.v();
                contentDescription = context.getString(StringIds.hs__image_downloaded_voice_over);
                break;
            // Any other state keeps the defaults and also shows the spinner, with no download
            // button.
            default:
                downloadImageProgress = true;
                break;
        }

        setVisible(holder.progressContainer, showLoadingProgress);
        setVisible(holder.progressBar, downloadImageProgress);
        setVisible(holder.downloadButton, downloadImage);

        // For example, THUMBNAIL_DOWNLOADED and IMAGE_DOWNLOADING draw the image at alpha 0.25,
        // and only IMAGE_DOWNLOADED draws it at 1.
        if (dimImage) {
            holder.imageView.setAlpha(0.25f);
        } else {
            holder.imageView.setAlpha(1f);
        }
        setVisible(holder.fileSize, true);

        holder.imageView.c(dataLabel);

        LayoutState layoutState = message.j();
        if (layoutState.isDateVisible()) {
            holder.date.setText(message.i());
        }
        setVisible(holder.date, layoutState.isDateVisible());

        holder.fileSize.setText(totalDataLabel);


        // A single listener instance is shared by the button and the image, so both routes call
        // onImageClick with the same message. The listener field is checked when the click
        // happens.
        View.OnClickListener downloadImageClick = new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (listener != null) { // nullcheck
                    listener.onImageClick(message);
                }
            }
        };

        // Listeners are set to null rather than left alone when disallowed, because a recycled
        // holder could still carry the previous row's listener.
        if (downloadImage) {
            holder.downloadButton.setOnClickListener(downloadImageClick);
        } else {
            holder.downloadButton.setOnClickListener(null);
        }

        if (clickable) {
            holder.imageView.setOnClickListener(downloadImageClick);
        } else {
            holder.imageView.setOnClickListener(null);
        }

        holder.imageView.setContentDescription(contentDescription);
        holder.root.setContentDescription(getDescription(message));
    }


    @Override
    public ImageViewHolder createViewHolder(ViewGroup parent) {
        View root = LayoutInflater.from(context).inflate(LayoutIds.hs__msg_attachment_image, parent, false);

        return new ImageViewHolder(root);
    }


    /**
     * Caches the child views of one image row. The tinting in its constructor runs once per
     * inflated row.
     */
    protected final class ImageViewHolder extends RecyclerView.ViewHolder {

        final View root;

        final HSRoundedImageView imageView;

        final View downloadButton;

        final View progressContainer;

        final ProgressBar progressBar;

        final TextView fileSize;

        final TextView date;

        ImageViewHolder(View root) {
            super(root);
            this.root = root.findViewById(ViewIds.admin_image_message_layout);
            imageView = root.findViewById(ViewIds.admin_attachment_imageview);
            downloadButton = root.findViewById(ViewIds.download_button);
            progressContainer = root.findViewById(ViewIds.download_progressbar_container);
            progressBar = root.findViewById(ViewIds.download_attachment_progressbar);
            fileSize = root.findViewById(ViewIds.attachment_file_size);
            date = root.findViewById(ViewIds.date);
            // The foreground view is used only to pass its drawable to t_2.f here and is not kept
            // as a field.
            ImageView foreGroundView = root.findViewById(ViewIds.hs_download_foreground_view);

            t_2.f(context, foreGroundView.getDrawable(), AttrIds.hs__chatBubbleMediaBackgroundColor);
            TabletUtils.tintActionButtonIcon(context, progressBar.getIndeterminateDrawable());
        }

    }

}
