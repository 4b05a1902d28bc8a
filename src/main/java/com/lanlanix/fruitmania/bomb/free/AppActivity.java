/*
 * Hosts the game on a Cocos2d-x activity and connects it to ad, analytics, push and in-app payment
 * libraries. The static block fills GameConfig with the payment switch, product ids mapped to SKU
 * strings and a public key when the class loads, which is before onCreate runs. onCreate then
 * starts the libraries and, when payment mode is on, calls GucciPay.init, which reads those
 * GameConfig values. Lifecycle callbacks pass pause, resume and destroy on to analytics and native
 * code. Activity results go to GucciPay so purchase flows can complete.
 */
package com.lanlanix.fruitmania.bomb.free;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;

import com.velnetix.BannerAdUtil;
import com.velnetix.GameConfig;
import com.velnetix.NDKUtil;
import com.easyndk.classes.AndroidNDKHelper;
import com.facebook.appevents.AppEventsLogger;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.heyzap.sdk.ads.HeyzapAds;
import com.heyzap.sdk.ads.IncentivizedAd;
import com.loopj.android.http.Base64;
import com.pay.GucciPay;
import com.umeng.analytics.MobclickAgent;
import com.umeng.analytics.game.UMGameAgent;
import com.umeng.message.PushAgent;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

import org.cocos2dx.lib.Cocos2dxActivity;
import org.json.JSONObject;

public class AppActivity extends Cocos2dxActivity {
    private final String TAG = "AppActivity";
	protected static Handler mUIHandler;
	private Context mContext;
	private FirebaseAnalytics mFirebaseAnalytics;
	
    boolean flag;


	static { // 定义静态代码块
		// GucciPay copies publicKey when its own class loads, so these values must be set before
		// GucciPay is first touched.
		GameConfig.OPEN_PAY_MODE = true;

		// The integer keys are the ids GucciPay.Purchase takes, and each maps to a store SKU
		// string, e.g. 1001 maps to coin12000.
		GameConfig.SKU_MAP.put(1000, "coin2500");
		GameConfig.SKU_MAP.put(1001, "coin12000");
		GameConfig.SKU_MAP.put(1002, "coin35000");
		GameConfig.SKU_MAP.put(1003, "coin125000");

		// 添加公钥
		GameConfig.publicKey = "YOUR_BASE64_PUBLIC_KEY";
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState){
		super.onCreate(savedInstanceState);  
		mContext = this;
		// Built on the main thread, so work posted to it runs on the UI thread; the static field
		// is replaced each time an activity instance is created.
		mUIHandler = new Handler();
		 HeyzapAds.start("YOUR_HEYZAP_PUBLISHER_ID", this);
		 mFirebaseAnalytics = FirebaseAnalytics.getInstance(this);
		
		 //统计start
		UMGameAgent.setDebugMode(true);
		//统计end
		UMGameAgent.init(this);

		/* 启动服务 */
		PushAgent.getInstance(mContext).onAppStart();

		NDKUtil.init(AppActivity.this);
		
		// Must run before any purchase or activity result reaches GucciPay, because both use the
		// payment object this creates.
		if (GameConfig.OPEN_PAY_MODE) {
			GucciPay.init(this);
		}
		
		// 查看keyhash
			try {
				// Logs a Base64 SHA digest of each signing certificate of this package under the
				// tag KeyHash:, and startup continues if the package or algorithm lookup throws.
				PackageInfo info = getPackageManager().getPackageInfo("com.lanlanix.fruitmania.bomb.free",
				        PackageManager.GET_SIGNATURES);
				for (Signature signature : info.signatures) {
				    MessageDigest md = MessageDigest.getInstance("SHA");
				    md.update(signature.toByteArray());
				    Log.d("KeyHash:", Base64.encodeToString(md.digest(), Base64.DEFAULT));
				}
			} catch (PackageManager.NameNotFoundException e1) {
			} catch (NoSuchAlgorithmException e) {
			}
	        
		

	        // Set an incentive listener to be notified when the user completed or missed an ad
	        IncentivizedAd.setOnIncentiveResultListener(new HeyzapAds.OnIncentiveResultListener() {

	                // When the ad was watched fully - the user should be given the reward now
	                @Override
	                public void onComplete(String tag) {
	                    // Reports a finished ad to native code as rewardable; the tag is not
	                    // passed on.
	                    NDKUtil.instance().showAdComplete(true);
	                }

	                // When the ad was watched or clicked only partially - the user should not be given the reward
	                @Override
	                public void onIncomplete(String tag) {
	                    // Reports a partial view, so native code gets false and should grant no
	                    // reward.
	                    NDKUtil.instance().showAdComplete(false);
	                }

	            }
	        );
	}

	@Override
	protected void  onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
		// 停止激活
		AppEventsLogger.deactivateApp(this);
	}

	@Override
	protected void  onResume() {
		super.onResume();
		MobclickAgent.onResume(this);
		// 注册激活
		AppEventsLogger.activateApp(this);
	}

	@Override
	protected void onStart() {
		super.onStart();
	}
	
	@Override
	protected void onStop() {
		super.onStop();
	}
	
	@Override
	protected void onDestroy() {
		// Asks the native Data_Group handler to save, with an empty JSON object, before banners
		// and the superclass are torn down.
		AndroidNDKHelper.SendMessageWithParameters("Data_Group", "saveData", new JSONObject());
		BannerAdUtil.destroy();
		super.onDestroy(); 
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode,
			Intent data) {
		Log.i(TAG, "onActivityResult");
		// The payment object sees the result first; its boolean return is discarded and the
		// superclass still runs.
		GucciPay.onActivityResult(requestCode, resultCode, data);
		super.onActivityResult(requestCode, resultCode, data);
	}

}
