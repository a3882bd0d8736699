/*
 * Abstract data-binding class for the open-answer question layout. It holds an info button, the
 * question image and text, an answer panel and an answer EditText, all passed in by the generated
 * subclass's constructor.
 */
package app.databinding;

import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;

public abstract class OpenAnswerBinding extends ViewDataBinding {
  public static final int DEFAULT_VALUE;

  @NonNull
  public final ImageView infoButton;

  @NonNull
  public final EditText answerEdit;

  @NonNull
  public final FrameLayout answerPanel;

  @NonNull
  public final ImageView questionImage;

  @NonNull
  public final TextView questionText;

  static {
    DEFAULT_VALUE = 0;
  }

  /**
   * The parameter order (info button, answer edit, panel, image, text) does not follow the slot
   * numbers in OpenAnswerBindingImpl, so both must change together.
   */
  public OpenAnswerBinding(Object _bindingComponent, View _root, int _localFieldCount,
      ImageView infoButton, EditText answerEdit, FrameLayout answerPanel, ImageView questionImage,
      TextView questionText) {
    super(_bindingComponent, _root, _localFieldCount);
    this.infoButton = infoButton;
    this.answerEdit = answerEdit;
    this.answerPanel = answerPanel;
    this.questionImage = questionImage;
    this.questionText = questionText;
  }
}
