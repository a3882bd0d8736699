/*
 * Clears ScrollToBottomFragment's labelShowing flag when the animation it listens to ends or is
 * cancelled, so the flag is reset whichever way the animation stops.
 */
package app.chat.ui2;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;

public class ResetAnimatorListener extends AnimatorListenerAdapter {
    public final ScrollToBottomFragment owner;

    public ResetAnimatorListener(ScrollToBottomFragment s2) {
        this.owner = s2;
    }
    @Override
    public void onAnimationCancel(Animator animation) {
        super.onAnimationCancel(animation);
        owner.labelShowing = false;
    }

    @Override
    public void onAnimationEnd(Animator animation) {
        super.onAnimationEnd(animation);
        owner.labelShowing = false;
    }
}
