/*
 * Stand-in for Firebase Auth (firebase-auth), which needs Firebase's servers and is not served
 * here. Only what GoogleUtil calls: signing in with a Google credential makes the current user
 * from the ID token's claims (a JWT: sub as uid, email, name); nothing is checked by a server.
 */
package com.google.firebase.auth;

import android.util.Base64;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;
import com.google.firebase.FirebaseApp;

import org.json.JSONObject;

import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;

public class FirebaseAuth {
    private static final Map<String, FirebaseAuth> instances = new HashMap<String, FirebaseAuth>();
    private FirebaseUser currentUser;

    public static synchronized FirebaseAuth getInstance(FirebaseApp app) {
        FirebaseAuth auth = instances.get(app.getName());
        if (auth == null) {
            auth = new FirebaseAuth();
            instances.put(app.getName(), auth);
        }
        return auth;
    }

    /** Fails when the credential's ID token is missing or unreadable. */
    public synchronized Task<AuthResult> signInWithCredential(AuthCredential credential) {
        try {
            // The token's signature and expiry are never checked, the uid is the token's sub, and
            // the user is held only in memory, unlike Firebase, which verifies on its servers and
            // keeps the sign-in.
            String payload = credential.idToken.split("\\.")[1];
            JSONObject claims = new JSONObject(new String(Base64.decode(payload, Base64.URL_SAFE), StandardCharsets.UTF_8));
            final FirebaseUser user = new FirebaseUser(claims.getString("sub"),
                    claims.optString("email", null), claims.optString("name", null));
            currentUser = user;
            return Tasks.<AuthResult>forResult(new AuthResult() {
                @Override
                public FirebaseUser getUser() {
                    return user;
                }
            });
        } catch (Exception e) {
            return Tasks.forException(new IllegalArgumentException("unreadable Google ID token", e));
        }
    }

    public synchronized FirebaseUser getCurrentUser() {
        return currentUser;
    }
}
