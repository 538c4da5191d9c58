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
public abstract class ToolbarFabBindingBase extends ViewDataBinding {

    /**
     * Only the binding component, root and local field count reach ViewDataBinding. The view
     * arguments are positional and must be passed in this order.
     */
    public ToolbarFabBindingBase(Object _bindingComponent, View _root, int _localFieldCount
        , FloatingActionButton fab, TextView sessionCooldownText
        , LinearLayout sessionCooldownSection, TextView sessionDateText
        , LinearLayout sessionDateSection, TextView sessionDistanceText
        , LinearLayout sessionDistanceSection, TextView sessionNameText
        , LinearLayout sessionNameSection, TextView sessionSessionText
        , LinearLayout sessionSessionSection, TextView sessionWarmupText
        , LinearLayout sessionWarmupSection, Toolbar toolbar) {
        super(_bindingComponent, _root, _localFieldCount);
    }
}
