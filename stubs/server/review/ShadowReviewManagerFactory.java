/*
 * Stand-in for the Play Store's in-app review service (the review library 2.0.1 is served, the
 * Play Store service behind it is not). Under Robolectric the library's own ReviewManagerFactory
 * hands out the library's FakeReviewManager, which answers the review request and runs the review
 * flow to its end with no store, instead of a manager bound to the Play Store. The app's code builds
 * its manager as it would on a device (ReviewManagerFactory.create(context)).
 * src/test/resources/robolectric.properties names this shadow.
 */
package review;

import android.content.Context;

import com.google.android.play.core.review.ReviewManager;
import com.google.android.play.core.review.ReviewManagerFactory;
import com.google.android.play.core.review.testing.FakeReviewManager;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

@Implements(value = ReviewManagerFactory.class, isInAndroidSdk = false)
public class ShadowReviewManagerFactory {
    @Implementation
    protected static ReviewManager create(Context context) {
        return new FakeReviewManager(context);
    }
}
