package app.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;

import androidx.appcompat.widget.AppCompatTextView;

/**
 * One line of a perks list (boost and power-up screens): the perk text behind a check mark, with
 * room above and below so the lines of a list stand apart.
 */
public class PerkTextView extends AppCompatTextView {

  public PerkTextView(Context context) {
    this(context, null);
  }

  public PerkTextView(Context context, AttributeSet attrs) {
    super(context, attrs);
    int padding = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 6,
        getResources().getDisplayMetrics());
    setPadding(padding, padding, padding, padding);
    setGravity(Gravity.CENTER_VERTICAL);
    setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
    setCompoundDrawablesRelativeWithIntrinsicBounds(android.R.drawable.checkbox_on_background, 0, 0, 0);
    setCompoundDrawablePadding(padding);
  }
}
