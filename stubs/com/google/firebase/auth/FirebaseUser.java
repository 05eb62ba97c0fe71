/*
 * Stand-in for Firebase Auth (firebase-auth), which needs Firebase's servers and is not served
 * here. Only what GoogleUtil calls: signing in with a Google credential makes the current user
 * from the ID token's claims (a JWT: sub as uid, email, name); nothing is checked by a server.
 */
package com.google.firebase.auth;

public class FirebaseUser {
    private final String uid;
    private final String email;
    private final String displayName;

    FirebaseUser(String uid, String email, String displayName) {
        this.uid = uid;
        this.email = email;
        this.displayName = displayName;
    }

    public String getUid() {
        return uid;
    }

    public String getEmail() {
        return email;
    }

    public String getDisplayName() {
        return displayName;
    }
}
