/*
 * Clears the owning HomeFragment's reviewInfo when the task completes, whether it succeeded or
 * failed.
 */
package app.chat.ui2;

import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;

public final class AdClosedListener implements OnCompleteListener<Void> {
    public final HomeFragment owner;

    public AdClosedListener(HomeFragment fragment) {
        owner = fragment;
    }

    @Override
    public final void onComplete(Task<Void> result) {
        owner.reviewInfo = null;
    }
}
