/*
 * Robolectric tests of Google sign-in, the Play services check, in-app review, the push token and
 * analytics events, all driven through UnityActivityDelegate and GoogleUtil. A picker result is
 * built as an intent with an id, an email and an id token whose middle part carries the claims.
 * answerPicker plays the system returning that result for the expected request code. Messages to
 * Unity are compared as whole strings, so key order matters.
 */
package com.pelnevex.unity;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.util.Base64;

import com.google.android.gms.auth.api.signin.GoogleSignIn;
import com.utils.google.GoogleUtil;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;

import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.Collections;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class GoogleUtilTest {
    /**
     * %d takes the request code given to GoogleLogin, which comes back as the code field.
     */
    private static final String USER = "UGlobalGameObject.OnAndroidMessage {\"code\":\"%d\",\"emali\":\"ann@example.com\",\"name\":\"Ann\",\"uid\":\"u1\"}";

    private static Intent pickerResult() {
        String claims = "{\"sub\":\"u1\",\"email\":\"ann@example.com\",\"name\":\"Ann\"}";
        // The claims are encoded URL-safe, without padding or wrapping, as token parts are. The
        // first and last parts are fixed strings.
        int flags = Base64.URL_SAFE | Base64.NO_WRAP | Base64.NO_PADDING;
        String token = "e30." + Base64.encodeToString(claims.getBytes(StandardCharsets.UTF_8), flags) + ".sig";
        return new Intent().putExtra("id", "g-1").putExtra("email", "ann@example.com").putExtra("idToken", token);
    }

    @Before
    public void playerGrantedPhoneState() {
        // else CheckDeviceID's permission request is the first activity started for a result
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_PHONE_STATE);
    }

    /** The account picker, opened for a result with that code, answers as Android would. */
    private static void answerPicker(CustomActivity activity, int requestCode, int resultCode, Intent data) {
        // Fails unless an activity was started for a result with the expected code, so the code is
        // checked as well as the answer.
        ShadowActivity.IntentForResult picker = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(requestCode, picker.requestCode);
        // Delivers the result to the activity as Android would when the picker closes.
        shadowOf(activity).receiveResult(picker.intent, resultCode, data);
        // Lets the callbacks posted by the sign-in task run before the assertions.
        idle();
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void playServicesCheckShowsTheDialogOnlyWhenAsked() throws Exception {
        // Without Play services, start itself shows the dialog.
        Game.start(null);
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        int shown = ShadowDialog.getShownDialogs().size();
        // With false, the check fails but adds no dialog.
        assertFalse(UnityActivityDelegate.CheckGooglePlayServicesAvailable(false));
        assertEquals(shown, ShadowDialog.getShownDialogs().size());

        Game.install("com.google.android.gms");
        // Once the package is installed the check passes, so true shows nothing either.
        assertTrue(UnityActivityDelegate.CheckGooglePlayServicesAvailable(true));
        assertEquals(shown, ShadowDialog.getShownDialogs().size());
    }

    @Test
    public void googleLoginDoesNothingWithoutPlayServices() throws Exception {
        CustomActivity activity = Game.start(null);
        UnityActivityDelegate.GoogleLogin(42);
        idle();
        // Without Play services no picker opens and Unity gets no message.
        assertNull(shadowOf(activity).getNextStartedActivityForResult());
        assertEquals(Collections.emptyList(), Game.received());
    }

    @Test
    public void googleLoginSignsInThroughThePickerThenReusesTheAccount() throws Exception {
        Game.install("com.google.android.gms");
        Game game = new Game();
        CustomActivity activity = Game.start(game);
        // 42 is both the picker's request code and the code sent back to Unity.
        UnityActivityDelegate.GoogleLogin(42);
        answerPicker(activity, 42, Activity.RESULT_OK, pickerResult());
        assertEquals(Collections.singletonList(String.format(USER, 42)), Game.received());

        // The signed-in account is reused: no picker opens, and a second message carries the new
        // code 43.
        UnityActivityDelegate.GoogleLogin(43);
        idle();
        assertNull(shadowOf(activity).getNextStartedActivityForResult());
        assertEquals(Arrays.asList(String.format(USER, 42), String.format(USER, 43)), Game.received());
        // The sign-in result is taken by the sign-in code and never passed to the game's listener.
        assertTrue(game.results.isEmpty());
    }

    @Test
    public void signInResultWithoutAccountIsTakenAndSendsNothing() throws Exception {
        Game.install("com.google.android.gms");
        Game game = new Game();
        CustomActivity activity = Game.start(game);
        UnityActivityDelegate.GoogleLogin(42);
        // A cancel without data sends nothing and is still not passed to the listener.
        answerPicker(activity, 42, Activity.RESULT_CANCELED, null);
        assertEquals(Collections.emptyList(), Game.received());
        assertTrue(game.results.isEmpty());
    }

    @Test
    public void switchAccountSignsOutAndOpensThePicker() throws Exception {
        Game.install("com.google.android.gms");
        CustomActivity activity = Game.start(null);
        UnityActivityDelegate.GoogleLogin(42);
        answerPicker(activity, 42, Activity.RESULT_OK, pickerResult());

        // Signs out first, so no account remains, then opens the picker under code 9.
        UnityActivityDelegate.SwitchAccount(9);
        idle();
        assertNull(GoogleSignIn.getLastSignedInAccount(activity));
        answerPicker(activity, 9, Activity.RESULT_OK, pickerResult());
        assertEquals(Arrays.asList(String.format(USER, 42), String.format(USER, 9)), Game.received());
    }

    @Test
    public void reviewAnswersWithAndWithoutThePlayStore() throws Exception {
        Game.start(null);
        UnityActivityDelegate.GoogleRequestReview();
        // Without the Play Store, the review fails and the exception's text is sent as errorMsg.
        idle();
        assertEquals("UGlobalGameObject.OnAndroidMessage {\"review\":\"false\",\"errorMsg\":"
                + "\"java.lang.IllegalStateException: The Play Store is not installed\"}", Game.received().get(0));

        // Both answers stay in the log, so the second is read at index 1.
        Game.install("com.android.vending");
        UnityActivityDelegate.GoogleRequestReview();
        idle();
        assertEquals("UGlobalGameObject.OnAndroidMessage {\"review\":\"true\"}", Game.received().get(1));
    }

    @Test
    public void pushTokenIsFetchedOnceThenUpdated() throws Exception {
        Game.install("com.google.android.gms");
        Game.start(null);
        // Right after start no token has been fetched; idling the looper runs the fetch.
        assertEquals("", GoogleUtil.GetFcmToken());
        idle();
        String token = GoogleUtil.GetFcmToken();
        assertFalse(token.isEmpty());
        // Later calls return the same token, so it is fetched only once.
        assertEquals(token, GoogleUtil.GetFcmToken());

        // An update replaces the stored token and sends update_fcm_token to Unity, the only
        // message in this test.
        GoogleUtil.UpdatePushToken("new-token");
        assertEquals("new-token", GoogleUtil.GetFcmToken());
        assertEquals(Collections.singletonList("UGlobalGameObject.OnAndroidMessage {\"update_fcm_token\":\"new-token\"}"), Game.received());
    }

    @Test
    public void eventValuesAreTypedAsIntLongFloatOrString() throws Exception {
        Game.install("com.google.android.gms");
        Game.start(null);
        // Expected typing: "3" gives Integer, "1765000000000" (too large for an int) gives Long,
        // "2.5" gives Float, and "-3" stays a String. The logged line lists the keys in name
        // order.
        GoogleUtil.SetEvent("level_up", new String[] {"level", "ratio", "name", "at"}, new String[] {"3", "2.5", "-3", "1765000000000"});
        assertEquals("level_up at=1765000000000 (Long) level=3 (Integer) name=-3 (String) ratio=2.5 (Float)",
                ShadowLog.getLogsForTag("FirebaseAnalytics").get(0).msg);
    }
}
