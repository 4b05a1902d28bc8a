package com.lanlanix.fruitmania.bomb.free;

import static org.robolectric.Shadows.shadowOf;

import android.content.pm.PackageInfo;
import android.content.pm.Signature;
import android.os.Looper;

import com.easyndk.classes.AndroidNDKHelper;

import java.util.ArrayList;
import java.util.List;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;

/** Robolectric as the Android host, and the game side of AndroidNDKHelper. */
public class GameHost {
    /** The signing certificate that the host reports for the installed app. */
    public static final byte[] CERTIFICATE = "test signing certificate".getBytes();

    public static ActivityController<AppActivity> start() {
        PackageInfo info = shadowOf(RuntimeEnvironment.getApplication().getPackageManager())
                .getInternalMutablePackageInfo("com.lanlanix.fruitmania.bomb.free");
        info.signatures = new Signature[] {new Signature(CERTIFICATE)};
        return Robolectric.buildActivity(AppActivity.class).setup();
    }

    /** The game sends a message to the receiver that NDKUtil.init registered. */
    public static void send(String method, String json) throws Exception {
        AndroidNDKHelper.CallReceiver(method, json);
        shadowOf(Looper.getMainLooper()).idle();
    }

    public static List<String> logs(String tag) {
        List<String> messages = new ArrayList<>();
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag(tag)) {
            messages.add(item.msg);
        }
        return messages;
    }

    /** Waits up to 5 s for a message of the tag's to start with prefix; the replies come on threads. */
    public static String awaitLog(String tag, String prefix) throws InterruptedException {
        for (int i = 0; i < 100; i++) {
            for (String message : logs(tag)) {
                if (message.startsWith(prefix)) {
                    return message;
                }
            }
            Thread.sleep(50);
        }
        throw new AssertionError("no " + tag + " message " + prefix + " in " + logs(tag));
    }
}
