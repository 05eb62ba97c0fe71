/*
 * Stand-in for the Play Billing Library (com.android.billingclient:billing), whose store is the Play
 * Store app and cannot be had here. Only what GooglePlayHelp calls. See BillingClient for the store.
 */
package com.android.billingclient.api;

public class PendingPurchasesParams {
    public static Builder newBuilder() {
        return new Builder();
    }

    public static final class Builder {
        public Builder enableOneTimeProducts() {
            return this;
        }

        public PendingPurchasesParams build() {
            return new PendingPurchasesParams();
        }
    }
}
