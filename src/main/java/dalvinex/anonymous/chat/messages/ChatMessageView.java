package dalvinex.anonymous.chat.messages;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.core.content.ContextCompat;

import app.chat.drawable.PressableColorDrawable;
import app.chat.drawable.RoundRectDrawable;
import app.chat.drawable.TintedBitmapDrawable;
import dalvinex.anonymous.chat.R;

/**
 * Message bubble: a rounded box (bubbleView, painted by a RoundRectDrawable) with a small arrow
 * (imageView, a TintedBitmapDrawable) beside it, on the left unless the arrowLeft attribute is
 * false. The children declared in XML are moved into the box. The view's own background is a
 * transparent PressableColorDrawable, which swaps the box color and the arrow between the normal
 * and the pressed color while the view is pressed.
 */
public class ChatMessageView extends LinearLayout {

    public FrameLayout bubbleView;
    public ImageView imageView;
    public int normalColor;
    public int pressedColor;
    public Drawable normalDrawable;
    public Drawable pressedDrawable;
    public boolean arrowLeft;

    public ChatMessageView(Context context) {
        this(context, null);
    }

    public ChatMessageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs);
    }

    public ChatMessageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context, attrs);
    }

    private void init(Context context, AttributeSet attrs) {
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.ChatMessageView);
        arrowLeft = a.getBoolean(R.styleable.ChatMessageView_arrowLeft, true);
        a.recycle();

        float density = getResources().getDisplayMetrics().density;
        setOrientation(HORIZONTAL);

        bubbleView = new FrameLayout(context);
        int padding = (int) (8 * density + 0.5f);
        bubbleView.setPadding(padding, padding, padding, padding);
        bubbleView.setBackground(new RoundRectDrawable(Color.WHITE, 8 * density));

        imageView = new ImageView(context);

        setBackground(new PressableColorDrawable(Color.TRANSPARENT) {
            @Override
            protected ChatMessageView getMessageView() {
                return ChatMessageView.this;
            }
        });
        setBubbleColors(R.color.white, R.color.chatview_selected);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // The XML children become the content of the box; the arrow sits beside it at the top.
        while (getChildCount() > 0) {
            View child = getChildAt(0);
            removeViewAt(0);
            bubbleView.addView(child);
        }
        float density = getResources().getDisplayMetrics().density;
        LayoutParams arrowParams = new LayoutParams((int) (8 * density + 0.5f), (int) (16 * density + 0.5f));
        arrowParams.gravity = Gravity.TOP;
        arrowParams.topMargin = (int) (8 * density + 0.5f);
        LayoutParams bubbleParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        if (arrowLeft) {
            addView(imageView, arrowParams);
            addView(bubbleView, bubbleParams);
        } else {
            addView(bubbleView, bubbleParams);
            addView(imageView, arrowParams);
        }
    }

    /**
     * Sets the box and arrow colors from color resources, for the normal and the pressed state.
     */
    public void setBubbleColors(int colorRes, int pressedColorRes) {
        normalColor = ContextCompat.getColor(getContext(), colorRes);
        pressedColor = ContextCompat.getColor(getContext(), pressedColorRes);
        Bitmap arrow = createArrow();
        normalDrawable = new TintedBitmapDrawable(getResources(), arrow, normalColor);
        pressedDrawable = new TintedBitmapDrawable(getResources(), arrow, pressedColor);
        RoundRectDrawable background = (RoundRectDrawable) bubbleView.getBackground();
        background.paint.setColor(isPressed() ? pressedColor : normalColor);
        background.invalidateSelf();
        imageView.setImageDrawable(isPressed() ? pressedDrawable : normalDrawable);
    }

    /**
     * A white triangle pointing away from the box; the tint gives it its color.
     */
    private Bitmap createArrow() {
        float density = getResources().getDisplayMetrics().density;
        int width = (int) (8 * density + 0.5f);
        int height = (int) (16 * density + 0.5f);
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        Path path = new Path();
        if (arrowLeft) {
            path.moveTo(width, 0);
            path.lineTo(0, height / 2f);
            path.lineTo(width, height);
        } else {
            path.moveTo(0, 0);
            path.lineTo(width, height / 2f);
            path.lineTo(0, height);
        }
        path.close();
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setColor(Color.WHITE);
        new Canvas(bitmap).drawPath(path, paint);
        return bitmap;
    }
}
