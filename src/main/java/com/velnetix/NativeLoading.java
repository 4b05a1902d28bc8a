/*
 * Inflates loading_layout as a full-screen overlay on the activity, sizes its ad area from the
 * screen metrics, and places a NativeAdScrollView in its container whenever the NativeAdsManager
 * reports a load. Static fields hold the view, manager and reload flags, so init has to run before
 * the other methods, which dereference view or manager. loadAgain and the listener callbacks share
 * isLoading, isLoading_again and count to decide when another load may start.
 */
package com.velnetix;

import android.app.Activity;
import android.content.res.Resources;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import com.facebook.ads.AdError;
import com.facebook.ads.NativeAd;
import com.facebook.ads.NativeAdScrollView;
import com.facebook.ads.NativeAdView;
import com.facebook.ads.NativeAdsManager;
import com.lanlanix.fruitmania.bomb.free.R;

public class NativeLoading {
    private static Activity _activity;
    private static View view;
    private static NativeAdsManager manager;
    private static LinearLayout hscrollLayout;
    private static NativeAdScrollView scrollView;
    private static String TAG = "NativeLoading";

    /**
     * True after a load or after an error that follows an earlier load; loadAgain sets it false
     * when it reloads.
     */
    private static boolean isLoading = false;
    /**
     * Set on the first successful load and never reset.
     */
    private static boolean isLoading_again = false;
    /**
     * Counts skipped loadAgain calls before the first load only.
     */
    private static int count = 0;

    public static void init(Activity activity) {
        _activity = activity;
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
        view = LayoutInflater.from(_activity).inflate(R.layout.loading_layout, null);
        // The overlay is added on top of the existing content and fills it through match-parent
        // params.
        _activity.addContentView(view, params);
        Resources resources = _activity.getResources();
        DisplayMetrics dm = resources.getDisplayMetrics();
        int width = dm.widthPixels;
        int height = dm.heightPixels;
        // 94% of width and 44% of height, truncated: on 1080x1920 this gives 1015.2 cast to 1015
        // and 844.8 cast to 844.
        float real_x = (float) 0.94;
        int real_width = (int)(width * real_x);
        float real_y = (float) 0.44;
        int real_hight = (int)(height * real_y);

        Log.i(TAG, "real width:"+real_width+" real height:"+real_hight);
        LinearLayout scroll = view.findViewById(R.id.native_ad_scroll);
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(real_width, real_hight);
        lp.setMargins(0, 0, 0, 0);
        scroll.setLayoutParams(lp);

        // Unlike the layouts with a default image, nothing is removed from this container before
        // the first ad view is added.
        hscrollLayout = view.findViewById(R.id.native_ad_container);
        // Create a native ads manager
        manager = new NativeAdsManager(_activity, "YOUR_LOADING_PLACEMENT_ID", 1);
        // Registered before the first loadAds so its callbacks are received.
        manager.setListener(new NativeAdsManager.Listener() {
            @Override
            public void onAdsLoaded() {
                Log.i(TAG, "onAdsLoaded");
                // The view is rebuilt only if the manager reports loaded ads.
                if(manager.isLoaded()) {
                    isLoading = true;
                    isLoading_again = true;
                    // The old scroll view is dropped first so reloads do not stack ad views.
                    if(scrollView != null){
                        hscrollLayout.removeView(scrollView);
                    }

                    scrollView = new NativeAdScrollView(_activity, manager, NativeAdView.Type.HEIGHT_300);

                    // The scroll view itself is enlarged to 110% before it is added; the container
                    // keeps its own size.
                    scrollView.setScaleX((float)1.1);
                    scrollView.setScaleY((float)1.1);
                    hscrollLayout.addView(scrollView);
                }
            }
            @Override
            public void onAdError(AdError adError) {
                Log.i(TAG, "AdError: " + adError.getErrorCode() + " " + adError.getErrorMessage());
                // A failed reload leaves the last ad up, so the next loadAgain may reload again.
                isLoading = isLoading_again;
            }
        });
        // Start the download of the native ad
        manager.loadAds(NativeAd.MediaCacheFlag.ALL);
    }

    /**
     * Applies the visibility regardless of load state.
     */
    public static void setVisible(int visibility){
        view.setVisibility(visibility);
    }

    /**
     * Before any ad has loaded, calls with count 0 to 2 are skipped and every fourth call reloads.
     * After a load, the next call reloads and later calls only log until onAdsLoaded or onAdError
     * fires.
     */
    public static void loadAgain(){
        // Before the first load, calls 1 to 3 raise count to 3 and return, and call 4 resets it
        // and reloads; an error in that period keeps isLoading false, so the throttle continues.
        if(isLoading || !isLoading_again){
            if(!isLoading_again && count <= 2){
                count ++;
                return ;
            }

            count = 0;
            // Clearing the flag first makes further calls only log until onAdsLoaded or onAdError
            // runs.
            isLoading = false;
            manager.loadAds(NativeAd.MediaCacheFlag.ALL);
        }else {
            Log.i(TAG,"===========onAdsLoaded..................");
        }
    }

    /**
     * Flips between GONE and VISIBLE; INVISIBLE is left unchanged.
     */
    public static void show(){
        if(view.getVisibility() == View.GONE){
            view.setVisibility(View.VISIBLE);
        }else if(view.getVisibility() == View.VISIBLE){
            view.setVisibility(View.GONE);
        }
    }
}
