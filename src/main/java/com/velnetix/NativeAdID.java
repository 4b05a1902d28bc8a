/*
 * Placement ids for native ads, kept as compile-time String constants. The classes that create
 * native ad managers read them directly.
 */
package com.velnetix;

/**
 * Native ad placement ids, one per game screen. ExitView, NativeSpin and NativeWin pass theirs to
 * NativeAdsManager.
 */
public class NativeAdID {
    public static final String Native_spin="YOUR_PLACEMENT_ID_SPIN";
    public static final String Native_win="YOUR_PLACEMENT_ID_WIN";
    public static final String Native_lose="YOUR_PLACEMENT_ID_LOSE";
    public static final String Native_dailyPrizes="YOUR_PLACEMENT_ID_DAILY_PRIZES";
    public static final String Native_loading="YOUR_PLACEMENT_ID_LOADING";
    public static final String Native_start="YOUR_PLACEMENT_ID_START";
    public static final String Native_shop="YOUR_PLACEMENT_ID_SHOP";
    public static final String Native_starReward="YOUR_PLACEMENT_ID_STAR_REWARD";
    public static final String Native_setting="YOUR_PLACEMENT_ID_SETTING";
    public static final String Native_dailyQuest="YOUR_PLACEMENT_ID_DAILY_QUEST";
    public static final String Native_pause="YOUR_PLACEMENT_ID_PAUSE";
    /**
     * ExitView.init passes this id with a request count of 1.
     */
    public static final String Native_exit="YOUR_PLACEMENT_ID_EXIT";
}
