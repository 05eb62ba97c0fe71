/*
 * Stand-in for the Play Billing Library (com.android.billingclient:billing), whose store is the Play
 * Store app and cannot be had here. Only what GooglePlayHelp calls. See BillingClient for the store.
 */
package com.android.billingclient.api;

public class QueryPurchasesParams {
    public static Builder newBuilder() {
        return new Builder();
    }

    public static final class Builder {
        public Builder setProductType(String productType) {
            return this;
        }

        public QueryPurchasesParams build() {
            return new QueryPurchasesParams();
        }
    }
}
