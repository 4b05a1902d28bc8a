// Stand-in for Facebook Audience Network's native ads manager: loadAds posts the load to the main
// looper, which marks the manager loaded and tells the listener. While failWith is set (a test or a
// try sets it), each load fails with that error instead.
package com.facebook.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

public class NativeAdsManager {
    private static final String TAG = "NativeAdsManager";
    private final String placementId;
    private Listener listener;
    private boolean loaded;
    public static AdError failWith;

    public interface Listener {
        void onAdsLoaded();

        void onAdError(AdError error);
    }

    public NativeAdsManager(Context context, String placementId, int numAdsRequested) {
        this.placementId = placementId;
    }

    public void setListener(Listener listener) {
        this.listener = listener;
    }

    public void loadAds(NativeAd.MediaCacheFlag flag) {
        Log.i(TAG, "loadAds " + placementId);
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (failWith != null) {
                    if (listener != null) {
                        listener.onAdError(failWith);
                    }
                    return;
                }
                loaded = true;
                if (listener != null) {
                    listener.onAdsLoaded();
                }
            }
        });
    }

    public boolean isLoaded() {
        return loaded;
    }
}
