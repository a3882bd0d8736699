package app.chat.drawable;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.LightingColorFilter;
import android.graphics.Paint;
import android.graphics.drawable.BitmapDrawable;

/**
 * A {@link android.graphics.drawable.BitmapDrawable} that can be tinted.
 */
public final class TintedBitmapDrawable extends BitmapDrawable {
    /**
     * Alpha comes from the tint's alpha channel.
     */
    public int alpha;
    public int tint;

    public TintedBitmapDrawable(Resources res, Bitmap bitmap, int tint) {
        super(res, bitmap);
        this.tint = tint;
        alpha = Color.alpha(tint);
    }

    @Override
    public void draw(Canvas canvas) {
        Paint p = getPaint();

        // Filter and alpha are applied on the first draw after construction or a tint change,
        // while the paint has no color filter.
        if (p.getColorFilter() == null) {
            // Multiplies each RGB channel by the tint, adding 0. For example, tint 0xFF808080
            // roughly halves each channel.
            p.setColorFilter(new LightingColorFilter(tint, 0));
            p.setAlpha(alpha);
        }
        super.draw(canvas);
    }

    @Override
    public void setTint(int tint) {
        this.tint = tint;
        alpha = Color.alpha(tint);
        getPaint().setColorFilter(null);
        invalidateSelf();
    }
}
