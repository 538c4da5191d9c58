/*
 * Robolectric tests of the planner's home screen and its bottom tabs, running on data seeded per
 * test through the ShellSupport helpers. Runs are placed on dates relative to today and next
 * Monday, so the calendar strip and week lists land in known cells. The tests check what the home
 * screen shows and in which colours, the distance unit preference, how the screen behaves when
 * queries fail, which activity each shortcut starts and with what extras, and that the lists
 * reload when an added or edited run comes back with RESULT_OK. listJob holds the shared scenario
 * for the sessions and races tabs.
 */
package com.welreren.running.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Rect;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import androidx.preference.PreferenceManager;

import com.google.firebase.firestore.FirebaseFirestore;
import com.google.firebase.functions.FirebaseFunctions;
import com.google.gson.Gson;
import com.welreren.running.R;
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
import com.welreren.running.model.Race;
import com.welreren.running.model.Run;
import com.welreren.running.model.Session;

import app.home.PlansFragment;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.joda.time.DateTime;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity.IntentForResult;

@RunWith(RobolectricTestRunner.class)
public class HomeAndTabsTest extends ShellSupport {
    /**
     * Midnight of today, so seeded runs compare by day rather than by time of day.
     */
    private final DateTime today = new DateTime().withTimeAtStartOfDay();
    /**
     * withDayOfWeek(1) gives this week's Monday, even when today is Sunday, so this is the first
     * day of next week.
     */
    private final DateTime nextMonday = today.withDayOfWeek(1).plusWeeks(1);

    /** A session today (8 km) and a race next Wednesday (10 km). */
    private void seedWeeks() {
        // The session falls on today and the race on next Wednesday, which is cell 9 of the 14
        // calendar days (7 + 2).
        seed("sessions", new Session(), "Tempo run", "8km", today);
        seed("races", new Race(), "City 10k", "10km", nextMonday.plusDays(2));
    }

    private static void units(String milesOrKm) {
        // commit() writes synchronously, so the next screen built reads the new unit right away.
        PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit()
                .putString("miles_or_km", milesOrKm).commit();
    }

    private static void assertShown(View root, String... texts) {
        for (String text : texts) {
            assertNotNull(text, withText(root, text));
        }
    }

    private static int colour(View v, int id) {
        // Assumes the cell part has a plain colour background. Any other drawable fails the cast.
        return ((ColorDrawable) v.findViewById(id).getBackground()).getColor();
    }

    @Test
    public void homeShowsTodayNextRaceAndSessionWeekTotalsAndCalendar() {
        seedWeeks();
        // Sets the stored preference to "2". This test expects the seeded "8km" and "10km" to show
        // under that setting.
        units("2");
        PlannerActivity a = planner();
        View home = shown(a).getView();
        TextView todaysRun = (TextView) withText(home, "Tempo run");
        assertEquals(a.getColor(R.color.colorSession), todaysRun.getCurrentTextColor());
        assertShown(home, "City 10k", "8km", "10km");

        LinearLayout strip = home.findViewById(R.id.calendarContainer);
        // 14 day cells, this Monday through next Sunday, with 13 children between them, so the day
        // cells sit at the even indices.
        assertEquals(14 + 13, strip.getChildCount());
        // Monday has day-of-week 1, so today's cell is at 2 × (day − 1). On a Thursday, for
        // example, that is 2 × 3 = 6.
        View todayCell = strip.getChildAt(2 * (today.getDayOfWeek() - 1));
        assertEquals(String.valueOf(today.getDayOfMonth()), ((TextView) todayCell.findViewById(R.id.calenderDate)).getText().toString());
        assertEquals(a.getColor(R.color.colorSession), colour(todayCell, R.id.calenderTop));
        assertEquals(a.getColor(R.color.colorPrimary), colour(todayCell, R.id.calenderBottom));
        // The race on day 9 (next Wednesday) is at child 18, and its top part takes the race-day
        // colour.
        assertEquals(a.getColor(R.color.colorRaceDay), colour(strip.getChildAt(2 * 9), R.id.calenderTop));
        // Next Sunday is day 13 of the strip, so it is child 26, the last one. The test checks it
        // is laid out, then visible once the strip is scrolled fully right.
        View nextSunday = strip.getChildAt(26);
        assertTrue(nextSunday.getWidth() > 0);
        ((HorizontalScrollView) strip.getParent()).fullScroll(View.FOCUS_RIGHT);
        idle();
        assertTrue(nextSunday.getGlobalVisibleRect(new Rect()));

        // With the preference at "1", the same 8 km and 10 km runs are expected as "5mi" and "7mi"
        // on a fresh screen.
        units("1");
        assertShown(shown(planner()).getView(), "5mi", "7mi");
    }

    /** A plan's session today, as the plan functions write it with no name of its own, shows as "Sessions". */
    @Test
    public void planSessionTodayShowsAsSessions() {
        Map<String, Object> days = new HashMap<>();
        days.put("dayOne", new SimpleDateFormat("yyyy-MM-dd").format(new Date()));
        // Runs the plan callable with today as its first day, so the plan's first session falls
        // today and reaches the home screen.
        FirebaseFunctions.getInstance().getHttpsCallable("addCouch2FivePlan").call(days);
        idle();
        assertShown(shown(planner()).getView(), "Sessions");
    }

    @Test
    public void homeStillShowsWhenTheServerRefusesItsQueries() {
        // Every Firestore query fails from here on. The home screen must still build all 27
        // calendar children.
        FirebaseFirestore.getInstance().failure = new Exception("PERMISSION_DENIED");
        View home = shown(planner()).getView();
        assertEquals(14 + 13, ((LinearLayout) home.findViewById(R.id.calendarContainer)).getChildCount());
    }

    @Test
    public void homeShortcuts() {
        seedWeeks();
        PlannerActivity a = planner();
        tap(a, R.id.new_race_button);
        // Each tap should start one activity. next(a) takes that started intent, so the checks
        // stay in step with the taps.
        assertEquals(NewRaceActivity.class.getName(), screen(next(a)));
        tap(a, R.id.new_session_button);
        assertEquals(NewSessionActivity.class.getName(), screen(next(a)));
        tap(a, R.id.next_race_layout);
        Intent race = next(a);
        assertEquals(EditRaceActivity.class.getName(), screen(race));
        // The next race is handed over as Gson JSON under "race", and the next session under
        // "session".
        assertEquals("City 10k", new Gson().fromJson(race.getStringExtra("race"), Race.class).getName());
        tap(a, R.id.next_session_layout);
        Intent session = next(a);
        assertEquals(EditSessionActivity.class.getName(), screen(session));
        assertEquals("Tempo run", new Gson().fromJson(session.getStringExtra("session"), Session.class).getName());
        tap(a, R.id.setup_profile);
        assertEquals(ProfileActivity.class.getName(), screen(next(a)));
        tap(a, R.id.setup_preferences);
        IntentForResult settings = shadowOf(a).getNextStartedActivityForResult();
        assertEquals(SettingsActivity.class.getName(), screen(settings.intent));
        // Settings is the only shortcut started for a result, and its request code is 1.
        assertEquals(1, settings.requestCode);
        tap(a, R.id.new_plan);
        // The new-plan shortcut swaps in the plans fragment instead of starting an activity.
        assertEquals(PlansFragment.class, shown(a).getClass());
    }

    @Test
    public void homeReloadsAfterAnEdit() {
        PlannerActivity a = planner();
        tap(a, R.id.new_session_button);
        Intent newSession = next(a);
        // Nothing is seeded yet, so the session is absent before the result comes back.
        assertNull(withText(shown(a).getView(), "Hill reps"));

        seed("sessions", new Session(), "Hill reps", "6km", today);
        // Delivering RESULT_OK for the new-session intent is what makes the home screen reload the
        // data seeded just before.
        shadowOf(a).receiveResult(newSession, Activity.RESULT_OK, null);
        idle();
        assertShown(shown(a).getView(), "Hill reps", "6km");
    }

    /** Last Sunday's and next week's run, listed from this week on and all with the switch; tap, add, reload. */
    private <T extends Run> void listJob(T past, T coming, String kind, int tab, int listId, int switchId,
                                         Class<?> edit, String extra, Class<?> add) {
        // The day before this week's Monday is last Sunday, so this run falls just outside the
        // default list.
        seed(kind, past, "Last week", "5km", today.withDayOfWeek(1).minusDays(1));
        seed(kind, coming, "Next week", "5km", nextMonday);
        PlannerActivity a = planner();
        tap(a, tab);
        ListView list = a.findViewById(listId);
        // By default the list starts at this week, so only the run dated next Monday is shown.
        // Toggling the switch twice brings the past run back and then hides it again.
        assertEquals(Arrays.asList("Next week"), names(list));
        tap(a, switchId);
        assertEquals(Arrays.asList("Last week", "Next week"), names(list));
        tap(a, switchId);
        assertEquals(Arrays.asList("Next week"), names(list));

        // Tapping the first row should open the editor with that run serialised under the given
        // extra.
        list.performItemClick(list.getChildAt(0), 0, 0);
        Intent edited = next(a);
        assertEquals(edit.getName(), screen(edited));
        // Only the name is read back, so parsing as Session also works for the race JSON in this
        // check.
        assertEquals("Next week", new Gson().fromJson(edited.getStringExtra(extra), Session.class).getName());
        tap(a, R.id.fab);
        Intent added = next(a);
        assertEquals(add.getName(), screen(added));
        // Seeded a day after "Next week" while the add screen is open. After RESULT_OK the
        // reloaded list shows both runs in date order.
        seed(kind, coming, "Added", "5km", nextMonday.plusDays(1));
        shadowOf(a).receiveResult(added, Activity.RESULT_OK, null);
        idle();
        assertEquals(Arrays.asList("Next week", "Added"), names((ListView) a.findViewById(listId)));
    }

    private static List<String> names(ListView list) {
        List<String> names = new ArrayList<>();
        for (int i = 0; i < list.getCount(); i++) {
            // Reads the adapter items rather than the row views, so runs that have not been laid
            // out are counted too.
            names.add(((Run) list.getItemAtPosition(i)).getName());
        }
        return names;
    }

    @Test
    public void sessionsList() {
        listJob(new Session(), new Session(), "sessions", R.id.bottom_nav_sessions, R.id.sessionsList,
                R.id.sessions_switch, EditSessionActivity.class, "session", NewSessionActivity.class);
    }

    @Test
    public void racesList() {
        listJob(new Race(), new Race(), "races", R.id.bottom_nav_races, R.id.racesList,
                R.id.races_switch, EditRaceActivity.class, "race", NewRaceActivity.class);
    }

    @Test
    public void planCatalogueWithoutPricesOpensEachPlan() {
        PlannerActivity a = planner();
        tap(a, R.id.bottom_nav_plans);
        assertEquals(a.getString(R.string.plans), a.getTitle().toString());
        int[] prices = {R.id.basicPlan_price, R.id.basic10kPlan_price, R.id.improverPlan_price,
                R.id.halfMarathonPlan_price, R.id.marathonPlan_price};
        for (int price : prices) {
            // An empty price text on every paid plan is what this test expects for the catalogue.
            assertEquals("", ((TextView) a.findViewById(price)).getText().toString());
        }
        int[] sections = {R.id.couchToFiveSection, R.id.basicPlanSection, R.id.basic10kPlanSection,
                R.id.improverPlanSection, R.id.halfMarathonPlanSection, R.id.marathonPlanSection, R.id.history_fab};
        Class<?>[] screens = {ShowCouchActivity.class, ShowBasicPlanActivity.class, ShowBasic10kActivity.class,
                ShowImproverPlanActivity.class, ShowHalfMarathonPlanActivity.class, ShowMarathonPlanActivity.class,
                ShowOrderHistory.class};
        // sections and screens are matched by index. The last pair checks that the history button
        // opens the order history.
        for (int i = 0; i < sections.length; i++) {
            tap(a, sections[i]);
            assertEquals(screens[i].getName(), screen(next(a)));
        }
    }
}
