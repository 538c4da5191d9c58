/*
 * Builds the view binding for the new-race layout: the public constructor maps the inflated tree
 * into a 15-slot array, and the private one casts those slots into the base constructor and tags
 * the root. After that, mDirtyFlags, guarded by the binding's own lock, is the only state: the
 * constructor sets it, hasPendingBindings() reads it, and executeBindings() resets it.
 */
package app.databinding;

import android.view.View;

import androidx.databinding.ViewDataBinding;

import com.welreren.running.R;

/**
 * Layout with no bound variables: the local field count is 0, onFieldChange() observes nothing and executeBindings() only
 * clears the flags.
 */
public class NewRaceBinding extends NewRaceBindingBase  {

    /**
     * Maps each view ID to its slot in the array returned by mapBindings(). Slot 0 is left for the
     * root view, which has no ID entry, so the highest slot, 14, fits an array of size 15.
     */
    public static final android.util.SparseIntArray sViewsWithIds;
    static {
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(R.id.toolbar, 1);
        sViewsWithIds.put(R.id.new_race_name_section, 2);
        sViewsWithIds.put(R.id.new_race_name, 3);
        sViewsWithIds.put(R.id.new_race_date_section, 4);
        sViewsWithIds.put(R.id.new_race_date, 5);
        sViewsWithIds.put(R.id.new_race_distance_section, 6);
        sViewsWithIds.put(R.id.new_race_distance, 7);
        sViewsWithIds.put(R.id.new_race_type_section, 8);
        sViewsWithIds.put(R.id.new_race_type, 9);
        sViewsWithIds.put(R.id.new_race_target_section, 10);
        sViewsWithIds.put(R.id.new_race_target, 11);
        sViewsWithIds.put(R.id.new_race_details_section, 12);
        sViewsWithIds.put(R.id.new_race_details, 13);
        sViewsWithIds.put(R.id.fab, 14);
    }
    // views
    public final android.widget.LinearLayout rootLayout;

    public NewRaceBinding(androidx.databinding.DataBindingComponent bindingComponent, View root) {
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 15, sViewsWithIds));
    }
    private NewRaceBinding(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Passes 0 as the local field count and reorders the slots to match the base constructor's
        // parameter order; for example, the fab in slot 14 goes first and the toolbar in slot 1
        // goes last.
        super(bindingComponent, root, 0
            , (com.google.android.material.floatingactionbutton.FloatingActionButton) bindings[14]
            , (android.widget.TextView) bindings[5]
            , (android.widget.LinearLayout) bindings[4]
            , (android.widget.TextView) bindings[13]
            , (android.widget.LinearLayout) bindings[12]
            , (android.widget.TextView) bindings[7]
            , (android.widget.LinearLayout) bindings[6]
            , (android.widget.TextView) bindings[3]
            , (android.widget.LinearLayout) bindings[2]
            , (android.widget.TextView) bindings[11]
            , (android.widget.LinearLayout) bindings[10]
            , (android.widget.TextView) bindings[9]
            , (android.widget.LinearLayout) bindings[8]
            , (androidx.appcompat.widget.Toolbar) bindings[1]
            );
        this.rootLayout = (android.widget.LinearLayout) bindings[0];
        this.rootLayout.setTag(null);
        // Registers this binding on the root under R.id.dataBinding, so the binding can be looked
        // up from the view later.
        root.setTag(R.id.dataBinding, this);
        synchronized(this) {
                // Overrides the all-ones initializer with the single invalidate-all bit, so hasPendingBindings()
                // reports pending work until the first executeBindings().
                mDirtyFlags = 0x1L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        // Reads the flags under the same lock that executeBindings() uses to write them, so the
        // result is true from construction until the first pass clears them.
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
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
