/*
 * Declares an abstract ViewDataBinding base for a new race layout. Its constructor accepts the
 * floating button, six race text views with their section layouts, and the toolbar, in a fixed
 * order. None of the views is stored, so a subclass has no field here through which to reach them.
 */
package app.databinding;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.databinding.ViewDataBinding;

import com.google.android.material.floatingactionbutton.FloatingActionButton;

/**
 * Abstract base that stores no views of its own.
 */
public abstract class NewRaceBindingBase extends ViewDataBinding {

    /**
     * Only the binding component, root and local field count reach ViewDataBinding. The view
     * arguments are positional and must be passed in this order.
     */
    public NewRaceBindingBase(Object _bindingComponent, View _root, int _localFieldCount
        , FloatingActionButton fab, TextView newRaceDate
        , LinearLayout newRaceDateSection, TextView newRaceDetails
        , LinearLayout newRaceDetailsSection, TextView newRaceDistance
        , LinearLayout newRaceDistanceSection, TextView newRaceName
        , LinearLayout newRaceNameSection, TextView newRaceTarget
        , LinearLayout newRaceTargetSection, TextView newRaceType
        , LinearLayout newRaceTypeSection, Toolbar toolbar) {
        // Forwarding these three values is the constructor's only effect.
        super(_bindingComponent, _root, _localFieldCount);
    }
}
