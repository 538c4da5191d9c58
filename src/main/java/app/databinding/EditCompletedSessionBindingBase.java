/*
 * Holds eight text views of a completed-session layout for a subclass to fill. The constructor
 * takes eighteen views by position, pairing most texts with a section, and keeps only the texts;
 * the sections and the three floating buttons are dropped. Unlike the other bases here, it
 * declares no bound variable and no abstract setter.
 */
package app.databinding;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.databinding.ViewDataBinding;

import com.google.android.material.floatingactionbutton.FloatingActionButton;

/**
 * Base for the completed session layout (fragment_edit_session). It keeps the eight session text
 * views; the layout has no toolbar.
 */
public abstract class EditCompletedSessionBindingBase extends ViewDataBinding {
    public final TextView cooldownText;
    public final TextView dateText;
    public final TextView distanceText;
    public final TextView sessionText;
    public final TextView nameText;
    public final TextView typeText;
    public final TextView dbIdText;
    public final TextView warmupText;

    /**
     * Views are positional, so subclass casts must follow this exact argument order.
     */
    public EditCompletedSessionBindingBase(Object _bindingComponent, View _root, int _localFieldCount
        , TextView cooldownText, LinearLayout cooldownSection, TextView dateText, LinearLayout dateSection
        , TextView distanceText, LinearLayout distanceSection, TextView sessionText, LinearLayout mainSection
        , TextView nameText, LinearLayout nameSection, TextView typeText, LinearLayout typeSection
        , TextView dbIdText, TextView warmupText, LinearLayout warmupSection
        , FloatingActionButton fab, FloatingActionButton fabComplete, FloatingActionButton fabDelete) {
        super(_bindingComponent, _root, _localFieldCount);
        this.cooldownText = cooldownText;
        this.dateText = dateText;
        this.distanceText = distanceText;
        // Its section argument is named mainSection, so subclass casts must pair the two by
        // position, not by name.
        this.sessionText = sessionText;
        this.nameText = nameText;
        this.typeText = typeText;
        this.dbIdText = dbIdText;
        this.warmupText = warmupText;
    }
}
