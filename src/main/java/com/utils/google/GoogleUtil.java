/*
 * Static bridge between a Unity activity and Google services. It checks Play services, registers a
 * named Firebase app, signs players in with Google and then Firebase, runs the in-app review flow,
 * caches the messaging token and logs analytics events. init must run first, because most methods
 * read the stored activity and the sign-in path looks up the Firebase app by the name init
 * registers. The Play services check sets a static flag that gates login, token and event calls.
 * Results go back to Unity as JSON strings, always to the same object and method, and are told
 * apart by their keys, such as code, review or update_fcm_token.
 */
package com.utils.google;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

import com.google.android.gms.auth.api.signin.GoogleSignIn;
import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.auth.api.signin.GoogleSignInClient;
import com.google.android.gms.auth.api.signin.GoogleSignInOptions;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GoogleApiAvailability;
import com.google.android.gms.common.api.ApiException;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.android.play.core.review.ReviewInfo;
import com.google.android.play.core.review.ReviewManager;
import com.google.android.play.core.review.ReviewManagerFactory;
import com.google.firebase.FirebaseApp;
import com.google.firebase.FirebaseOptions;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.google.firebase.auth.AuthCredential;
import com.google.firebase.auth.AuthResult;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.auth.FirebaseUser;
import com.google.firebase.auth.GoogleAuthProvider;
import com.google.firebase.messaging.FirebaseMessaging;
import com.pelnevex.unity.R;
import com.pelnevex.unity.UnityActivityDelegate;
import com.utils.network.SecurityTools;

import java.util.regex.Pattern;

import org.json.JSONException;
import org.json.JSONObject;

public class GoogleUtil {
    private static final String TAG = "Unity GoogleUtil";
    /**
     * Set by init and used for UI-thread posts, dialogs, resource strings and as the scope for
     * sign-in listeners; null until init runs.
     */
    private static Activity m_unityActivity;
    /**
     * Firebase auth bound to the named app. It is assigned lazily in initSign, so it stays null
     * until the first login or account switch.
     */
    private static FirebaseAuth mAuth;
    /**
     * Created on the first show and then reused, so repeated shows and hides act on a single
     * dialog.
     */
    private static ProgressDialog mProgressDialog;
    /**
     * Null means sign-in is not set up yet; initSign tests it so the client and auth are built
     * only once.
     */
    private static GoogleSignInClient mGoogleSignInClient;
    /**
     * Assigned only when the Play services check succeeds; SetEvent relies on the
     * firebaseInitialized guard so it never reads this while it is null.
     */
    private static FirebaseAnalytics mFirebaseAnalytics;

    private static ReviewManager manager;

    /**
     * Null until a token fetch completes or UpdatePushToken supplies a token; GetFcmToken returns
     * it once set.
     */
    private static String m_fcmToken;
    /**
     * Set true only by a successful Play services check and never reset here.
     */
    private static boolean firebaseInitialized;

    /**
     * Request code of the latest login or switch. The value -1 means none has started, so
     * onActivityResult claims no result until GoogleLogin or SwitchAccount sets it.
     */
    private static int REQUEST_LOGIN_CODE = -1;

    public static void init(Activity unityActivity)
    {
        // The activity is stored before the Play services check because that check reads it. The
        // named app registered below is the one initSign later looks up by the same name.
        m_unityActivity = unityActivity;
        CheckGooglePlayServicesAvailable(true);

        // The API key is stored encrypted in the resources
        FirebaseOptions options = new FirebaseOptions.Builder()
                .setApplicationId(m_unityActivity.getString(R.string.firebase_app_id))
                .setApiKey(SecurityTools.aesDefaultDecrypt(m_unityActivity.getString(R.string.firebase_api_key).getBytes()))
                .build();

        FirebaseApp.initializeApp(m_unityActivity, options, "AOW_FIREBASE");
    }


    /************************************************************************
      Google Login
   */

    public static boolean onActivityResult(int requestCode, int resultCode, Intent data) {
        // Returns true for the pending login's result whether or not sign-in succeeded, so the
        // caller can stop routing it; any other code returns false. For example, after
        // GoogleLogin(9001), a result with request code 9001 is handled here.
        Log.v(TAG, "onActivityResult:" + requestCode);
        Log.v(TAG, "REQUEST_LOGIN_CODE:" + REQUEST_LOGIN_CODE);

        if (REQUEST_LOGIN_CODE != -1 && requestCode == REQUEST_LOGIN_CODE) {
            Task<GoogleSignInAccount> task = GoogleSignIn.getSignedInAccountFromIntent(data);
            try {
                // getResult rethrows a sign-in failure as ApiException, which is logged and
                // swallowed, so Unity gets no message in that case.
                GoogleSignInAccount account = task.getResult(ApiException.class);
                Log.v(TAG, "firebaseAuthWithGoogle:" + account.getId() + " email:" + account.getEmail());
                // The request code passed on is echoed to Unity as the code field, so the reply
                // can be matched to its request.
                firebaseAuthWithGoogle(requestCode, account);

            } catch (ApiException e) {
                // Google Sign In failed
                Log.w(TAG, "Google sign in failed", e);
            }
            return true;
        } else {
            return false;
        }
    }

    /**
     * Posts to the UI thread because dialogs must be built and shown there and callers may be on
     * other threads. The user cannot cancel the dialog, so it stays until hideProgressDialog runs.
     */
    public static void showProgressDialog() {
        m_unityActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (mProgressDialog == null) {
                    mProgressDialog = new ProgressDialog(m_unityActivity);
                    mProgressDialog.setCancelable(false);
                    mProgressDialog.setMessage("Loading...");
                }
                mProgressDialog.show();
            }
        });
    }

    /**
     * Also posts to the UI thread, so it runs after any show posted earlier. Doing nothing when
     * there is no dialog, or it is already hidden, makes extra calls harmless.
     */
    public static void hideProgressDialog() {
        m_unityActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (mProgressDialog != null && mProgressDialog.isShowing()) {
                    mProgressDialog.dismiss();
                }
            }
        });
    }

    /**
     * Exchanges the Google ID token for a Firebase credential and signs in. The listener is bound
     * to the activity, and the progress dialog shown first is hidden after both the success and
     * the failure branch.
     */
    private static void firebaseAuthWithGoogle(final int requestCode, GoogleSignInAccount acct) {
        Log.d(TAG, "firebaseAuthWithGoogle:" + acct.getId());
        showProgressDialog();

        // The second argument is the access token, which is not needed when an ID token is given.
        AuthCredential credential = GoogleAuthProvider.getCredential(acct.getIdToken(), null);
        mAuth.signInWithCredential(credential)
                .addOnCompleteListener(m_unityActivity, new OnCompleteListener<AuthResult>() {
                    @Override
                    public void onComplete(Task<AuthResult> task) {
                        if (task.isSuccessful()) {
                            // Sign in success, send the signed-in user's information to Unity
                            Log.d(TAG, "signInWithCredential:success");
                            JSONObject jsonObject = new JSONObject();
                            try {
                                FirebaseUser user = mAuth.getCurrentUser();
                                String email = user.getEmail();
                                String uid = user.getUid();
                                // Accounts without an email fall back to the uid. For example, an
                                // account with uid abc and no email sends emali abc.
                                email = email == null ? uid : email;
                                String name = user.getDisplayName();
                                // A missing display name becomes an empty string, so Unity always
                                // receives a string for name.
                                name = name == null ? "" : name;
                                jsonObject.put("code", "" + requestCode);
                                jsonObject.put("emali", email);
                                jsonObject.put("name", name);
                                jsonObject.put("uid", uid);

                                Log.d(TAG, jsonObject.toString());
                                UnityActivityDelegate.UnitySendMessage("UGlobalGameObject", "OnAndroidMessage", jsonObject.toString());
                            } catch (JSONException e) {
                                e.printStackTrace();
                                Log.d(TAG, e.toString());
                            }
                        } else {
                            // A failed Firebase sign-in sends nothing to Unity, so no reply
                            // arrives for that request.
                            Log.w(TAG, "signInWithCredential:failure", task.getException());
                        }

                        hideProgressDialog();
                    }
                });
    }

    /**
     * Builds the Firebase auth for the named app and a sign-in client that asks for an ID token
     * for the web client id, plus the email. That ID token is what firebaseAuthWithGoogle turns
     * into a credential. It depends on init having registered the app name, because getInstance
     * looks the app up by that name.
     */
    private static void initSign() {
        if (mGoogleSignInClient == null) {
            mAuth = FirebaseAuth.getInstance(FirebaseApp.getInstance("AOW_FIREBASE"));
            GoogleSignInOptions gso = new GoogleSignInOptions.Builder(GoogleSignInOptions.DEFAULT_SIGN_IN)
                    .requestIdToken(m_unityActivity.getString(R.string.default_web_client_id))
                    .requestEmail()
                    .build();
            mGoogleSignInClient = GoogleSignIn.getClient(m_unityActivity, gso);
        }
    }

    /**
     * Does nothing until Play services are confirmed. A cached account that has not expired skips
     * the sign-in screen and goes straight to Firebase. Otherwise the interactive sign-in starts,
     * and its result comes back through onActivityResult under the stored request code.
     */
    public static void GoogleLogin(int requestCode) {
        if(!firebaseInitialized) {
            return;
        }
        REQUEST_LOGIN_CODE = requestCode;
        initSign();

        GoogleSignInAccount beforeAccount = GoogleSignIn.getLastSignedInAccount(m_unityActivity);
        if (beforeAccount == null || beforeAccount.isExpired()) {
            // No usable previous account: start the interactive sign-in
            m_unityActivity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // The activity must forward this result to onActivityResult for the login to
                    // continue.
                    m_unityActivity.startActivityForResult(mGoogleSignInClient.getSignInIntent(), REQUEST_LOGIN_CODE);
                }
            });
        } else {
            firebaseAuthWithGoogle(requestCode, beforeAccount);
        }
    }

    /**
     * Forces the account picker. When an account is remembered, it is signed out first, and the
     * sign-in screen starts only after sign-out completes.
     */
    public static void SwitchAccount(int requestCode) {
        if(!firebaseInitialized) {
            return;
        }
        REQUEST_LOGIN_CODE = requestCode;
        initSign();

        GoogleSignInAccount beforeAccount = GoogleSignIn.getLastSignedInAccount(m_unityActivity);
        if (beforeAccount != null) {
            // The listener ignores whether sign-out succeeded and starts the sign-in either way.
            mGoogleSignInClient.signOut().addOnCompleteListener(m_unityActivity,
                    new OnCompleteListener<Void>() {
                        @Override
                        public void onComplete(Task<Void> task) {
                            m_unityActivity.runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    m_unityActivity.startActivityForResult(mGoogleSignInClient.getSignInIntent(), REQUEST_LOGIN_CODE);
                                }
                            });
                        }
                    });
        } else {
            m_unityActivity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    m_unityActivity.startActivityForResult(mGoogleSignInClient.getSignInIntent(), REQUEST_LOGIN_CODE);
                }
            });
        }
    }

    /************************************************************************
      InAppReview
     */

    public static void RequestReview()
    {
        // Each call makes a new review manager, kept local and final so the nested listeners can
        // use it. Unity gets review true once the launched flow completes, whatever the user did,
        // and review false with errorMsg when the flow could not be requested.
        final ReviewManager manager = ReviewManagerFactory.create(m_unityActivity);
        Task<ReviewInfo> request = manager.requestReviewFlow();
        request.addOnCompleteListener(new OnCompleteListener<ReviewInfo>() {
            @Override
            public void onComplete(Task<ReviewInfo> task) {
                if (task.isSuccessful()) {
                    ReviewInfo reviewInfo = task.getResult();

                    Task<Void> flow = manager.launchReviewFlow(m_unityActivity, reviewInfo);
                    flow.addOnCompleteListener(new OnCompleteListener<Void>() {
                        @Override
                        public void onComplete(Task<Void> task) {
                            JSONObject jsonObject = new JSONObject();
                            try {
                                jsonObject.put("review", "true");

                                Log.d(TAG, jsonObject.toString());
                                UnityActivityDelegate.UnitySendMessage("UGlobalGameObject", "OnAndroidMessage", jsonObject.toString());
                            } catch (JSONException e) {
                                e.printStackTrace();
                                Log.d(TAG, e.toString());
                            }
                            //finished review dialog
                        }
                    });
                } else {
                    // There was some problem, continue regardless of the result.
                    JSONObject jsonObject = new JSONObject();
                    try {
                        jsonObject.put("review", "false");
                        jsonObject.put("errorMsg", task.getException().toString());
                        Log.d(TAG, jsonObject.toString());
                        UnityActivityDelegate.UnitySendMessage("UGlobalGameObject", "OnAndroidMessage", jsonObject.toString());
                    } catch (JSONException e) {
                        e.printStackTrace();
                        Log.d(TAG, e.toString());
                    }
                }
            }
        });
    }
    /************************************************************************
      FirebaseCloudMassge
     */

    private static boolean IsInteger(String value) {
        // matches needs the whole string to match, so only unsigned digit strings pass: 42 passes,
        // while -42 and 4.2 do not.
        return Pattern.matches("^\\d+", value);
    }

    private static boolean IsNumber(String value) {
        // Accepts digits with an optional fractional part that itself has digits: 2.5 and 3 pass,
        // while .5, 5. and 1e3 do not. SetEvent tests IsInteger first, so only fractional values
        // reach its float branch.
        return Pattern.matches("^\\d+(\\.\\d+)?", value);
    }

    /**************************************************************
     * Returns the cached FCM token; if none is cached yet, starts fetching it and returns "".
     */
    public static String GetFcmToken() {
        if(!firebaseInitialized) {
            return "";
        }
        if( m_fcmToken != null) {
            return m_fcmToken;
        }

        // The fetch is asynchronous, so this call still returns an empty string, and a later call
        // returns the token once the listener has stored it. Each call made before the fetch
        // completes starts another fetch.
        FirebaseMessaging.getInstance().getToken()
                .addOnCompleteListener(new OnCompleteListener<String>() {
                    @Override
                    public void onComplete(Task<String> task) {
                        if (!task.isSuccessful()) {
                            Log.w(TAG, "Fetching FCM registration token failed", task.getException());
                            // On failure the cache stays null, so the next call tries again.
                            return;
                        }

                        // Get new FCM registration token
                        String token = task.getResult();
                        m_fcmToken = token;
                    }
                });

        return "";
    }
    /**************************************************************
     * Stores a new FCM token and forwards it to Unity.
     */
    public static void UpdatePushToken(String token) {
        // Overwrites any cached token. Once Play services are confirmed, GetFcmToken returns this
        // token without fetching.
        m_fcmToken = token;

        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("update_fcm_token", token);

            Log.d(TAG, jsonObject.toString());
            UnityActivityDelegate.UnitySendMessage("UGlobalGameObject", "OnAndroidMessage", jsonObject.toString());
        } catch (JSONException e) {
            e.printStackTrace();
            Log.d(TAG, e.toString());
        }
    }

    /************************************************************************
      firebase log
     */

    public static void SetEvent(String EventName, String[] keys, String[] values) {
        // Events are dropped silently until Play services are confirmed; the same check guarantees
        // the analytics instance exists.
        if(!firebaseInitialized) {
            return;
        }
        // Store each value as int, long, float or string depending on its format
        Bundle metadata = new Bundle();

        // keys and values are paired by index, so values needs at least keys.length entries. For
        // example, "3" is stored as int 3, "1765000000000" as long, "2.5" as float 2.5, and "-3" or
        // "abc" as strings.
        for (int i = 0; i < keys.length; i ++) {
            if (IsInteger(values[i])) {
                try {
                    metadata.putInt(keys[i], Integer.parseInt(values[i]));
                } catch (NumberFormatException e) {
                    // beyond int range, such as a millisecond timestamp
                    metadata.putLong(keys[i], Long.parseLong(values[i]));
                }
            } else if (IsNumber(values[i])) {
                // A float keeps about seven significant digits, so a value such as 3.14159265 is
                // stored rounded.
                metadata.putFloat(keys[i], Float.parseFloat(values[i]));
            } else {
                metadata.putString(keys[i], values[i]);
            }
        }
        mFirebaseAnalytics.logEvent(EventName, metadata);
    }

    // google service check
    public static boolean CheckGooglePlayServicesAvailable(boolean show) {
        // init calls this with show true; callers can pass false to test availability without any
        // UI. On success it creates the analytics instance and opens the firebaseInitialized gate,
        // and a repeated successful call simply redoes both.
        final GoogleApiAvailability googleApiAvailability = GoogleApiAvailability.getInstance();
        final int statusCode = googleApiAvailability.isGooglePlayServicesAvailable(m_unityActivity);
        // When services are missing or outdated, false is returned, and Play's resolution dialog
        // is shown when show is true. firebaseInitialized then stays false, so login, token and
        // event calls do nothing.
        if (statusCode != ConnectionResult.SUCCESS) {
            if (!show) {
                return false;
            }
            m_unityActivity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // Play may return no dialog for a status it cannot resolve; then nothing is
                    // shown and only the false result reports the problem.
                    Dialog errorDialog = googleApiAvailability.getErrorDialog(m_unityActivity, statusCode, 0);
                    if (errorDialog != null) {
                        errorDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
                            @Override
                            public void onCancel(DialogInterface dialog) {
                                // Cancelling just closes the dialog and the check is not repeated,
                                // so the gate stays closed.
                                dialog.dismiss();
                            }
                        });
                        errorDialog.show();
                    }
                }
            });
            return false;
        }

        mFirebaseAnalytics = FirebaseAnalytics.getInstance(m_unityActivity);
        // This is set before init registers the named app, which happens right after this check
        // returns.
        firebaseInitialized = true;

        return true;
    }
}
