/*
 * Concrete binding for the open-answer layout. The constructor maps six slots, passes five views
 * to OpenAnswerBinding and keeps the root LinearLayoutCompat from slot 0. It then tags the root
 * with itself and schedules a rebind. No variables or observable fields are bound, so
 * executeBindings only clears mDirtyFlags and hasPendingBindings turns false.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;

import dalvinex.anonymous.chat.R;

public class OpenAnswerBindingImpl extends OpenAnswerBinding {

  @Nullable
  public static final SparseIntArray sViewsWithIds;
  static {
    // Slot map: 1 question image, 2 info button, 3 question text, 4 answer panel, 5 answer edit;
    // slot 0 is the root.
    sViewsWithIds = new SparseIntArray();
    sViewsWithIds.put(R.id.questionImage, 1);
    sViewsWithIds.put(R.id.game_info_button, 2);
    sViewsWithIds.put(R.id.questionText, 3);
    sViewsWithIds.put(R.id.open_answer_panel, 4);
    sViewsWithIds.put(R.id.open_answer_edit, 5);
  }
  @NonNull
  public final androidx.appcompat.widget.LinearLayoutCompat rootLayout;

  public long mDirtyFlags = -1L;

  public OpenAnswerBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
    // 6 is the slot count, one more than the listed ids because of the root.
    this(bindingComponent, root, mapBindings(bindingComponent, root, 6, null, sViewsWithIds));
  }
  private OpenAnswerBindingImpl(DataBindingComponent bindingComponent, View root,
      Object[] bindings) {
    // Each cast reads the slot given to its view in sViewsWithIds; changing a slot number there
    // means changing the matching index here.
    super(bindingComponent, root, 0
        , (android.widget.ImageView) bindings[2]
        , (android.widget.EditText) bindings[5]
        , (android.widget.FrameLayout) bindings[4]
        , (android.widget.ImageView) bindings[1]
        , (android.widget.TextView) bindings[3]
        );
    this.rootLayout = (androidx.appcompat.widget.LinearLayoutCompat) bindings[0];
    this.rootLayout.setTag(null);
    root.setTag(R.id.dataBinding, this);
    invalidateAll();
  }

  @Override
  public void invalidateAll() {
    synchronized(this) {
        mDirtyFlags = 1;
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
  public void executeBindings() {
    synchronized(this) {
      mDirtyFlags = 0;
    }
  }

}
