/*
 * Concrete binding for the option item, built from an array of root views rather than a single
 * one. The constructor maps two slots, icon then label, and passes roots[0] as the binding root.
 * It tags every root with itself and schedules a rebind; executeBindings binds no data and only
 * clears mDirtyFlags.
 */
package app.databinding;

import android.view.View;
import android.widget.CheckedTextView;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;

import dalvinex.anonymous.chat.R;

public class OptionBindingImpl extends OptionBinding {

  public long mDirtyFlags = -1L;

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
  public OptionBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View[] roots) {
        // No id map is passed; 2 is the slot count, filled with the icon in slot 0 and the label
        // in slot 1.
        this(bindingComponent, roots, mapBindings(bindingComponent, roots, 2, null, null));
  }
  private OptionBindingImpl(DataBindingComponent bindingComponent, View[] roots,
        Object[] bindings) {
        super(bindingComponent, roots[0], 0
                , (ImageView) bindings[0]
                , (CheckedTextView) bindings[1]
                );
    this.icon.setTag(null);
    this.optionLabel.setTag(null);
    // Every root, not only roots[0], points back to this binding, so the binding can be found from
    // any of them.
    for (View root : roots) {
      root.setTag(R.id.dataBinding, this);
    }
    invalidateAll();
  }

}
