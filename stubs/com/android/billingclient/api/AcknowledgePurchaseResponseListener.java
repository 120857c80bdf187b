// Stand-in for Google Play Billing (not served by any registry here); see BillingClient.
package com.android.billingclient.api;

public interface AcknowledgePurchaseResponseListener {
	void onAcknowledgePurchaseResponse(BillingResult billingResult);
}
