// Stand-in for the Heyzap ad SDK's entry point: start is logged; banner options keep their sizes.
package com.heyzap.sdk.ads;

import android.content.Context;
import android.util.Log;

public class HeyzapAds {
    public static void start(String publisherId, Context context) {
        Log.i("HeyzapAds", "start " + publisherId);
    }

    public enum CreativeSize { SMART_BANNER }

    public static class BannerOptions {
        CreativeSize facebookSize;
        CreativeSize admobSize;

        public void setFacebookBannerSize(CreativeSize size) {
            facebookSize = size;
        }

        public void setAdmobBannerSize(CreativeSize size) {
            admobSize = size;
        }
    }

    public interface OnIncentiveResultListener {
        void onComplete(String tag);

        void onIncomplete(String tag);
    }
}
