/*
 * Stand-in for Google sign-in (play-services-auth), which needs the Play services app and cannot be
 * had here. Only what GoogleUtil calls. The account picker is the service's own screen and is not
 * rebuilt: its result intent carries the account as the extras "id", "email" and
 * "idToken" (an ID token is a JWT), and a run answers the picker with it, as Android would.
 */
package com.google.android.gms.auth.api.signin;

import android.content.Intent;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

public class GoogleSignInClient {

    /** Opens the service's account picker. */
    public Intent getSignInIntent() {
        return new Intent("com.google.android.gms.auth.GOOGLE_SIGN_IN").setPackage("com.google.android.gms");
    }

    /** Forgets the last signed-in account. */
    public Task<Void> signOut() {
        synchronized (GoogleSignIn.class) {
            GoogleSignIn.lastAccount = null;
        }
        // Completes at once here; the library's sign-out task completes later, after Play services
        // answer.
        return Tasks.forResult(null);
    }
}
