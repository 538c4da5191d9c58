/*
 * Exercises the session and race screens in Robolectric against the signed-in user's Firestore
 * collections. Each job test fills sections through their dialogs, taps a fab, and reads the
 * stored document back. Sections are addressed by resource-id name, such as
 * "new_session_name_section", and each dialog writes its result into the view whose name drops
 * "_section", which ok() then reads. Edit screens receive the run as Gson JSON in an extra named
 * "session" or "race", after seed() has stored it and set its dbId. The rule tests repeat each
 * check on a new screen and an edit screen.
 */
package com.welreren.running.activities.runs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.preference.PreferenceManager;

import com.google.android.gms.tasks.Task;
import com.google.firebase.Timestamp;
import com.google.firebase.firestore.DocumentReference;
import com.google.firebase.firestore.DocumentSnapshot;
import com.google.firebase.firestore.FirebaseFirestore;
import com.google.firebase.firestore.QueryDocumentSnapshot;
import com.google.firebase.firestore.QuerySnapshot;
import com.google.gson.Gson;
import com.welreren.running.R;
import com.welreren.running.SignedInTest;
import com.welreren.running.model.Race;
import com.welreren.running.model.Run;
import com.welreren.running.model.Session;

import java.util.Iterator;

import org.joda.time.DateTime;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class RunScreensTest extends SignedInTest {
    // --- jobs: add, edit, complete, delete a session and a race

    @Test
    public void addSession() {
        Activity a = Robolectric.buildActivity(NewSessionActivity.class).setup().get();
        enter(a, "new_session_name_section", R.id.input_session_name, "Hill reps");
        // Km with a custom value of 5 gives "5km", with no space.
        distance(a, "new_session_distance_section", R.id.session_radio_group, "Km", "5");
        // pickDate months are zero-based like DatePickerDialog's, so 2030, 0, 15 is stored as
        // midnight on 15 January 2030.
        pickDate(a, "new_session_date_section", 2030, 0, 15);
        click(a, R.id.fab);

        // only() fails unless the collection holds exactly one document, which also shows the
        // screen wrote just once.
        DocumentSnapshot doc = only("sessions");
        assertEquals("Hill reps", doc.getString("name"));
        assertEquals("5km", doc.getString("distance"));
        assertEquals(new DateTime(2030, 1, 15, 0, 0).toDate(), ((Timestamp) doc.get("date")).toDate());
        // New runs start with complete set to false.
        assertEquals(false, doc.get("complete"));
        assertFinishedOk(a);
    }

    @Test
    public void editSession() {
        // Two days ahead, so the edit screen opens on a future, incomplete session.
        Session s = seed(new Session(), "sessions", 2, false);
        Activity a = edit(EditSessionActivity.class, "session", s);
        enter(a, "edit_session_name_section", R.id.input_session_name, "Long run");
        click(a, R.id.fab);

        // stored() reads the document at the dbId that seed set, so the edit must update that
        // document rather than add a new one.
        assertEquals("Long run", stored("sessions", s).getString("name"));
        assertFinishedOk(a);
    }

    @Test
    public void completeSession() {
        // One day in the past and not complete, the case in which the complete button is shown.
        Session s = seed(new Session(), "sessions", -1, false);
        Activity a = edit(EditSessionActivity.class, "session", s);
        click(a, R.id.fab_complete);

        assertEquals(true, stored("sessions", s).get("complete"));
        assertFinishedOk(a);
    }

    @Test
    public void deleteSession() {
        Session s = seed(new Session(), "sessions", 2, false);
        Activity a = edit(EditSessionActivity.class, "session", s);
        click(a, R.id.fab_delete);

        // exists() being false shows the document at dbId was removed.
        assertFalse(stored("sessions", s).exists());
        assertFinishedOk(a);
    }

    @Test
    public void addRace() {
        Activity a = Robolectric.buildActivity(NewRaceActivity.class).setup().get();
        enter(a, "new_race_name_section", R.id.input_race_name, "City 10k");
        // "10km" is a race option here, so an empty custom value still stores "10km".
        distance(a, "new_race_distance_section", R.id.race_radio_group, "10km", "");
        // With only minutes entered, the stored time has no hours part: "45:00".
        target(a, "new_race_target_section", "", "45", "");
        // Month 5 is June, because months are zero-based.
        pickDate(a, "new_race_date_section", 2030, 5, 1);
        click(a, R.id.fab);

        DocumentSnapshot doc = only("races");
        assertEquals("City 10k", doc.getString("name"));
        assertEquals("10km", doc.getString("distance"));
        assertEquals("45:00", doc.getString("time"));
        assertEquals(new DateTime(2030, 6, 1, 0, 0).toDate(), ((Timestamp) doc.get("date")).toDate());
        assertEquals(false, doc.get("complete"));
        assertFinishedOk(a);
    }

    @Test
    public void editRace() {
        Race r = seed(new Race(), "races", 30, false);
        Activity a = edit(EditRaceActivity.class, "race", r);
        enter(a, "edit_race_details_section", R.id.input_race_details, "Chip timed");
        click(a, R.id.fab);

        assertEquals("Chip timed", stored("races", r).getString("details"));
        assertFinishedOk(a);
    }

    @Test
    public void completeRace() {
        Race r = seed(new Race(), "races", -3, false);
        Activity a = edit(EditRaceActivity.class, "race", r);
        click(a, R.id.fab_complete);

        assertEquals(true, stored("races", r).get("complete"));
        assertFinishedOk(a);
    }

    @Test
    public void deleteRace() {
        Race r = seed(new Race(), "races", 30, false);
        Activity a = edit(EditRaceActivity.class, "race", r);
        click(a, R.id.fab_delete);

        assertFalse(stored("races", r).exists());
        assertFinishedOk(a);
    }

    @Test
    public void aFailedWriteSaysSoAndLeavesTheActionsOn() {
        Session s = seed(new Session(), "sessions", -1, false);
        Activity a = edit(EditSessionActivity.class, "session", s);
        // deleted on another device: completing it can't update it
        FirebaseFirestore.getInstance().document("users/" + uid + "/sessions/" + s.getDbId()).delete();
        click(a, R.id.fab_complete);

        assertEquals("Something went wrong", ShadowToast.getTextOfLatestToast());
        assertFalse(a.isFinishing());
        // After the failure, all three actions must be enabled.
        for (int id : new int[] {R.id.fab, R.id.fab_delete, R.id.fab_complete}) {
            assertTrue(a.findViewById(id).isEnabled());
        }
    }

    // --- rules, on the new and the edit screen alike

    @Test
    public void distanceTextFromChoiceAndCustomValue() {
        // Written with commit() before the screens are built, so the unit used when no option is
        // checked comes from this stored value.
        PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication())
                .edit().putString("miles_or_km", "2").commit();
        for (Activity a : sessionScreens()) {
            String p = prefix(a);
            assertEquals("5km", distance(a, p + "_distance_section", R.id.session_radio_group, "Km", "5"));
            // For sessions, km joins the number with no space ("5km"), while miles takes a space
            // and a plural ("3 Miles").
            assertEquals("3 Miles", distance(a, p + "_distance_section", R.id.session_radio_group, "Miles", "3"));
            // nothing checked: the unit of the preference, an empty value is "0"
            assertEquals("0km", distance(a, p + "_distance_section", R.id.session_radio_group, null, ""));
        }
        for (Activity a : raceScreens()) {
            String p = prefix(a);
            // Races use the singular "Mile" for 1 and the plural above it. "Miles" with no value
            // gives just "Miles", a named distance ignores the custom value, and with no option
            // checked nothing is written even when a value is typed.
            assertEquals("1 Mile", distance(a, p + "_distance_section", R.id.race_radio_group, "Miles", "1"));
            assertEquals("3 Miles", distance(a, p + "_distance_section", R.id.race_radio_group, "Miles", "3"));
            assertEquals("10km", distance(a, p + "_distance_section", R.id.race_radio_group, "Km", "10"));
            assertEquals("Miles", distance(a, p + "_distance_section", R.id.race_radio_group, "Miles", ""));
            assertEquals("Half Marathon", distance(a, p + "_distance_section", R.id.race_radio_group, "Half Marathon", ""));
            assertEquals("", distance(a, p + "_distance_section", R.id.race_radio_group, null, "7"));
        }
    }

    @Test
    public void customSessionTypeIsCutToNineCharacters() {
        for (Activity a : sessionScreens()) {
            // Custom text is cut to its first nine characters: "Intervals1" (10 characters) gives
            // "Intervals", while shorter text is kept. A non-custom option ignores the text field.
            assertEquals("Intervals", type(a, "Custom", "Intervals1"));
            assertEquals("Hills", type(a, "Custom", "Hills"));
            assertEquals("Tempo", type(a, "Tempo", "ignored text"));
        }
    }

    @Test
    public void targetTimeIsHmmssOrMmssOrEmpty() {
        for (Activity a : raceScreens()) {
            String section = prefix(a) + "_target_section";
            // Empty seconds become 00 and minutes are padded ("1", "5", "" gives 1:05:00). With no
            // hours the result is minutes and seconds ("12:03"), and all-empty fields give empty
            // text.
            assertEquals("1:05:00", target(a, section, "1", "5", ""));
            assertEquals("12:03", target(a, section, "", "12", "3"));
            assertEquals("", target(a, section, "", "", ""));
        }
    }

    @Test
    public void completeShownOnlyForPastRunsNotYetComplete() {
        // Complete is visible only for a past date with complete still false. Either complete true
        // or a future date hides it, for sessions and races alike.
        assertTrue(completeShown(EditSessionActivity.class, "session", seed(new Session(), "sessions", -1, false)));
        assertFalse(completeShown(EditSessionActivity.class, "session", seed(new Session(), "sessions", -1, true)));
        assertFalse(completeShown(EditSessionActivity.class, "session", seed(new Session(), "sessions", 1, false)));
        assertTrue(completeShown(EditRaceActivity.class, "race", seed(new Race(), "races", -1, false)));
        assertFalse(completeShown(EditRaceActivity.class, "race", seed(new Race(), "races", -1, true)));
        assertFalse(completeShown(EditRaceActivity.class, "race", seed(new Race(), "races", 1, false)));
    }

    // --- helpers

    /** Adds the run as the app does and sets its dbId from the new document, as the lists do. */
    private <T extends Run> T seed(T run, String kind, int daysFromNow, boolean complete) {
        // Name and distance are fixed; only the date offset and the complete flag vary between
        // tests.
        run.setName("Seeded");
        run.setDistance("5km");
        run.setComplete(complete);
        // daysFromNow counts from the current clock, so negative values give past runs.
        run.setDate(new Timestamp(new DateTime().plusDays(daysFromNow).toDate()));
        Task<DocumentReference> added = FirebaseFirestore.getInstance().collection("users/" + uid + "/" + kind).add(run);
        idle();
        // The dbId is set only after the write, so the stored document does not carry it; edit()
        // passes it to the screen inside the JSON.
        run.setDbId(added.getResult().getId());
        return run;
    }

    private static Activity edit(Class<? extends Activity> screen, String extra, Run run) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), screen)
                .putExtra(extra, new Gson().toJson(run));
        return Robolectric.buildActivity(screen, intent).setup().get();
    }

    private Activity[] sessionScreens() {
        return new Activity[] {Robolectric.buildActivity(NewSessionActivity.class).setup().get(),
                edit(EditSessionActivity.class, "session", seed(new Session(), "sessions", 1, false))};
    }

    private Activity[] raceScreens() {
        return new Activity[] {Robolectric.buildActivity(NewRaceActivity.class).setup().get(),
                edit(EditRaceActivity.class, "race", seed(new Race(), "races", 1, false))};
    }

    private static String prefix(Activity a) {
        // Yields "new_session", "edit_session", "new_race" or "edit_race", the prefix of the
        // screens' section id names.
        String kind = a instanceof NewSessionActivity || a instanceof EditSessionActivity ? "session" : "race";
        return (a instanceof NewSessionActivity || a instanceof NewRaceActivity ? "new_" : "edit_") + kind;
    }

    private DocumentSnapshot stored(String kind, Run run) {
        Task<DocumentSnapshot> got = FirebaseFirestore.getInstance()
                .document("users/" + uid + "/" + kind + "/" + run.getDbId()).get();
        idle();
        return got.getResult();
    }

    private DocumentSnapshot only(String kind) {
        Task<QuerySnapshot> got = FirebaseFirestore.getInstance().collection("users/" + uid + "/" + kind).get();
        idle();
        // docs.next() throws if the collection is empty, and hasNext() being false rules out a
        // second document.
        Iterator<QueryDocumentSnapshot> docs = got.getResult().iterator();
        DocumentSnapshot doc = docs.next();
        assertFalse(docs.hasNext());
        return doc;
    }

    private static void assertFinishedOk(Activity a) {
        assertTrue(a.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(a).getResultCode());
    }

    private static boolean completeShown(Class<? extends Activity> screen, String extra, Run run) {
        return edit(screen, extra, run).findViewById(R.id.fab_complete).getVisibility() == View.VISIBLE;
    }

    private static void click(Activity a, int id) {
        a.findViewById(id).performClick();
        idle();
    }

    /** Taps the section with the given id name and returns the dialog it opens. */
    private static Dialog open(Activity a, String sectionId) {
        // getIdentifier resolves the id from its name at run time and returns 0 for an unknown
        // name, so a misspelt section name fails at the click.
        click(a, a.getResources().getIdentifier(sectionId, "id", a.getPackageName()));
        return ShadowDialog.getLatestDialog();
    }

    /** Presses OK and returns the text the dialog wrote into the section's field. */
    private static String ok(Activity a, Dialog d, String sectionId) {
        ((AlertDialog) d).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        // The result view shares the section's name without "_section"; for example,
        // "new_race_target_section" gives "new_race_target".
        int field = a.getResources().getIdentifier(sectionId.replace("_section", ""), "id", a.getPackageName());
        return ((TextView) a.findViewById(field)).getText().toString();
    }

    private static void check(Dialog d, int groupId, String label) {
        RadioGroup group = d.findViewById(groupId);
        for (int i = 0; i < group.getChildCount(); i++) {
            RadioButton b = (RadioButton) group.getChildAt(i);
            // Matching is on the exact button text. A null label matches no button, so
            // distance(..., null, ...) leaves every option unchecked.
            if (b.getText().toString().equals(label)) {
                b.setChecked(true);
            }
        }
    }

    private static String enter(Activity a, String section, int inputId, String text) {
        Dialog d = open(a, section);
        ((EditText) d.findViewById(inputId)).setText(text);
        return ok(a, d, section);
    }

    private static void pickDate(Activity a, String section, int year, int month, int day) {
        DatePickerDialog d = (DatePickerDialog) open(a, section);
        // updateDate takes a zero-based month, and the positive button then hands the date to the
        // screen.
        d.updateDate(year, month, day);
        d.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
    }

    private static String distance(Activity a, String section, int groupId, String label, String value) {
        Dialog d = open(a, section);
        check(d, groupId, label);
        // Sessions and races use different custom-distance inputs, and the group id decides which
        // one is filled.
        int input = groupId == R.id.session_radio_group ? R.id.input_session_custom_distance : R.id.input_race_custom_distance;
        ((EditText) d.findViewById(input)).setText(value);
        return ok(a, d, section);
    }

    private static String type(Activity a, String label, String custom) {
        String section = prefix(a) + "_type_section";
        Dialog d = open(a, section);
        check(d, R.id.session_radio_group, label);
        ((EditText) d.findViewById(R.id.input_layout_session_custom_type)).setText(custom);
        return ok(a, d, section);
    }

    private static String target(Activity a, String section, String h, String m, String s) {
        Dialog d = open(a, section);
        ((EditText) d.findViewById(R.id.input_race_hours)).setText(h);
        ((EditText) d.findViewById(R.id.input_race_minutes)).setText(m);
        ((EditText) d.findViewById(R.id.input_race_seconds)).setText(s);
        return ok(a, d, section);
    }
}
