/*
 * Holds the view references of a connection's profile layout for a subclass to bind, plus the Home
 * it displays. The constructor takes seventeen views by position and keeps seven: the root
 * coordinator and three text-and-label pairs for cooldown, main and warmup. These are stored under
 * shorter names, such as cooldownText for sessionCooldown. The other views, such as the follow and
 * unfollow buttons, are accepted but not kept.
 */
package app.databinding;

import android.view.View;
import android.widget.GridLayout;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.databinding.ViewDataBinding;

import com.google.android.material.button.MaterialButton;
import com.welreren.running.model.Home;

/**
 * Base for a connection's profile screen (friend). It keeps the root and the session detail views,
 * plus the home whose next session they show.
 */
public abstract class ConnectionProfileBinding extends ViewDataBinding {
    public final CoordinatorLayout root;
    public final TextView cooldownText;
    public final TextView cooldownLabel;
    public final TextView mainText;
    public final TextView mainLabel;
    public final TextView warmupText;
    public final TextView warmupLabel;
    /**
     * Set through the subclass's setHome; nothing in this class reads it.
     */
    public Home home;

    /**
     * Views are positional, so subclass casts must follow this exact argument order.
     */
    public ConnectionProfileBinding(Object _bindingComponent, View _root, int _localFieldCount
        , ScrollView scrollViewID, TextView connectionLocation, TextView connectionProfile
        , MaterialButton followButton, LinearLayout listViewLayout, CoordinatorLayout root
        , LinearLayout nextSessionLayout, LinearLayout racesView, TextView sessionCooldown
        , TextView sessionCooldownLabel, GridLayout sessionDetailsLayout, TextView sessionMain
        , TextView sessionMainLabel, TextView sessionWarmup, TextView sessionWarmupLabel
        , Toolbar toolbar, MaterialButton unfollowButton) {
        super(_bindingComponent, _root, _localFieldCount);
        // The field root holds the CoordinatorLayout argument, not _root, which only goes to the
        // library.
        this.root = root;
        this.cooldownText = sessionCooldown;
        this.cooldownLabel = sessionCooldownLabel;
        this.mainText = sessionMain;
        this.mainLabel = sessionMainLabel;
        this.warmupText = sessionWarmup;
        this.warmupLabel = sessionWarmupLabel;
    }

    public abstract void setHome(Home home);
}
