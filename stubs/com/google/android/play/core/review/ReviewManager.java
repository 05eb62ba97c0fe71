/*
 * Stand-in for the Play Store's in-app review (com.google.android.play:review), which needs the Play
 * Store app. Only what GoogleUtil calls. The review card is the Store's and is not rebuilt.
 */
package com.google.android.play.core.review;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

public class ReviewManager {
    private final Context context;

    ReviewManager(Context context) {
        this.context = context;
    }

    /** Succeeds when the Play Store (com.android.vending) is installed, else fails saying so. */
    public Task<ReviewInfo> requestReviewFlow() {
        try {
            context.getPackageManager().getPackageInfo("com.android.vending", 0);
            return Tasks.forResult(new ReviewInfo());
        } catch (PackageManager.NameNotFoundException e) {
            return Tasks.forException(new IllegalStateException("The Play Store is not installed"));
        }
    }

    /**
     * Completes at once with null and shows nothing, whereas the Play library may show the Store's
     * review card over the activity.
     */
    public Task<Void> launchReviewFlow(Activity activity, ReviewInfo reviewInfo) {
        return Tasks.forResult(null);
    }
}
