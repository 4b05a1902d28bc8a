/*
 * Links the game's native side to Android ads, Umeng game analytics and purchases. init must run
 * first with the activity. It registers the singleton as the AndroidNDKHelper receiver, prefetches
 * Heyzap interstitial and rewarded ads, and creates every ad overlay in hidden state.
 * sendAdActions and userActions take a JSON message and store its to_group in the static TO_GROUP.
 * Later replies such as VideoCallBack and hasReward go to that group, so each reply reaches
 * whichever group sent the most recent message.
 */
package com.velnetix;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.util.Log;
import android.view.View;

import com.easyndk.classes.AndroidNDKHelper;
import com.heyzap.sdk.ads.IncentivizedAd;
import com.heyzap.sdk.ads.InterstitialAd;
import com.pay.GucciPay;
import com.umeng.analytics.game.UMGameAgent;

import org.json.JSONException;
import org.json.JSONObject;

public class NDKUtil {

    private static Activity mContext;
    private static NDKUtil _instance;
    public static String TAG = "NDKUtil";
    /*===================== Umeng ==========================================*/
    public final String FinishLevel = "finish_level";
    public final String StartLevel = "start_level";
    public final String FailLevel = "fail_level";

    public final String Pay = "pay";

    public final String Use = "use";
    public final String Buy = "buy";
    public final String Bonus = "bonus";

    public final String Video = "video";
    public final String Native= "native";
    /*==============================================================*/
    static int[] nCoins = {1500, 7500, 18000, 34000, 88000, 176000};
    static double[] price = {0.99, 4.99, 10.99, 20.99, 54.99, 107.99};

    /**
     * Booster prices are indexed by booster number minus one, so booster 5 is logged at 1000. The
     * eight entries cover boosters 1 to 8.
     */
    static double[] priceBt = {150, 200, 250, 150, 500, 1000, 1000, 100};

    public static void init(Activity con){
        mContext = con;

        // The receiver is registered before any overlay exists, so messages can arrive while the
        // rest of init is still running.
        AndroidNDKHelper.SetNDKReciever(instance());

        // Prefetching lets the first display request find an ad already cached.
        InterstitialAd.fetch();
        IncentivizedAd.fetch();
        BannerAdUtil.init(con);
        BannerAdUtil.setVisible(View.GONE);

        NativeToday.init(con);
        NativeToday.setVisible(View.GONE);

        NativeStar.init(con);
        NativeStar.setVisible(View.GONE);

        NativeSign.init(con);
        NativeSign.setVisible(View.GONE);

        NativeSpin.init(con);
        NativeSpin.setVisible(View.GONE);

        NativeTarget.init(con);
        NativeTarget.setVisible(View.GONE);

        NativeLoading.init(con);
        NativeLoading.setVisible(View.GONE);

        NativeBuy.init(con);
        NativeBuy.setVisible(View.GONE);

        NativeSetting.init(con);
        NativeSetting.setVisible(View.GONE);

        NativePause.init(con);
        NativePause.setVisible(View.GONE);

        NativeWin.init(con);
        NativeWin.setVisible(View.GONE);

        NativeLose.init(con);
        NativeLose.setVisible(View.GONE);

        // Each overlay is added through addContentView and so sits above those created before it.
        // The exit dialog, created last, is on top of all of them.
        ExitView.init(con);
        ExitView.setVisible(View.GONE);
    }


    /**
     * Creates the single instance on the first call. init calls this, so the receiver exists from
     * registration onward.
     */
    public static NDKUtil instance() {
        if (_instance==null) {
            _instance = new NDKUtil();
        }
        return _instance;
    }

    /**
     * Maps true to resultCode 1 and false to 0, and always sends sku "1". For example, true builds
     * {"VideoCallBack":{"resultCode":1,"sku":"1"}}.
     */
    public static void showAdComplete(boolean result) {
        int reslut_code = result == true ? 1 : 0;
        String json = String.format("{\"VideoCallBack\":{\"resultCode\":%d,\"sku\":\"%s\"}}",
                reslut_code, "1");
        try {
            final JSONObject recData = new JSONObject(json);
            // The reply is sent on a new thread to the group held in TO_GROUP when the thread
            // runs.
            new Thread(new Runnable() {
                @Override
                public void run() {
                    AndroidNDKHelper.SendMessageWithParameters(TO_GROUP, "VideoCallBack",
                            recData);
                }
            }).start();

        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    //send ad type
    public void sendAdActions(String object){
        if (object!=null) {
            try{
                Log.d(TAG, "sendAdActions has object");
                JSONObject recData = new JSONObject(object);
                sendAdActions(recData);

            }catch(Exception e){
                Log.d(TAG, "sendAdActions error"+e);
            }
        }else{
            Log.d(TAG,"sendAdActions obj is null..");
        }
    }

    /**
     * Starts empty and is overwritten by every message that carries a to_group field.
     */
    static String TO_GROUP = "";

    public void sendAdActions(final JSONObject actionCord){
        Log.d(TAG, "sendAdActions data >> "+ actionCord.toString());
        String  eventcode =null;
        String type  = null;
        // Keys are read in order: type, eventcode, then to_group. If to_group is missing, the
        // first two are kept and TO_GROUP keeps the previous group.
        try {
            type = actionCord.getString("type");
            eventcode = actionCord.getString("eventcode");

            TO_GROUP = actionCord.getString("to_group");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        Log.d(TAG, "AdType: " + type + " eventcode:" + eventcode);
        // Branches are tested in order and the first match wins. An "inters_" prefix shows an
        // interstitial whatever the type, then fetches the next one.
        if (eventcode.startsWith("inters_")){
            InterstitialAd.display(mContext);
            InterstitialAd.fetch();
        } else if (eventcode.startsWith("video_") && type.equals("Video")) {
            boolean isReady = IncentivizedAd.isAvailable();
            if (isReady) {
                IncentivizedAd.display(mContext);
                IncentivizedAd.fetch();
            }
        } else if (eventcode.startsWith("showBanner")){
            BannerAdUtil.show();
        } else if (eventcode.startsWith("hideBanner")){
            BannerAdUtil.setVisible(View.GONE);
        } else if (eventcode.equals("MORE")){
            ExitView.toMore(mContext);
        } else if (eventcode.equals("RATE")){
            toRating(mContext);
        } else if (eventcode.equals("EXIT")){
            ExitView.show();
        } else if (eventcode.length() == 4 && type.equals("Buy")) {
            GucciPay.Purchase(Integer.parseInt(eventcode));
        } else if (type.equals("Reward")){
            boolean isReady = IncentivizedAd.isAvailable();
            if (isReady) {
                String json = String.format("{\"hasReward\":{\"resultCode\":%d,\"sku\":\"%s\"}}", 1, "1");
                try {
                    final JSONObject e = new JSONObject(json);
                    new Thread(new Runnable() {
                        @Override
                        public void run() {
                            AndroidNDKHelper.SendMessageWithParameters(TO_GROUP, "hasReward",
                                    e);
                        }
                    }).start();

                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    //send action type
    public void userActions(String object){
        if (object!=null) {
            try{
                Log.d(TAG, "userActions has object ");
                JSONObject recData = new JSONObject(object);
                userActions(recData);

            }catch(Exception e){
                Log.d(TAG, "userActions is error "+e);
            }
        }else{
            Log.d(TAG,"userActions obj is null..");
        }
    }

    public void userActions(final JSONObject actionCord) {
        Log.d(TAG, "userActions data >> " + actionCord.toString());
        String eventcode = null;
        String info = null;
        // Keys are read in order: eventcode, to_group, then info. When info is missing it stays
        // null, and the equals checks below that start from a literal are false.
        try {
            eventcode = actionCord.getString("eventcode");
            TO_GROUP = actionCord.getString("to_group");
            info = actionCord.getString("info");
        } catch (JSONException e) {
            e.printStackTrace();
        }

        // Level events go to Umeng with info as the level name. This chain, the native chain and
        // the purchase chain below are independent, so one code can reach all three.
        if (eventcode.equals(StartLevel)) {
            UMGameAgent.startLevel(info);
        } else if (eventcode.equals(FinishLevel)) {
            UMGameAgent.finishLevel(info);
        } else if (eventcode.equals(FailLevel)) {
            UMGameAgent.failLevel(info);
        }

        /*==================================== native ======================================*/

        if ("pause".equals(eventcode)) {
            if ("visible".equals(info)) {
                NativePause.setVisible(View.VISIBLE);
            } else if ("gone".equals(info)) {
                NativePause.setVisible(View.GONE);
                NativePause.loadAgain();
            }
        } else if ("shop".equals(eventcode)) {
            if ("visible".equals(info)) {
                NativeBuy.setVisible(View.VISIBLE);
            } else if ("gone".equals(info)) {
                NativeBuy.setVisible(View.GONE);
                NativeBuy.loadAgain();
            }
        } else if ("setting".equals(eventcode)) {
            if ("visible".equals(info)) {
                NativeSetting.setVisible(View.VISIBLE);
            } else if ("gone".equals(info)) {
                NativeSetting.setVisible(View.GONE);
                NativeSetting.loadAgain();
            }
        } else if ("sign".equals(eventcode)) {
            if ("visible".equals(info)) {
                NativeSign.setVisible(View.VISIBLE);
            } else if ("gone".equals(info)) {
                NativeSign.setVisible(View.GONE);
                NativeSign.loadAgain();
            }
        } else if ("today".equals(eventcode)) {
            if ("visible".equals(info)) {
                NativeToday.setVisible(View.VISIBLE);
            } else if ("gone".equals(info)) {
                NativeToday.setVisible(View.GONE);
                NativeToday.loadAgain();
            }
        } else if ("star".equals(eventcode)) {
            if ("visible".equals(info)) {
                NativeStar.setVisible(View.VISIBLE);
            } else if ("gone".equals(info)) {
                NativeStar.setVisible(View.GONE);
                NativeStar.loadAgain();
            }
        } else if ("win".equals(eventcode)) {
            if ("visible".equals(info)) {
                NativeWin.setVisible(View.VISIBLE);
            } else if ("gone".equals(info)) {
                NativeWin.setVisible(View.GONE);
                NativeWin.loadAgain();
            }
        } else if ("target".equals(eventcode)) {
            if ("visible".equals(info)) {
                NativeTarget.setVisible(View.VISIBLE);
            } else if ("gone".equals(info)) {
                NativeTarget.setVisible(View.GONE);
                NativeTarget.loadAgain();
            }
        } else if ("spin".equals(eventcode)) {
            if ("visible".equals(info)) {
                NativeSpin.setVisible(View.VISIBLE);
            } else if ("gone".equals(info)) {
                NativeSpin.setVisible(View.GONE);
                NativeSpin.loadAgain();
            }
        } else if ("lose".equals(eventcode)) {
            if ("visible".equals(info)) {
                NativeLose.setVisible(View.VISIBLE);
            } else if ("gone".equals(info)) {
                NativeLose.setVisible(View.GONE);
                NativeLose.loadAgain();
            }
        } else if ("loading".equals(eventcode)) {
            if ("visible".equals(info)) {
                NativeLoading.setVisible(View.VISIBLE);
            } else if ("gone".equals(info)) {
                NativeLoading.setVisible(View.GONE);
                NativeLoading.loadAgain();
            }
        }

        if (eventcode.equals(Pay)) {
            // Info "1000" to "1005" selects a coin pack; see the nCoins and price arrays.
            int index = Integer.parseInt(info) - 1000;
            UMGameAgent.pay(price[index], nCoins[index], 1);
        } else if (eventcode.equals("pay_booster")) {
            // Info "3" logs booster_3 bought once at priceBt[2], which is 250.
            UMGameAgent.buy("booster_" + Integer.parseInt(info), 1, priceBt[Integer.parseInt(info) - 1]);
        } else if (eventcode.equals("pay_spin")) {
            UMGameAgent.onEvent("buy_spin", "" + Integer.parseInt(info));
        } else if (eventcode.equals("pay_life")) {
            UMGameAgent.onEvent("buy_life", "" + Integer.parseInt(info));
        } else if (eventcode.equals("pay_failed")) {
            UMGameAgent.onEvent("buy_relive", "" + Integer.parseInt(info));
        } else if (eventcode.equals(Use)) {
            // Logs one booster_N as used, at a fixed value of 1.0.
            UMGameAgent.use("booster_" + Integer.parseInt(info), 1, 1.0);
        } else if (eventcode.equals("use_level_star")) {
            UMGameAgent.use("star_" + Integer.parseInt(info), 1, 1.0);
        } else if (eventcode.equals("use_level_db")) {
            UMGameAgent.use("double_gold", 1, 1.0);
        } else if (eventcode.equals("spin_coin")) {
            UMGameAgent.onEvent("get_coin_spin", info);
        } else if (eventcode.equals("spin_booster")) {
            UMGameAgent.onEvent("get_bt_spin", info);
        } else if (eventcode.equals("ad_coin")) {
            UMGameAgent.onEvent("ad_coin", info);
        } else if (eventcode.equals("ad_life")) {
            UMGameAgent.onEvent("ad_life", info);
        } else if (eventcode.equals("ad_relive")) {
            UMGameAgent.onEvent("ad_relive", info);
        } else if (eventcode.equals("ad_spin")) {
            UMGameAgent.onEvent("ad_spin", info);
        } else if (eventcode.equals("ad_move")) {
            UMGameAgent.onEvent("ad_move", info);
        } else if (eventcode.equals("ad_gift")) {
            UMGameAgent.onEvent("ad_gift", info);
        } else if (eventcode.equals("ad_not_ready")) {
            // Shows the prompt dialog. ad_not_ready is only counted once the player taps Yes.
            onADMsg();
        } else if (eventcode.equals("push_full")) {
            pushFullMsg();
        } else if (eventcode.equals("remove_pic")) {
        } else {
            if (eventcode.equals("ad_not_ready")) {
                onADMsg();
            } else {
                // Codes that none of the branches above matched, including the native screen codes
                // and the level codes, are logged as generic Umeng events with info as the label;
                // an empty code is skipped.
                if (!eventcode.isEmpty())
                    UMGameAgent.onEvent(eventcode, info);
            }
        }
    }


    /**
     * Shows a modal prompt about a failed ad load. Building and showing the dialog needs a thread
     * with a Looper, normally the UI thread.
     */
    public static void onADMsg() {
        AlertDialog.Builder builder = new AlertDialog.Builder(mContext );
        builder.setTitle("System prompt").setMessage(
                        " The advertisement load failed, " +
                                "please check the network or try again later!").setPositiveButton("Yes", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        UMGameAgent.onEvent("ad_not_ready", "1");
                    }
                });
        builder.create().show();
    }

    /**
     * Shows an interstitial and immediately fetches the next one, the same as the "inters_"
     * branch.
     */
    public static void pushFullMsg() {
        InterstitialAd.display(mContext);
        InterstitialAd.fetch();
    }

    private static void toRating(Context context) {
        // The market scheme opens this app's own listing by package name. If no app handles it,
        // the exception is caught and nothing happens.
        String url = "market://details?id=" + context.getPackageName();
        Uri uri = Uri.parse(url);
        if (uri != null) {
            Intent intent = new Intent(Intent.ACTION_VIEW, uri);
            try {
                context.startActivity(intent);
            } catch (ActivityNotFoundException e) {

            }
        }
    }

}
