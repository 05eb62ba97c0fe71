/*
 * Stand-in for Firebase Auth (firebase-auth), which needs Firebase's servers and is not served
 * here. Only what GoogleUtil calls: signing in with a Google credential makes the current user
 * from the ID token's claims (a JWT: sub as uid, email, name); nothing is checked by a server.
 */
package com.google.firebase.auth;

public interface AuthResult {
    FirebaseUser getUser();
}
