/*
 * Declares an abstract data-binding base for a session editing layout. The constructor receives
 * the root view, a local field count and the layout's views in a fixed order, forwards the first
 * three to ViewDataBinding and keeps seven text views as public final fields. The shown session
 * sits in the public mSession field, and subclasses implement setSession to change it.
 */
package app.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

/**
 * Shared base for the session editing bindings. Only the text views are kept as fields, although
 * the constructor also receives the section layouts, buttons and toolbar.
 */
public abstract class EditTemplateBindingBase extends ViewDataBinding {

    // Field Variables
    public com.welreren.running.model.Session mSession;
    // views and bindings
    
    @NonNull
    public final android.widget.TextView cooldownText;
    @NonNull
    public final android.widget.TextView distanceText;
    @NonNull
    public final android.widget.TextView sessionText;
    @NonNull
    public final android.widget.TextView nameText;
    @NonNull
    public final android.widget.TextView typeText;
    @NonNull
    public final android.widget.TextView dbIdText;
    @NonNull
    public final android.widget.TextView warmupText;
    
    /**
     * Subclasses pass their views in exactly this parameter order. Each cast in their constructors
     * must line up with the parameter type at the same position.
     */
    public EditTemplateBindingBase(Object bindingComponent, View root, int localFieldCount
, android.widget.TextView cooldownText
, android.widget.LinearLayout cooldownSection
, android.widget.TextView distanceText
, android.widget.LinearLayout distanceSection
, android.widget.TextView sessionText
, android.widget.LinearLayout mainSection
, android.widget.TextView nameText
, android.widget.LinearLayout nameSection
, android.widget.TextView typeText
, android.widget.LinearLayout typeSection
, android.widget.TextView dbIdText
, android.widget.TextView warmupText
, android.widget.LinearLayout warmupSection
, com.google.android.material.floatingactionbutton.FloatingActionButton fab
, com.google.android.material.floatingactionbutton.FloatingActionButton fabDelete
, androidx.appcompat.widget.Toolbar toolbar
) {
        // The binding component, root and local field count go to ViewDataBinding unchanged. The
        // section layouts, both buttons and the toolbar are accepted only so the argument list
        // lines up, and they are not stored.
        super(bindingComponent, root, localFieldCount);
        this.cooldownText = cooldownText;
        this.distanceText = distanceText;
        this.sessionText = sessionText;
        this.nameText = nameText;
        this.typeText = typeText;
        this.dbIdText = dbIdText;
        this.warmupText = warmupText;
    }
    /**
     * Implementations accept null.
     */
    public abstract void setSession(@Nullable com.welreren.running.model.Session Session);

}
