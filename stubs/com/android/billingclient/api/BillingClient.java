/*
 * Stand-in for the Play Billing Library (com.android.billingclient:billing), whose store is the Play
 * Store app and cannot be had here. Only what GooglePlayHelp calls.
 */
package com.android.billingclient.api;

import android.app.Activity;
import android.content.Context;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

/**
 * The stand-in store: it connects at once, knows only the products that a test puts in its
 * catalog, ends every purchase unpaid (USER_CANCELED, no purchase) unless a test says that the next
 * one is paid, and keeps paid purchases as owned until they are consumed.
 */
public class BillingClient {
    public static final class BillingResponseCode {
        public static final int OK = 0;
        public static final int USER_CANCELED = 1;
        public static final int ITEM_UNAVAILABLE = 4;
        public static final int ITEM_ALREADY_OWNED = 7;
        public static final int ITEM_NOT_OWNED = 8;
    }

    public static final class ProductType {
        public static final String INAPP = "inapp";
    }

    private static final Map<String, ProductDetails> catalog = new LinkedHashMap<String, ProductDetails>();
    private static final Map<String, Purchase> owned = new LinkedHashMap<String, Purchase>();
    private static boolean nextPurchasePaid;
    private static int orders;

    /** For tests only: puts a one-time product in the store's catalog. */
    public static void addStoreProduct(String productId, String title, String formattedPrice) {
        catalog.put(productId, new ProductDetails(productId, title, formattedPrice));
    }

    /** For tests only: the next purchase is paid (else every purchase ends unpaid). */
    public static void setNextPurchasePaid(boolean paid) {
        nextPurchasePaid = paid;
    }

    private final PurchasesUpdatedListener listener;
    private boolean ready;

    private BillingClient(PurchasesUpdatedListener listener) {
        this.listener = listener;
    }

    public static Builder newBuilder(Context context) {
        return new Builder();
    }

    public static final class Builder {
        private PurchasesUpdatedListener listener;

        public Builder setListener(PurchasesUpdatedListener listener) {
            this.listener = listener;
            return this;
        }

        public Builder enablePendingPurchases(PendingPurchasesParams params) {
            return this;
        }

        /**
         * Checks nothing; the library's build throws IllegalArgumentException without a listener
         * or with pending purchases not enabled.
         */
        public BillingClient build() {
            return new BillingClient(listener);
        }
    }

    public boolean isReady() {
        return ready;
    }

    public void startConnection(BillingClientStateListener stateListener) {
        // Setup finishes at once on the calling thread, and onBillingServiceDisconnected never
        // comes; the library connects to the Play Store service and answers later.
        ready = true;
        stateListener.onBillingSetupFinished(new BillingResult(BillingResponseCode.OK));
    }

    public void queryProductDetailsAsync(QueryProductDetailsParams params, ProductDetailsResponseListener responseListener) {
        List<ProductDetails> found = new ArrayList<ProductDetails>();
        for (QueryProductDetailsParams.Product product : params.productList) {
            if (catalog.containsKey(product.productId)) {
                found.add(catalog.get(product.productId));
            }
        }
        responseListener.onProductDetailsResponse(new BillingResult(BillingResponseCode.OK), found);
    }

    public BillingResult launchBillingFlow(Activity activity, BillingFlowParams params) {
        String productId = params.productDetailsParamsList.get(0).productDetails.getProductId();
        if (!catalog.containsKey(productId)) {
            return new BillingResult(BillingResponseCode.ITEM_UNAVAILABLE);
        }
        int code = nextPurchasePaid ? BillingResponseCode.OK : BillingResponseCode.USER_CANCELED;
        nextPurchasePaid = false;
        for (Purchase own : owned.values()) {
            if (own.getProducts().contains(productId)) {
                code = BillingResponseCode.ITEM_ALREADY_OWNED;
            }
        }
        Purchase purchase = null;
        if (code == BillingResponseCode.OK) {
            purchase = new Purchase(productId, "GPA.0000-" + (++orders), UUID.randomUUID().toString());
            owned.put(purchase.getPurchaseToken(), purchase);
        }
        // The listener hears the outcome before this returns; in the library it comes later, once
        // the purchase screen closes.
        listener.onPurchasesUpdated(new BillingResult(code), purchase == null ? null : Collections.singletonList(purchase));
        return new BillingResult(BillingResponseCode.OK);
    }

    public void consumeAsync(ConsumeParams params, ConsumeResponseListener responseListener) {
        boolean consumed = owned.remove(params.purchaseToken) != null;
        responseListener.onConsumeResponse(new BillingResult(consumed ? BillingResponseCode.OK : BillingResponseCode.ITEM_NOT_OWNED),
                params.purchaseToken);
    }

    public void queryPurchasesAsync(QueryPurchasesParams params, PurchasesResponseListener responseListener) {
        // All owned purchases, whatever the type asked; the library returns only the requested
        // type.
        responseListener.onQueryPurchasesResponse(new BillingResult(BillingResponseCode.OK), new ArrayList<Purchase>(owned.values()));
    }
}
