// Stand-in for Heyzap's banner view: an empty View whose load and destroy are logged.
package com.heyzap.sdk.ads;

import android.app.Activity;
import android.util.Log;
import android.view.View;

public class BannerAdView extends View {
    private static final String TAG = "BannerAdView";
    private final HeyzapAds.BannerOptions bannerOptions = new HeyzapAds.BannerOptions();

    public BannerAdView(Activity activity) {
        super(activity);
    }

    public HeyzapAds.BannerOptions getBannerOptions() {
        return bannerOptions;
    }

    public void load() {
        Log.i(TAG, "load");
    }

    public void destroy() {
        Log.i(TAG, "destroy");
    }
}
