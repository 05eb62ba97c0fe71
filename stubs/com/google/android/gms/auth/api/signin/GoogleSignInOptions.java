/*
 * Stand-in for Google sign-in (play-services-auth), which needs the Play services app and cannot be
 * had here. Only what GoogleUtil calls. The account picker is the service's own screen and is not
 * rebuilt: its result intent carries the account as the extras "id", "email" and
 * "idToken" (an ID token is a JWT), and a run answers the picker with it, as Android would.
 */
package com.google.android.gms.auth.api.signin;

public class GoogleSignInOptions {
    public static final GoogleSignInOptions DEFAULT_SIGN_IN = new GoogleSignInOptions();

    public static final class Builder {
        public Builder(GoogleSignInOptions options) {
        }

        /**
         * Dropped here; the library's account has an ID token and email only if requested.
         */
        public Builder requestIdToken(String serverClientId) {
            return this;
        }

        public Builder requestEmail() {
            return this;
        }

        public GoogleSignInOptions build() {
            return new GoogleSignInOptions();
        }
    }
}
