/*
 * Builds the exit dialog as a full-screen overlay with quit, cancel and more-games buttons. A
 * horizontal strip in it shows a cover image until a Facebook native ad loads. init must run
 * before any other method: it inflates the layout, wires the buttons and starts a
 * NativeAdsManager. That manager's listener replaces the cover image with a NativeAdScrollView.
 * The listener, loadAgain and show share the static flags isLoading and isLoading_again, which
 * decide whether closing the dialog requests a fresh ad.
 */
package com.velnetix;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.easyndk.classes.AndroidNDKHelper;
import com.facebook.ads.AdError;
import com.facebook.ads.NativeAd;
import com.facebook.ads.NativeAdScrollView;
import com.facebook.ads.NativeAdView;
import com.facebook.ads.NativeAdsManager;
import com.lanlanix.fruitmania.bomb.free.R;

import org.json.JSONObject;

public class ExitView {

    private static Activity _activity;

    private static String TAG = "ExitView";

    private static NativeAdScrollView scrollView;
    private static LinearLayout hscrollLayout;

    private static boolean isLoading = false;
    private static boolean isLoading_again = false;
    private static View view;
    private static NativeAdsManager manager;

    public static void init(Activity activity){
        _activity = activity;

        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.MATCH_PARENT);

        view =  LayoutInflater.from(_activity).inflate(R.layout.hscroll,null);
        // addContentView stacks the dialog over the content already in the activity instead of
        // replacing it.
        _activity.addContentView(view,params);

        // swallow touches so they don't reach the game underneath
        view.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return true;
            }
        });

        hscrollLayout = view.findViewById(R.id.hscrollContainer);

        Button quitButton = view.findViewById(R.id.exit_yes_button);
        Button cancelButton = view.findViewById(R.id.exit_cancel_button);
        Button moreButton = view.findViewById(R.id.more_game_button);


        // Final so the ad listener can remove this cover image once the first ad arrives.
        final ImageView image = new ImageView(_activity);
        image.setImageResource(R.mipmap.fengmian);
        image.setScaleType(ImageView.ScaleType.FIT_XY);
        hscrollLayout.addView(image);
        // Padding is in raw pixels, so it looks different on screens of different density.
        image.setPadding(30, 0, 30, 50);

        quitButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Log.i(TAG, "quit");
                // Asks the native side through the Data_Group channel to save, then ends the
                // process with System.exit(0) without finishing the activity.
                AndroidNDKHelper.SendMessageWithParameters("Data_Group", "saveData", new JSONObject());
                System.exit(0);
            }
        });
        cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Log.i(TAG, "cancel");
                view.setVisibility(View.GONE);
                // Hiding first and then calling loadAgain lets the next opening show a refreshed
                // ad, unless a load is already pending.
                loadAgain();
            }
        });
        moreButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Log.i(TAG, "more");
                toMore(_activity);
            }
        });

        image.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Log.i(TAG, "image click");
                toMore(_activity);
            }
        });

        // Requests one ad for the exit placement. The listener below handles both the first result
        // and every later reload.
        manager = new NativeAdsManager(_activity, NativeAdID.Native_exit, 1);
        manager.loadAds(NativeAd.MediaCacheFlag.ALL);
        manager.setListener(new NativeAdsManager.Listener() {
            @Override
            public void onAdsLoaded() {
                if (manager.isLoaded() == true) {
                    Log.i(TAG, "onAdsLoaded");
                    isLoading = false;
                    // Removing the old scroll view first keeps a single ad view in the strip.
                    // Removing the image again after the first success does nothing, because it is
                    // no longer a child.
                    if (scrollView != null) {
                        hscrollLayout.removeView(scrollView);
                    }
                    hscrollLayout.removeView(image);
                    // HEIGHT_400 selects the platform's fixed-height native template for each ad
                    // in the scroll view.
                    scrollView = new NativeAdScrollView(_activity, manager, NativeAdView.Type.HEIGHT_400);
                    hscrollLayout.addView(scrollView);
                    // From here on, isLoading set means an ad is on screen and not yet refreshed.
                    // isLoading_again records that the last load succeeded.
                    isLoading = true;
                    isLoading_again = true;
                }
            }

            @Override
            public void onAdError(AdError arg0) {
                Log.i(TAG, "AdError: " + arg0.getErrorCode() + " " + arg0.getErrorMessage());
                // After a failed load, loadAgain reloads again as before the first success.
                isLoading_again = false;
            }
        });
    }

    public static void setVisible(int visibility){
        view.setVisibility(visibility);
    }

    /**
     * A reload is skipped only when one is already pending after an earlier success (isLoading
     * false, isLoading_again true). Before the first success, and after a failed load, every call
     * reloads. Otherwise isLoading is cleared and a new load starts.
     */
    public static void loadAgain(){
        if(!isLoading && isLoading_again){
            Log.i(TAG, "===========onAdsLoaded..................");
        }else{

            isLoading = false;
            // Clearing isLoading here also makes show reload when it next hides the dialog, until
            // onAdsLoaded sets the flag again.
            manager.loadAds(NativeAd.MediaCacheFlag.ALL);
        }

    }

    /**
     * Toggles the dialog. Closing it starts a reload only while isLoading is false, that is, when
     * no loaded ad is on screen unrefreshed.
     */
    public static void show() {
        if (view.getVisibility() == View.GONE) {
            view.setVisibility(View.VISIBLE);
        } else if (view.getVisibility() == View.VISIBLE) {
            view.setVisibility(View.GONE);
            if(!isLoading){
                manager.loadAds(NativeAd.MediaCacheFlag.ALL);
            }
        }
    }

    /**
     * Opens the studio's store page with ACTION_VIEW. If no app handles the intent, the
     * ActivityNotFoundException is caught and nothing else happens.
     */
    public static void toMore(Context context) {
        String url = "https://play.google.com/store/apps/developer?id=ExampleStudio";
        if (!TextUtils.isEmpty(url)) {
            Uri uri = Uri.parse(url);
            Intent intent = new Intent(Intent.ACTION_VIEW, uri);
            try {
                context.startActivity(intent);
            } catch (ActivityNotFoundException e) {

            }
        }
    }

}
