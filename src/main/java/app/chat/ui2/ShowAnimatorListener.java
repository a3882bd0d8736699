/*
 * Clears ScrollToBottomFragment's scrollButtonShowing flag when the show animation it listens to
 * ends or is cancelled, so the flag is reset whichever way the animation stops.
 */
package app.chat.ui2;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;

public class ShowAnimatorListener extends AnimatorListenerAdapter {
    public final ScrollToBottomFragment owner;

    public ShowAnimatorListener(ScrollToBottomFragment s) {
        this.owner = s;
    }
    @Override
    public void onAnimationCancel(Animator animation) {
        super.onAnimationCancel(animation);
        owner.scrollButtonShowing = false;
    }

    @Override
    public void onAnimationEnd(Animator animation) {
        super.onAnimationEnd(animation);
        owner.scrollButtonShowing = false;
    }
}
