/*
 * Abstract base for the new-session screen binding: its constructor takes the mapped toolbar,
 * section layouts, text views and two floating action buttons, but keeps none of them, so a
 * subclass must hold any view it needs.
 */
package app.databinding;

import android.view.View;

import androidx.databinding.ViewDataBinding;

public abstract class AbstractNewSessionBinding extends ViewDataBinding {

    public AbstractNewSessionBinding(Object bindingComponent, View root_, int localFieldCount
        , com.google.android.material.floatingactionbutton.FloatingActionButton fab
        , com.google.android.material.floatingactionbutton.FloatingActionButton fabLoad
        , android.widget.TextView newSessionCooldown
        , android.widget.LinearLayout newSessionCooldownSection
        , android.widget.TextView newSessionDate
        , android.widget.LinearLayout newSessionDateSection
        , android.widget.TextView newSessionDistance
        , android.widget.LinearLayout newSessionDistanceSection
        , android.widget.TextView newSessionMain
        , android.widget.LinearLayout newSessionMainSection
        , android.widget.TextView newSessionName
        , android.widget.LinearLayout newSessionNameSection
        , android.widget.TextView newSessionType
        , android.widget.LinearLayout newSessionTypeSection
        , android.widget.TextView newSessionWarmup
        , android.widget.LinearLayout newSessionWarmupSection
        , androidx.appcompat.widget.Toolbar toolbar
    ) {
        // Only the component, root and local field count reach ViewDataBinding; the seventeen view
        // arguments are discarded, so no field here exposes them.
        super(bindingComponent, root_, localFieldCount);
    }
}
