/*
 * Declares the fields and the abstract setPlan for the 5k plan binding. Its constructor takes
 * fourteen views by position and keeps only selectedDaysText and coordinator. plan is shared
 * state: the subclass writes it in setPlan and reads it in executeBindings.
 */
package app.databinding;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import androidx.databinding.ViewDataBinding;

import com.google.android.material.floatingactionbutton.FloatingActionButton;

/**
 * Base for the 5k plan layout. It keeps selectedDaysText and coordinator plus the plan that a
 * subclass sets.
 */
public abstract class BasicPlanBindingBase extends ViewDataBinding {
    public final TextView selectedDaysText;
    public final androidx.coordinatorlayout.widget.CoordinatorLayout coordinator;
    /**
     * Assigning it directly bypasses the registration and dirty bit that setPlan performs, so no
     * pass follows.
     */
    public com.welreren.running.model.CouchToFive plan;

    /**
     * selectedDaysText receives slot 1, while basicPlanPrice (slot 4, basicPlan_price) is accepted but not
     * stored. fiveTimeSection and fiveTimeValue come before marathonStartDate in this order.
     */
    public BasicPlanBindingBase(Object bindingComponent, View root_, int localFieldCount
        , TextView arrowDirection
        , TextView basicPlanPrice
        , LinearLayout bottomSheet
        , LinearLayout couchDaySelector
        , TextView selectedDaysText
        , LinearLayout couchToFiveSection
        , FloatingActionButton fab
        , LinearLayout fiveTimeSection
        , TextView fiveTimeValue
        , TextView marathonStartDate
        , LinearLayout marathonStartDateSection
        , androidx.coordinatorlayout.widget.CoordinatorLayout coordinator
        , ListView sessionsList
        , androidx.appcompat.widget.Toolbar toolbar
    ) {
        // The count arriving here is 1 from the subclass, one local field for the plan.
        super(bindingComponent, root_, localFieldCount);
        this.selectedDaysText = selectedDaysText;
        this.coordinator = coordinator;
    }
    public abstract void setPlan(com.welreren.running.model.CouchToFive Plan);

}
