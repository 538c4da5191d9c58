/*
 * Drives the planner's main screen through Robolectric for a signed-in user and checks where each
 * control leads. Each test builds a fresh PlannerActivity with ShellSupport.planner() and acts
 * through view taps or drawer menu actions. It then reads the outcome from the content fragment,
 * the fragment back stack, the shadow activity's queues of started intents, the latest dialog or
 * the log. The rating tests must clear the rating library's static singleton and preload its
 * preference file before the activity is built, since the library consults them when the planner
 * starts. The helpers at the end let the main looper settle after each action, so queued work
 * finishes before anything is asserted.
 */
package com.welreren.running.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Looper;
import android.view.View;
import android.widget.ImageButton;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.Toolbar;
import androidx.core.app.NavUtils;
import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;

import com.google.android.material.navigation.NavigationView;
import com.google.firebase.auth.FirebaseAuth;
import com.welreren.running.R;
import com.welreren.running.activities.connections.ConnectionsActivity;
import com.welreren.running.activities.connections.FindConnectionsActivity;
import com.welreren.running.activities.connections.ProfileActivity;
import com.welreren.running.activities.plans.ShowBasic10kActivity;
import com.welreren.running.activities.plans.ShowBasicPlanActivity;
import com.welreren.running.activities.plans.ShowCouchActivity;
import com.welreren.running.activities.plans.ShowHalfMarathonPlanActivity;
import com.welreren.running.activities.plans.ShowImproverPlanActivity;
import com.welreren.running.activities.plans.ShowMarathonPlanActivity;
import com.welreren.running.activities.plans.ShowOrderHistory;
import com.welreren.running.activities.runs.EditRaceActivity;
import com.welreren.running.activities.runs.EditSessionActivity;
import com.welreren.running.activities.runs.NewRaceActivity;
import com.welreren.running.activities.runs.NewSessionActivity;
import com.welreren.running.activities.templates.TemplatesActivity;

import app.home.HomeFragment;
import app.home.PlansFragment;
import app.home.RacesFragment;
import app.home.SessionsFragment;
import hotchemi.android.rate.AppRate;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class PlannerActivityTest extends ShellSupport {

    /** A fresh process: no AppRate from an earlier test, and the AppRate file as the library keeps it. */
    private static void rateFile(int launchTimes, int daysSinceInstall) throws Exception {
        // The singleton is a static field, so it is cleared by reflection; otherwise an instance
        // configured in an earlier test could answer instead of one reading the preferences
        // written below.
        Field singleton = AppRate.class.getDeclaredField("singleton");
        singleton.setAccessible(true);
        singleton.set(null, null);
        // With launchTimes of zero nothing is written, so the library starts from the fresh test
        // environment with no recorded launches or install date.
        if (launchTimes > 0) {
            // The install date is back-dated: daysSinceInstall 11 stores now minus 11 × 86,400,000
            // ms, that is now minus 950,400,000 ms. commit() writes synchronously, so the values
            // are in place before the activity is built.
            RuntimeEnvironment.getApplication().getSharedPreferences("android_rate_pref_file", 0).edit()
                    .putInt("android_rate_launch_times", launchTimes)
                    .putLong("android_rate_install_date", System.currentTimeMillis() - TimeUnit.DAYS.toMillis(daysSinceInstall))
                    .commit();
        }
    }

    /** Play review was asked for (the review library logs each request). */
    private static boolean reviewRequested() {
        // Every line logged under the PlayCore tag is scanned, and any message containing
        // requestInAppReview counts, so one request is enough and repeats don't change the answer.
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("PlayCore")) {
            if (item.msg.contains("requestInAppReview")) {
                return true;
            }
        }
        return false;
    }

    @Test
    public void fifthLaunchTenDaysAfterInstallAsksForReview() throws Exception {
        // Four stored launches plus this one make five, and eleven days is past the ten the test
        // name requires, so both conditions hold.
        rateFile(4, 11);
        planner();
        assertTrue(reviewRequested());
    }

    @Test
    public void noReviewBeforeFiveLaunchesAndTenDays() throws Exception {
        // Zero launches skips the preference write entirely, so this start is the first with no
        // install age.
        rateFile(0, 0);
        planner();
        assertFalse(reviewRequested());
    }

    @Test
    public void bottomBarTabs() {
        PlannerActivity a = planner();
        NavigationView drawer = a.findViewById(R.id.nav_view);
        // Each row pairs a bottom-bar item with the drawer item that must become checked when that
        // tab is tapped; rows line up index by index with the fragments array.
        int[][] tabs = {{R.id.bottom_nav_sessions, R.id.nav_sessions}, {R.id.bottom_nav_plans, R.id.nav_plans},
                {R.id.bottom_nav_races, R.id.nav_races}, {R.id.bottom_nav_home, R.id.nav_home}};
        Class<?>[] fragments = {SessionsFragment.class, PlansFragment.class, RacesFragment.class, HomeFragment.class};
        // Home comes last, so the loop ends on the tab that trims the back stack, which the
        // assertion after the loop depends on.
        for (int i = 0; i < tabs.length; i++) {
            tap(a, tabs[i][0]);
            assertEquals(fragments[i], shown(a).getClass());
            assertTrue(drawer.getMenu().findItem(tabs[i][1]).isChecked());
        }
        // home pops the back stack first
        assertEquals(1, a.fragmentManager.getBackStackEntryCount());
    }

    @Test
    public void drawerFromToolbarAndItsItems() {
        PlannerActivity a = planner();
        DrawerLayout drawerLayout = a.findViewById(R.id.drawer_layout);
        // The drawer opens from the toolbar's navigation button; toolbarButton returns null if the
        // toolbar has no ImageButton child, and tap would then throw a NullPointerException.
        tap(toolbarButton(a));
        // The drawer only reaches its open state once time advances and its scroll is computed, so
        // slide must run before the open check.
        slide(drawerLayout);
        assertTrue(drawerLayout.isDrawerOpen(GravityCompat.START));

        int[] fragmentItems = {R.id.nav_sessions, R.id.nav_races, R.id.nav_plans, R.id.nav_home};
        Class<?>[] fragments = {SessionsFragment.class, RacesFragment.class, PlansFragment.class, HomeFragment.class};
        // Fragment items swap the content frame while the drawer is still open; the drawer's own
        // state is checked only after the loop.
        for (int i = 0; i < fragmentItems.length; i++) {
            select(a, fragmentItems[i]);
            assertEquals(fragments[i], shown(a).getClass());
        }
        // Sliding again lets any close animation started by the selections finish before the
        // drawer is checked as closed.
        slide(drawerLayout);
        assertFalse(drawerLayout.isDrawerOpen(GravityCompat.START));

        int[] screenItems = {R.id.nav_profile, R.id.nav_connections, R.id.nav_templates};
        Class<?>[] screens = {ProfileActivity.class, ConnectionsActivity.class, TemplatesActivity.class};
        // These items start separate activities, so each is read from the started-intent queue;
        // next consumes one intent per call, keeping the queue in step with the loop.
        for (int i = 0; i < screenItems.length; i++) {
            select(a, screenItems[i]);
            assertEquals(screens[i].getName(), screen(next(a)));
        }
        // Settings is started for a result, so its intent is read with
        // getNextStartedActivityForResult and must carry request code 1, the same number
        // SettingsActivityTest expects as the settings screen's result code.
        select(a, R.id.nav_settings);
        IntentForResult settings = shadowOf(a).getNextStartedActivityForResult();
        assertEquals(SettingsActivity.class.getName(), screen(settings.intent));
        assertEquals(1, settings.requestCode);

        // The toolbar's friend button is a second route to the connections screen, next to the
        // drawer item.
        tap(a, R.id.toolbarFriendButton);
        assertEquals(ConnectionsActivity.class.getName(), screen(next(a)));
    }

    /** Up leads back to the screen that opened each one (Find connections: Connections), and the planner keeps its tab. */
    @Test
    public void upLeadsBackToTheOpeningScreen() throws Exception {
        // Only manifest metadata is read here; no activity is launched.
        Context c = RuntimeEnvironment.getApplication();
        Class<?>[] fromPlanner = {NewSessionActivity.class, NewRaceActivity.class, EditSessionActivity.class,
                EditRaceActivity.class, ConnectionsActivity.class, ProfileActivity.class, ShowCouchActivity.class,
                ShowBasicPlanActivity.class, ShowBasic10kActivity.class, ShowHalfMarathonPlanActivity.class,
                ShowImproverPlanActivity.class, ShowMarathonPlanActivity.class, ShowOrderHistory.class};
        // The screen's name is the assertion message, so a failure names the activity whose
        // declared parent is wrong.
        for (Class<?> screen : fromPlanner) {
            assertEquals(screen.getName(), PlannerActivity.class.getName(), NavUtils.getParentActivityName(c, new ComponentName(c, screen)));
        }
        assertEquals(ConnectionsActivity.class.getName(), NavUtils.getParentActivityName(c, new ComponentName(c, FindConnectionsActivity.class)));
        // Single-top launch mode makes Up deliver to the running planner instead of creating a new
        // instance, which is how it keeps its current tab.
        assertEquals(ActivityInfo.LAUNCH_SINGLE_TOP, c.getPackageManager().getActivityInfo(new ComponentName(c, PlannerActivity.class), 0).launchMode);
    }

    @Test
    public void feedbackAndStravaOpenTheirLinks() {
        PlannerActivity a = planner();
        // Both items open a confirmation dialog first; followDialog accepts it and returns the
        // data string of the view intent it fires.
        select(a, R.id.nav_feedback);
        assertEquals("https://play.google.com/store/apps/details?id=com.welreren.running", followDialog(a));
        select(a, R.id.nav_strava);
        assertEquals("https://www.strava.com/clubs/765194", followDialog(a));
    }

    @Test
    public void signOutEmptiesBackStackAndReturnsToSignIn() {
        PlannerActivity a = planner();
        // Two tab taps leave two back stack entries, so the check after sign-out shows the stack
        // really being emptied.
        tap(a, R.id.bottom_nav_sessions);
        tap(a, R.id.bottom_nav_races);
        assertEquals(2, a.fragmentManager.getBackStackEntryCount());

        // One drawer action must clear the stack, sign the user out, start the sign-in activity
        // and finish the planner.
        select(a, R.id.nav_signout);
        assertEquals(0, a.fragmentManager.getBackStackEntryCount());
        assertNull(FirebaseAuth.getInstance().getCurrentUser());
        assertEquals(FirebaseUIActivity.class.getName(), screen(next(a)));
        assertTrue(a.isFinishing());
    }

    /** Lets the drawer finish sliding, as the frames drawn meanwhile would. */
    private static void slide(DrawerLayout drawerLayout) {
        // idleFor moves the main looper's clock forward one second and runs the delayed messages
        // that fall due.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        // computeScroll is called by hand to step the drawer's scroller, since no frames are drawn
        // that would call it.
        drawerLayout.computeScroll();
        idle();
    }

    /**
     * Returns the toolbar's first ImageButton child, which holds the navigation icon, or null when
     * there is none.
     */
    private static View toolbarButton(PlannerActivity a) {
        Toolbar toolbar = a.findViewById(R.id.toolbar);
        for (int i = 0; i < toolbar.getChildCount(); i++) {
            if (toolbar.getChildAt(i) instanceof ImageButton) {
                return toolbar.getChildAt(i);
            }
        }
        return null;
    }

    /** Taps a drawer item. */
    private static void select(PlannerActivity a, int item) {
        // performIdentifierAction with flag 0 fires the item as a tap would, running the menu's
        // selection listener without the drawer needing to be open.
        NavigationView drawer = a.findViewById(R.id.nav_view);
        drawer.getMenu().performIdentifierAction(item, 0);
        idle();
    }

    /** Presses the dialog's positive button and returns the link it opens. */
    private static String followDialog(PlannerActivity a) {
        // Takes the latest dialog shown anywhere, so it must be called right after the action that
        // opens one.
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        // If the positive button started nothing, next returns null and the getAction call below
        // throws.
        Intent view = next(a);
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        return view.getDataString();
    }
}
