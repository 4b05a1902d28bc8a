/*
 * Places a Heyzap banner in an overlay laid over the activity's content, then lets callers hide,
 * toggle or release it. init must run first. It inflates the banner layout, sizes its wrapper,
 * attaches a BannerAdView that asks for smart-banner sizes, and starts loading. setVisible, show
 * and destroy then act on the views it stored in static fields.
 */
package com.velnetix;

import android.app.Activity;
import android.content.res.Resources;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import com.heyzap.sdk.ads.BannerAdView;
import com.heyzap.sdk.ads.HeyzapAds;
import com.lanlanix.fruitmania.bomb.free.R;

public class BannerAdUtil {
    private static Activity _activity;

    private static String TAG = "BannerAds";

    private static LinearLayout bannerView;
    private static BannerAdView bannerAdView;

    private static boolean isLoading = false;
    private static View view;

    public static void init(Activity activity){
        _activity = activity;

        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.MATCH_PARENT);

        // Inflated with no parent; addContentView then lays it over the game view at match-parent
        // size, leaving the game view underneath.
        view =  LayoutInflater.from(_activity).inflate(R.layout.banner_layout,null);
        _activity.addContentView(view, params);

        Resources resources = _activity.getResources();
        DisplayMetrics dm = resources.getDisplayMetrics();
        int width = dm.widthPixels;
        int height = dm.heightPixels;

        float real_x = 1.0f;
        int real_width = (int) (width * real_x);

        // banner takes 12% of the screen height
        float real_y = 0.12f;
        // The wrapper gets the full width and 12% of the height, in pixels. On a 1080x1920 screen
        // that is 1080 by 230, because the int cast truncates 230.4.
        int real_hight = (int) (height * real_y);

        Log.i(TAG, "real width:" + real_width + " real height:" + real_hight);

        bannerAdView = new BannerAdView(activity);
        bannerView = view.findViewById(R.id.banner_wrapper);
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(real_width, real_hight);
        lp.setMargins(0, 0, 0, 0);
        bannerView.setLayoutParams(lp);

        HeyzapAds.BannerOptions bannerOptions = bannerAdView.getBannerOptions();
        bannerOptions.setFacebookBannerSize(HeyzapAds.CreativeSize.SMART_BANNER);
        bannerOptions.setAdmobBannerSize(HeyzapAds.CreativeSize.SMART_BANNER);

        bannerView.addView(bannerAdView);
        bannerAdView.load();
    }
    public static void setVisible(int visibility){
        view.setVisibility(visibility);
    }

    /**
     * Toggles between GONE and VISIBLE. An INVISIBLE view, set through setVisible, stays as it is.
     */
    public static void show(){
        if(view.getVisibility()==View.GONE){
            view.setVisibility(View.VISIBLE);
        }else if(view.getVisibility()==View.VISIBLE){
            view.setVisibility(View.GONE);
        }
    }

    /**
     * Releases only the ad view; the overlay and its wrapper stay in the layout.
     */
    public static void destroy() {
        bannerAdView.destroy();
    }

}
