/*
 * Abstract data-binding class for the answers layout. It holds the answer button, the answers list
 * and the root layout, which the generated subclass passes in through the constructor, and
 * declares setViewModel for attaching a QuestionViewModel.
 */
package app.databinding;

import android.view.View;
import android.widget.Button;
import android.widget.ListView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.databinding.ViewDataBinding;

import app.viewmodel.QuestionViewModel;

public abstract class AnswersBinding extends ViewDataBinding {
  @NonNull
  public final Button answerButton;

  @NonNull
  public final ListView answersListView;

  @NonNull
  public final LinearLayoutCompat rootLayout;

  public AnswersBinding(Object _bindingComponent, View _root, int _localFieldCount,
      Button answerButton, ListView answersListView, LinearLayoutCompat rootLayout) {
    super(_bindingComponent, _root, _localFieldCount);
    this.answerButton = answerButton;
    this.answersListView = answersListView;
    this.rootLayout = rootLayout;
  }

  /**
   * AnswersBindingImpl implements this as a no-op, so the view model is not kept.
   */
  public abstract void setViewModel(@Nullable QuestionViewModel viewModel);
}
