// Stand-in for Google Play Billing (not served by any registry here); see BillingClient.
package com.android.billingclient.api;

public interface ConsumeResponseListener {
	void onConsumeResponse(BillingResult billingResult, String purchaseToken);
}
