/*
 * Stand-in for the Play Store's in-app review (com.google.android.play:review), which needs the Play
 * Store app. Only what GoogleUtil calls. The review card is the Store's and is not rebuilt.
 */
package com.google.android.play.core.review;

/**
 * Empty here; the library's ReviewInfo is an abstract Parcelable from ReviewManager.
 */
public class ReviewInfo {
}
