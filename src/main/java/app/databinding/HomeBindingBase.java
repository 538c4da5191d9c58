/*
 * Declares an abstract ViewDataBinding base for a home screen binding. The constructor receives
 * twenty-one views in fixed positions, hands the binding component, root and local field count to
 * ViewDataBinding, and stores nine of the views under new names, for example raceTime as
 * displayTimeText and sessionMain as sessionDescriptionText. The home field holds the shown Home,
 * and subclasses implement setHome.
 */
package app.databinding;

import android.view.View;
import android.widget.GridLayout;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.databinding.ViewDataBinding;

import com.google.android.material.card.MaterialCardView;
import com.welreren.running.model.Home;

/**
 * Base for the home screen (fragment_home). It keeps the race and session detail views that the
 * subclass shows or hides, plus the home they show.
 */
public abstract class HomeBindingBase extends ViewDataBinding {
    public final TextView raceDescriptionText;
    public final TextView displayTimeText;
    public final TextView cooldownText;
    public final TextView cooldownLabel;
    public final TextView sessionDescriptionText;
    public final TextView mainLabel;
    public final TextView warmupText;
    public final TextView warmupLabel;
    public final MaterialCardView preferencesLayout;
    public Home home;

    /**
     * Views are positional, so subclass casts must follow this exact argument order.
     */
    public HomeBindingBase(Object _bindingComponent, View _root, int _localFieldCount
        , ScrollView scrollViewID, LinearLayout calendarContainer, TextView newPlan
        , MaterialCardView newPlanCard, LinearLayout newRaceButton, LinearLayout newSessionButton
        , LinearLayout nextRaceLayout, LinearLayout nextSessionLayout, TextView raceDescription
        , TextView raceTime, TextView sessionCooldown, TextView sessionCooldownLabel
        , GridLayout sessionDetailsLayout, TextView sessionMain, TextView sessionMainLabel
        , TextView sessionWarmup, TextView sessionWarmupLabel, TextView setupPreferences
        , MaterialCardView setupPreferencesCard, TextView setupProfile, MaterialCardView setupProfileCard) {
        // Only these are kept: the race description and time, the warmup, main and cooldown texts
        // with their labels, and the preferences card. The scroll view, containers, buttons, other
        // cards and setup texts are accepted for argument order only.
        super(_bindingComponent, _root, _localFieldCount);
        this.raceDescriptionText = raceDescription;
        this.displayTimeText = raceTime;
        this.cooldownText = sessionCooldown;
        this.cooldownLabel = sessionCooldownLabel;
        this.sessionDescriptionText = sessionMain;
        this.mainLabel = sessionMainLabel;
        this.warmupText = sessionWarmup;
        this.warmupLabel = sessionWarmupLabel;
        this.preferencesLayout = setupPreferencesCard;
    }

    /**
     * Declared without a nullability annotation, so each subclass decides whether it accepts null.
     */
    public abstract void setHome(Home home);
}
