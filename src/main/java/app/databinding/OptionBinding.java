package app.databinding;

import android.view.View;
import android.widget.CheckedTextView;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;

/**
 * Views of an option row: icon and checked label.
 */
public abstract class OptionBinding extends ViewDataBinding {
  public static final int DEFAULT_VALUE;

  @NonNull
  public final ImageView icon;

  @NonNull
  public final CheckedTextView optionLabel;

  static {
    // Set in a static block, so it is not inlined as a compile-time constant.
    DEFAULT_VALUE = 0;
  }

  public OptionBinding(Object _bindingComponent, View _root, int _localFieldCount,
      ImageView icon, CheckedTextView optionLabel) {
    super(_bindingComponent, _root, _localFieldCount);
    this.icon = icon;
    this.optionLabel = optionLabel;
  }
}
