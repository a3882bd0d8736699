/*
 * Abstract data-binding class for a dialog layout with a message TextView and two TextViews used
 * as close and play buttons, all supplied by the generated subclass.
 */
package app.databinding;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;

public abstract class DialogBinding extends ViewDataBinding {
  public static final int DEFAULT_VALUE;

  @NonNull
  public final TextView closeButton;

  @NonNull
  public final TextView playButton;

  @NonNull
  public final TextView messageText;

  static {
    DEFAULT_VALUE = 0;
  }

  /**
   * The views arrive already found by DialogBindingImpl, in the order close, play, message.
   */
  public DialogBinding(Object _bindingComponent, View _root, int _localFieldCount,
      TextView closeButton, TextView playButton, TextView messageText) {
    super(_bindingComponent, _root, _localFieldCount);
    this.closeButton = closeButton;
    this.playButton = playButton;
    this.messageText = messageText;
  }
}
