// Stand-in for the bridge between Java and the game's native code. What Java sends is logged under
// this class's tag, as the game would receive it; CallReceiver is the game's side, sending a message
// to the receiver that Java registered.
package com.easyndk.classes;

import android.util.Log;

import org.json.JSONObject;

public class AndroidNDKHelper {
    private static final String TAG = "AndroidNDKHelper";
    private static Object receiver;

    public static void SetNDKReciever(Object reciever) {
        receiver = reciever;
    }

    public static void SendMessageWithParameters(String group, String method, JSONObject parameters) {
        Log.i(TAG, group + " " + method + " " + parameters);
    }

    /** The game calls method(String) of the registered receiver with the JSON text. */
    public static void CallReceiver(String method, String json) throws Exception {
        receiver.getClass().getMethod(method, String.class).invoke(receiver, json);
    }
}
