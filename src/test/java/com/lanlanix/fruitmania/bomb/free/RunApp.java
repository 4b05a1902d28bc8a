package com.lanlanix.fruitmania.bomb.free;

import static org.robolectric.Shadows.shadowOf;

import android.app.Instrumentation;

import com.android.vending.billing.PurchaseScreen;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowLog;

/**
 * Runs the game's Java side: AppActivity under Robolectric with the stand-ins. The game sends the
 * messages of -Dsend (lines of "method json"), or a few of its own; the log shows what the game
 * receives (tag AndroidNDKHelper) and what the services are told. Not part of the test run.
 */
@RunWith(RobolectricTestRunner.class)
public class RunApp {
    private static final String GAME = "sendAdActions {\"type\":\"Ads\",\"eventcode\":\"inters_start\",\"to_group\":\"Ads_Group\"}\n"
            + "sendAdActions {\"type\":\"Video\",\"eventcode\":\"video_coin\",\"to_group\":\"Game_Group\"}\n"
            + "userActions {\"eventcode\":\"start_level\",\"to_group\":\"Game_Group\",\"info\":\"1\"}\n"
            + "sendAdActions {\"type\":\"Buy\",\"eventcode\":\"1001\",\"to_group\":\"Ads_Group\"}";

    @Test
    public void run() throws Exception {
        ShadowLog.stream = System.out;
        ActivityController<AppActivity> app = GameHost.start();
        for (String line : System.getProperty("send", GAME).split("\n")) {
            int space = line.indexOf(' ');
            System.out.println("game> " + line);
            GameHost.send(line.substring(0, space), line.substring(space + 1));
            ShadowActivity shadow = shadowOf(app.get());
            ShadowActivity.IntentForResult started = shadow.getNextStartedActivityForResult();
            if (started != null && started.requestCode >= 0) {
                Instrumentation.ActivityResult answer = PurchaseScreen.answer(started.intent);
                shadow.receiveResult(started.intent, answer.getResultCode(), answer.getResultData());
            } else if (started != null) {
                System.out.println("started " + started.intent.getAction() + " " + started.intent.getDataString());
            }
            Thread.sleep(200);
        }
        app.pause().stop().destroy();
    }
}
