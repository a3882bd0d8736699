/*
 * Concrete binding for the answers layout. The constructor maps the views into a three-slot array,
 * hands them to AnswersBinding, tags the root with itself and schedules a rebind. mDirtyFlags is
 * set by invalidateAll and cleared by executeBindings, which binds no data.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;

import dalvinex.anonymous.chat.R;

import app.viewmodel.QuestionViewModel;

public class AnswersBindingImpl extends AnswersBinding {

  @Nullable
  public static final SparseIntArray sViewsWithIds;
  static {
    // Keys are view ids, values are slots in the array from mapBindings; slot 0 is the root
    // layout.
    sViewsWithIds = new SparseIntArray();
    sViewsWithIds.put(R.id.answersListView, 1);
    sViewsWithIds.put(R.id.answerButton, 2);
  }

  /**
   * Starts at -1 and is set to 2 by invalidateAll in the constructor, so hasPendingBindings stays
   * true until executeBindings runs.
   */
  public long mDirtyFlags = -1L;

  public AnswersBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
    this(bindingComponent, root, mapBindings(bindingComponent, root, 3, null, sViewsWithIds));
  }
  private AnswersBindingImpl(DataBindingComponent bindingComponent, View root,
      Object[] bindings) {
    // Argument order differs from slot order: slot 2 is the button, slot 1 the list, slot 0 the
    // root.
    super(bindingComponent, root, 0
        , (android.widget.Button) bindings[2]
        , (android.widget.ListView) bindings[1]
        , (androidx.appcompat.widget.LinearLayoutCompat) bindings[0]
        );
    this.rootLayout.setTag(null);
    // Lets this binding be looked up from the root view later.
    root.setTag(R.id.dataBinding, this);
    invalidateAll();
  }

  @Override
  public void invalidateAll() {
    synchronized(this) {
        mDirtyFlags = 2;
    }
    requestRebind();
  }

  @Override
  public boolean hasPendingBindings() {
    synchronized(this) {
      return mDirtyFlags != 0;
    }
  }

  @Override
  public boolean setVariable(int variableId, @Nullable Object variable)  {
    boolean variableSet = true;
      return variableSet;
  }

  @Override
  protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
    switch (localFieldId) {
    }
    return false;
  }

  @Override
  public void setViewModel(@Nullable QuestionViewModel ViewModel) {
  }

  @Override
  public void executeBindings() {
    synchronized(this) {
      mDirtyFlags = 0;
    }
  }

}
