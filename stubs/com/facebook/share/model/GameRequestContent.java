// Stand-in for the Facebook SDK (not served by any registry here); see FacebookSdk.
package com.facebook.share.model;

/**
 * Keeps only title, message and filters; the SDK's content also carries recipients and data.
 */
public final class GameRequestContent {
	public enum Filters {
		APP_USERS, APP_NON_USERS
	}

	private final String title;
	private final String message;
	private final Filters filters;

	private GameRequestContent(Builder b) {
		title = b.title;
		message = b.message;
		filters = b.filters;
	}

	@Override
	public String toString() {
		return title + ": " + message + " [" + filters + "]";
	}

	public static class Builder {
		private String title;
		private String message;
		private Filters filters;

		public Builder setTitle(String title) {
			this.title = title;
			return this;
		}

		public Builder setMessage(String message) {
			this.message = message;
			return this;
		}

		public Builder setFilters(Filters filters) {
			this.filters = filters;
			return this;
		}

		public GameRequestContent build() {
			return new GameRequestContent(this);
		}
	}
}
