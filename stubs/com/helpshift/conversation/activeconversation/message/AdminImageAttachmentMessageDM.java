// Stand-in for the Helpshift SDK (not served by any registry here); see g6/d_2.java.
// An image the agent sent: C how far its thumbnail and image have downloaded (SupportServer
// downloads them), w() the thumbnail's file, v() the image's.
package com.helpshift.conversation.activeconversation.message;

public class AdminImageAttachmentMessageDM extends j_2 {
	public enum ImageState {
		DOWNLOAD_NOT_STARTED, THUMBNAIL_DOWNLOADING, THUMBNAIL_DOWNLOADED, IMAGE_DOWNLOADING, IMAGE_DOWNLOADED
	}

	public ImageState C = ImageState.DOWNLOAD_NOT_STARTED;
	public final String contentType;
	public final String servedPath;
	public final long size;
	public long downloaded = 0;
	public String thumbnailPath = null;
	public String localPath = null;

	public AdminImageAttachmentMessageDM(String contentType, String servedPath, long size, long createdAt, String author) {
		super(MessageType.ADMIN_IMAGE_ATTACHMENT, null, createdAt, author, true);
		this.contentType = contentType;
		this.servedPath = servedPath;
		this.size = size;
	}

	public String s() {
		return AdminAttachmentMessageDM.sizeLabel(size);
	}

	public String w() {
		return thumbnailPath;
	}

	public String v() {
		return localPath;
	}

	public String y() {
		return AdminAttachmentMessageDM.sizeLabel(downloaded) + "/" + s();
	}

	public String z() {
		return String.valueOf(size == 0 ? 0 : downloaded * 100 / size);
	}
}
