/*
 * Starts AppActivity under Robolectric through GameHost.start and checks what onCreate and the
 * lifecycle calls did. The tests read the messages each service logged under its own tag with
 * ShadowLog. They also check the content view's hidden children and the key hash the activity
 * logs. GameHost.start sets the package's signing certificate before setup runs, and the key-hash
 * check depends on that.
 */
package com.lanlanix.fruitmania.bomb.free;

import static com.lanlanix.fruitmania.bomb.free.GameHost.logs;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.view.ViewGroup;

import com.facebook.ads.NativeAdScrollView;
import com.pay.GucciPay;

import java.security.MessageDigest;
import java.util.Arrays;
import java.util.Base64;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class AppActivityTest {

    @Test
    public void onCreateStartsTheServicesAndAddsTheHiddenPanels() throws Exception {
        // setup takes the activity through create, start and resume, so every startup service has
        // already been called.
        AppActivity activity = GameHost.start().get();

        assertEquals(Arrays.asList("start YOUR_HEYZAP_PUBLISHER_ID"), logs("HeyzapAds"));
        assertEquals(Arrays.asList("getInstance"), logs("FirebaseAnalytics"));
        assertTrue(logs("UMGameAgent").contains("init"));
        assertEquals(Arrays.asList("onAppStart"), logs("PushAgent"));
        assertEquals(Arrays.asList("fetch"), logs("InterstitialAd"));
        assertEquals(Arrays.asList("fetch"), logs("IncentivizedAd"));

        // the banner, 11 native-ad panels and the exit panel, all hidden
        ViewGroup content = activity.findViewById(android.R.id.content);
        // 13 is the banner at index 0, the eleven native-ad panels at 1 to 11 and the exit panel
        // at 12.
        assertEquals(13, content.getChildCount());
        for (int i = 0; i < content.getChildCount(); i++) {
            assertEquals(View.GONE, content.getChildAt(i).getVisibility());
        }
        // each panel's ad has loaded and replaced its placeholder
        assertEquals(12, logs("NativeAdsManager").size());
        for (int i = 1; i < content.getChildCount(); i++) {
            // Indexes below 12 are ordinary panels with native_ad_container. Index 12 is the exit
            // panel, whose ad sits in hscrollContainer.
            ViewGroup container = content.getChildAt(i).findViewById(i < 12 ? R.id.native_ad_container : R.id.hscrollContainer);
            assertEquals(1, container.getChildCount());
            assertTrue(container.getChildAt(0) instanceof NativeAdScrollView);
        }

        assertNotNull(GucciPay.getInterface().mPayment);
        // "SHA" is SHA-1. The activity logs the hash of GameHost.CERTIFICATE under the tag
        // "KeyHash:", and trim removes any whitespace around the logged text.
        String keyHash = Base64.getEncoder().encodeToString(MessageDigest.getInstance("SHA").digest(GameHost.CERTIFICATE));
        assertEquals(keyHash, logs("KeyHash:").get(0).trim());
    }

    @Test
    public void pauseAndResumeReachUmengAndFacebook() {
        ActivityController<AppActivity> controller = GameHost.start();
        controller.pause();
        // The first onResume comes from setup, so pausing adds only onPause, and resuming adds a
        // second onResume.
        assertEquals(Arrays.asList("onResume", "onPause"), logs("MobclickAgent"));
        assertEquals(Arrays.asList("activateApp", "deactivateApp"), logs("AppEventsLogger"));
        controller.resume();
        assertEquals(Arrays.asList("onResume", "onPause", "onResume"), logs("MobclickAgent"));
        assertEquals(Arrays.asList("activateApp", "deactivateApp", "activateApp"), logs("AppEventsLogger"));
    }

    @Test
    public void onDestroySavesAndDestroysTheBanner() {
        // destroy is reached through pause and stop, so the expected saveData message and the
        // banner's destroy come from onDestroy.
        GameHost.start().pause().stop().destroy();
        assertEquals(Arrays.asList("Data_Group saveData {}"), logs("AndroidNDKHelper"));
        assertEquals(Arrays.asList("load", "destroy"), logs("BannerAdView"));
    }
}
