// Stand-in for the store's purchase screen. Asked for a SKU (extra ITEM_ID), it answers unpaid, as
// a viewer who cancels, unless a test's own call to payWith has given it a signing key: then it pays
// and answers with purchase data for that SKU, signed (SHA1withRSA) with the key.
package com.android.vending.billing;

import android.app.Activity;
import android.app.Instrumentation;
import android.content.Intent;
import android.util.Base64;

import java.security.PrivateKey;
import java.security.Signature;

import org.json.JSONObject;

public class PurchaseScreen {
    private static PrivateKey signingKey;

    public static void payWith(PrivateKey key) {
        signingKey = key;
    }

    public static Instrumentation.ActivityResult answer(Intent request) throws Exception {
        Intent data = new Intent();
        if (signingKey == null) {
            data.putExtra("RESPONSE_CODE", 1);
            return new Instrumentation.ActivityResult(Activity.RESULT_CANCELED, data);
        }
        String purchase = new JSONObject()
                .put("productId", request.getStringExtra("ITEM_ID"))
                .put("purchaseTime", System.currentTimeMillis())
                .put("purchaseState", 0).toString();
        Signature signer = Signature.getInstance("SHA1withRSA");
        signer.initSign(signingKey);
        signer.update(purchase.getBytes("UTF-8"));
        data.putExtra("RESPONSE_CODE", 0);
        data.putExtra("INAPP_PURCHASE_DATA", purchase);
        data.putExtra("INAPP_DATA_SIGNATURE", Base64.encodeToString(signer.sign(), Base64.NO_WRAP));
        return new Instrumentation.ActivityResult(Activity.RESULT_OK, data);
    }
}
