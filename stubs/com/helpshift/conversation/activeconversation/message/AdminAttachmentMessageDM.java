// Stand-in for the Helpshift SDK (not served by any registry here); see g6/d_2.java.
// A file the agent sent: v its name; A how far it has downloaded (SupportServer downloads it).
package com.helpshift.conversation.activeconversation.message;

public class AdminAttachmentMessageDM extends j_2 {
	public enum AttachmentState {
		DOWNLOAD_NOT_STARTED, DOWNLOADING, DOWNLOADED
	}

	public AttachmentState A = AttachmentState.DOWNLOAD_NOT_STARTED;
	public final String v;
	public final String contentType;
	public final String servedPath;
	public final long size;
	public long downloaded = 0;
	public String localPath = null;

	public AdminAttachmentMessageDM(String name, String contentType, String servedPath, long size, long createdAt, String author) {
		super(MessageType.ADMIN_ATTACHMENT, null, createdAt, author, true);
		this.v = name;
		this.contentType = contentType;
		this.servedPath = servedPath;
		this.size = size;
	}

	static String sizeLabel(long bytes) {
		return bytes < 1024 ? bytes + " B" : (bytes + 1023) / 1024 + " KB";
	}

	public String s() {
		return sizeLabel(size);
	}

	public String x() {
		return sizeLabel(downloaded);
	}

	public String w() {
		return x() + "/" + s();
	}
}
