/*
 * Abstract data-binding class for a single-choice list item made of an icon and a CheckedTextView
 * label. A static inflate creates the binding from the image_text_single_choice_item layout.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckedTextView;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import dalvinex.anonymous.chat.R;

public abstract class OptionBinding extends ViewDataBinding {
  public static final int DEFAULT_VALUE;

  @NonNull
  public final ImageView icon;

  @NonNull
  public final CheckedTextView optionLabel;

  static {
    DEFAULT_VALUE = 0;
  }

  public OptionBinding(Object _bindingComponent, View _root, int _localFieldCount,
      ImageView icon, CheckedTextView optionLabel) {
    super(_bindingComponent, _root, _localFieldCount);
    this.icon = icon;
    this.optionLabel = optionLabel;
  }

  /**
   * Inflates image_text_single_choice_item into root. Its two views are bound together.
   */
  @NonNull
  public static OptionBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
      boolean attachToRoot) {
    // Uses the default DataBindingComponent. When attachToRoot is true the inflated view is added
    // to root; otherwise root only supplies layout parameters.
    return ViewDataBinding.inflateInternal(inflater, R.layout.image_text_single_choice_item, root, attachToRoot,
        DataBindingUtil.getDefaultComponent());
  }
}
