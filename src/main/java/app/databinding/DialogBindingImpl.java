/*
 * Concrete binding for the dialog layout. The constructor maps the layout into a four-slot array
 * and passes the three TextViews to DialogBinding. It keeps the root LinearLayoutCompat, tags the
 * root with itself and schedules a rebind. No data is bound, so executeBindings only clears
 * mDirtyFlags.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;

import dalvinex.anonymous.chat.R;

public class DialogBindingImpl extends DialogBinding {

  @Nullable
  public static final SparseIntArray sViewsWithIds;
  static {
    sViewsWithIds = new SparseIntArray();
    // Slots: 1 is the message, 2 the close button, 3 the play button; slot 0 is the root layout.
    sViewsWithIds.put(R.id.message, 1);
    sViewsWithIds.put(R.id.btn_close_game, 2);
    sViewsWithIds.put(R.id.btn_play_game, 3);
  }
  @NonNull
  public final androidx.appcompat.widget.LinearLayoutCompat layout;

  public long mDirtyFlags = -1L;

  public DialogBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
    // 4 is the slot count: the root plus the three ids in sViewsWithIds.
    this(bindingComponent, root, mapBindings(bindingComponent, root, 4, null, sViewsWithIds));
  }
  private DialogBindingImpl(DataBindingComponent bindingComponent, View root,
      Object[] bindings) {
    // Each cast index must match the slot given to that view's id in sViewsWithIds.
    super(bindingComponent, root, 0
        , (android.widget.TextView) bindings[2]
        , (android.widget.TextView) bindings[3]
        , (android.widget.TextView) bindings[1]
        );
    this.layout = (androidx.appcompat.widget.LinearLayoutCompat) bindings[0];
    this.layout.setTag(null);
    root.setTag(R.id.dataBinding, this);
    invalidateAll();
  }

  @Override
  public void invalidateAll() {
    synchronized(this) {
        // Any non-zero value makes hasPendingBindings report a pending rebind.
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
