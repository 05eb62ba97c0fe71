/*
 * Stand-in for Google sign-in (play-services-auth), which needs the Play services app and cannot be
 * had here. Only what GoogleUtil calls. The account picker is the service's own screen and is not
 * rebuilt: its result intent carries the account as the extras "id", "email" and
 * "idToken" (an ID token is a JWT), and a run answers the picker with it, as Android would.
 */
package com.google.android.gms.auth.api.signin;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.google.android.gms.common.api.ApiException;
import com.google.android.gms.common.api.CommonStatusCodes;
import com.google.android.gms.common.api.Status;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

public class GoogleSignIn {
    /**
     * Held in memory only, so it is lost with the process; the library keeps the last account in
     * its own storage, where it outlives restarts.
     */
    static GoogleSignInAccount lastAccount;

    public static GoogleSignInClient getClient(Activity activity, GoogleSignInOptions options) {
        return new GoogleSignInClient();
    }

    public static synchronized GoogleSignInAccount getLastSignedInAccount(Context context) {
        return lastAccount;
    }

    /** The account that the picker's result carries, which becomes the last signed-in one. */
    public static synchronized Task<GoogleSignInAccount> getSignedInAccountFromIntent(Intent data) {
        if (data == null || data.getStringExtra("id") == null) {
            return Tasks.forException(new ApiException(new Status(CommonStatusCodes.SIGN_IN_REQUIRED, "no account in the result")));
        }
        lastAccount = new GoogleSignInAccount(data.getStringExtra("id"), data.getStringExtra("email"),
                data.getStringExtra("idToken"), System.currentTimeMillis());
        return Tasks.forResult(lastAccount);
    }
}
