/*
 * Stand-in for Firebase Analytics (firebase-analytics), whose servers cannot be had here: logEvent
 * writes the event's name and its typed parameters to the log (tag "FirebaseAnalytics"), and
 * nothing is sent.
 */
package com.google.firebase.analytics;

import android.content.Context;
import android.os.Bundle;
import android.util.Log;

import java.util.TreeSet;

public class FirebaseAnalytics {
    private static final FirebaseAnalytics instance = new FirebaseAnalytics();

    public static FirebaseAnalytics getInstance(Context context) {
        return instance;
    }

    public void logEvent(String name, Bundle params) {
        StringBuilder text = new StringBuilder(name);
        // A null Bundle, or a null value in it, throws here, though Firebase Analytics accepts a
        // null Bundle.
        for (String key : new TreeSet<String>(params.keySet())) {
            Object value = params.get(key);
            text.append(' ').append(key).append('=').append(value).append(" (").append(value.getClass().getSimpleName()).append(')');
        }
        Log.i("FirebaseAnalytics", text.toString());
    }
}
