/*
 * Declares an abstract ViewDataBinding base for editing a session. The constructor takes twenty
 * views in a fixed order, forwards the binding component, root and local field count to
 * ViewDataBinding, and keeps the nine text views under the same names. The section layouts, three
 * floating buttons and toolbar are dropped. Subclasses implement setSession to change the session
 * field.
 */
package app.databinding;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.databinding.ViewDataBinding;

import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.welreren.running.model.Session;

/**
 * Base for the edit session screen (activity_edit_session). It keeps the nine session text views,
 * plus the session they show.
 */
public abstract class SessionEditBindingBase extends ViewDataBinding {
    public final TextView cooldownText;
    public final TextView dateText;
    public final TextView distanceText;
    public final TextView sessionText;
    public final TextView nameText;
    public final TextView planText;
    public final TextView typeText;
    public final TextView dbIdText;
    public final TextView warmupText;
    public Session session;

    /**
     * Views are positional, so subclass casts must follow this exact argument order.
     */
    public SessionEditBindingBase(Object _bindingComponent, View _root, int _localFieldCount
        , TextView cooldownText, LinearLayout cooldownSection, TextView dateText, LinearLayout dateSection
        , TextView distanceText, LinearLayout distanceSection, TextView sessionText, LinearLayout mainSection
        , TextView nameText, LinearLayout nameSection, TextView planText, TextView typeText
        , LinearLayout typeSection, TextView dbIdText, TextView warmupText, LinearLayout warmupSection
        , FloatingActionButton fab, FloatingActionButton fabComplete, FloatingActionButton fabDelete
        , Toolbar toolbar) {
        // planText and typeText arrive back to back with no section layout between them, and so do
        // dbIdText and warmupText. A swapped cast at those positions still compiles but binds the
        // wrong view.
        super(_bindingComponent, _root, _localFieldCount);
        this.cooldownText = cooldownText;
        this.dateText = dateText;
        this.distanceText = distanceText;
        this.sessionText = sessionText;
        this.nameText = nameText;
        this.planText = planText;
        this.typeText = typeText;
        this.dbIdText = dbIdText;
        this.warmupText = warmupText;
    }

    public abstract void setSession(Session session);
}
