/*
 * Stand-in for Google Play Billing's client (the library is not served by any registry here).
 * It keeps an in-memory store and answers unpaid: a purchase flow never takes a payment and ends
 * as a user cancel, no purchase is ever owned, so consume and acknowledge find nothing.
 *
 * Operator entry: BillingClient.stockProduct(productId, productType, title, formattedPrice) puts
 * a product on sale ("inapp" or "subs"); product queries answer from what is stocked.
 * Callbacks arrive on the main thread, later, as the library's do.
 */
package com.android.billingclient.api;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class BillingClient {
	private static final Map<String, ProductDetails> store = new LinkedHashMap<String, ProductDetails>();

	private final PurchasesUpdatedListener listener;
	private boolean ready = false;

	public static void stockProduct(String productId, String productType, String title, String formattedPrice) {
		store.put(productId, new ProductDetails(productId, productType, title, formattedPrice));
	}

	private BillingClient(PurchasesUpdatedListener listener) {
		this.listener = listener;
	}

	public static Builder newBuilder(Context context) {
		return new Builder();
	}

	public static class Builder {
		private PurchasesUpdatedListener listener;

		public Builder setListener(PurchasesUpdatedListener listener) {
			this.listener = listener;
			return this;
		}

		public Builder enablePendingPurchases() {
			return this;
		}

		public BillingClient build() {
			return new BillingClient(listener);
		}
	}

	private static void later(Runnable r) {
		new Handler(Looper.getMainLooper()).post(r);
	}

	private BillingResult result(int ok) {
		// -1 SERVICE_DISCONNECTED when the connection is not up
		return BillingResult.newBuilder().setResponseCode(ready ? ok : -1).build();
	}

	public void startConnection(final BillingClientStateListener stateListener) {
		later(new Runnable() {
			public void run() {
				ready = true;
				stateListener.onBillingSetupFinished(result(0));
			}
		});
	}

	public void endConnection() {
		ready = false;
	}

	public boolean isReady() {
		return ready;
	}

	public void queryProductDetailsAsync(final QueryProductDetailsParams params, final ProductDetailsResponseListener l) {
		later(new Runnable() {
			public void run() {
				List<ProductDetails> found = new ArrayList<ProductDetails>();
				for (QueryProductDetailsParams.Product p : params.products) {
					ProductDetails d = store.get(p.productId);
					if (ready && d != null && d.getProductType().equals(p.productType))
						found.add(d);
				}
				l.onProductDetailsResponse(result(0), found);
			}
		});
	}

	public BillingResult launchBillingFlow(Activity activity, BillingFlowParams params) {
		for (BillingFlowParams.ProductDetailsParams p : params.productDetailsParamsList)
			Log.i("BillingClient", "purchase flow for " + p.productDetails.getProductId() + ": no payment taken");
		later(new Runnable() {
			public void run() {
				// 1 USER_CANCELED: the flow ends without a payment
				listener.onPurchasesUpdated(result(1), null);
			}
		});
		return result(0);
	}

	public void consumeAsync(final ConsumeParams params, final ConsumeResponseListener l) {
		later(new Runnable() {
			public void run() {
				// 8 ITEM_NOT_OWNED: nothing is ever owned here
				l.onConsumeResponse(result(8), params.purchaseToken);
			}
		});
	}

	public void acknowledgePurchase(AcknowledgePurchaseParams params, final AcknowledgePurchaseResponseListener l) {
		later(new Runnable() {
			public void run() {
				l.onAcknowledgePurchaseResponse(result(8));
			}
		});
	}

	public void queryPurchasesAsync(QueryPurchasesParams params, final PurchasesResponseListener l) {
		later(new Runnable() {
			public void run() {
				l.onQueryPurchasesResponse(result(0), Collections.<Purchase>emptyList());
			}
		});
	}
}
