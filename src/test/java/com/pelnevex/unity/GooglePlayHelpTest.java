/*
 * Checks the purchase messages that reach Unity through UnityActivityDelegate's store calls:
 * product details, a failed purchase, a paid purchase through to confirmation, and buying without
 * details. Every test starts a fresh app with gem_small in the store, then parses the last message
 * as JSON.
 */
package com.pelnevex.unity;

import com.android.billingclient.api.BillingClient;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

@RunWith(RobolectricTestRunner.class)
public class GooglePlayHelpTest {
    private static final String PREFIX = "UGlobalGameObject.OnAndroidMessage ";

    @Before
    public void startWithStoreProduct() throws Exception {
        // Added before start, so the store already knows the product when the app connects.
        BillingClient.addStoreProduct("gem_small", "Small gems", "$0.99");
        Game.start(null);
    }

    /** The last message that the game got, as JSON. */
    private static JSONObject last() throws Exception {
        List<String> received = Game.received();
        String message = received.get(received.size() - 1);
        // Every message must target UGlobalGameObject.OnAndroidMessage; the rest of the text is
        // parsed as JSON.
        assertEquals(PREFIX, message.substring(0, PREFIX.length()));
        return new JSONObject(message.substring(PREFIX.length()));
    }

    @Test
    public void productDetailsOfKnownProductsReachTheGame() throws Exception {
        // gem_unknown is not in the store, so only gem_small comes back, with its price as
        // formatted text.
        UnityActivityDelegate.RequestProductData(new String[] {"gem_small", "gem_unknown"});
        assertEquals("[{\"productId\":\"gem_small\",\"price\":\"$0.99\",\"title\":\"Small gems\"}]",
                last().getJSONArray("products").toString());
    }

    @Test
    public void unpaidPurchaseIsAFailure() throws Exception {
        UnityActivityDelegate.RequestProductData(new String[] {"gem_small"});
        // The purchase is not marked paid, so the store answers with code 1, the library's
        // USER_CANCELED, and Unity gets purchase "false".
        UnityActivityDelegate.GoogleBuy("gem_small");
        assertEquals("{\"purchase\":\"false\",\"productId\":\"gem_small\",\"responseCode\":1}", last().toString());
    }

    @Test
    public void paidPurchaseStaysUnfinishedUntilConfirmed() throws Exception {
        UnityActivityDelegate.RequestProductData(new String[] {"gem_small"});
        BillingClient.setNextPurchasePaid(true);
        UnityActivityDelegate.GoogleBuy("gem_small");
        JSONObject purchase = last();
        assertEquals("true", purchase.getString("purchase"));
        assertEquals("gem_small", purchase.getString("productId"));
        assertFalse(purchase.getString("orderId").isEmpty());

        // Before confirmation the purchase is still owned and listed with the same token.
        UnityActivityDelegate.CheckUnfinishedTransactions();
        JSONArray unfinished = last().getJSONArray("unfinished");
        assertEquals(1, unfinished.length());
        assertEquals(purchase.getString("purchaseToken"), unfinished.getJSONObject(0).getString("purchaseToken"));

        // Confirming consumes it: consume "true" with code 0, and the next list is empty.
        UnityActivityDelegate.ConfirmTransactionCompleted("gem_small");
        assertEquals("{\"consume\":\"true\",\"productId\":\"gem_small\",\"responseCode\":0}", last().toString());
        UnityActivityDelegate.CheckUnfinishedTransactions();
        assertEquals(0, last().getJSONArray("unfinished").length());
    }

    @Test
    public void buyingAProductThatStartDidNotReturnFails() throws Exception {
        // RequestProductData was never called, so Buy finds no cached details and fails with 4
        // without opening the store.
        UnityActivityDelegate.GoogleBuy("gem_small");
        assertEquals("{\"purchase\":\"false\",\"productId\":\"gem_small\",\"responseCode\":4}", last().toString());
    }
}
