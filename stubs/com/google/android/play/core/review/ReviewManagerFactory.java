// Stand-in for Play In-App Review's ReviewManagerFactory: a review manager that grants every request; the flow shows nothing.
package com.google.android.play.core.review;

import android.app.Activity;
import android.content.Context;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

public class ReviewManagerFactory {
    public static ReviewManager create(Context context) {
        return new ReviewManager() {
            @Override
            public Task<ReviewInfo> requestReviewFlow() {
                return Tasks.forResult(new ReviewInfo() {
                });
            }

            /** Like the real flow, it finishes successfully whether or not a review was given. */
            @Override
            public Task<Void> launchReviewFlow(Activity activity, ReviewInfo reviewInfo) {
                return reviewInfo == null ? Tasks.forException(new IllegalArgumentException("no ReviewInfo")) : Tasks.<Void>forResult(null);
            }
        };
    }
}
