/*
 * Declares the fields and the abstract setter that the 10k plan binding fills in. The constructor
 * accepts every mapped view in a fixed order but keeps only two. plan is plain state that setPlan
 * assigns and executeBindings reads.
 */
package app.databinding;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import androidx.databinding.ViewDataBinding;

import com.google.android.material.floatingactionbutton.FloatingActionButton;

/**
 * Base for the 10k plan layout. It keeps selectedDaysText and coordinator, and holds the plan that a
 * subclass sets.
 */
public abstract class Basic10PlanBindingBase extends ViewDataBinding {
    public final TextView selectedDaysText;
    public final androidx.coordinatorlayout.widget.CoordinatorLayout coordinator;
    /**
     * Public and non-final, so assigning it directly skips the listener registration and dirty bit
     * that setPlan adds.
     */
    public com.welreren.running.model.CouchToFive plan;

    /**
     * selectedDaysText receives the view in slot 1. The view registered as basic10Plan_price
     * arrives as basic10PlanPrice and is not stored.
     */
    public Basic10PlanBindingBase(Object bindingComponent, View root_, int localFieldCount
        , TextView arrowDirection
        , TextView basic10PlanPrice
        , LinearLayout bottomSheet
        , LinearLayout couchDaySelector
        , TextView selectedDaysText
        , LinearLayout couchToFiveSection
        , FloatingActionButton fab
        , TextView marathonStartDate
        , LinearLayout marathonStartDateSection
        , androidx.coordinatorlayout.widget.CoordinatorLayout coordinator
        , ListView sessionsList
        , LinearLayout tenTimeSection
        , TextView tenTimeValue
        , androidx.appcompat.widget.Toolbar toolbar
    ) {
        // Hands the local field count to the library, which sizes its per-field listener storage
        // from it.
        super(bindingComponent, root_, localFieldCount);
        this.selectedDaysText = selectedDaysText;
        this.coordinator = coordinator;
    }
    public abstract void setPlan(com.welreren.running.model.CouchToFive Plan);

}
