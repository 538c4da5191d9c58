/*
 * Declares an abstract ViewDataBinding base for editing a race. The constructor takes seventeen
 * views in a fixed order, forwards the binding component, root and local field count to
 * ViewDataBinding, and keeps the seven text views under the same names. The section layouts, three
 * floating buttons and toolbar are dropped. Subclasses implement setRace to change the race field.
 */
package app.databinding;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.databinding.ViewDataBinding;

import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.welreren.running.model.Race;

/**
 * Base for the edit race screen (activity_edit_race). It keeps the seven race text views, plus
 * the race they show.
 */
public abstract class RaceEditBindingBase extends ViewDataBinding {
    public final TextView dateText;
    public final TextView detailsText;
    public final TextView distanceText;
    public final TextView nameText;
    public final TextView timeText;
    public final TextView typeText;
    public final TextView dbIdText;
    public Race race;

    /**
     * Views are positional, so subclass casts must follow this exact argument order.
     */
    public RaceEditBindingBase(Object _bindingComponent, View _root, int _localFieldCount
        , TextView dateText, LinearLayout dateSection, TextView detailsText, LinearLayout detailsSection
        , TextView distanceText, LinearLayout distanceSection, TextView nameText, LinearLayout nameSection
        , TextView timeText, LinearLayout targetSection, TextView typeText, LinearLayout typeSection
        , TextView dbIdText, FloatingActionButton fab, FloatingActionButton fabComplete
        , FloatingActionButton fabDelete, Toolbar toolbar) {
        // Each kept field is assigned from the argument of the same name. All seven share the
        // TextView type, so a subclass that casts its slots in a different order fills the wrong
        // text view without any compile error.
        super(_bindingComponent, _root, _localFieldCount);
        this.dateText = dateText;
        this.detailsText = detailsText;
        this.distanceText = distanceText;
        this.nameText = nameText;
        this.timeText = timeText;
        this.typeText = typeText;
        this.dbIdText = dbIdText;
    }

    public abstract void setRace(Race race);
}
