package app.chat.ui2;

import com.google.android.play.core.review.ReviewInfo;

import java.util.Objects;

public final class ReviewFlowListener implements e.d.b.f.a.g.a {
    public final HomeFragment host;

    public ReviewFlowListener(HomeFragment host) {
        this.host = host;
    }

    @Override
    public final void a(e.d.b.f.a.g.p task) {
        HomeFragment host = this.host;
        Objects.requireNonNull(host);
        if (task.c()) {
            Object result = task.b();
            host.reviewInfo = (ReviewInfo) result;
            // If a review was requested before the info arrived, the flow launches as soon as the
            // info is stored.
            if (host.reviewPending) {
                host.launchReviewFlow();
            }
        }
    }
}
