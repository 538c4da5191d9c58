/*
 * Declares an abstract ViewDataBinding base for the half-marathon plan screen. Its constructor
 * takes fourteen views in fixed positions, passes the binding component, root and local field
 * count to ViewDataBinding, and keeps two of the views. mPlan is a plain public field with no
 * setter in this class.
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

/**
 * Base for the half-marathon plan screen. It stores only the caption, as selectedDaysText, and the coordinator,
 * and subclasses fill selectedDaysText from mPlan.
 */
public abstract class HalfMarathonPlanBindingBase extends ViewDataBinding {
    public final CoordinatorLayout coordinator;
    public final TextView selectedDaysText;
    public CouchToFive mPlan;

    /**
     * Views are positional, so subclass casts must follow this exact argument order.
     */
    public HalfMarathonPlanBindingBase(Object _bindingComponent, View _root, int _localFieldCount
        , TextView arrowDirection, LinearLayout bottomSheet, LinearLayout couchDaySelector
        , TextView couchToFiveCaption, LinearLayout couchToFiveSection, FloatingActionButton fab
        , TextView halfMarathonPlanPrice, TextView halfMarathonStartDate, LinearLayout halfMarathonStartDateSection
        , LinearLayout halfMarathonTimeSection, TextView halfMarathonTimeValue, CoordinatorLayout coordinator
        , ListView sessionsList, Toolbar toolbar) {
        // Of the fourteen views, only the couchToFiveCaption argument (stored under the name
        // selectedDaysText) and the coordinator are kept. A subclass that swaps two arguments of
        // the same type still compiles but ends up holding the wrong view.
        super(_bindingComponent, _root, _localFieldCount);
        this.selectedDaysText = couchToFiveCaption;
        this.coordinator = coordinator;
    }
}
