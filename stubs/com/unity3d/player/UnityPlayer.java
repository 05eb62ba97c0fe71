/*
 * Stand-in for Unity's com.unity3d.player.UnityPlayer: no engine runs here. UnitySendMessage writes
 * each message that the game would get to the log (tag "UnitySendMessage"), as
 * "GameObject.Method text", so that a run can read it.
 */
package com.unity3d.player;

import android.app.Activity;
import android.util.Log;

public class UnityPlayer {
    private static final String TAG = "UnitySendMessage";

    public UnityPlayer(Activity activity) {
    }

    public void quit() {
        Log.i("UnityPlayer", "quit");
    }

    public static void UnitySendMessage(String gameObject, String methodName, String message) {
        // Logs instead of delivering to the named GameObject, as Unity's does.
        Log.i(TAG, gameObject + "." + methodName + " " + message);
    }
}
