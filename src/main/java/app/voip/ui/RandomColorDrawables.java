/*
 * Returns a circle drawable tinted with one of nine color resources chosen from a position, so
 * equal positions get the same color.
 */
package app.voip.ui;

import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;

import app.util.App;

import dalvinex.anonymous.chat.R;

import java.util.HashMap;
import java.util.Random;

public class RandomColorDrawables {

    private static final HashMap<Integer, Drawable> colorDrawableHashMap = new HashMap<>();
    private static final Random random = new Random();

    public static Drawable getRandomColorDrawable(int posn) {
        // picks one of the colors random_color_1 .. random_color_9
        String colorName = String.format("random_color_%d", posn % 9 + 1);

            // The color id is looked up by resource name at run time; for example, posn 10 gives
            // 10 % 9 + 1 = 2.
            int colorId = App.getInstance().getContext().getResources()
                .getIdentifier(colorName, "color", App.getInstance().getContext().getPackageName());
        int color = App.getInstance().getContext().getResources().getColor(colorId);


        // mutate() gives this drawable its own state, so setColor does not tint other shape_circle
        // drawables.
        GradientDrawable avatarDrawable = (GradientDrawable) App.getInstance().getContext().getResources().getDrawable(R.drawable.shape_circle).mutate();
            avatarDrawable.setColor( color);
        return avatarDrawable;

    }

}
