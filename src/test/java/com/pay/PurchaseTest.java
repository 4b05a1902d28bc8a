/*
 * Buys products the way the game does: a sendAdActions message of type Buy goes through
 * GameHost.send, and the test takes the intent that AppActivity started for a result.
 * PurchaseScreen answers that intent and feeds the answer back to the activity. Then the test
 * waits for the BuyCallBack message to the game, where resultCode 1 means paid and -1 means
 * failed. GucciPay.publicKey and PurchaseScreen's key are static, so restore resets both after
 * each test.
 */
package com.pay;

import static com.lanlanix.fruitmania.bomb.free.GameHost.awaitLog;
import static com.lanlanix.fruitmania.bomb.free.GameHost.logs;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Instrumentation;
import android.content.Intent;

import com.android.vending.billing.PurchaseScreen;
import com.lanlanix.fruitmania.bomb.free.AppActivity;
import com.lanlanix.fruitmania.bomb.free.GameHost;
import com.velnetix.GameConfig;

import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.util.ArrayList;
import java.util.Base64;
import java.util.List;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

@RunWith(RobolectricTestRunner.class)
public class PurchaseTest {
    /**
     * JUnit builds a new instance for each test, so each test gets a freshly started activity.
     */
    private AppActivity activity = GameHost.start().get();

    @After
    public void restore() {
        GucciPay.publicKey = GameConfig.publicKey;
        PurchaseScreen.payWith(null);
    }

    private ShadowActivity.IntentForResult buy(String productId) throws Exception {
        // The message names Game_Group, yet the tests expect the reply to go to Ads_Group.
        GameHost.send("sendAdActions", "{\"type\":\"Buy\",\"eventcode\":\"" + productId + "\",\"to_group\":\"Game_Group\"}");
        // Returns null when no purchase screen was started, as for a product with no SKU.
        return shadowOf(activity).getNextStartedActivityForResult();
    }

    private void answer(ShadowActivity.IntentForResult request, Instrumentation.ActivityResult result) {
        shadowOf(activity).receiveResult(request.intent, result.getResultCode(), result.getResultData());
    }

    @Test
    public void buyStartsTheStoreAndItsUnpaidAnswerFails() throws Exception {
        ShadowActivity.IntentForResult request = buy("1001");
        // Product 1001 maps to SKU coin12000.
        assertEquals("coin12000", request.intent.getStringExtra("ITEM_ID"));
        // With no key given to payWith, the answer is canceled with RESPONSE_CODE 1, so the
        // purchase fails with -1.
        answer(request, PurchaseScreen.answer(request.intent));
        // awaitLog is needed because the reply to the game is logged from another thread.
        awaitLog("AndroidNDKHelper", "Ads_Group BuyCallBack {\"BuyCallBack\":{\"resultCode\":-1,\"sku\":1001}}");
    }

    @Test
    public void aProductWithNoSkuFailsAtOnce() throws Exception {
        // Product 1004 has no SKU, so no screen starts and the fail reply comes without any
        // answer.
        assertNull(buy("1004"));
        awaitLog("AndroidNDKHelper", "Ads_Group BuyCallBack {\"BuyCallBack\":{\"resultCode\":-1,\"sku\":1004}}");
    }

    @Test
    public void aResultForAnotherRequestIsNotTaken() throws Exception {
        buy("1000");
        // A result with another request code is refused, and the pending purchase gets no
        // callback; the 200 ms sleep gives a wrongly sent reply time to show up.
        assertFalse(GucciPay.onActivityResult(GucciPayment.REQUEST_CODE + 1, Activity.RESULT_OK, new Intent()));
        Thread.sleep(200);
        assertEquals(new ArrayList<String>(), logs("AndroidNDKHelper"));
    }

    @Test
    public void onlyAPaidAnswerSignedForTheAskedSkuSucceeds() throws Exception {
        KeyPair keys = KeyPairGenerator.getInstance("RSA").generateKeyPair();
        // The public key goes into GucciPay before init so that the new payment object verifies
        // with it. PurchaseScreen then signs with the matching private key.
        GucciPay.publicKey = Base64.getEncoder().encodeToString(keys.getPublic().getEncoded());
        GucciPay.init(activity);
        PurchaseScreen.payWith(keys.getPrivate());

        ShadowActivity.IntentForResult request = buy("1002");
        answer(request, PurchaseScreen.answer(request.intent));
        // Paid, signed, and for the SKU that was asked for, so the reply is resultCode 1.
        awaitLog("AndroidNDKHelper", "Ads_Group BuyCallBack {\"BuyCallBack\":{\"resultCode\":1,\"sku\":1002}}");

        request = buy("1003");
        Instrumentation.ActivityResult paid = PurchaseScreen.answer(request.intent);
        // Changing purchaseState to 1 after signing keeps the old signature, which no longer
        // matches the data, so the reply is -1.
        Intent forged = new Intent(paid.getResultData()).putExtra("INAPP_PURCHASE_DATA",
                paid.getResultData().getStringExtra("INAPP_PURCHASE_DATA").replace("\"purchaseState\":0", "\"purchaseState\":1"));
        answer(request, new Instrumentation.ActivityResult(Activity.RESULT_OK, forged));
        awaitLog("AndroidNDKHelper", "Ads_Group BuyCallBack {\"BuyCallBack\":{\"resultCode\":-1,\"sku\":1003}}");

        request = buy("1000");
        // The answer is signed correctly but names coin35000 instead of the SKU in the request, so
        // the productId check fails it.
        answer(request, PurchaseScreen.answer(new Intent().putExtra("ITEM_ID", "coin35000")));
        awaitLog("AndroidNDKHelper", "Ads_Group BuyCallBack {\"BuyCallBack\":{\"resultCode\":-1,\"sku\":1000}}");
    }

    @Test
    public void setPurchaseListenerHearsTheNextPurchase() throws Exception {
        // The game's own listener is saved so that the finally block can put it back for the later
        // tests.
        GucciPayment.OnPurchaseListener original = GucciPay.getInterface().mPurchaseListener;
        final List<String> heard = new ArrayList<>();
        GucciPay.setPurchaseListener(new GucciPayment.OnPurchaseListener() {
            @Override
            public void onPurchaseSuccess(Integer productId) {
                heard.add("success " + productId);
            }

            @Override
            public void onPurchaseFail(Integer productId) {
                heard.add("fail " + productId);
            }
        });
        try {
            ShadowActivity.IntentForResult request = buy("1003");
            answer(request, PurchaseScreen.answer(request.intent));
        } finally {
            GucciPay.setPurchaseListener(original);
        }
        // Checked right after answer with no waiting, so the listener runs as the result is
        // delivered. The unpaid answer yields only a fail for 1003.
        assertEquals(List.of("fail 1003"), heard);
    }
}
