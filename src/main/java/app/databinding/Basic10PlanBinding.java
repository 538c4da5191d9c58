/*
 * Maps the 10k plan layout's views into fixed array slots, then keeps one text view in step with
 * the plan's selectedDays. setPlan and onChangePlan only set bits in mDirtyFlags under the
 * object's lock and leave the work to a scheduled rebind. executeBindings later snapshots and
 * clears those bits and, if any of the three is set, reads selectedDays once and writes it. The
 * constructor finishes mapping and tag clearing before it sets the first dirty bit and requests
 * the initial pass.
 */
package app.databinding;

import android.view.View;

import androidx.databinding.ViewDataBinding;

import com.welreren.running.R;

/**
 * Writes the selectedDays of a CouchToFive plan into selectedDaysText, the text view in slot 1.
 */
public class Basic10PlanBinding extends Basic10PlanBindingBase  {

    /**
     * Slots must match the casts below. Slot 0 (coordinator) and slot 1 (selectedDaysText) are not listed,
     * and basic10Plan_price is slot 4.
     */
    public static final android.util.SparseIntArray sViewsWithIds;
    static {
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(R.id.toolbar, 2);
        sViewsWithIds.put(R.id.couchToFiveSection, 3);
        sViewsWithIds.put(R.id.basic10Plan_price, 4);
        sViewsWithIds.put(R.id.couch_day_selector, 5);
        sViewsWithIds.put(R.id.marathon_start_date_section, 6);
        sViewsWithIds.put(R.id.marathon_start_date, 7);
        sViewsWithIds.put(R.id.ten_time_section, 8);
        sViewsWithIds.put(R.id.ten_time_value, 9);
        sViewsWithIds.put(R.id.bottomSheet, 10);
        sViewsWithIds.put(R.id.arrowDirection, 11);
        sViewsWithIds.put(R.id.sessionsList, 12);
        sViewsWithIds.put(R.id.fab, 13);
    }

    public Basic10PlanBinding(androidx.databinding.DataBindingComponent bindingComponent, View root) {
        // 14 slots, for indices 0 to 13.
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 14, sViewsWithIds));
    }
    /**
     * Passes 1 as the local field count because the plan, at local field 0, is the only observed
     * object. A cast throws ClassCastException if a slot holds a different view type.
     */
    private Basic10PlanBinding(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 1
            , (android.widget.TextView) bindings[11]
            , (android.widget.TextView) bindings[4]
            , (android.widget.LinearLayout) bindings[10]
            , (android.widget.LinearLayout) bindings[5]
            , (android.widget.TextView) bindings[1]
            , (android.widget.LinearLayout) bindings[3]
            , (com.google.android.material.floatingactionbutton.FloatingActionButton) bindings[13]
            , (android.widget.TextView) bindings[7]
            , (android.widget.LinearLayout) bindings[6]
            , (androidx.coordinatorlayout.widget.CoordinatorLayout) bindings[0]
            , (android.widget.ListView) bindings[12]
            , (android.widget.LinearLayout) bindings[8]
            , (android.widget.TextView) bindings[9]
            , (androidx.appcompat.widget.Toolbar) bindings[2]
            );
        // Clears the tags that let mapBindings find these two unlisted views by tag rather than by
        // id.
        this.selectedDaysText.setTag(null);
        this.coordinator.setTag(null);
        // Lets the library retrieve this binding later from the root view.
        root.setTag(R.id.dataBinding, this);
        // mark everything dirty so the first binding pass runs
        synchronized(this) {
                // Replaces the all-ones initial value with the invalidate-all bit only.
                mDirtyFlags = 0x4L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        // Reads under the same lock the writers take. Any nonzero bit, including the initial 0x4,
        // means a pass is still owed.
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public void setPlan(com.welreren.running.model.CouchToFive Plan) {
        // Registered under local field 0, the id that onFieldChange() dispatches on.
        updateRegistration(0, Plan);
        this.plan = Plan;
        synchronized(this) {
            // Bit 0x1 alone refreshes the one bound view, since executeBindings tests all three
            // bits together.
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(19);
        requestRebind();
    }

    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Only local field 0 is ever registered, so any other id returns false and triggers no
        // rebind.
        switch (localFieldId) {
            case 0 :
                return onChangePlan((com.welreren.running.model.CouchToFive) object, fieldId);
        }
        return false;
    }
    /**
     * Returning true tells the library a bit was set and a rebind is needed. The Plan argument
     * itself is not read.
     */
    private boolean onChangePlan(com.welreren.running.model.CouchToFive Plan, int fieldId) {
        // 0: any property changed
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        // 23: selectedDays changed
        else if (fieldId == 23) {
            synchronized(this) {
                    mDirtyFlags |= 0x2L;
            }
            return true;
        }
        // Field ids other than 0 and 23 set no flag.
        return false;
    }

    @Override
    public void executeBindings() {
        long dirtyFlags = 0;
        // Taking and zeroing the flags inside one lock means a change arriving mid-pass sets fresh
        // bits for the next pass instead of being wiped.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        java.lang.String planSelectedDays = null;
        com.welreren.running.model.CouchToFive plan = this.plan;

        // 0x7 covers plan, selectedDays and invalidate-all. A null plan leaves the value null.
        if ((dirtyFlags & 0x7L) != 0) {
                if (plan != null) {
                    // read plan.selectedDays
                    planSelectedDays = plan.getSelectedDays();
                }
        }
        // Uses the same mask as the read, so the view is only written in a pass that read the
        // value. A selectedDays change leaves 0x2, and 0x2 & 0x7 = 0x2 rewrites the text.
        if ((dirtyFlags & 0x7L) != 0) {
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.selectedDaysText, planSelectedDays);
        }
    }
    // dirty flag
    public  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): plan
        flag 1 (0x2L): plan.selectedDays
        flag 2 (0x4L): invalidate all
    flag mapping end*/
}
