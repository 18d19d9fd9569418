/*
 * Asks Google Play for an in-app review prompt on the given activity in two asynchronous steps.
 * requestReviewFlow obtains a ReviewInfo, and only when that succeeds is launchReviewFlow called
 * with it. Both outcomes are only logged; nothing is returned to the caller.
 */
package com.MeldeNex.utility;

import android.app.Activity;
import android.util.Log;

import com.google.android.play.core.review.ReviewInfo;
import com.google.android.play.core.review.ReviewManager;
import com.google.android.play.core.review.ReviewManagerFactory;

public class InAppReviewManager {
    private static final String TAG = "InAppReviewManager";

    public static void requestInAppReview(Activity activity) {
        ReviewManager reviewManager = ReviewManagerFactory.create(activity);

        // Request the review flow
        com.google.android.gms.tasks.Task<ReviewInfo> request = reviewManager.requestReviewFlow();
        request.addOnCompleteListener(task -> {
            if (task.isSuccessful()) {
                // Review flow is ready to launch
                ReviewInfo reviewInfo = task.getResult();
                // Launching is chained inside the first listener, so it happens only after a
                // successful request, on the same activity.
                com.google.android.gms.tasks.Task<Void> flowTask = reviewManager.launchReviewFlow(activity, reviewInfo);
                flowTask.addOnCompleteListener(flowTaskResult -> {
                    // Success means the flow finished, not that a review was written.
                    if (flowTaskResult.isSuccessful()) {
                        // Review flow completed successfully
                        Log.d(TAG, "Review flow completed successfully.");
                    } else {
                        // Review flow failed
                        Log.e(TAG, "Review flow failed.");
                    }
                });
            } else {
                // Review flow request failed
                Log.e(TAG, "Failed to request review flow.");
            }
        });
    }
}
