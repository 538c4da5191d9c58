/*
 * Drives the six plan screens through Robolectric on a clock fixed at noon on Wednesday
 * 2024-01-10, and checks what they show and what they send. The helper methods open a screen, tap
 * its day or time section, fill the dialog that opens, press OK, and read the text written back
 * into the screen. Orders are checked in two places: FirebaseFunctions.calls, whose entries pair a
 * function name with its parameter map, and the static parameter maps each screen fills when its
 * fab is tapped. Several tests loop over SCREENS by index, so its row order must match the
 * expected arrays in those tests.
 */
package com.welreren.running.activities.plans;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.DialogInterface;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.Purchase;
import com.google.firebase.Timestamp;
import com.google.firebase.firestore.FirebaseFirestore;
import com.google.firebase.firestore.QueryDocumentSnapshot;
import com.google.firebase.firestore.QuerySnapshot;
import com.google.firebase.functions.FirebaseFunctions;
import com.welreren.running.R;
import com.welreren.running.SignedInTest;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.joda.time.DateTime;
import org.joda.time.DateTimeUtils;
import org.json.JSONException;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class PlansTest extends SignedInTest {
    /**
     * The day checkboxes of the day dialog, Monday first. chooseDays(a, n) ticks the first n
     * entries, so this order decides which days an n-day choice picks.
     */
    private static final int[] DAYS = {R.id.checkbox_monday, R.id.checkbox_tuesday, R.id.checkbox_wednesday,
            R.id.checkbox_thursday, R.id.checkbox_friday, R.id.checkbox_saturday, R.id.checkbox_sunday};
    /** The six plan screens, their day count and the view showing their date range. */
    private static final Object[][] SCREENS = {
            {ShowCouchActivity.class, 3, R.id.marathon_start_date},
            {ShowBasicPlanActivity.class, 5, R.id.marathon_start_date},
            {ShowBasic10kActivity.class, 5, R.id.marathon_start_date},
            {ShowHalfMarathonPlanActivity.class, 5, R.id.half_marathon_start_date},
            {ShowImproverPlanActivity.class, 4, R.id.marathon_start_date},
            {ShowMarathonPlanActivity.class, 4, R.id.marathon_start_date}};

    /**
     * Fixing Joda's clock makes every "has this day passed" decision and every expected date below
     * deterministic. dateRangesSpanEachPlansLength moves the clock again, to a Monday.
     */
    @Before
    public void fixClock() {
        // A Wednesday: this week's Monday and Tuesday have passed.
        DateTimeUtils.setCurrentMillisFixed(new DateTime(2024, 1, 10, 12, 0).getMillis());
    }

    @After
    public void resetClock() {
        // Restores the system clock so the fixed instant does not carry over into later tests in
        // the same JVM.
        DateTimeUtils.setCurrentMillisSystem();
    }

    // --- jobs

    @Test
    public void eachPlanScreenShowsItsSampleWeek() {
        // Rows follow SCREENS order: the number of sessions in the sample week, then the name of
        // its first session.
        Object[][] weeks = {{3, "Week 1 / Run 1"}, {5, "Interval Session"}, {5, "Interval Session"},
                {5, "Interval Session"}, {4, "Steady Run"}, {4, "Steady Run"}};
        for (int i = 0; i < SCREENS.length; i++) {
            ListView list = screen(i).findViewById(R.id.sessionsList);
            assertEquals(weeks[i][0], list.getAdapter().getCount());
            // getView is called with no recycled view, so the adapter inflates a fresh row for
            // each check.
            View first = list.getAdapter().getView(0, null, list);
            assertEquals(weeks[i][1], text(first, R.id.sessionName));
        }
        // a session without a warm-up hides it with its label
        ListView list = screen(1).findViewById(R.id.sessionsList);
        // Position 1 in the week of SCREENS index 1 (ShowBasicPlanActivity) is the session without
        // a warm-up.
        View recovery = list.getAdapter().getView(1, null, list);
        assertEquals("Recovery Run", text(recovery, R.id.sessionName));
        assertEquals(View.GONE, recovery.findViewById(R.id.sessionWarmupLabel).getVisibility());
    }

    @Test
    public void eachPlanScreenTakesExactlyItsNumberOfDays() {
        // Five names are enough because no screen in SCREENS asks for more than five days.
        String[] names = {"Monday", "Tuesday", "Wednesday", "Thursday", "Friday"};
        for (int i = 0; i < SCREENS.length; i++) {
            Activity a = screen(i);
            int n = (int) SCREENS[i][1];
            String shown = days(a);
            // The toast is reset so that the next assertion reads a toast raised by this screen
            // and not one left from the previous iteration.
            ShadowToast.reset();
            // One day short of the plan's count must be refused with a toast and must leave the
            // shown days exactly as they were.
            chooseDays(a, n - 1);
            assertEquals("Please select " + n + " days", ShadowToast.getTextOfLatestToast());
            assertEquals(shown, days(a));
            // Exactly n days from Monday are accepted. For example, the couch screen (n = 3) then
            // shows "Monday, Tuesday, Wednesday".
            chooseDays(a, n);
            assertEquals(String.join(", ", Arrays.copyOf(names, n)), days(a));
        }
    }

    @Test
    public void eachTimedPlanScreenTakesAValidTime() {
        // Each row holds a screen, its time section, an invalid entry, a valid entry, and the text
        // the section shows after the valid entry. Fields go into the dialog's EditTexts in layout
        // order, so three-field rows are hours, minutes and seconds. The rows show the formatting:
        // empty hours print as 0 ("", "45", "30" gives 0:45:30), and empty seconds print as 00
        // with minutes padded to two digits ("3", "5", "" gives 3:05:00).
        Object[][] times = {
                {ShowBasicPlanActivity.class, R.id.five_time_section, new String[]{"10", "0"}, new String[]{"20", "5"}, "20:05"},
                {ShowImproverPlanActivity.class, R.id.five_time_section, new String[]{"23", "60"}, new String[]{"23", "5"}, "23:05"},
                {ShowBasic10kActivity.class, R.id.ten_time_section, new String[]{"", "20", "0"}, new String[]{"", "45", "30"}, "0:45:30"},
                {ShowHalfMarathonPlanActivity.class, R.id.half_marathon_time_section, new String[]{"", "50", "0"}, new String[]{"1", "45", "30"}, "1:45:30"},
                {ShowMarathonPlanActivity.class, R.id.marathon_time_section, new String[]{"1", "40", "0"}, new String[]{"3", "5", ""}, "3:05:00"}};
        for (Object[] t : times) {
            Activity a = start((Class<?>) t[0]);
            int section = (int) t[1];
            ShadowToast.reset();
            // A refused entry leaves the section's text empty, because each screen is new and has
            // no earlier value.
            assertEquals("", time(a, section, (String[]) t[2]));
            assertEquals("Please enter a valid time", ShadowToast.getTextOfLatestToast());
            assertEquals(t[4], time(a, section, (String[]) t[3]));
        }
    }

    @Test
    public void startCouchToFive() {
        Activity a = screen(0);
        click(a, R.id.fab);
        // The fab only opens a confirmation dialog; the function call happens after its positive
        // button is pressed.
        AlertDialog confirm = (AlertDialog) ShadowDialog.getLatestDialog();
        confirm.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();

        // Tuesday has passed, so the default Tuesday, Thursday, Saturday start next week
        Map<String, Object> sent = new HashMap<>();
        sent.put("dayOne", "2024-01-16");
        sent.put("dayTwo", "2024-01-18");
        sent.put("dayThree", "2024-01-20");
        // Map equality proves the couch plan sends only the three dates, with no time, unit or
        // purchase token.
        assertEquals("addCouch2FivePlan", FirebaseFunctions.calls.get(0).getKey());
        assertEquals(sent, FirebaseFunctions.calls.get(0).getValue());
        assertFinishedOk(a);
    }

    @Test
    public void aFailedPlanCallIsNotReportedAsAdded() {
        // With failure set, the same confirm flow as startCouchToFive must end in the generic
        // error toast instead of the success path.
        FirebaseFunctions.failure = new Exception("INTERNAL");
        Activity a = screen(0);
        click(a, R.id.fab);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        assertEquals("Something went wrong", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void orderA5kPlanFromItsPurchase() {
        ShowBasicPlanActivity a = start(ShowBasicPlanActivity.class);
        // An entry of 20:30 in the 5k dialog becomes totalSeconds 1230 (20 × 60 + 30) in the order
        // checked below.
        time(a, R.id.five_time_section, "20", "30");
        click(a, R.id.fab);

        // billing is unavailable here: the purchase's consumption is refused and nothing is ordered
        Purchase purchase = purchase("runplan_5k", "token-5k");
        // Response code 0 is BillingClient's OK. Even so, the purchases update on its own must
        // neither place an order nor finish the screen.
        a.onPurchasesUpdated(BillingResult.newBuilder().setResponseCode(0).build(), Collections.singletonList(purchase));
        idle();
        assertTrue(FirebaseFunctions.calls.isEmpty());
        assertFalse(a.isFinishing());

        // Calling consumeListener directly, with OK and the purchase token, is what releases the
        // order. The token is passed on as the "token" parameter.
        a.consumeListener.onConsumeResponse(BillingResult.newBuilder().setResponseCode(0).build(), purchase.getPurchaseToken());
        idle();
        Map<String, Object> sent = new HashMap<>();
        sent.put("km", false);
        sent.put("totalSeconds", 1230);
        // These are the screen's default days. Tuesday has already passed on Wednesday 2024-01-10,
        // so all five move to the week of Monday 2024-01-15: Tue 16, Wed 17, Thu 18, Sat 20 and
        // Sun 21.
        sent.put("dayOne", "2024-01-16");
        sent.put("dayTwo", "2024-01-17");
        sent.put("dayThree", "2024-01-18");
        sent.put("dayFour", "2024-01-20");
        sent.put("dayFive", "2024-01-21");
        sent.put("token", "token-5k");
        assertEquals("addBasic5kPlan", FirebaseFunctions.calls.get(0).getKey());
        assertEquals(sent, FirebaseFunctions.calls.get(0).getValue());
        // After the order, the fab must be disabled, the screen must finish with RESULT_OK, and
        // the success toast must show.
        assertFalse(a.fab.isEnabled());
        assertFinishedOk(a);
        assertEquals("Successfully added sessions to your plan", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void orderHistoryListsPlansNewestFirst() {
        // The plans are dated 1 March 2023 and 1 March 2024. The list must therefore reverse
        // insertion order to put the 2024 plan first.
        seedPlan("Older plan", 2023, "0:25:00");
        seedPlan("Newer plan", 2024, null);
        ListView list = start(ShowOrderHistory.class).findViewById(R.id.historyList);
        idle();

        assertEquals(2, list.getAdapter().getCount());
        View newer = list.getAdapter().getView(0, null, list);
        View older = list.getAdapter().getView(1, null, list);
        assertEquals("Newer plan", text(newer, R.id.plan_name));
        // A null time hides the time view entirely rather than showing empty text.
        assertEquals(View.GONE, newer.findViewById(R.id.plan_time).getVisibility());
        assertEquals("Older plan", text(older, R.id.plan_name));
        assertEquals("0:25:00", text(older, R.id.plan_time));
    }

    @Test
    public void deletingAPlanRemovesItsSessions() {
        // Two sessions belong to the seeded plan and one to another plan id; only the first two
        // may be removed.
        String planId = seedPlan("My plan", 2024, null);
        seedSession(planId);
        seedSession(planId);
        seedSession("other-plan");
        Activity a = start(ShowOrderHistory.class);
        idle();
        ListView list = a.findViewById(R.id.historyList);
        // Delete stays disabled until a row is selected. performItemClick on position 0 selects
        // the only plan.
        assertFalse(a.findViewById(R.id.fab_delete).isEnabled());
        list.performItemClick(list.getAdapter().getView(0, null, list), 0, 0);
        click(a, R.id.fab_delete);
        AlertDialog confirm = (AlertDialog) ShadowDialog.getLatestDialog();
        confirm.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();

        // The collection is read back after deletion, and exactly the unrelated session must
        // remain.
        List<QueryDocumentSnapshot> left = query("sessions");
        assertEquals(1, left.size());
        assertEquals("other-plan", left.get(0).getString("plan"));
        // The toast names the selected plan, and the screen finishes once the deletion is
        // confirmed.
        assertEquals("Deleting sessions from My plan", ShadowToast.getTextOfLatestToast());
        assertTrue(a.isFinishing());
    }

    // --- rules

    @Test
    public void dayNamesMapToIsoDayNumbers() {
        // The first seven names must map to 1 (Monday) through 7 (Sunday). The leading-space and
        // lower-case entries must give 0, so matching is exact, with no trimming or case folding.
        // All six methods must accept a null first argument.
        String[] names = {"Monday", "Tuesday", "Wednesday", "Thursday", "Friday", "Saturday", "Sunday", " Tuesday", "monday"};
        for (int i = 0; i < names.length; i++) {
            int expected = i < 7 ? i + 1 : 0;
            assertEquals(expected, ShowCouchActivity.dayOfWeekIndex(null, names[i]));
            assertEquals(expected, ShowBasicPlanActivity.dayNumber(null, names[i]));
            assertEquals(expected, ShowBasic10kActivity.dayNumber(null, names[i]));
            assertEquals(expected, ShowHalfMarathonPlanActivity.dayNameToNumber(null, names[i]));
            assertEquals(expected, ShowImproverPlanActivity.toDayNumber(null, names[i]));
            assertEquals(expected, ShowMarathonPlanActivity.toDayNumber(null, names[i]));
        }
    }

    @Test
    public void daysStayInThisWeekUnlessTheFirstHasPassed() {
        // Wednesday: the first chosen day, Wednesday, is today, so all stay in this week
        ShowImproverPlanActivity improver = start(ShowImproverPlanActivity.class);
        time(improver, R.id.five_time_section, "23", "5");
        chooseDays(improver, R.id.checkbox_wednesday, R.id.checkbox_thursday, R.id.checkbox_saturday, R.id.checkbox_sunday);
        click(improver, R.id.fab);
        // requestParams is read right after the fab tap. Today counts as not passed, so dayOne is
        // today, 2024-01-10, and the Sunday dayFour closes the same week on 2024-01-14.
        assertEquals("2024-01-10", ShowImproverPlanActivity.requestParams.get("dayOne"));
        assertEquals("2024-01-14", ShowImproverPlanActivity.requestParams.get("dayFour"));
        // Monday has passed, so all four move to next week, Sunday too
        ShowMarathonPlanActivity marathon = start(ShowMarathonPlanActivity.class);
        time(marathon, R.id.marathon_time_section, "3", "30", "15");
        click(marathon, R.id.fab);
        // The marathon screen keeps its default days, whose first is Monday. The whole set shifts
        // by seven days, so dayOne is 2024-01-15 and dayFour is the following Sunday, 2024-01-21.
        assertEquals("2024-01-15", ShowMarathonPlanActivity.requestParams.get("dayOne"));
        assertEquals("2024-01-21", ShowMarathonPlanActivity.requestParams.get("dayFour"));
    }

    @Test
    public void dateRangesSpanEachPlansLength() {
        // first default day passed (Wednesday): from next Monday; 9, 4, 4, 4, 8 and 16 weeks
        String[] passed = {"Jan 15 until Mar 17", "Jan 15 until Feb 11", "Jan 15 until Feb 11",
                "Jan 15 until Feb 11", "Jan 15 until Mar 10", "Jan 15 until May 5"};
        // Each range runs from a Monday to the Sunday that ends the plan's last week, which is
        // start + 7 × weeks − 1 days. For example, 9 weeks from 15 Jan 2024 is 63 days later, 18
        // Mar (counting 29 Feb of the leap year); one day less gives 17 Mar.
        for (int i = 0; i < SCREENS.length; i++) {
            // Each screen is created afresh here, so its range is computed from the clock as it
            // stands at that moment.
            assertEquals(passed[i], text(screen(i), (int) SCREENS[i][2]));
        }
        // not passed (Monday): from this Monday
        DateTimeUtils.setCurrentMillisFixed(new DateTime(2024, 1, 8, 12, 0).getMillis());
        String[] notPassed = {"Jan 8 until Mar 10", "Jan 8 until Feb 4", "Jan 8 until Feb 4",
                "Jan 8 until Feb 4", "Jan 8 until Mar 3", "Jan 8 until Apr 28"};
        for (int i = 0; i < SCREENS.length; i++) {
            assertEquals(notPassed[i], text(screen(i), (int) SCREENS[i][2]));
        }
    }

    @Test
    public void timesAreParsedIntoSecondsWithinEachPlansLimits() {
        // the 5k dialog takes 11 minutes, the order needs at least 12
        ShowBasicPlanActivity fiveK = start(ShowBasicPlanActivity.class);
        // The dialog accepts 11:00 and shows it (empty seconds as 00), but the fab refuses it, so
        // the dialog's check and the order's check have different lower bounds.
        assertEquals("11:00", time(fiveK, R.id.five_time_section, "11", ""));
        click(fiveK, R.id.fab);
        assertEquals("Please enter a valid time", ShadowToast.getTextOfLatestToast());
        // The refused order must not leave totalSeconds in sessionParams.
        assertFalse(ShowBasicPlanActivity.sessionParams.containsKey("totalSeconds"));

        ShowBasic10kActivity tenK = start(ShowBasic10kActivity.class);
        // The 10k order rejects both 0:21:00 and 3:00:00 even though they are shown. 1:02:03
        // passes and becomes 3600 + 120 + 3 = 3723 seconds.
        assertEquals("0:21:00", time(tenK, R.id.ten_time_section, "", "21", ""));
        click(tenK, R.id.fab);
        assertFalse(ShowBasic10kActivity.callParams.containsKey("totalSeconds"));
        assertEquals("3:00:00", time(tenK, R.id.ten_time_section, "3", "0", "0"));
        click(tenK, R.id.fab);
        assertFalse(ShowBasic10kActivity.callParams.containsKey("totalSeconds"));
        time(tenK, R.id.ten_time_section, "1", "2", "3");
        click(tenK, R.id.fab);
        assertEquals(3723, ShowBasic10kActivity.callParams.get("totalSeconds"));

        ShowHalfMarathonPlanActivity half = start(ShowHalfMarathonPlanActivity.class);
        assertEquals("0:51:00", time(half, R.id.half_marathon_time_section, "", "51", ""));
        click(half, R.id.fab);
        // 0:51:00 is 51 × 60 = 3060 seconds.
        assertEquals(3060, ShowHalfMarathonPlanActivity.requestParams.get("totalSeconds"));
        time(half, R.id.half_marathon_time_section, "4", "0", "0");
        click(half, R.id.fab);
        // After the accepted 0:51:00, the rejected 4:00:00 must leave no totalSeconds, so the map
        // cannot keep the earlier value.
        assertFalse(ShowHalfMarathonPlanActivity.requestParams.containsKey("totalSeconds"));

        ShowMarathonPlanActivity marathon = start(ShowMarathonPlanActivity.class);
        assertEquals("1:41:00", time(marathon, R.id.marathon_time_section, "1", "41", ""));
        click(marathon, R.id.fab);
        // 1:41:00 is 3600 + 41 × 60 = 6060 seconds.
        assertEquals(6060, ShowMarathonPlanActivity.requestParams.get("totalSeconds"));

        ShowImproverPlanActivity improver = start(ShowImproverPlanActivity.class);
        time(improver, R.id.five_time_section, "23", "5");
        click(improver, R.id.fab);
        // The improver time is read as minutes and seconds, so 23:05 is 23 × 60 + 5 = 1385
        // seconds.
        assertEquals(1385, ShowImproverPlanActivity.requestParams.get("totalSeconds"));
    }

    // --- helpers

    @SuppressWarnings("unchecked")
    private static <T extends Activity> T start(Class<?> screen) {
        // setup() takes the activity through create, start and resume to a visible state. The
        // unchecked casts let callers assign the result to the screen's own type, as in
        // ShowBasicPlanActivity a = start(...).
        return (T) Robolectric.buildActivity((Class<T>) screen).setup().get();
    }

    private static Activity screen(int i) {
        // Looks up the screen class by SCREENS index, so a test's loop index also picks that row's
        // day count and date view.
        return start((Class<?>) SCREENS[i][0]);
    }

    private static void click(Activity a, int id) {
        // Every click is followed by idle(), so callers do not need to idle after clicking.
        a.findViewById(id).performClick();
        idle();
    }

    private static String text(View v, int id) {
        return ((TextView) v.findViewById(id)).getText().toString();
    }

    private static String text(Activity a, int id) {
        return text(a.getWindow().getDecorView(), id);
    }

    private static String days(Activity a) {
        // This view holds the chosen days joined with ", ", which is what the day tests compare.
        return text(a, R.id.couch_day_selector_value);
    }

    /** Ticks the first n days in the day dialog and confirms. */
    private static void chooseDays(Activity a, int n) {
        // Arrays.copyOf with n above 7 would pad with zero ids, so n must stay within DAYS.
        chooseDays(a, Arrays.copyOf(DAYS, n));
    }

    private static void chooseDays(Activity a, int... boxes) {
        // The latest dialog shown after the tap is the one filled in. Boxes are only set checked
        // here, never unchecked.
        click(a, R.id.couch_day_selector);
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        for (int box : boxes) {
            ((CheckBox) dialog.findViewById(box)).setChecked(true);
        }
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
    }

    /** Enters a time in the section's dialog (its fields in order) and returns the value shown. */
    private static String time(Activity a, int section, String... fields) {
        click(a, section);
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        List<EditText> inputs = new ArrayList<>();
        // EditTexts are gathered in layout order, so fields[i] goes into the i-th input. If there
        // are fewer fields than inputs, the remaining inputs are left untouched.
        collect(dialog.getWindow().getDecorView(), inputs);
        for (int i = 0; i < fields.length; i++) {
            inputs.get(i).setText(fields[i]);
        }
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        // The shown value is the first child of the section's ViewGroup, read after OK so it
        // includes any formatting or clearing the dialog did.
        return ((TextView) ((ViewGroup) a.findViewById(section)).getChildAt(0)).getText().toString();
    }

    private static void collect(View v, List<EditText> inputs) {
        // This is a pre-order walk. An EditText's own children are not visited, and leaf views of
        // other types are skipped.
        if (v instanceof EditText) {
            inputs.add((EditText) v);
        } else if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                collect(((ViewGroup) v).getChildAt(i), inputs);
            }
        }
    }

    private static Purchase purchase(String sku, String token) {
        try {
            // Builds a purchase from JSON holding a product id, a token and purchaseState 1, with
            // the signature "sig". getPurchaseToken() then returns the token passed in.
            return new Purchase("{\"productId\":\"" + sku + "\",\"purchaseToken\":\"" + token + "\",\"purchaseState\":1}", "sig");
        } catch (JSONException e) {
            // The checked exception becomes an AssertionError, so callers need no throws clause.
            throw new AssertionError(e);
        }
    }

    private String seedPlan(String name, int year, String time) {
        Map<String, Object> plan = new HashMap<>();
        plan.put("name", name);
        // Midnight on 1 March of the given year; the history list orders plans by this date.
        plan.put("date", new Timestamp(new DateTime(year, 3, 1, 0, 0).toDate()));
        plan.put("time", time);
        // getResult() is read before idle(), so the add task must already be complete when add
        // returns; otherwise Tasks throws IllegalStateException.
        String id = FirebaseFirestore.getInstance().collection("users/" + uid + "/plans").add(plan).getResult().getId();
        idle();
        return id;
    }

    private void seedSession(String planId) {
        Map<String, Object> session = new HashMap<>();
        session.put("plan", planId);
        // The session holds only its plan field, the field the delete test reads back.
        FirebaseFirestore.getInstance().collection("users/" + uid + "/sessions").add(session);
        idle();
    }

    private List<QueryDocumentSnapshot> query(String kind) {
        // Reads the whole collection for the signed-in user and copies the snapshot into a list so
        // tests can size and index it.
        QuerySnapshot snapshot = FirebaseFirestore.getInstance().collection("users/" + uid + "/" + kind).get().getResult();
        List<QueryDocumentSnapshot> docs = new ArrayList<>();
        for (QueryDocumentSnapshot doc : snapshot) {
            docs.add(doc);
        }
        return docs;
    }

    private static void assertFinishedOk(Activity a) {
        // The result code is read through the Robolectric shadow, because Activity offers no
        // public getter for it.
        assertTrue(a.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(a).getResultCode());
    }
}
