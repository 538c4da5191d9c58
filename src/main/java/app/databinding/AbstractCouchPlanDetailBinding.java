package app.databinding;

import android.view.View;
import android.widget.TextView;

import androidx.databinding.ViewDataBinding;

/**
 * Plan base that keeps only selectedDaysText and the plan. Unlike the other plan bases, it stores no
 * coordinator.
 */
public abstract class AbstractCouchPlanDetailBinding extends ViewDataBinding {
    public final TextView selectedDaysText;
    public com.welreren.running.model.CouchToFive plan;

    /**
     * Only selectedDaysText is stored. The other view arguments reach no field.
     */
    public AbstractCouchPlanDetailBinding(Object bindingComponent, View root_, int localFieldCount
        , android.widget.TextView arrowDirection
        , android.widget.LinearLayout bottomSheet
        , android.widget.LinearLayout couchDaySelector
        , android.widget.TextView selectedDaysText
        , android.widget.LinearLayout couchToFiveSection
        , com.google.android.material.floatingactionbutton.FloatingActionButton fab
        , android.widget.TextView marathonStartDate
        , android.widget.LinearLayout marathonStartDateSection
        , android.widget.ListView sessionsList
        , androidx.appcompat.widget.Toolbar toolbar
    ) {
        super(bindingComponent, root_, localFieldCount);
        this.selectedDaysText = selectedDaysText;
    }
    public abstract void setPlan(com.welreren.running.model.CouchToFive Plan);

}
