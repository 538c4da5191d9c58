/*
 * Base type for a marathon plan screen binding. It stores the coordinator and the caption view and
 * leaves setPlan to a subclass.
 */
package app.databinding;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.databinding.ViewDataBinding;

import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.welreren.running.model.CouchToFive;

public abstract class MarathonPlanBindingBase extends ViewDataBinding {
    public final CoordinatorLayout coordinator;
    public final TextView selectedDaysText;
    /**
     * Holds the current plan for a subclass to read when it binds.
     */
    public CouchToFive mPlan;

    public MarathonPlanBindingBase(Object _bindingComponent, View _root, int _localFieldCount
        , TextView arrowDirection, LinearLayout bottomSheet, LinearLayout couchDaySelector
        , TextView couchToFiveCaption, LinearLayout couchToFiveSection, FloatingActionButton fab
        , TextView marathonPrice, TextView marathonStartDate, LinearLayout marathonStartDateSection
        , LinearLayout marathonTimeSection, TextView marathonTimeValue, CoordinatorLayout coordinator
        , ListView sessionsList, Toolbar toolbar) {
        // The local field count is the number of observable slots ViewDataBinding watches for this
        // layout.
        super(_bindingComponent, _root, _localFieldCount);
        // Of all the views passed in, only the caption and the coordinator are kept as fields.
        this.selectedDaysText = couchToFiveCaption;
        this.coordinator = coordinator;
    }

    public abstract void setPlan(CouchToFive plan);
}
