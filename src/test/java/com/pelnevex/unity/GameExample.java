/*
 * Runs one scripted session under Robolectric: it launches CustomActivity, calls init, sets a
 * printing listener, then calls the device, clipboard, Play services, permission, review and
 * product helpers, and prints every message logged for Unity. It asserts nothing; its output is
 * there to be read.
 */
package com.pelnevex.unity;

import android.content.Intent;
import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

import static org.robolectric.Shadows.shadowOf;

/**
 * The example: plays Unity's part under Robolectric and prints what the game receives.
 * Run it with: mvn -q test -Dtest=GameExample
 */
@RunWith(RobolectricTestRunner.class)
public class GameExample {

    @Test
    public void run() {
        // Android launches the app's launcher activity
        Intent launch = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage("com.pelnevex.unity");
        // setup takes the activity through create, start and resume, so init below finds it.
        Robolectric.buildActivity(CustomActivity.class, launch).setup();

        // The game, once the activity exists
        UnityActivityDelegate delegate = new UnityActivityDelegate();
        delegate.init();
        CustomActivity.getActivity().setListener(new ExActivityListener() {
            @Override
            public void onActivityResult(int requestCode, int resultCode, Intent data) {
                System.out.println("listener: result " + requestCode + " " + resultCode);
            }

            @Override
            public void onSelectHeadImg(BytesWrapper bytesWrapper) {
                System.out.println("listener: head picture of " + bytesWrapper.getBytes().length + " bytes");
            }
        });

        System.out.println("getSysUdid: " + UnityActivityDelegate.getSysUdid());
        System.out.println("IsEmulator: " + UnityActivityDelegate.IsEmulator());
        UnityActivityDelegate.copyTextToClipboard("invite-code 77");
        System.out.println("pasteTextFromClipboard: " + UnityActivityDelegate.pasteTextFromClipboard());
        // With false, no dialog is shown when Play services are missing; only the result is
        // printed.
        System.out.println("CheckGooglePlayServicesAvailable: " + UnityActivityDelegate.CheckGooglePlayServicesAvailable(false));
        delegate.GetAllPermission();
        UnityActivityDelegate.onCoderReturn("4711");
        UnityActivityDelegate.GoogleRequestReview();
        UnityActivityDelegate.RequestProductData(new String[] {"gem_small"});
        // Runs the tasks posted to the main looper, so the answers of the asynchronous calls are
        // logged before printing.
        shadowOf(Looper.getMainLooper()).idle();

        System.out.println("The game received:");
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("UnitySendMessage")) {
            // Newlines are escaped, so a multi-line message such as the permission list prints on
            // one line.
            System.out.println("  " + item.msg.replace("\n", "\\n"));
        }
    }
}
