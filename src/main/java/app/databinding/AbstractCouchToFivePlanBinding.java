package app.databinding;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import androidx.databinding.ViewDataBinding;

import com.google.android.material.floatingactionbutton.FloatingActionButton;

/**
 * Base for couch-to-five plan layouts. It keeps price and coordinator, and holds the plan that a
 * subclass sets.
 */
public abstract class AbstractCouchToFivePlanBinding extends ViewDataBinding {
    public final TextView price;
    public final androidx.coordinatorlayout.widget.CoordinatorLayout coordinator;
    public com.welreren.running.model.CouchToFive plan;

    /**
     * The price parameter receives the view in slot 1, not the one registered as
     * basic10Plan_price. That view arrives as basic10PlanPrice and is not stored.
     */
    public AbstractCouchToFivePlanBinding(Object bindingComponent, View root_, int localFieldCount
        , TextView arrowDirection
        , TextView basic10PlanPrice
        , LinearLayout bottomSheet
        , LinearLayout couchDaySelector
        , TextView price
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
        super(bindingComponent, root_, localFieldCount);
        this.price = price;
        this.coordinator = coordinator;
    }
    public abstract void setPlan(com.welreren.running.model.CouchToFive Plan);

}
