/*
 * ColorDrawable that always reports itself as stateful. When its pressed state flips, it recolors
 * the bubble background of the message view that a subclass supplies and swaps that view's image
 * drawable between the pressed and normal ones. The bubble background must be a RoundRectDrawable,
 * since its paint is recolored directly.
 */
package app.chat.drawable;

import android.graphics.drawable.ColorDrawable;

import dalvinex.anonymous.chat.messages.ChatMessageView;

public abstract class PressableColorDrawable extends ColorDrawable {

    /**
     * Last seen pressed state; the view is repainted only when this changes.
     */
    public boolean pressed;

    public PressableColorDrawable(int color) {
        super(color);
    }

    /**
     * Returns the message view whose bubble and image follow the pressed state of this drawable.
     */
    protected abstract ChatMessageView getMessageView();

    @Override
    public boolean onStateChange(int[] stateSet) {
        boolean foundPressedState = false;
        // A null state set counts as empty, so it is treated as not pressed.
        for (int i = 0, size = stateSet == null ? 0 : stateSet.length; i < size; i++) {
            if (stateSet[i] == android.R.attr.state_pressed) {
                foundPressedState = true;
                break;
            }
        }
        if (pressed != foundPressedState) {
            pressed = foundPressedState;
            ChatMessageView view = getMessageView();
            if (foundPressedState) {
                RoundRectDrawable d = (RoundRectDrawable) view.bubbleView.getBackground();
                d.paint.setColor(view.pressedColor);
                d.invalidateSelf();
                view.imageView.setImageDrawable(view.pressedDrawable);
            } else {
                RoundRectDrawable d = (RoundRectDrawable) view.bubbleView.getBackground();
                d.paint.setColor(view.normalColor);
                d.invalidateSelf();
                view.imageView.setImageDrawable(view.normalDrawable);
            }
            view.bubbleView.invalidate();
            view.imageView.invalidate();
        }
        // Returns true even when nothing was repainted.
        return true;
    }

    @Override
    public boolean setState(int[] stateSet) {
        return super.setState(stateSet);
    }

    @Override
    public boolean isStateful() {
        return true;
    }
}
