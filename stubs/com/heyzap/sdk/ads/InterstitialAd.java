// Stand-in for Heyzap's interstitial ad: fetch makes one ad ready; display shows it (logged) when
// one is ready and uses it up.
package com.heyzap.sdk.ads;

import android.app.Activity;
import android.util.Log;

public class InterstitialAd {
    private static final String TAG = "InterstitialAd";
    private static boolean ready;

    public static void fetch() {
        ready = true;
        Log.i(TAG, "fetch");
    }

    public static void display(Activity activity) {
        Log.i(TAG, ready ? "display" : "display: no ad ready");
        ready = false;
    }
}
