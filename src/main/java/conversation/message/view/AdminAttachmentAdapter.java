/*
 * Binds an admin file-attachment message to a generic attachment row in a chat list.
 * createViewHolder inflates the layout, and the view holder looks up its child views once and
 * tints their drawables. bind then runs on every (re)use of a row. From the message's download
 * state it decides which of the download button, file icon and progress bar is visible, what the
 * size line shows, the file name colour and the accessibility text. Taps on the message container
 * go to the listener from the base adapter when one is set.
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

import com.helpshift.conversation.activeconversation.message.AdminAttachmentMessageDM;
import com.helpshift.util.t_2;

import app.strings.AttrIds;
import app.strings.LayoutIds;
import app.strings.StringIds;
import app.strings.ViewIds;
import messages.LayoutState;
import ui.TabletUtils;

class AdminAttachmentAdapter extends MessageAdapter<AdminAttachmentAdapter.AttachmentViewHolder, AdminAttachmentMessageDM> {

    AdminAttachmentAdapter(Context context) {
        super(context);
    }

    @Override
    public void bind(AttachmentViewHolder holder, AdminAttachmentMessageDM message) {
        // Primary text colour is the default. Only the DOWNLOADED case switches the file name to
        // the accent colour.
        int fileTextColor = TabletUtils.getThemeColor(context, android.R.attr.textColorPrimary);

        // All three indicators start hidden and each listed case turns on exactly one of them. A
        // state the switch does not list leaves all three hidden and the container description
        // empty.
        boolean showDownloadIcon = false;
        boolean showProgressBar = false;
        boolean showFileIcon = false;
        String contentDescription = ""; // content description for the message container.
        String processLabel = message.s(); // replaced by the download progress while downloading.

        switch (message.A) {
            case DOWNLOAD_NOT_STARTED:
                showDownloadIcon = true;
                contentDescription = context.getString(StringIds.hs__attachment_not_downloaded_voice_over, message.v, message.s());
                break;

            case DOWNLOADING:
                showProgressBar = true;
                processLabel = message.w();
                contentDescription = context.getString(StringIds.hs__attachment_downloading_voice_over, message.v, message.x(), message.s());
                break;

            case DOWNLOADED:
                showFileIcon = true;
                fileTextColor = TabletUtils.getThemeColor(context, AttrIds.colorAccent);
                contentDescription = context.getString(StringIds.hs__attachment_downloaded__voice_over, message.v);
                break;
        }

        // Visibility is set for every indicator on each bind, not just the shown one, because a
        // recycled holder may still show the indicator of the message it held before.
        setVisible(holder.downloadButton, showDownloadIcon);
        setVisible(holder.icon, showFileIcon);
        setVisible(holder.progress, showProgressBar);

        // The date text is written only when it is visible, but its visibility is always set, so a
        // recycled row hides a stale date.
        LayoutState layoutState = message.j();
        if (layoutState.isDateVisible()) {
            holder.date.setText(message.i());
        }
        setVisible(holder.date, layoutState.isDateVisible());


        holder.fileName.setText(message.v);
        holder.fileSize.setText(processLabel);
        holder.fileName.setTextColor(fileTextColor);

        // A new listener is attached on each bind so the click reports the message currently bound
        // to this row. The listener field is read when the click happens, not when binding.
        holder.messageContainer.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (listener != null) { // nullcheck
                    listener.onAttachmentClick(message);
                }
            }
        });

        holder.messageContainer.setContentDescription(contentDescription);
        // The root gets the base adapter's description, while the container gets the
        // state-specific one built in the switch.
        holder.root.setContentDescription(getDescription(message));
    }

    @Override
    public AttachmentViewHolder createViewHolder(ViewGroup parent) {
        View root = LayoutInflater.from(context).inflate(LayoutIds.hs__msg_attachment_generic, parent, false);
        return new AttachmentViewHolder(root);
    }

    /**
     * Caches the child views of one inflated row so bind does not search the view tree on every
     * reuse.
     */
    protected final class AttachmentViewHolder extends RecyclerView.ViewHolder {

        final View root;

        final TextView fileName;

        final TextView fileSize;

        final View messageContainer;

        final View downloadButton;

        final ProgressBar progress;

        final ImageView icon;

        final TextView date;

        AttachmentViewHolder(View root) {
            super(root);

            // This root is the inner message layout found by id, not the inflated view that was
            // passed to super.
            this.root = root.findViewById(ViewIds.admin_attachment_message_layout);
            fileName = root.findViewById(ViewIds.attachment_file_name);
            fileSize = root.findViewById(ViewIds.attachment_file_size);
            messageContainer = root.findViewById(ViewIds.admin_message);
            downloadButton = root.findViewById(ViewIds.download_button);
            progress = root.findViewById(ViewIds.progress);
            icon = root.findViewById(ViewIds.attachment_icon);
            date = root.findViewById(ViewIds.attachment_date);
            ImageView foreGroundView = root.findViewById(ViewIds.hs_download_foreground_view);


            Context context = AdminAttachmentAdapter.this.context;
            int overlayColor = AttrIds.hs__chatBubbleMediaBackgroundColor;

            // The foreground overlay and the bubble background are both passed to t_2.f with the
            // same chat-bubble media colour attribute. The progress and file icon drawables get
            // the action-button tint. All of this runs once per holder, not per bind.
            t_2.f(context, foreGroundView.getDrawable(), overlayColor);
            t_2.f(context, messageContainer.getBackground(), overlayColor);

            TabletUtils.tintActionButtonIcon(context, progress.getIndeterminateDrawable());
            TabletUtils.tintActionButtonIcon(context, icon.getDrawable());

        }

    }
}
