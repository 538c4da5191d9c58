/*
 * Builds the view binding for the settings layout: a 3-slot array from mapBindings() supplies the
 * coordinator root, toolbar and settings container to the base, and mDirtyFlags, held under the
 * binding's lock, tracks the single pending pass.
 */
package app.databinding;

import android.view.View;

import androidx.databinding.ViewDataBinding;

import com.welreren.running.R;

public class SettingsBinding extends AbstractSettingsBinding  {

    public static final android.util.SparseIntArray sViewsWithIds;
    static {
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(R.id.toolbar, 1);
        sViewsWithIds.put(R.id.settings_container, 2);
    }

    public SettingsBinding(androidx.databinding.DataBindingComponent bindingComponent, View root) {
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 3, sViewsWithIds));
    }
    private SettingsBinding(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The coordinator is slot 0, the root, so it has no entry in sViewsWithIds; the container
        // and toolbar come from slots 2 and 1.
        super(bindingComponent, root, 0
            , (androidx.coordinatorlayout.widget.CoordinatorLayout) bindings[0]
            , (android.widget.FrameLayout) bindings[2]
            , (androidx.appcompat.widget.Toolbar) bindings[1]
            );
        // The tag is cleared through the field the base stored, since this class keeps no
        // rootLayout of its own.
        this.coordinator.setTag(null);
        root.setTag(R.id.dataBinding, this);
        synchronized(this) {
                // Only the invalidate-all bit remains, and executeBindings() clears it without binding any
                // value.
                mDirtyFlags = 0x1L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // There are no observable variables, so no field change ever requests a rebind.
        return false;
    }

    @Override
    public void executeBindings() {
        synchronized(this) {
            mDirtyFlags = 0;
        }
    }
    // dirty flag
    public  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): invalidate all
    flag mapping end*/
}
