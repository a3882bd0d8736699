/*
 * Stand-in for com.appyvet.materialrangebar.RangeBar (the Material Range Bar library, which no
 * registry here serves). A horizontal bar of ticks from tickStart to tickEnd, one tick apart, with
 * two pins the user drags; every pin move is reported to the OnRangeBarChangeListener with the
 * pins' indices and values, the same way the library does. Only the members the app uses are here.
 */
package com.appyvet.materialrangebar;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

public class RangeBar extends View {

    /**
     * Called whenever a pin moves to another tick.
     */
    public interface OnRangeBarChangeListener {
        void onRangeChangeListener(RangeBar rangeBar, int leftPinIndex, int rightPinIndex,
                                   String leftPinValue, String rightPinValue);
    }

    private static final float TICK_INTERVAL = 1;

    private float tickStart = 0;
    private float tickEnd = 5;
    private int leftIndex = 0;
    private int rightIndex = 5;
    private OnRangeBarChangeListener listener;
    /** The pin being dragged: -1 none, 0 the left pin, 1 the right pin. */
    private int draggedPin = -1;

    private final Paint barPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint rangePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public RangeBar(Context context) {
        this(context, null);
    }

    public RangeBar(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public RangeBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        float density = context.getResources().getDisplayMetrics().density;
        barPaint.setColor(Color.LTGRAY);
        barPaint.setStrokeWidth(2 * density);
        rangePaint.setColor(0xFF0099CC);
        rangePaint.setStrokeWidth(4 * density);
        textPaint.setColor(Color.DKGRAY);
        textPaint.setTextSize(14 * density);
        textPaint.setTextAlign(Paint.Align.CENTER);
    }

    /**
     * Sets the value of the first tick. The pins go back to the two ends of the bar. Start and end
     * may be set in either order; until both are set the bar may hold a single tick.
     */
    public void setTickStart(float tickStart) {
        this.tickStart = tickStart;
        resetPins();
    }

    /**
     * Sets the value of the last tick. The pins go back to the two ends of the bar.
     */
    public void setTickEnd(float tickEnd) {
        this.tickEnd = tickEnd;
        resetPins();
    }

    /**
     * Places the pins on the ticks of the two values; a value outside the bar throws.
     */
    public void setRangePinsByValue(float leftPinValue, float rightPinValue) {
        int left = (int) ((leftPinValue - tickStart) / TICK_INTERVAL);
        int right = (int) ((rightPinValue - tickStart) / TICK_INTERVAL);
        if (left < 0 || right > getTickCount() - 1 || left > right) {
            throw new IllegalArgumentException("Pin value left " + leftPinValue + ", or right " + rightPinValue
                    + " is out of bounds. Check that it is greater than the minimum (" + tickStart
                    + ") and less than the maximum value (" + tickEnd + ")");
        }
        leftIndex = left;
        rightIndex = right;
        invalidate();
        notifyListener();
    }

    public void setOnRangeBarChangeListener(OnRangeBarChangeListener listener) {
        this.listener = listener;
    }

    private int getTickCount() {
        return Math.max((int) ((tickEnd - tickStart) / TICK_INTERVAL) + 1, 1);
    }

    private void resetPins() {
        leftIndex = 0;
        rightIndex = getTickCount() - 1;
        invalidate();
    }

    /**
     * The value of a tick as text: whole numbers without a fraction ("18"), the last tick is
     * tickEnd.
     */
    private String getPinValue(int tickIndex) {
        float value = tickIndex == getTickCount() - 1 ? tickEnd : tickStart + tickIndex * TICK_INTERVAL;
        return value == Math.ceil(value) ? String.valueOf((int) value) : String.valueOf(value);
    }

    private void notifyListener() {
        if (listener != null) {
            listener.onRangeChangeListener(this, leftIndex, rightIndex, getPinValue(leftIndex), getPinValue(rightIndex));
        }
    }

    private float barLeft() {
        return getPaddingLeft() + 2 * textPaint.getTextSize();
    }

    private float barRight() {
        return getWidth() - getPaddingRight() - 2 * textPaint.getTextSize();
    }

    private float tickX(int tickIndex) {
        int segments = Math.max(getTickCount() - 1, 1);
        return barLeft() + (barRight() - barLeft()) * tickIndex / segments;
    }

    private int nearestTick(float x) {
        int segments = Math.max(getTickCount() - 1, 1);
        float width = Math.max(barRight() - barLeft(), 1);
        int index = Math.round((x - barLeft()) / width * segments);
        return Math.max(0, Math.min(getTickCount() - 1, index));
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int height = (int) (textPaint.getTextSize() * 4) + getPaddingTop() + getPaddingBottom();
        setMeasuredDimension(getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec),
                resolveSize(height, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float barY = getPaddingTop() + textPaint.getTextSize() * 2.5f;
        float pinRadius = textPaint.getTextSize() / 2;
        canvas.drawLine(barLeft(), barY, barRight(), barY, barPaint);
        float left = tickX(leftIndex);
        float right = tickX(rightIndex);
        canvas.drawLine(left, barY, right, barY, rangePaint);
        canvas.drawCircle(left, barY, pinRadius, rangePaint);
        canvas.drawCircle(right, barY, pinRadius, rangePaint);
        float textY = barY - pinRadius - textPaint.getTextSize() / 2;
        canvas.drawText(getPinValue(leftIndex), left, textY, textPaint);
        canvas.drawText(getPinValue(rightIndex), right, textY, textPaint);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!isEnabled()) {
            return false;
        }
        int tick = nearestTick(event.getX());
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                // the pin nearer to the touch is dragged; on a tie the one on the touched side
                float toLeft = Math.abs(event.getX() - tickX(leftIndex));
                float toRight = Math.abs(event.getX() - tickX(rightIndex));
                draggedPin = toLeft < toRight || (toLeft == toRight && tick <= leftIndex) ? 0 : 1;
                getParent().requestDisallowInterceptTouchEvent(true);
                movePin(tick);
                return true;
            case MotionEvent.ACTION_MOVE:
                movePin(tick);
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                movePin(tick);
                draggedPin = -1;
                getParent().requestDisallowInterceptTouchEvent(false);
                return true;
            default:
                return super.onTouchEvent(event);
        }
    }

    /**
     * Moves the dragged pin to the tick, keeping the left pin at or before the right one.
     */
    private void movePin(int tick) {
        if (draggedPin == 0) {
            tick = Math.min(tick, rightIndex);
            if (tick == leftIndex) {
                return;
            }
            leftIndex = tick;
        } else if (draggedPin == 1) {
            tick = Math.max(tick, leftIndex);
            if (tick == rightIndex) {
                return;
            }
            rightIndex = tick;
        } else {
            return;
        }
        invalidate();
        notifyListener();
    }
}
