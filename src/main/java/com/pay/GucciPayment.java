/*
 * Starts the Play store's purchase screen for the SKU mapped to a product id and reports the
 * result to a listener. It reports success only when the screen answers OK with response code 0
 * and its purchase data names that SKU and carries a SHA1withRSA signature that checks against the
 * Base64 X.509 public key. Calls go in this order: getGooglePayment, then initSku, then purchase,
 * and the host passes each activity result to handleActivityResult. mProductId and mListener hold
 * the one pending purchase, and finishPurchase clears the listener so that later results are taken
 * without a callback.
 */
package com.pay;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.util.Base64;
import android.util.Log;

import java.security.KeyFactory;
import java.security.PublicKey;
import java.security.Signature;
import java.security.spec.X509EncodedKeySpec;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

/**
 * Google Play payment. purchase starts the store's purchase screen for a product's SKU; the
 * store's answer comes back through handleActivityResult, and a product is paid only when the
 * answer is OK and its purchase data, for that SKU, is signed by the app's public key.
 */
public class GucciPayment {
	public static String TAG = "GucciPayment";

	/**
	 * handleActivityResult uses this code to tell the store's answer apart from other results of
	 * the hosting activity.
	 */
	public static final int REQUEST_CODE = 10001;
	private static final String ACTION_PURCHASE = "com.android.vending.billing.PURCHASE";
	private static final int BILLING_RESPONSE_RESULT_OK = 0;

	private Activity mActivity;
	private String mPublicKey;
	/**
	 * Starts empty, so a purchase made before initSku finds no SKU and fails at once.
	 */
	private Map<Integer, String> mSkuMap = new HashMap<Integer, String>();

	/**
	 * A second purchase made before the first is answered overwrites both fields, so only the
	 * latest listener hears an answer.
	 */
	private Integer mProductId;
	private OnPurchaseListener mListener;

	public interface OnPurchaseListener {
		void onPurchaseSuccess(Integer productId);

		void onPurchaseFail(Integer productId);
	}

	public static GucciPayment getGooglePayment(Activity activity, String publicKey) {
		GucciPayment payment = new GucciPayment();
		payment.mActivity = activity;
		payment.mPublicKey = publicKey;
		return payment;
	}

	/**
	 * Keeps the given map itself, so later changes to it change the lookups.
	 */
	public void initSku(Map<Integer, String> skuMap) {
		mSkuMap = skuMap;
	}

	public void purchase(int productId, OnPurchaseListener listener) {
		String sku = mSkuMap.get(productId);
		// Fails synchronously and leaves the pending fields untouched.
		if (sku == null) {
			Log.i(TAG, "no SKU for product " + productId);
			listener.onPurchaseFail(productId);
			return;
		}
		// These are set before the launch because both the result path and the catch below report
		// through them.
		mProductId = productId;
		mListener = listener;
		Intent intent = new Intent(ACTION_PURCHASE);
		intent.setPackage("com.android.vending");
		intent.putExtra("ITEM_ID", sku);
		try {
			mActivity.startActivityForResult(intent, REQUEST_CODE);
		} catch (ActivityNotFoundException e) {
			Log.i(TAG, "no store: " + e);
			finishPurchase(false);
		}
	}

	/**
	 * Returns false for other request codes so the caller can route them elsewhere. It returns
	 * true whenever the code matches, even when nothing is pending.
	 */
	public boolean handleActivityResult(int requestCode, int resultCode, Intent data) {
		if (requestCode != REQUEST_CODE) {
			return false;
		}
		if (mListener == null) {
			return true;
		}
		// The && chain short-circuits, so verify runs only for an OK result that has data and a
		// RESPONSE_CODE of 0. A missing RESPONSE_CODE reads as -1 and fails.
		finishPurchase(resultCode == Activity.RESULT_OK && data != null
				&& data.getIntExtra("RESPONSE_CODE", -1) == BILLING_RESPONSE_RESULT_OK
				&& verify(mSkuMap.get(mProductId), data.getStringExtra("INAPP_PURCHASE_DATA"),
						data.getStringExtra("INAPP_DATA_SIGNATURE")));
		return true;
	}

	/**
	 * Clearing mListener first lets the callback start a new purchase without that purchase's
	 * listener being wiped afterwards.
	 */
	private void finishPurchase(boolean paid) {
		OnPurchaseListener listener = mListener;
		mListener = null;
		if (paid) {
			listener.onPurchaseSuccess(mProductId);
		} else {
			listener.onPurchaseFail(mProductId);
		}
	}

	/** True when purchaseData names sku and signature is its SHA1withRSA signature by mPublicKey. */
	private boolean verify(String sku, String purchaseData, String signature) {
		// Any exception, such as bad JSON, a missing productId, bad Base64 or an unusable key,
		// yields false. A null sku also ends here as false.
		try {
			if (purchaseData == null || signature == null
					|| !sku.equals(new JSONObject(purchaseData).getString("productId"))) {
				return false;
			}
			PublicKey key = KeyFactory.getInstance("RSA").generatePublic(
					new X509EncodedKeySpec(Base64.decode(mPublicKey, Base64.DEFAULT)));
			Signature verifier = Signature.getInstance("SHA1withRSA");
			verifier.initVerify(key);
			// The signature covers the exact UTF-8 bytes of the string, so changing any field
			// after signing makes the check fail.
			verifier.update(purchaseData.getBytes("UTF-8"));
			return verifier.verify(Base64.decode(signature, Base64.DEFAULT));
		} catch (Exception e) {
			Log.i(TAG, "purchase not verified: " + e);
			return false;
		}
	}
}
