/*
 * Tracks a hide animation of ScrollToBottomFragment's new-messages button, clearing its
 * labelHiding flag when the animation ends or is cancelled.
 */
package app.chat.ui2;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.view.View;

public class HideViewAnimatorListener extends AnimatorListenerAdapter {
    public final ScrollToBottomFragment owner;
    /**
     * Set on cancel and reset on each start, so the end callback that follows a cancel leaves the
     * button visible.
     */
    private boolean cancelled;

    public HideViewAnimatorListener(ScrollToBottomFragment s) {
        this.owner = s;
    }
    @Override
    public void onAnimationStart(Animator animation) {
        super.onAnimationStart(animation);
        cancelled = false;
    }

    @Override
    public void onAnimationCancel(Animator animation) {
        super.onAnimationCancel(animation);
        cancelled = true;
        owner.labelHiding = false;
    }

    @Override
    public void onAnimationEnd(Animator animation) {
        super.onAnimationEnd(animation);
        owner.labelHiding = false;
        if (!cancelled) {
            owner.newMessagesButton.setVisibility(View.GONE);
        }
    }
}
