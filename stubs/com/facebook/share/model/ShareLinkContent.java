// Stand-in for the Facebook SDK (not served by any registry here); see FacebookSdk.
package com.facebook.share.model;

import android.net.Uri;

/**
 * Holds only title, description and link; the SDK's also carries a quote and hashtag.
 */
public final class ShareLinkContent {
	private final String title;
	private final String description;
	private final Uri url;

	private ShareLinkContent(Builder b) {
		title = b.title;
		description = b.description;
		url = b.url;
	}

	@Override
	public String toString() {
		return url + " \"" + title + "\": " + description;
	}

	public static class Builder {
		private String title;
		private String description;
		private Uri url;

		public Builder setContentTitle(String title) {
			this.title = title;
			return this;
		}

		public Builder setContentDescription(String description) {
			this.description = description;
			return this;
		}

		public Builder setContentUrl(Uri url) {
			this.url = url;
			return this;
		}

		public ShareLinkContent build() {
			return new ShareLinkContent(this);
		}
	}
}
