/*
 * Stand-in for the Play Billing Library (com.android.billingclient:billing), whose store is the Play
 * Store app and cannot be had here. Only what GooglePlayHelp calls. See BillingClient for the store.
 */
package com.android.billingclient.api;

public class BillingResult {
    private final int responseCode;

    BillingResult(int responseCode) {
        this.responseCode = responseCode;
    }

    public int getResponseCode() {
        return responseCode;
    }
}
