/*
 * Builds the view binding for the new-session layout, which has no bound variables: the public
 * constructor maps the inflated tree into an 18-slot array, and the private one hands the cast
 * slots to the base and tags the root. mDirtyFlags, guarded by the binding's own lock, is the only
 * state: the constructor sets it, hasPendingBindings() reads it, and executeBindings() clears it.
 */
package app.databinding;

import android.view.View;

import androidx.databinding.ViewDataBinding;

import com.welreren.running.R;

public class NewSessionBinding extends AbstractNewSessionBinding  {

    /**
     * Slots 1 to 17 come from view IDs and slot 0 holds the root, so mapBindings() is asked for 18
     * entries.
     */
    public static final android.util.SparseIntArray sViewsWithIds;
    static {
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(R.id.toolbar, 1);
        sViewsWithIds.put(R.id.new_session_name_section, 2);
        sViewsWithIds.put(R.id.new_session_name, 3);
        sViewsWithIds.put(R.id.new_session_date_section, 4);
        sViewsWithIds.put(R.id.new_session_date, 5);
        sViewsWithIds.put(R.id.new_session_type_section, 6);
        sViewsWithIds.put(R.id.new_session_type, 7);
        sViewsWithIds.put(R.id.new_session_warmup_section, 8);
        sViewsWithIds.put(R.id.new_session_warmup, 9);
        sViewsWithIds.put(R.id.new_session_main_section, 10);
        sViewsWithIds.put(R.id.new_session_main, 11);
        sViewsWithIds.put(R.id.new_session_cooldown_section, 12);
        sViewsWithIds.put(R.id.new_session_cooldown, 13);
        sViewsWithIds.put(R.id.new_session_distance_section, 14);
        sViewsWithIds.put(R.id.new_session_distance, 15);
        sViewsWithIds.put(R.id.fab_load, 16);
        sViewsWithIds.put(R.id.fab, 17);
    }
    // views
    public final android.widget.LinearLayout rootLayout;

    public NewSessionBinding(androidx.databinding.DataBindingComponent bindingComponent, View root) {
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 18, sViewsWithIds));
    }
    private NewSessionBinding(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Slots are reordered to match the base parameters; for example, fab in slot 17 comes
        // first, fabLoad in slot 16 second and the cooldown text in slot 13 third.
        super(bindingComponent, root, 0
            , (com.google.android.material.floatingactionbutton.FloatingActionButton) bindings[17]
            , (com.google.android.material.floatingactionbutton.FloatingActionButton) bindings[16]
            , (android.widget.TextView) bindings[13]
            , (android.widget.LinearLayout) bindings[12]
            , (android.widget.TextView) bindings[5]
            , (android.widget.LinearLayout) bindings[4]
            , (android.widget.TextView) bindings[15]
            , (android.widget.LinearLayout) bindings[14]
            , (android.widget.TextView) bindings[11]
            , (android.widget.LinearLayout) bindings[10]
            , (android.widget.TextView) bindings[3]
            , (android.widget.LinearLayout) bindings[2]
            , (android.widget.TextView) bindings[7]
            , (android.widget.LinearLayout) bindings[6]
            , (android.widget.TextView) bindings[9]
            , (android.widget.LinearLayout) bindings[8]
            , (androidx.appcompat.widget.Toolbar) bindings[1]
            );
        this.rootLayout = (android.widget.LinearLayout) bindings[0];
        // bindings[0] is the root LinearLayout that mapBindings() found without an ID entry; its
        // tag is cleared once mapping is done.
        this.rootLayout.setTag(null);
        root.setTag(R.id.dataBinding, this);
        // The field initializer has already run at this point and set every bit; narrowing the
        // flags to bit 0 leaves a single pending flag for the first pass.
        synchronized(this) {
                mDirtyFlags = 0x1L;
        }
        // Schedules a binding pass, whose executeBindings() clears the bit set just above.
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
        // With a local field count of 0, nothing is observed, so no change ever marks this binding
        // dirty.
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
