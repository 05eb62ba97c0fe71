/*
 * Connects Unity to the Play Billing library for one-time (INAPP) products, and answers every
 * request by sending JSON to Unity. init must run before Instance, because the constructor builds
 * the BillingClient from the stored activity and registers this object as the purchase listener.
 * Start fills the details cache, and Buy sells only cached products, so Start's answer has to
 * arrive before any Buy. Every store call goes through whenConnected, which connects on demand.
 * Purchases stay owned until ConsumeAsync consumes them, and queryPurchaseHistoryAsync reports the
 * owned ones.
 */
package com.utils.google;

import android.app.Activity;
import android.util.Log;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingClientStateListener;
import com.android.billingclient.api.BillingFlowParams;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.ConsumeParams;
import com.android.billingclient.api.ConsumeResponseListener;
import com.android.billingclient.api.PendingPurchasesParams;
import com.android.billingclient.api.ProductDetails;
import com.android.billingclient.api.ProductDetailsResponseListener;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.PurchasesResponseListener;
import com.android.billingclient.api.PurchasesUpdatedListener;
import com.android.billingclient.api.QueryProductDetailsParams;
import com.android.billingclient.api.QueryPurchasesParams;
import com.pelnevex.unity.UnityActivityDelegate;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Google Play purchases. Every answer goes to Unity as JSON on UGlobalGameObject.OnAndroidMessage:
 * {"products":[...]}, {"purchase":"true"|"false",...}, {"consume":"true"|"false",...} and
 * {"unfinished":[...]}.
 */
public class GooglePlayHelp implements PurchasesUpdatedListener {
    private static final String TAG = "Unity GooglePlayHelp";
    /**
     * Set by init and read by the constructor and by the billing flow, so init has to come first.
     */
    private static Activity m_unityActivity;
    /**
     * Replaced on every init, so a second init builds a new BillingClient and starts with an empty
     * details cache.
     */
    private static GooglePlayHelp m_instance;

    private final BillingClient billingClient;
    // The details that Start got from the store, by product id; Buy only sells these.
    private final Map<String, ProductDetails> productDetailsMap = new HashMap<String, ProductDetails>();
    /**
     * Product of the latest Buy call. Failures that carry no product of their own (connection
     * setup failures, failed onPurchasesUpdated) report this one. It is null before any Buy, and a
     * later Buy overwrites it.
     */
    private String buyingProduct;

    /**
     * The activity is stored before the constructor runs, because the constructor reads it.
     */
    public static void init(Activity unityActivity) {
        m_unityActivity = unityActivity;
        m_instance = new GooglePlayHelp();
    }

    public static GooglePlayHelp Instance() {
        return m_instance;
    }

    private GooglePlayHelp() {
        // Pending one-time purchases are enabled, and every purchase result comes back to this
        // object through onPurchasesUpdated.
        billingClient = BillingClient.newBuilder(m_unityActivity)
                .setListener(this)
                .enablePendingPurchases(PendingPurchasesParams.newBuilder().enableOneTimeProducts().build())
                .build();
    }

    /**
     * Runs the request once the store is connected; a failed connection goes to Unity as a failed
     * purchase of the product being bought (or of none).
     */
    private void whenConnected(final Runnable request) {
        // Already connected: the request runs at once, before whenConnected returns.
        if (billingClient.isReady()) {
            request.run();
            return;
        }
        // Otherwise the request runs from the setup callback, which can happen after the caller
        // has returned.
        billingClient.startConnection(new BillingClientStateListener() {
            @Override
            public void onBillingSetupFinished(BillingResult billingResult) {
                if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK) {
                    request.run();
                } else {
                    // The waiting request is not run. Unity hears of a failed purchase of
                    // buyingProduct, whatever the request was.
                    sendPurchaseFailed(buyingProduct, billingResult.getResponseCode());
                }
            }

            @Override
            public void onBillingServiceDisconnected() {
                // Only logged. Nothing is retried here.
                Log.w(TAG, "billing service disconnected");
            }
        });
    }

    /**
     * Asks the store for the products' details and sends them to Unity.
     */
    public void Start(String[] products) {
        List<QueryProductDetailsParams.Product> productList = new ArrayList<QueryProductDetailsParams.Product>();
        // Every id is queried as a one-time product, so subscription ids get no details from this
        // query.
        for (String product : products) {
            productList.add(QueryProductDetailsParams.Product.newBuilder()
                    .setProductId(product)
                    .setProductType(BillingClient.ProductType.INAPP)
                    .build());
        }
        final QueryProductDetailsParams params = QueryProductDetailsParams.newBuilder().setProductList(productList).build();
        whenConnected(new Runnable() {
            @Override
            public void run() {
                billingClient.queryProductDetailsAsync(params, new ProductDetailsResponseListener() {
                    @Override
                    public void onProductDetailsResponse(BillingResult billingResult, List<ProductDetails> productDetailsList) {
                        // Only the details the store returns become entries. Asking for gem_small
                        // and gem_unknown yields one item, for gem_small.
                        JSONArray array = new JSONArray();
                        try {
                            for (ProductDetails details : productDetailsList) {
                                // Each product is cached before its JSON is built, so Buy can sell
                                // it even if a later put throws and no message is sent.
                                productDetailsMap.put(details.getProductId(), details);
                                JSONObject item = new JSONObject();
                                item.put("productId", details.getProductId());
                                // The price is the store's formatted text, for example "$0.99",
                                // not a number.
                                item.put("price", details.getOneTimePurchaseOfferDetails().getFormattedPrice());
                                item.put("title", details.getTitle());
                                array.put(item);
                            }
                            // All products go in one message after the loop. A JSONException sends
                            // nothing and is only logged.
                            sendMessage(new JSONObject().put("products", array));
                        } catch (JSONException e) {
                            Log.d(TAG, e.toString());
                        }
                    }
                });
            }
        });
    }

    /**
     * Starts the purchase flow; the purchase or its failure reaches Unity from onPurchasesUpdated.
     */
    public void Buy(final String product) {
        // Recorded first, so that failures arriving without a product id are reported under this
        // product.
        buyingProduct = product;
        final ProductDetails details = productDetailsMap.get(product);
        // Only products returned by Start can be bought. Otherwise ITEM_UNAVAILABLE (4) is sent at
        // once, without connecting.
        if (details == null) {
            sendPurchaseFailed(product, BillingClient.BillingResponseCode.ITEM_UNAVAILABLE);
            return;
        }
        whenConnected(new Runnable() {
            @Override
            public void run() {
                List<BillingFlowParams.ProductDetailsParams> list = new ArrayList<BillingFlowParams.ProductDetailsParams>();
                list.add(BillingFlowParams.ProductDetailsParams.newBuilder().setProductDetails(details).build());
                // Opens the Play purchase screen over the Unity activity. OK only means the flow
                // started; the outcome arrives in onPurchasesUpdated.
                BillingResult result = billingClient.launchBillingFlow(m_unityActivity,
                        BillingFlowParams.newBuilder().setProductDetailsParamsList(list).build());
                // A flow that could not start is reported at once with this call's product.
                if (result.getResponseCode() != BillingClient.BillingResponseCode.OK) {
                    sendPurchaseFailed(product, result.getResponseCode());
                }
            }
        });
    }

    @Override
    public void onPurchasesUpdated(BillingResult billingResult, List<Purchase> purchases) {
        // This callback gets no product id on failure, so the failure names buyingProduct. For
        // example, an unpaid purchase sends responseCode 1.
        if (billingResult.getResponseCode() != BillingClient.BillingResponseCode.OK || purchases == null) {
            // 取消也算失败
            sendPurchaseFailed(buyingProduct, billingResult.getResponseCode());
            return;
        }
        // Each purchase is sent on its own with purchase "true". Nothing is consumed or
        // acknowledged here, so the purchase stays owned until ConsumeAsync.
        for (Purchase purchase : purchases) {
            try {
                JSONObject jsonObject = purchaseJson(purchase);
                jsonObject.put("purchase", "true");
                sendMessage(jsonObject);
            } catch (JSONException e) {
                Log.d(TAG, e.toString());
            }
        }
    }

    /**
     * Consumes the owned purchase of the product once Unity has granted it.
     */
    public void ConsumeAsync(final String product) {
        // Owned purchases are asked of the store each time instead of being kept from
        // onPurchasesUpdated.
        queryOwned(new PurchasesResponseListener() {
            @Override
            public void onQueryPurchasesResponse(BillingResult billingResult, List<Purchase> purchases) {
                for (Purchase purchase : purchases) {
                    // Only the first owned purchase containing the product is consumed. The method
                    // returns after starting that consume, so any further purchase of the product
                    // stays owned.
                    if (purchase.getProducts().contains(product)) {
                        billingClient.consumeAsync(ConsumeParams.newBuilder().setPurchaseToken(purchase.getPurchaseToken()).build(),
                                new ConsumeResponseListener() {
                                    @Override
                                    public void onConsumeResponse(BillingResult result, String purchaseToken) {
                                        // Unity hears only once the store has answered. Code OK
                                        // (0) sends consume "true"; any other code sends "false".
                                        sendConsumed(product, result.getResponseCode());
                                    }
                                });
                        return;
                    }
                }
                // No owned purchase has the product: ITEM_NOT_OWNED is sent, so Unity still gets
                // an answer.
                sendConsumed(product, BillingClient.BillingResponseCode.ITEM_NOT_OWNED);
            }
        });
    }

    /**
     * Sends the owned purchases that are not consumed yet, so that Unity can grant and confirm them.
     */
    public void queryPurchaseHistoryAsync() {
        // A purchase leaves this list once ConsumeAsync has consumed it. Buy, then confirm, then
        // query gives an empty list.
        queryOwned(new PurchasesResponseListener() {
            @Override
            public void onQueryPurchasesResponse(BillingResult billingResult, List<Purchase> purchases) {
                JSONArray array = new JSONArray();
                try {
                    // Entries carry only productId, orderId and purchaseToken, with no purchase
                    // key. An empty result still sends {"unfinished":[]}.
                    for (Purchase purchase : purchases) {
                        array.put(purchaseJson(purchase));
                    }
                    sendMessage(new JSONObject().put("unfinished", array));
                } catch (JSONException e) {
                    Log.d(TAG, e.toString());
                }
            }
        });
    }

    /**
     * Shared by ConsumeAsync and queryPurchaseHistoryAsync. It queries one-time products only,
     * once the connection is up.
     */
    private void queryOwned(final PurchasesResponseListener listener) {
        whenConnected(new Runnable() {
            @Override
            public void run() {
                billingClient.queryPurchasesAsync(QueryPurchasesParams.newBuilder()
                        .setProductType(BillingClient.ProductType.INAPP).build(), listener);
            }
        });
    }

    private static JSONObject purchaseJson(Purchase purchase) throws JSONException {
        JSONObject jsonObject = new JSONObject();
        // The first product id stands for the whole purchase. Buy always puts exactly one product
        // in its flow.
        jsonObject.put("productId", purchase.getProducts().get(0));
        jsonObject.put("orderId", purchase.getOrderId());
        jsonObject.put("purchaseToken", purchase.getPurchaseToken());
        return jsonObject;
    }

    /**
     * responseCode is the billing library's code, for example 4 when Buy finds no cached details.
     */
    private static void sendPurchaseFailed(String product, int responseCode) {
        try {
            sendMessage(new JSONObject().put("purchase", "false").put("productId", product).put("responseCode", responseCode));
        } catch (JSONException e) {
            Log.d(TAG, e.toString());
        }
    }

    /**
     * consume is a string, like purchase: code OK (0) gives "true", every other code "false".
     */
    private static void sendConsumed(String product, int responseCode) {
        try {
            sendMessage(new JSONObject().put("consume", "" + (responseCode == BillingClient.BillingResponseCode.OK))
                    .put("productId", product).put("responseCode", responseCode));
        } catch (JSONException e) {
            Log.d(TAG, e.toString());
        }
    }

    /**
     * Every message goes to the same object and method, so Unity tells them apart by their
     * top-level key.
     */
    private static void sendMessage(JSONObject jsonObject) {
        Log.d(TAG, jsonObject.toString());
        UnityActivityDelegate.UnitySendMessage("UGlobalGameObject", "OnAndroidMessage", jsonObject.toString());
    }
}
