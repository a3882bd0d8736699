/*
 * Finishes the hide animation of the scroll-to-bottom button by clearing the target's
 * scrollButtonHiding flag.
 */
package app.chat.ui2;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.view.View;

public class HideAnimationListener extends AnimatorListenerAdapter {
    public final ScrollToBottomFragment target;

    public HideAnimationListener(ScrollToBottomFragment target) {
        this.target = target;
    }

    @Override
    public void onAnimationEnd(Animator animation) {
        super.onAnimationEnd(animation);
        target.scrollButtonHiding = false;
        target.scrollButton.setVisibility(View.GONE);
    }

    @Override
    public void onAnimationCancel(Animator animation) {
        // On cancel the flag is cleared but the button stays visible; it is set to GONE only when
        // the animation runs to its end.
        super.onAnimationCancel(animation);
        target.scrollButtonHiding = false;
    }

}
