/*
 * Abstract base for the settings screen binding; of its three mapped views, only the coordinator
 * is kept.
 */
package app.databinding;

import android.view.View;

import androidx.databinding.ViewDataBinding;

public abstract class AbstractSettingsBinding extends ViewDataBinding {
    public final androidx.coordinatorlayout.widget.CoordinatorLayout coordinator;

    public AbstractSettingsBinding(Object bindingComponent, View root_, int localFieldCount
        , androidx.coordinatorlayout.widget.CoordinatorLayout coordinator
        , android.widget.FrameLayout settingsContainer
        , androidx.appcompat.widget.Toolbar toolbar
    ) {
        super(bindingComponent, root_, localFieldCount);
        // settingsContainer and toolbar are dropped, which leaves coordinator as the only public
        // view field.
        this.coordinator = coordinator;
    }
}
