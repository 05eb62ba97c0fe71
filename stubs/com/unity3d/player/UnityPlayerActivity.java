/*
 * Stand-in for Unity's com.unity3d.player.UnityPlayerActivity: the Unity engine is the host program
 * and is not rebuilt here. Its onCreate makes the UnityPlayer, as Unity's does.
 */
package com.unity3d.player;

import android.app.Activity;
import android.os.Bundle;

public class UnityPlayerActivity extends Activity {
    protected UnityPlayer mUnityPlayer;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Sets no content view, unlike Unity's.
        mUnityPlayer = new UnityPlayer(this);
    }
}
