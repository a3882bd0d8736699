package dalvinex.anonymous.chat.views;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatImageView;

/**
 * Keeps grid cells square, with the height following the column width and ignoring the parent's
 * height constraint.
 */
public class GridViewImageItem extends AppCompatImageView {
  public GridViewImageItem(Context context,  AttributeSet attrs) {
    super(context, attrs);
  }

  @Override
  public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
    // Square item: the width spec is used for both dimensions.
    super.onMeasure(widthMeasureSpec, widthMeasureSpec);
  }
}
