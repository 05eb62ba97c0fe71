/*
 * Records what a listener receives, resets the static state that a new process would not have,
 * launches CustomActivity and runs init as the game would. Messages sent to Unity are read back
 * from the log tag UnitySendMessage. install adds packages such as Play services before start, so
 * that the checks run during start already see them.
 */
package com.pelnevex.unity;

import android.content.Intent;
import android.content.pm.PackageInfo;

import com.google.android.gms.auth.api.signin.GoogleSignIn;
import com.google.firebase.FirebaseApp;
import com.utils.google.GoogleUtil;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

import static org.robolectric.Shadows.shadowOf;

/** Plays Unity's part in the tests, each test being a new start of the app. */
final class Game implements ExActivityListener {
    /**
     * One entry per result, in arrival order: request code, result code and intent.
     */
    final List<Object[]> results = new ArrayList<Object[]>();
    /**
     * The raw bytes of each head picture, unwrapped.
     */
    final List<byte[]> headImages = new ArrayList<byte[]>();

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        results.add(new Object[] {requestCode, resultCode, data});
    }

    @Override
    public void onSelectHeadImg(BytesWrapper bytesWrapper) {
        headImages.add(bytesWrapper.getBytes());
    }

    /**
     * Android launches CustomActivity, the game calls init() and sets its listener. The static
     * state that a new process would not have is cleared first.
     */
    static CustomActivity start(Game listener) throws Exception {
        // Reflection reaches the private statics. Each one is set to the given value, for example
        // REQUEST_LOGIN_CODE to -1, before any activity exists.
        clear(UnityActivityDelegate.class, "m_unityActivity", null);
        clear(GoogleUtil.class, "firebaseInitialized", false);
        clear(GoogleUtil.class, "m_fcmToken", null);
        clear(GoogleUtil.class, "mProgressDialog", null);
        clear(GoogleUtil.class, "REQUEST_LOGIN_CODE", -1);
        // Firebase and the sign-in client also keep state between tests, so they are reset too.
        FirebaseApp.clearInstancesForTest();
        // Signs out any account that an earlier test signed in.
        GoogleSignIn.getClient(null, null).signOut();

        // The package's launch intent starts the activity the way Android starts the app.
        Intent launch = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage("com.pelnevex.unity");
        CustomActivity activity = Robolectric.buildActivity(CustomActivity.class, launch).setup().get();
        // Runs after setup, once the activity exists, as the game would call it.
        new UnityActivityDelegate().init();
        if (listener != null) {
            CustomActivity.getActivity().setListener(listener);
        }
        return activity;
    }

    private static void clear(Class<?> type, String name, Object value) throws Exception {
        // getDeclaredField finds only fields declared by that class itself. The receiver is null
        // because the fields are static.
        Field field = type.getDeclaredField(name);
        field.setAccessible(true);
        field.set(null, value);
    }

    /** Installs a package on the device, such as Play services or the Play Store. */
    static void install(String packageName) {
        // A PackageInfo carrying only the name is enough for the package to count as installed.
        PackageInfo info = new PackageInfo();
        info.packageName = packageName;
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(info);
    }

    /** What the game got through UnityPlayer.UnitySendMessage, as "GameObject.Method text". */
    static List<String> received() {
        List<String> messages = new ArrayList<String>();
        // Each message is one log entry under that tag, and its text keeps the "GameObject.Method
        // text" form.
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("UnitySendMessage")) {
            messages.add(item.msg);
        }
        return messages;
    }
}
