package dalvinex.anonymous.chat.views;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

/**
 * Any height from the parent, wrap_content or fixed, is ignored and the height always equals the
 * width.
 */
public class SquareLinearLayout extends LinearLayout {
  public SquareLinearLayout(Context context, AttributeSet attrs) {
    super(context, attrs);
  }

  @Override
  public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
    // Square layout: the width spec is used for both dimensions.
    super.onMeasure(widthMeasureSpec, widthMeasureSpec);
  }
}
