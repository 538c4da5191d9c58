/*
 * Binds a half-marathon plan screen to a CouchToFive plan and keeps one text view, the
 * selected-days caption, in step with it. The constructor collects the inflated views into slots,
 * passes them to the base class and schedules a first bind. setPlan attaches a listener to the
 * plan, and onFieldChange turns the plan's change notifications into bits in dirtyFlags.
 * executeBindings takes and clears those bits under the object's lock and, when any of the three
 * bits is set, rewrites the caption from getSelectedDays. hasPendingBindings reports whether bits
 * are still waiting.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.databinding.ViewDataBinding;

import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.welreren.running.R;

public class HalfMarathonPlanBinding extends HalfMarathonPlanBindingBase {

    /**
     * Maps each view id to its slot in the array that mapBindings returns. Slots 0 and 1 are
     * absent, so the root and the caption view are located through their binding tags instead of
     * ids.
     */
    public static final SparseIntArray viewsWithIds;
    /**
     * Pending-update bits: 0x1 means the plan was replaced or all its properties changed, 0x2
     * means plan property 23 changed, and 0x4 is the initial bind. The -1 start value is
     * overwritten with 0x4 in the constructor before the first rebind.
     */
    public long dirtyFlags = -1;
    static {
        viewsWithIds = new SparseIntArray();
        viewsWithIds.put(R.id.toolbar, 2);
        viewsWithIds.put(R.id.couchToFiveSection, 3);
        viewsWithIds.put(R.id.halfMarathonPlan_price, 4);
        viewsWithIds.put(R.id.couch_day_selector, 5);
        viewsWithIds.put(R.id.half_marathon_start_date_section, 6);
        viewsWithIds.put(R.id.half_marathon_start_date, 7);
        viewsWithIds.put(R.id.half_marathon_time_section, 8);
        viewsWithIds.put(R.id.half_marathon_time_value, 9);
        viewsWithIds.put(R.id.bottomSheet, 10);
        viewsWithIds.put(R.id.arrowDirection, 11);
        viewsWithIds.put(R.id.sessionsList, 12);
        viewsWithIds.put(R.id.fab, 13);
    }

    public HalfMarathonPlanBinding(androidx.databinding.DataBindingComponent bindingComponent, View root) {
        // 14 is the slot count, one past the highest slot (13) used in viewsWithIds.
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 14, viewsWithIds));
    }

    private HalfMarathonPlanBinding(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 1
                , (TextView) bindings[11]
                , (LinearLayout) bindings[10]
                , (LinearLayout) bindings[5]
                , (TextView) bindings[1]
                , (LinearLayout) bindings[3]
                , (FloatingActionButton) bindings[13]
                , (TextView) bindings[4]
                , (TextView) bindings[7]
                , (LinearLayout) bindings[6]
                , (LinearLayout) bindings[8]
                , (TextView) bindings[9]
                , (CoordinatorLayout) bindings[0]
                , (ListView) bindings[12]
                , (Toolbar) bindings[2]
        );
        // The two views found by tag have their tags cleared once captured. root.setTag then lets
        // the library find this binding from its root view.
        this.selectedDaysText.setTag(null);
        this.coordinator.setTag(null);
        root.setTag(R.id.dataBinding, this);
        synchronized(this) {
            // Only the initial-bind bit is set, so the first executeBindings writes the caption
            // even if no plan has been set yet; with no plan the caption is given null and shows
            // no text.
            this.dirtyFlags = 0x4L;
        }
        requestRebind();
    }

    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0 :
                return onChangePlan((com.welreren.running.model.CouchToFive) object, fieldId);
        }
        return false;
    }
    // fieldId is a generated BR property id
    private boolean onChangePlan(com.welreren.running.model.CouchToFive Plan, int fieldId) {
        // Property id 0 stands for a change to the whole plan, so it sets the same bit as setPlan;
        // returning true tells the library a rebind is needed.
        if (fieldId == 0) {
            synchronized (this) {
                    dirtyFlags |= 0x1L;
            }
            return true;
        }
        else if (fieldId == 23) {
            synchronized (this) {
                    dirtyFlags |= 0x2L;
            }
            return true;
        }
        // Other property ids leave dirtyFlags untouched and request no rebind.
        return false;
    }

    @Override
    public void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            // The flags are copied and cleared in one locked step, so a change that arrives while
            // the views are being updated sets fresh bits for the next pass and is not lost.
            dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0;
        }
        java.lang.String selectedDays = null;
        com.welreren.running.model.CouchToFive planValue = mPlan;

        // Mask 0x7 covers all three bits, so a plan swap, property 23 or the initial bind each
        // cause a re-read; for example dirtyFlags 0x2 gives 0x2 & 0x7 = 2, which is nonzero.
        if ((dirtyFlags & 0x7L) != 0) {
                if (planValue != null) {
                        selectedDays = planValue.getSelectedDays();
                }
        }
        if ((dirtyFlags & 0x7L) != 0) {
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.selectedDaysText, selectedDays);
        }
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (dirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    /**
     * updateRegistration moves the slot-0 listener from the old plan to the new one, and null just
     * drops it. Next the field and bit 0x1 are set, observers of this binding are told property 19
     * changed, and requestRebind schedules executeBindings.
     */
    public void setPlan(com.welreren.running.model.CouchToFive Plan) {
        // Slot 0 is the localFieldId that onFieldChange() routes to onChangePlan.
        updateRegistration(0, Plan);
        this.mPlan = Plan;
        synchronized(this) {
            dirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(19);
        requestRebind();
    }
}
