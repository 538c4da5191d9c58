/*
 * Tests the connection screens against Firestore with two accounts. setUp signs in the account
 * kept as bob first, then signs out and signs in as me, so me is the current user and bob a
 * separate users document. Tests write documents directly, build an activity, then read its views,
 * toasts and started intents. Edits made through dialogs are read back with result. Dialog helpers
 * take the latest dialog shown, fill its fields and press the positive button.
 */
package com.welreren.running.activities.connections;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.SearchView;
import androidx.appcompat.widget.Toolbar;

import com.google.android.gms.tasks.Task;
import com.google.firebase.Timestamp;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.firestore.DocumentSnapshot;
import com.google.firebase.firestore.FieldValue;
import com.google.firebase.firestore.FirebaseFirestore;
import com.welreren.running.R;
import com.welreren.running.SignedInTest;
import com.welreren.running.model.Race;
import com.welreren.running.model.Session;

import java.util.ArrayList;
import java.util.List;

import org.joda.time.DateTime;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class ConnectionsTest extends SignedInTest {

  /**
   * One instance is shared by every helper, so setting failure on it in a test affects all later
   * calls in that test.
   */
  private final FirebaseFirestore db = FirebaseFirestore.getInstance();
  private String bob;
  private String me;

  @Before
  public void setUp() {
    // signIn returns the uid of whoever is current, so bob must be captured before the sign-out.
    bob = signIn("b@example.com");
    FirebaseAuth.getInstance().signOut();
    me = signIn("a@example.com");
    // as ProfileActivity writes it
    db.document("users/" + bob).update("name", "Bobby Runner", "lowerName", "bobby runner");
    idle();
  }

  @Test
  public void listsAndFiltersThePeopleIFollow() {
    // Following adds me to bob's followedBy array; the list below counts bob only because of this.
    follow();
    // The rename comes after following, so the list must show the current name rather than one
    // captured at follow time.
    db.document("users/" + bob).update("name", "Brzezinska Dora", "lowerName", "brzezinska dora");
    ConnectionsActivity activity = Robolectric.buildActivity(ConnectionsActivity.class).setup().get();
    idle();
    ListView list = activity.findViewById(R.id.resultsList);
    assertEquals(1, list.getAdapter().getCount());
    assertEquals("Brzezinska Dora", ((TextView) row(list, 0).findViewById(R.id.resultName)).getText().toString());

    SearchView search = activity.findViewById(R.id.searchView);
    // Without submit the query filters the list as typed: "xy" matches nothing and "br" matches
    // the one row.
    search.setQuery("xy", false);
    assertEquals(0, list.getAdapter().getCount());
    search.setQuery("br", false);
    assertEquals(1, list.getAdapter().getCount());

    // Submitting the 3-character "brz" is refused with a toast and starts nothing; the 5-character
    // "brzez" starts a search carrying it as the query extra.
    search.setQuery("brz", true);
    assertEquals("Please enter at least 4 characters", ShadowToast.getTextOfLatestToast());
    assertNull(shadowOf(activity).getNextStartedActivity());
    search.setQuery("brzez", true);
    assertEquals("brzez", shadowOf(activity).getNextStartedActivity().getStringExtra("query"));
  }

  @Test
  public void findsUsersByName() {
    // The query is upper case while lowerName is stored lower case, so the match shows the search
    // ignores case.
    Activity activity = Robolectric.buildActivity(FindConnectionsActivity.class,
        new Intent().putExtra("query", "BOBBY")).setup().get();
    idle();
    ListView list = activity.findViewById(R.id.resultsList);
    assertEquals(1, list.getAdapter().getCount());
    // Tapping the row starts the connection screen with the result's id and name as extras.
    row(list, 0).findViewById(R.id.resultLayout).performClick();
    Intent next = shadowOf(activity).getNextStartedActivity();
    assertEquals(bob, next.getStringExtra("resultId"));
    assertEquals("Bobby Runner", next.getStringExtra("name"));
  }

  @Test
  public void showsAConnection() {
    // The two fields are written by separate updates; both must land before the screen reads the
    // document.
    db.document("users/" + bob).update("location", "Leeds");
    db.document("users/" + bob).update("profile", "Five marathons");
    Session session = new Session();
    session.setName("Hill repeats");
    // The session is dated one day ahead of now.
    session.setDate(new Timestamp(new DateTime().plusDays(1).toDate()));
    db.collection("users/" + bob + "/sessions").add(session);
    addRace();
    follow();
    Activity activity = showBob();

    assertEquals("Bobby Runner", ((Toolbar) activity.findViewById(R.id.toolbar)).getTitle().toString());
    assertTrue(hasText(activity.getWindow().getDecorView(), "Hill repeats"));
    ViewGroup races = activity.findViewById(R.id.racesView);
    assertEquals(2, races.getChildCount()); // the race and its divider
    assertEquals("Leeds Half", ((TextView) races.getChildAt(0).findViewById(R.id.raceName)).getText().toString());
    assertEquals("Leeds", text(activity, R.id.connection_location));
    assertEquals("Five marathons", text(activity, R.id.connection_profile));
    // Because me follows bob, only the unfollow button is visible.
    assertEquals(View.GONE, activity.findViewById(R.id.follow_button).getVisibility());
    assertEquals(View.VISIBLE, activity.findViewById(R.id.unfollow_button).getVisibility());
  }

  @Test
  public void followsAndUnfollows() {
    Activity activity = showBob();
    // Follow and unfollow change bob's followedBy array; the button swap after each shows the
    // screen updates once the write finishes.
    activity.findViewById(R.id.follow_button).performClick();
    idle();
    assertTrue(followedBy().contains(me));
    assertEquals(View.VISIBLE, activity.findViewById(R.id.unfollow_button).getVisibility());

    activity.findViewById(R.id.unfollow_button).performClick();
    idle();
    assertFalse(followedBy().contains(me));
    assertEquals(View.VISIBLE, activity.findViewById(R.id.follow_button).getVisibility());
  }

  @Test
  public void copiesAConnectionsRace() {
    addRace();
    Activity show = showBob();
    ((ViewGroup) show.findViewById(R.id.racesView)).getChildAt(0).performClick();
    // The copy screen is built from the intent the race row started.
    Activity copy = Robolectric.buildActivity(CopyRaceActivity.class,
        shadowOf(show).getNextStartedActivity()).setup().get();

    copy.findViewById(R.id.edit_race_name_section).performClick();
    AlertDialog dialog = dialog();
    ((EditText) dialog.findViewById(R.id.input_race_name)).setText("My Leeds Half");
    ok(dialog);
    copy.findViewById(R.id.fab).performClick();
    idle();

    // mine lists me's races; exactly one must exist, holding the source race's fields under the
    // new name.
    List<DocumentSnapshot> docs = mine("races");
    assertEquals(1, docs.size());
    Race race = docs.get(0).toObject(Race.class);
    assertEquals("My Leeds Half", race.getName());
    assertEquals("13.1 Miles", race.getDistance());
    assertEquals("Road", race.getType());
    assertEquals("1:45:00", race.getTime());
    assertEquals("Bring gels", race.getDetails());
    // The copy's date is the start of the day 30 days ahead, while addRace stored the current time
    // of day, so the time part is dropped when copying.
    assertEquals(new DateTime().plusDays(30).withTimeAtStartOfDay().toDate(), race.getDate().toDate());
    assertTrue(copy.isFinishing());
  }

  @Test
  public void aRefusedSearchOrCopySaysSoAndTheCopyCanBeRetried() {
    // The copy screen is built before failure is set, so only later calls are refused.
    Activity copy = copyScreen();
    db.failure = new Exception("PERMISSION_DENIED");
    Robolectric.buildActivity(ConnectionsActivity.class).setup();
    Robolectric.buildActivity(FindConnectionsActivity.class, new Intent().putExtra("query", "BOBBY")).setup();
    idle();
    // Only the latest toast is checked, so this shows at least one of the two screens reported the
    // failure.
    assertEquals("Something went wrong", ShadowToast.getTextOfLatestToast());

    // Reset so the next assertion sees only a toast raised by the save.
    ShadowToast.reset();
    copy.findViewById(R.id.fab).performClick();
    idle();
    assertEquals("Something went wrong", ShadowToast.getTextOfLatestToast());
    // After the failed save the button is enabled again and the screen stays open, so the copy can
    // be retried.
    assertTrue(copy.findViewById(R.id.fab).isEnabled());
    assertFalse(copy.isFinishing());
  }

  @Test
  public void editsMyProfileName() {
    Activity activity = Robolectric.buildActivity(ProfileActivity.class).setup().get();
    enter(activity, R.id.user_name_section, R.id.input_user_name, "Anna Smith");
    // The document is read back only after idle, so the dialog's write has landed.
    DocumentSnapshot doc = result(db.document("users/" + me).get());
    assertEquals("Anna Smith", doc.getString("name"));
    assertEquals("anna smith", doc.getString("lowerName"));
    assertEquals("Profile updated successfully", ShadowToast.getTextOfLatestToast());
  }

  @Test
  public void profileLimits() {
    Activity activity = Robolectric.buildActivity(ProfileActivity.class).setup().get();
    // "Ann" has 3 characters, one under the minimum of 4.
    enter(activity, R.id.user_name_section, R.id.input_user_name, "Ann");
    assertEquals("Please enter at least 4 characters", ShadowToast.getTextOfLatestToast());
    // 41 characters is one over the limit of 40; the toast reports length over limit.
    enter(activity, R.id.user_location_section, R.id.input_user_location, repeat(41));
    assertEquals("Location is too long (41/40)", ShadowToast.getTextOfLatestToast());
    enter(activity, R.id.user_profile_section, R.id.input_user_profile, repeat(1001));
    assertEquals("Profile is too long (1001/1000)", ShadowToast.getTextOfLatestToast());
    // The refused values were never written, so both fields are absent and get returns null.
    DocumentSnapshot doc = result(db.document("users/" + me).get());
    assertNull(doc.get("location"));
    assertNull(doc.get("profile"));

    // At exactly the limits, 40 and 1000 characters, both values are stored.
    enter(activity, R.id.user_location_section, R.id.input_user_location, repeat(40));
    enter(activity, R.id.user_profile_section, R.id.input_user_profile, repeat(1000));
    doc = result(db.document("users/" + me).get());
    assertEquals(repeat(40), doc.getString("location"));
    assertEquals(repeat(1000), doc.getString("profile"));
  }

  @Test
  public void runnerWithoutLocationShowsUnknownLocation() {
    Activity activity = showBob();
    // Missing location and profile fields are shown as placeholder text.
    assertEquals("Unknown Location", text(activity, R.id.connection_location));
    assertEquals("Nothing to say", text(activity, R.id.connection_profile));
  }

  @Test
  public void distanceText() {
    Activity copy = copyScreen();
    // Miles take a plural: 1 gives "1 Mile", 3 gives "3 Miles"; Km appends "km" without a space; a
    // named distance ignores the custom field; no choice with empty text gives an empty string.
    assertEquals("1 Mile", distance(copy, "Miles", "1"));
    assertEquals("3 Miles", distance(copy, "Miles", "3"));
    assertEquals("5km", distance(copy, "Km", "5"));
    assertEquals("Half Marathon", distance(copy, "Half Marathon", "7"));
    assertEquals("", distance(copy, null, ""));
  }

  @Test
  public void targetTimeText() {
    Activity copy = copyScreen();
    // With hours the text is h:mm:ss with padded minutes and seconds, so 1, 5 and blank give
    // 1:05:00; without hours it is m:ss, so 12 and 3 give 12:03; all blank gives an empty string.
    assertEquals("1:05:00", target(copy, "1", "5", ""));
    assertEquals("12:03", target(copy, "", "12", "3"));
    assertEquals("", target(copy, "", "", ""));
  }

  // helpers

  private static String signIn(String email) {
    // The sign-in task is not awaited directly; idle lets it complete before the current user's
    // uid is read.
    FirebaseAuth.getInstance().signInWithEmailAndPassword(email, "pw");
    idle();
    return FirebaseAuth.getInstance().getCurrentUser().getUid();
  }

  private void follow() {
    // arrayUnion adds me only when it is absent, so a second follow leaves a single entry.
    db.document("users/" + bob).update("followedBy", FieldValue.arrayUnion(me));
    idle();
  }

  private void addRace() {
    Race race = new Race();
    race.setName("Leeds Half");
    race.setDate(new Timestamp(new DateTime().plusDays(30).toDate()));
    race.setDistance("13.1 Miles");
    race.setType("Road");
    race.setTime("1:45:00");
    race.setDetails("Bring gels");
    db.collection("users/" + bob + "/races").add(race);
    idle();
  }

  /**
   * The extras carry the id and display name the finder passes when a result is tapped.
   */
  private Activity showBob() {
    Activity activity = Robolectric.buildActivity(ShowConnectionActivity.class,
        new Intent().putExtra("resultId", bob).putExtra("name", "Bobby Runner")).setup().get();
    idle();
    return activity;
  }

  /**
   * The model extra is JSON for a race holding only a name.
   */
  private Activity copyScreen() {
    return Robolectric.buildActivity(CopyRaceActivity.class,
        new Intent().putExtra("model", "{\"name\":\"Leeds Half\"}")).setup().get();
  }

  /**
   * Runs pending work first, so the task is complete before getResult reads it.
   */
  private static <T> T result(Task<T> task) {
    idle();
    return task.getResult();
  }

  private List<?> followedBy() {
    // Null when the followedBy field was never written.
    return (List<?>) result(db.document("users/" + bob).get()).get("followedBy");
  }

  private List<DocumentSnapshot> mine(String collection) {
    List<DocumentSnapshot> docs = new ArrayList<>();
    for (DocumentSnapshot doc : result(db.collection("users/" + me + "/" + collection).get())) {
      docs.add(doc);
    }
    return docs;
  }

  private static View row(ListView list, int position) {
    // Builds a fresh row view from the adapter instead of reading an on-screen child, so it works
    // even if the list has not been laid out.
    return list.getAdapter().getView(position, null, list);
  }

  private static String text(Activity activity, int id) {
    return ((TextView) activity.findViewById(id)).getText().toString();
  }

  private static boolean hasText(View view, String text) {
    // Unlike ShellSupport.withText, hidden views also count here.
    if (view instanceof TextView && text.equals(((TextView) view).getText().toString())) {
      return true;
    }
    if (view instanceof ViewGroup) {
      for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
        if (hasText(((ViewGroup) view).getChildAt(i), text)) {
          return true;
        }
      }
    }
    return false;
  }

  private static AlertDialog dialog() {
    // The latest dialog shown anywhere, so callers must use it right after the click that opens
    // one.
    return (AlertDialog) ShadowDialog.getLatestDialog();
  }

  private static void ok(AlertDialog dialog) {
    dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
    idle();
  }

  private static void enter(Activity activity, int section, int input, String value) {
    activity.findViewById(section).performClick();
    AlertDialog dialog = dialog();
    ((EditText) dialog.findViewById(input)).setText(value);
    ok(dialog);
  }

  private static String repeat(int n) {
    // A new char array holds only '\0' characters, each replaced by 'x', so repeat(3) gives "xxx".
    return new String(new char[n]).replace('\0', 'x');
  }

  private static String distance(Activity copy, String label, String custom) {
    copy.findViewById(R.id.edit_race_distance_section).performClick();
    AlertDialog dialog = dialog();
    RadioGroup group = dialog.findViewById(R.id.race_radio_group);
    // With a null label no radio button is clicked, leaving the group's current selection.
    for (int i = 0; label != null && i < group.getChildCount(); i++) {
      if (label.equals(((TextView) group.getChildAt(i)).getText().toString())) {
        group.getChildAt(i).performClick();
      }
    }
    ((EditText) dialog.findViewById(R.id.input_race_custom_distance)).setText(custom);
    ok(dialog);
    // Returns the distance text the screen shows once the dialog is confirmed.
    return text(copy, R.id.edit_race_distance);
  }

  private static String target(Activity copy, String h, String m, String s) {
    // Every field is set even when blank, so an empty string replaces whatever an earlier call
    // entered.
    copy.findViewById(R.id.edit_race_target_section).performClick();
    AlertDialog dialog = dialog();
    ((EditText) dialog.findViewById(R.id.input_race_hours)).setText(h);
    ((EditText) dialog.findViewById(R.id.input_race_minutes)).setText(m);
    ((EditText) dialog.findViewById(R.id.input_race_seconds)).setText(s);
    ok(dialog);
    return text(copy, R.id.edit_race_target);
  }
}
