// Stand-in for Heyzap's rewarded video: fetch makes one video ready; display plays it when ready,
// uses it up and tells the listener how the viewer left it. viewerClosesEarly is the viewer: a test
// or a try sets it.
package com.heyzap.sdk.ads;

import android.app.Activity;
import android.util.Log;

public class IncentivizedAd {
    private static final String TAG = "IncentivizedAd";
    private static boolean ready;
    private static HeyzapAds.OnIncentiveResultListener listener;
    public static boolean viewerClosesEarly;

    public static void fetch() {
        ready = true;
        Log.i(TAG, "fetch");
    }

    public static boolean isAvailable() {
        return ready;
    }

    public static void setOnIncentiveResultListener(HeyzapAds.OnIncentiveResultListener resultListener) {
        listener = resultListener;
    }

    public static void display(Activity activity) {
        if (!ready) {
            Log.i(TAG, "display: no video ready");
            return;
        }
        ready = false;
        Log.i(TAG, "display");
        if (listener == null) {
            return;
        }
        if (viewerClosesEarly) {
            listener.onIncomplete(null);
        } else {
            listener.onComplete(null);
        }
    }
}
