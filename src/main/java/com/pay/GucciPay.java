/*
 * Connects in-app purchases between native game code and a GucciPayment store helper through one
 * lazily created instance. init must run first: it builds the payment object from the public key
 * and registers the SKU map, and both Purchase and onActivityResult use that object. Results
 * arrive on the listener, which sends a BuyCallBack JSON message to the native Ads_Group handler.
 */
package com.pay;

import android.app.Activity;
import android.content.Intent;
import android.util.Log;

import com.velnetix.GameConfig;
import com.easyndk.classes.AndroidNDKHelper;

import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class GucciPay {
	static public GucciPay _imaginecnPay;

	public static String TAG = "GucciPay";

	public GucciPayment mPayment;
	public static String TO_GROUP = "Ads_Group";

	/**
	 * Shares GameConfig's map object, so later puts are seen here.
	 */
	public static Map<Integer, String> SKU_MAP = GameConfig.SKU_MAP;

	/**
	 * Copied once at class load, so a later reassignment of GameConfig.publicKey is not seen here.
	 */
	public static String publicKey = GameConfig.publicKey;

	/**
	 * Creates the shared instance on first call; every static method reaches mPayment through it.
	 */
	public static GucciPay getInterface() {
		if (null == _imaginecnPay) {
			_imaginecnPay = new GucciPay();
		}
		return _imaginecnPay;
	}

	public GucciPay() {

	}

	static public boolean onActivityResult(int requestCode, int resultCode,
			Intent data) {
		return getInterface().mPayment.handleActivityResult(requestCode,
				resultCode, data);
	}
	
	static public void init(Activity context) {
		getInterface().mPayment = GucciPayment.getGooglePayment(context,
				publicKey);
		getInterface().mPayment.initSku(SKU_MAP);
	}
	
	static public void Purchase(int sku) {
		Log.i(TAG, "Buy Goods Purchase:" + sku);
		// The listener field is read at call time, so one set through setPurchaseListener applies
		// to this purchase.
		getInterface().mPayment.purchase(sku, getInterface().mPurchaseListener);
	}

	public GucciPayment.OnPurchaseListener mPurchaseListener = new GucciPayment.OnPurchaseListener() {

		@Override
		public void onPurchaseSuccess(final Integer productId) {
			Log.d(TAG, "onPurchaseSuccess buyCallBack >>  productId :" + productId);
			// For product 1000 this gives {"BuyCallBack":{"resultCode":1,"sku":1000}}; the failure
			// path sends -1 instead.
			String json = "{\"BuyCallBack\":{\"resultCode\":" + 1 + ",\"sku\":"+ productId + "}}" ;
			try {
				final JSONObject e = new JSONObject(json);
				(new Thread(new Runnable() {
					public void run() {
						AndroidNDKHelper.SendMessageWithParameters(TO_GROUP,
								"BuyCallBack", e);
					}
				})).start();
			} catch (JSONException e) {
				e.printStackTrace();
			}

		}

		@Override
		public void onPurchaseFail(final Integer productId) {

			Log.d(TAG, "onPurchaseFail buyCallBack >>  productId :" + productId);
			String json = "{\"BuyCallBack\":{\"resultCode\":" + -1 + ",\"sku\":"+ productId + "}}" ;
			try {
				final JSONObject e = new JSONObject(json);
				(new Thread(new Runnable() {
					public void run() {
						AndroidNDKHelper.SendMessageWithParameters(TO_GROUP,
								"BuyCallBack", e);
					}
				})).start();
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
	};
	static public void setPurchaseListener(GucciPayment.OnPurchaseListener onPurchaseListener) {
		getInterface().mPurchaseListener = onPurchaseListener;
	}
}
