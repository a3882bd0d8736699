/*
 * Stores the ReviewInfo from a finished review request in HomeFragment. If a review was asked for
 * before the info arrived (reviewPending), the flow is launched right away. A failed task leaves
 * reviewInfo as it was and launches nothing.
 */
package app.chat.ui2;

import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.android.play.core.review.ReviewInfo;

import java.util.Objects;

public final class ReviewFlowListener implements OnCompleteListener<ReviewInfo> {
    public final HomeFragment host;

    public ReviewFlowListener(HomeFragment host) {
        this.host = host;
    }

    @Override
    public final void onComplete(Task<ReviewInfo> task) {
        HomeFragment host = this.host;
        Objects.requireNonNull(host);
        if (task.isSuccessful()) {
            Object result = task.getResult();
            host.reviewInfo = (ReviewInfo) result;
            if (host.reviewPending) {
                host.launchReviewFlow();
            }
        }
    }
}
