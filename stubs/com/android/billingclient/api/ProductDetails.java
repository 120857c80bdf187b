// Stand-in for Google Play Billing (not served by any registry here); see BillingClient.
package com.android.billingclient.api;

/**
 * Every product, subscriptions included, gets a one-time offer here; Play Billing gives
 * subscriptions null.
 */
public class ProductDetails {
	private final String productId;
	private final String productType;
	private final String title;
	private final OneTimePurchaseOfferDetails offer;

	ProductDetails(String productId, String productType, String title, String formattedPrice) {
		this.productId = productId;
		this.productType = productType;
		this.title = title;
		this.offer = new OneTimePurchaseOfferDetails(formattedPrice);
	}

	public String getProductId() {
		return productId;
	}

	public String getProductType() {
		return productType;
	}

	public String getTitle() {
		return title;
	}

	public OneTimePurchaseOfferDetails getOneTimePurchaseOfferDetails() {
		return offer;
	}

	public static class OneTimePurchaseOfferDetails {
		private final String formattedPrice;

		OneTimePurchaseOfferDetails(String formattedPrice) {
			this.formattedPrice = formattedPrice;
		}

		public String getFormattedPrice() {
			return formattedPrice;
		}
	}
}
