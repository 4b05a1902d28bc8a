// Stand-in for Firebase Analytics: getInstance is logged and gives the one instance.
package com.google.firebase.analytics;

import android.content.Context;
import android.util.Log;

public class FirebaseAnalytics {
    private static FirebaseAnalytics instance;

    public static FirebaseAnalytics getInstance(Context context) {
        Log.i("FirebaseAnalytics", "getInstance");
        if (instance == null) {
            instance = new FirebaseAnalytics();
        }
        return instance;
    }
}
