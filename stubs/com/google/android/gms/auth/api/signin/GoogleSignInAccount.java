/*
 * Stand-in for Google sign-in (play-services-auth), which needs the Play services app and cannot be
 * had here. Only what GoogleUtil calls. The account picker is the service's own screen and is not
 * rebuilt: its result intent carries the account as the extras "id", "email" and
 * "idToken" (an ID token is a JWT), and a run answers the picker with it, as Android would.
 */
package com.google.android.gms.auth.api.signin;

public class GoogleSignInAccount {
    // An ID token lives one hour.
    private static final long LIFETIME_MILLIS = 60 * 60 * 1000;
    private final String id;
    private final String email;
    private final String idToken;
    private final long signedInAt;

    GoogleSignInAccount(String id, String email, String idToken, long signedInAt) {
        this.id = id;
        this.email = email;
        this.idToken = idToken;
        this.signedInAt = signedInAt;
    }

    public String getId() {
        return id;
    }

    /**
     * Gives whatever the result carried; the library gives null unless the options requested
     * email.
     */
    public String getEmail() {
        return email;
    }

    public String getIdToken() {
        return idToken;
    }

    public boolean isExpired() {
        return System.currentTimeMillis() - signedInAt >= LIFETIME_MILLIS;
    }
}
