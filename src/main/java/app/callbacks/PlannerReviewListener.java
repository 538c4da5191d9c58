/*
 * Starts the in-app review flow once a request for review info has finished. The task passed in is
 * expected to carry a ReviewInfo, which is handed with the stored activity to the stored
 * ReviewManager.
 */
package app.callbacks;

import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.android.play.core.review.ReviewInfo;
import com.google.android.play.core.review.ReviewManager;
import com.welreren.running.activities.PlannerActivity;

import java.util.Objects;

public final class PlannerReviewListener implements OnCompleteListener {

    public final PlannerActivity activity;
    public final ReviewManager reviewManager;

    public PlannerReviewListener(PlannerActivity activity, ReviewManager reviewManager) {
        this.activity = activity;
        this.reviewManager = reviewManager;
    }

    @Override
    public final void onComplete(Task task) {
        // Throws NullPointerException for a missing activity before the task is even checked.
        Objects.requireNonNull(activity);
        // A failed request is ignored, so no review prompt appears and no error is shown.
        if (task.isSuccessful()) {
            reviewManager.launchReviewFlow(activity, (ReviewInfo) task.getResult());
        }
    }

}
