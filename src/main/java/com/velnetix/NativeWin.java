/*
 * Lays a full-screen ad panel over the host activity and fills a short scroll strip with a native
 * ad from a NativeAdsManager that requests one ad. init runs first: it inflates the panel, sizes
 * the strip from the screen's pixels and starts the first load. A successful load makes the
 * listener replace the placeholder image with a NativeAdScrollView. All fields are static, so the
 * class manages one panel. loadAgain reads isLoading, isLoading_again and count to decide on a new
 * request, and show and setVisible change visibility.
 */
package com.velnetix;

import android.app.Activity;
import android.content.res.Resources;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.facebook.ads.AdError;
import com.facebook.ads.NativeAd;
import com.facebook.ads.NativeAdScrollView;
import com.facebook.ads.NativeAdView;
import com.facebook.ads.NativeAdsManager;
import com.lanlanix.fruitmania.bomb.free.R;

public class NativeWin {
    private static Activity _activity;
    private static String TAG="NativeWin";
    /**
     * Null until init, so setVisible and show must follow init.
     */
    private static View view;

    /**
     * Cleared by loadAgain when it sends a reload, and set again by onAdsLoaded, or by onAdError
     * after an earlier success.
     */
    private static boolean isLoading=false;
    /**
     * True from the first successful load onward; it is never cleared.
     */
    private static boolean isLoading_again=false;
    /**
     * Counts loadAgain calls before the first ad loads, so that only every fourth call retries.
     */
    private static int count=0;

    private static NativeAdsManager manager;
    private static NativeAdScrollView scrollView;
    private static LinearLayout hscrollLayout;
    private static ImageView default_img;

    public static void init(Activity activity) {
        _activity = activity;

        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT);
        // Inflated without a parent, so it takes the MATCH_PARENT params given to addContentView
        // and covers the content area.
        view = LayoutInflater.from(_activity).inflate(R.layout.win_layout,null);
        _activity.addContentView(view, params);


        //real width and height for win_layout.xml
        Resources resources = _activity.getResources();
        DisplayMetrics dm = resources.getDisplayMetrics();
        int width = dm.widthPixels;
        int height = dm.heightPixels;
        float real_x = (float)0.88;
        // The cast truncates: on a 1080 by 1920 screen, 1080 times 0.88 is 950.4, giving 950 px,
        // and 1920 times 0.22 is 422.4, giving 422 px.
        int real_width = (int) (width * real_x);
        float real_y = (float)0.22;
        int real_hight = (int) (height * real_y);
        Log.i(TAG, "real width:" + real_width + " real height:" + real_hight);

        LinearLayout scroll = view.findViewById(R.id.native_ad_scroll);
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(real_width, real_hight);
        lp.setMargins(0, 0, 0, 0);
        // This fixed pixel size replaces the layout file's size and is computed only in init.
        scroll.setLayoutParams(lp);

        hscrollLayout = view.findViewById(R.id.native_ad_container);
        // Placeholder shown until the first ad arrives.
        default_img = hscrollLayout.findViewById(R.id.default_cove);

        // create ads manager
        manager =  new NativeAdsManager(_activity, NativeAdID.Native_win, 1);
        manager.setListener(new NativeAdsManager.Listener() {
            @Override
            public void onAdsLoaded() {
                Log.i(TAG, "onAdsLoaded");
                // If nothing is loaded, the callback leaves the views and flags unchanged.
                if (manager.isLoaded()) {
                    // show Native Ads.
                    isLoading=true;
                    isLoading_again=true;
                    if(null!=scrollView){
                        // The old ad view goes first, so the container keeps a single ad view
                        // across reloads.
                        hscrollLayout.removeView(scrollView);
                    }
                    if(null!=default_img){
                        hscrollLayout.removeView(default_img);
                    }
                    // The HEIGHT_120 template fits the short strip computed in init.
                    scrollView = new NativeAdScrollView(_activity,manager, NativeAdView.Type.HEIGHT_120);
                    scrollView.setScaleX((float)0.95);
                    // Only the ad view is scaled to 95%, around its centre.
                    scrollView.setScaleY((float)0.95);
                    hscrollLayout.addView(scrollView);
                }
            }

            @Override
            public void onAdError(AdError error) {
                Log.i(TAG, "AdError: "+error.getErrorCode()+" "+error.getErrorMessage());
                // A failed reload leaves the last ad up, so the next loadAgain may reload again.
                isLoading=isLoading_again;
            }
        });

        // MediaCacheFlag.ALL makes the SDK cache the ad's media before it reports success.
        manager.loadAds(NativeAd.MediaCacheFlag.ALL);
    }

    public static void setVisible(int visibility)
    {
        // Any visibility value is set as given, including INVISIBLE, which show does not toggle.
        view.setVisibility(visibility);
    }

    /**
     * With no ad loaded yet, calls one to three raise count to 1, 2 and 3, and the fourth finds 3
     * > 2, resets count and reloads. After a success, a call made while isLoading is true reloads
     * immediately.
     */
    public static void loadAgain(){
        if(!isLoading && isLoading_again)
            Log.i(TAG, "===========onAdsLoaded..................");
        else if(isLoading_again || count > 2){
            // Reached when a refresh is pending. Only onAdsLoaded or onAdError sets isLoading true
            // again, so calls just log until one arrives.
            count=0;
            // Clearing the flag first makes later calls only log while this request is pending,
            // instead of sending more.
            isLoading=false;
            manager.loadAds(NativeAd.MediaCacheFlag.ALL);
        } else{
            count++;
        }
    }

    public static void show()
    {
        // A panel left INVISIBLE matches neither branch, so show does not change it.
        if(view.getVisibility()== View.GONE)
            view.setVisibility(View.VISIBLE);
        else if(view.getVisibility()==View.VISIBLE){
            view.setVisibility(View.GONE);
        }
    }
}
