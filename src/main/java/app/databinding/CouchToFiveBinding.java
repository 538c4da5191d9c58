package app.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.welreren.running.R;
import com.welreren.running.model.CouchToFive;

/**
 * Binds a CouchToFive plan to the detail layout. Only the selectedDaysText view is written, and it gets the
 * plan's selected days.
 */
public class CouchToFiveBinding extends AbstractCouchPlanDetailBinding {

    public static final SparseIntArray viewIds = new SparseIntArray();
    static {
        viewIds.put(R.id.toolbar, 2);
        viewIds.put(R.id.couchToFiveSection, 3);
        viewIds.put(R.id.couch_day_selector, 4);
        viewIds.put(R.id.marathon_start_date_section, 5);
        viewIds.put(R.id.marathon_start_date, 6);
        viewIds.put(R.id.bottomSheet, 7);
        viewIds.put(R.id.arrowDirection, 8);
        viewIds.put(R.id.sessionsList, 9);
        viewIds.put(R.id.fab, 10);
    }
    // views
    @NonNull
    public final androidx.coordinatorlayout.widget.CoordinatorLayout rootLayout;

    public CouchToFiveBinding(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // Size 11 covers indices 0 to 10: the root at 0, selectedDaysText at 1, and the nine views listed in
        // viewIds at 2 to 10.
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 11, viewIds));
    }
    private CouchToFiveBinding(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 1
            , (android.widget.TextView) bindings[8]
            , (android.widget.LinearLayout) bindings[7]
            , (android.widget.LinearLayout) bindings[4]
            , (android.widget.TextView) bindings[1]
            , (android.widget.LinearLayout) bindings[3]
            , (com.google.android.material.floatingactionbutton.FloatingActionButton) bindings[10]
            , (android.widget.TextView) bindings[6]
            , (android.widget.LinearLayout) bindings[5]
            , (android.widget.ListView) bindings[9]
            , (androidx.appcompat.widget.Toolbar) bindings[2]
            );
        this.selectedDaysText.setTag(null);
        this.rootLayout = (androidx.coordinatorlayout.widget.CoordinatorLayout) bindings[0];
        this.rootLayout.setTag(null);
        root.setTag(R.id.dataBinding, this);
        synchronized(this) {
            // Only the initial flag 0x4 is set here. Every mask in executeBindings includes it, so
            // the first pass writes the selectedDaysText view even before any plan is set.
            mDirtyFlags = 0x4L;
        }
        requestRebind();
    }

    @Override
    public boolean onFieldChange(int localFieldId, @Nullable Object object, int fieldId) {
        switch (localFieldId) {
            case 0 :
                return onChangePlan((CouchToFive) object, fieldId);
        }
        return false;
    }
    private boolean onChangePlan(CouchToFive Plan, int fieldId) {
        // Field id 0 marks the whole plan as changed and sets the same bit as replacing the plan.
        // Id 23 maps to plan.selectedDays. Any other id returns false and asks for no rebind.
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        else if (fieldId == 23) {
            synchronized(this) {
                    mDirtyFlags |= 0x2L;
            }
            return true;
        }
        return false;
    }

    @Override
    public void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            // Taking and clearing the flags under the lock keeps a change that arrives during the
            // pass as a fresh bit for the next pass.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        com.welreren.running.model.CouchToFive plan = this.plan;
        java.lang.String selectedDays = null;

        // 0x7 spans flags 0 to 2, so any pending change rereads selectedDays. With a null plan the
        // selectedDaysText view is given null.
        if ((dirtyFlags & 0x7L) != 0) {



                if (plan != null) {
                    // read plan.selectedDays
                    selectedDays = plan.getSelectedDays();
                }
        }
        // batch finished
        if ((dirtyFlags & 0x7L) != 0) {

            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.selectedDaysText, selectedDays);
        }
    }
    // dirty flag
    public long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): plan
        flag 1 (0x2L): plan.selectedDays
        flag 2 (0x4L): null
    flag mapping end*/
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
    public void setPlan(@Nullable com.welreren.running.model.CouchToFive Plan) {
        // Registering the plan as local field 0 is what routes its property changes to
        // onChangePlan. The assignment follows so the next pass sees the new plan.
        updateRegistration(0, Plan);
        this.plan = Plan;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(19);
        super.requestRebind();
    }
}
