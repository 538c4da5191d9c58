/*
 * Declares the view fields and the abstract setRace for the copy-race binding. The constructor
 * takes sixteen views in text-then-section pairs and keeps the seven text views and the
 * coordinator; it drops the sections, fab and toolbar. race is the shared state that the subclass
 * assigns in setRace and reads during each binding pass.
 */
package app.databinding;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.databinding.ViewDataBinding;

import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.welreren.running.model.Race;

/**
 * Base for the copy race screen (copy_race). It keeps the seven race text views and the
 * coordinator, plus the race they show.
 */
public abstract class CopyRaceBindingBase extends ViewDataBinding {
    public final TextView dateText;
    public final TextView detailsText;
    public final TextView distanceText;
    public final TextView nameText;
    public final TextView targetText;
    public final TextView typeText;
    public final TextView dbIdText;
    public final CoordinatorLayout coordinator;
    /**
     * A direct write here skips listener registration and the dirty bit, so the views would not
     * refresh.
     */
    public Race race;

    /**
     * Views are positional, so subclass casts must follow this exact argument order.
     */
    public CopyRaceBindingBase(Object _bindingComponent, View _root, int _localFieldCount
        , TextView dateText, LinearLayout dateSection, TextView detailsText, LinearLayout detailsSection
        , TextView distanceText, LinearLayout distanceSection, TextView nameText, LinearLayout nameSection
        , TextView targetText, LinearLayout targetSection, TextView typeText, LinearLayout typeSection
        , TextView dbIdText, FloatingActionButton fab, CoordinatorLayout coordinator, Toolbar toolbar) {
        super(_bindingComponent, _root, _localFieldCount);
        this.dateText = dateText;
        this.detailsText = detailsText;
        this.distanceText = distanceText;
        this.nameText = nameText;
        // targetText is the view the subclass fills from the race's time.
        this.targetText = targetText;
        this.typeText = typeText;
        this.dbIdText = dbIdText;
        this.coordinator = coordinator;
    }

    public abstract void setRace(Race race);
}
