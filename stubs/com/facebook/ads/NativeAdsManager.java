// Stand-in for Facebook Audience Network's native ads manager: loadAds posts the load to the main
// looper, which marks the manager loaded and tells the listener.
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
