/*
 * Fills its bounds with a rounded rectangle in one anti-aliased, dithered paint. The paint is
 * public so PressableColorDrawable can recolor it and call invalidateSelf.
 */
package app.chat.drawable;

import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;

public class RoundRectDrawable extends Drawable {

    public final Paint paint;
    public final RectF boundsF;
    public final Rect bounds;
    /**
     * Used for both corner radii; a change shows on the next draw.
     */
    public float radius;

    public RoundRectDrawable(int backgroundColor, float radius) {
        this.radius = radius;
        paint = new Paint(Paint.ANTI_ALIAS_FLAG | Paint.DITHER_FLAG);
        paint.setColor(backgroundColor);
        boundsF = new RectF();
        bounds = new Rect();
    }

    @Override
    public void draw(Canvas canvas) {
        canvas.drawRoundRect(boundsF, radius, radius, paint);
    }

    @Override
    public void onBoundsChange(Rect b) {
        super.onBoundsChange(b);
        // A null rect falls back to the current bounds; boundsF keeps the float copy that
        // drawRoundRect needs.
        if (b == null) {
            b = getBounds();
        }
        boundsF.set(b.left, b.top, b.right, b.bottom);
        bounds.set(b);
    }

    /**
     * Alpha and color filter calls are ignored, and TRANSLUCENT is reported whatever the color.
     */
    @Override
    public void setAlpha(int alpha) {
    }

    @Override
    public void setColorFilter(ColorFilter colorFilter) {
    }

    @Override
    public int getOpacity() {
        return PixelFormat.TRANSLUCENT;
    }
}
