// Stand-in for Umeng's push service: onAppStart is logged.
package com.umeng.message;

import android.content.Context;
import android.util.Log;

/**
 * Keeps one lazily made instance; onAppStart only logs.
 */
public class PushAgent {
    private static PushAgent instance;

    public static PushAgent getInstance(Context context) {
        if (instance == null) {
            instance = new PushAgent();
        }
        return instance;
    }

    public void onAppStart() {
        Log.i("PushAgent", "onAppStart");
    }
}
