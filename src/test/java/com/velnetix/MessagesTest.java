/*
 * Sends the game's messages to AppActivity with send: sendAdActions carries a type and an
 * eventcode, and userActions carries an eventcode and info. The tests then check the effects.
 * These are service calls logged under each service's tag, views shown or hidden, activities
 * started, and replies to the game logged by AndroidNDKHelper. Replies come on other threads, so
 * the tests wait for them with awaitLog or sleep before checking. The fields take the banner and
 * the exit panel from the fixed child order that onCreate builds.
 */
package com.velnetix;

import static com.lanlanix.fruitmania.bomb.free.GameHost.awaitLog;
import static com.lanlanix.fruitmania.bomb.free.GameHost.logs;
import static com.lanlanix.fruitmania.bomb.free.GameHost.send;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;

import com.facebook.ads.NativeAdScrollView;
import com.heyzap.sdk.ads.IncentivizedAd;
import com.lanlanix.fruitmania.bomb.free.AppActivity;
import com.lanlanix.fruitmania.bomb.free.GameHost;
import com.lanlanix.fruitmania.bomb.free.R;

import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class MessagesTest {
    /**
     * Both MORE and the exit panel's more-games button are expected to open this page.
     */
    private static final String STORE_PAGE = "https://play.google.com/store/apps/developer?id=ExampleStudio";

    private final AppActivity activity = GameHost.start().get();
    private final ViewGroup content = activity.findViewById(android.R.id.content);
    /**
     * Child 0 is the banner and child 12 the exit panel, as AppActivityTest counts them.
     */
    private final View banner = content.getChildAt(0);
    private final View exitPanel = content.getChildAt(12);

    private static void ad(String type, String eventcode) throws Exception {
        send("sendAdActions", "{\"type\":\"" + type + "\",\"eventcode\":\"" + eventcode + "\",\"to_group\":\"Game_Group\"}");
    }

    private static void user(String eventcode, String info) throws Exception {
        send("userActions", "{\"eventcode\":\"" + eventcode + "\",\"to_group\":\"Game_Group\",\"info\":\"" + info + "\"}");
    }

    /**
     * Takes the next started activity and assumes one exists; it must be an ACTION_VIEW, and its
     * data string is returned.
     */
    private String nextPage() {
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, intent.getAction());
        return intent.getDataString();
    }

    @Test
    public void intersAndPushFullShowAnInterstitialAndFetchTheNext() throws Exception {
        ad("Ads", "inters_level");
        user("push_full", "");
        // Startup fetches once; then inters_level and push_full each show an interstitial and
        // fetch the next one.
        assertEquals(Arrays.asList("fetch", "display", "fetch", "display", "fetch"), logs("InterstitialAd"));
    }

    @Test
    public void aVideoWatchedThroughRewardsAndOneClosedEarlyDoesNot() throws Exception {
        ad("Video", "video_coin");
        // The prefix matches only the start of the reply, so the rest of its JSON goes unchecked.
        awaitLog("AndroidNDKHelper", "Game_Group VideoCallBack {\"VideoCallBack\":{\"resultCode\":1,");
        // The flag is static, so the finally block resets it to keep other tests seeing full
        // views.
        IncentivizedAd.viewerClosesEarly = true;
        try {
            ad("Video", "video_coin");
        } finally {
            IncentivizedAd.viewerClosesEarly = false;
        }
        awaitLog("AndroidNDKHelper", "Game_Group VideoCallBack {\"VideoCallBack\":{\"resultCode\":0,");
        // Two displays, each followed by a fetch, after the startup fetch: five calls in all.
        assertEquals(Arrays.asList("fetch", "display", "fetch", "display", "fetch"), logs("IncentivizedAd"));
    }

    @Test
    public void rewardAnswersOnlyWhenAVideoIsReady() throws Exception {
        ad("Reward", "reward_check");
        awaitLog("AndroidNDKHelper", "Game_Group hasReward {\"hasReward\":{\"resultCode\":1,\"sku\":\"1\"}}");
        // Showing the video directly means none is ready. Clearing the log lets the check below
        // find only a new reply.
        IncentivizedAd.display(activity);
        ShadowLog.clear();
        ad("Reward", "reward_check");
        // A reply would come on another thread, so the test waits before checking that there is
        // none.
        Thread.sleep(200);
        assertFalse(logs("AndroidNDKHelper").toString().contains("hasReward"));
    }

    @Test
    public void showBannerTogglesAndHideBannerHides() throws Exception {
        // showBanner flips the banner: visible, then gone, then visible again, and hideBanner then
        // hides it.
        ad("Ads", "showBanner");
        assertEquals(View.VISIBLE, banner.getVisibility());
        ad("Ads", "showBanner");
        assertEquals(View.GONE, banner.getVisibility());
        ad("Ads", "showBanner");
        ad("Ads", "hideBanner");
        assertEquals(View.GONE, banner.getVisibility());
    }

    @Test
    public void moreOpensTheDevelopersPageAndRateTheGamesListing() throws Exception {
        ad("Ads", "MORE");
        assertEquals(STORE_PAGE, nextPage());
        ad("Ads", "RATE");
        // RATE opens the market details page for this app's own package.
        assertEquals("market://details?id=com.lanlanix.fruitmania.bomb.free", nextPage());
    }

    @Test
    public void exitTogglesThePanelWhoseButtonsWork() throws Exception {
        ad("Ads", "EXIT");
        assertEquals(View.VISIBLE, exitPanel.getVisibility());
        ad("Ads", "EXIT");
        assertEquals(View.GONE, exitPanel.getVisibility());

        ad("Ads", "EXIT");
        // The log is cleared so only the cancel button's reload of the exit ad is counted.
        ShadowLog.clear();
        exitPanel.findViewById(R.id.exit_cancel_button).performClick();
        assertEquals(View.GONE, exitPanel.getVisibility());
        assertEquals(Arrays.asList("loadAds " + NativeAdID.Native_exit), logs("NativeAdsManager"));

        exitPanel.findViewById(R.id.more_game_button).performClick();
        assertEquals(STORE_PAGE, nextPage());
    }

    @Test
    public void theExitPanelsCoverOpensTheStorePageUntilAnAdReplacesIt() {
        // a new exit panel, whose first ad is on its way
        shadowOf(Looper.getMainLooper()).pause();
        // While the main looper is paused, the new exit panel's first ad load stays pending. The
        // panel is added as child 13, and its placeholder cover is still in place.
        ExitView.init(activity);
        ViewGroup container = content.getChildAt(13).findViewById(R.id.hscrollContainer);
        container.getChildAt(0).performClick();
        assertEquals(STORE_PAGE, nextPage());
        // Running the looper lets the load finish, and the ad view replaces the cover as the
        // container's only child.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, container.getChildCount());
        assertTrue(container.getChildAt(0) instanceof NativeAdScrollView);
    }

    @Test
    public void userActionsAreLoggedAsAnalytics() throws Exception {
        // Each pair is an eventcode and its info. The last pair, with an empty eventcode, is
        // expected to log nothing.
        String[][] actions = {
                {"start_level", "3"}, {"finish_level", "3"}, {"fail_level", "4"},
                {"pay", "1000"}, {"pay", "1005"}, {"pay_booster", "1"}, {"pay_booster", "8"},
                {"pay_spin", "2"}, {"pay_life", "3"}, {"pay_failed", "4"},
                {"use", "5"}, {"use_level_star", "2"}, {"use_level_db", "1"},
                {"spin_coin", "100"}, {"spin_booster", "2"}, {"ad_coin", "1"}, {"ad_gift", "1"},
                {"level_up", "7"}, {"", "nothing"}};
        for (String[] action : actions) {
            user(action[0], action[1]);
        }
        // The first two entries come from startup. The rest show the mapping: for example, pay
        // 1000 becomes "pay 0.99 1500.0 1", pay_failed becomes buy_relive, and use_level_db
        // becomes double_gold.
        assertEquals(Arrays.asList("setDebugMode true", "init",
                "startLevel 3", "onEvent start_level 3", "finishLevel 3", "onEvent finish_level 3",
                "failLevel 4", "onEvent fail_level 4",
                "pay 0.99 1500.0 1", "pay 107.99 176000.0 1", "buy booster_1 1 150.0", "buy booster_8 1 100.0",
                "onEvent buy_spin 2", "onEvent buy_life 3", "onEvent buy_relive 4",
                "use booster_5 1 1.0", "use star_2 1 1.0", "use double_gold 1 1.0",
                "onEvent get_coin_spin 100", "onEvent get_bt_spin 2", "onEvent ad_coin 1", "onEvent ad_gift 1",
                "onEvent level_up 7"), logs("UMGameAgent"));
    }

    @Test
    public void eachPanelIsShownByVisibleAndHiddenAndReloadedByGone() throws Exception {
        // in NDKUtil.init's order, after the banner
        String[] panels = {"today", "star", "sign", "spin", "target", "loading", "shop", "setting", "pause", "win", "lose"};
        for (int i = 0; i < panels.length; i++) {
            View panel = content.getChildAt(i + 1);
            user(panels[i], "visible");
            assertEquals(panels[i], View.VISIBLE, panel.getVisibility());
            // Clearing leaves only the reload that "gone" triggers to be counted.
            ShadowLog.clear();
            user(panels[i], "gone");
            assertEquals(panels[i], View.GONE, panel.getVisibility());
            assertEquals(panels[i], 1, logs("NativeAdsManager").size());
        }
    }

    @Test
    public void adNotReadyShowsTheDialogWhoseYesIsLogged() throws Exception {
        user("ad_not_ready", "");
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(dialog.isShowing());
        // Showing the dialog logs nothing beyond the two startup entries.
        assertEquals(Arrays.asList("setDebugMode true", "init"), logs("UMGameAgent"));
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // The yes handler's event appears only after the main looper runs, as the third entry.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("onEvent ad_not_ready 1", logs("UMGameAgent").get(2));
    }

    @Test
    public void nullOrTextThatIsNotJsonIsLoggedAndLeftThere() throws Exception {
        // A null text and text that is not JSON are each logged under NDKUtil without being
        // thrown. Only positions 0, 1, 3 and 5 are checked.
        send("sendAdActions", null);
        send("userActions", null);
        send("sendAdActions", "not json");
        send("userActions", "{broken");
        List<String> logged = logs("NDKUtil");
        assertEquals("sendAdActions obj is null..", logged.get(0));
        assertEquals("userActions obj is null..", logged.get(1));
        assertTrue(logged.get(3), logged.get(3).startsWith("sendAdActions error"));
        assertTrue(logged.get(5), logged.get(5).startsWith("userActions is error"));
    }

    @Test
    public void sendAdActionsTakesTheFirstMatchingBranch() throws Exception {
        // The eventcode branches come before the type: inters_1 shows an interstitial and MORE
        // opens the store page, even though the type is Buy.
        ad("Buy", "inters_1");
        ad("Buy", "MORE");
        assertEquals(Arrays.asList("fetch", "display", "fetch"), logs("InterstitialAd"));
        assertEquals(STORE_PAGE, nextPage());
        // video_ is taken only with type Video; Reward is checked last
        ad("Reward", "video_1");
        awaitLog("AndroidNDKHelper", "Game_Group hasReward");
        // Only the startup fetch appears, so video_1 with type Reward displayed no video.
        assertEquals(Arrays.asList("fetch"), logs("IncentivizedAd"));
    }
}
