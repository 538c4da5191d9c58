/*
 * Robolectric tests drive the template screens end to end against the signed-in user's templates
 * collection: the template list, the new and edit template forms, and the new-session form's
 * load-from-template dialog. Each test seeds documents through the collection, builds activities
 * with Robolectric, clicks views and dialog buttons, and calls idle() after each step so posted
 * work finishes before the next check. Results are checked both on screen and by reading the
 * collection back with stored(). openTemplates must run before any other step, because seed and
 * stored both go through the collection it opens.
 */
package com.welreren.running.activities.templates;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.firestore.CollectionReference;
import com.google.firebase.firestore.DocumentSnapshot;
import com.google.firebase.firestore.FirebaseFirestore;
import com.google.firebase.firestore.QuerySnapshot;
import com.welreren.running.R;
import com.welreren.running.SignedInTest;
import com.welreren.running.activities.runs.NewSessionActivity;

import java.util.HashMap;
import java.util.Map;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class TemplatesActivityTest extends SignedInTest {
    /**
     * Per-user templates collection, opened again before every test; seed writes through it and
     * stored reads it back.
     */
    private CollectionReference templates;

    @Before
    public void openTemplates() {
        // Needs a signed-in user: if getCurrentUser() returned null, this line would throw
        // NullPointerException before any test ran.
        templates = FirebaseFirestore.getInstance().collection(
                "users/" + FirebaseAuth.getInstance().getCurrentUser().getUid() + "/templates");
    }

    /**
     * Only name and warmup vary between seeds; the other fields are fixed, so a test can check
     * that an empty warmup is hidden, or that fields an edit never touched survive it. The task
     * returned by add() is not kept.
     */
    private void seed(String name, String warmup) {
        Map<String, Object> template = new HashMap<>();
        template.put("name", name);
        template.put("type", "Tempo");
        template.put("warmup", warmup);
        template.put("session", "3 x 1 mile");
        template.put("cooldown", "1 mile");
        template.put("distance", "5 Miles");
        templates.add(template);
    }

    private static void enter(Activity activity, int section, int input, String text) {
        // Tapping a section opens its input dialog; idle() lets it show before the dialog is
        // looked up.
        activity.findViewById(section).performClick();
        idle();
        // The latest dialog is the one the click just opened, so this must directly follow that
        // click.
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(input)).setText(text);
        // The positive button applies the text; the idle() after it lets the form update before
        // the caller asserts or clicks again.
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /** The drawer's Templates item starts the list; tapping the first row opens the editor. */
    private static EditTemplateActivity openFirst() {
        TemplatesActivity list = Robolectric.buildActivity(TemplatesActivity.class).setup().get();
        idle();
        ListView rows = list.findViewById(R.id.templatesList);
        // Clicks position 0 with a null view; the editor is then built from the very intent the
        // list started, so it gets the same extras as on a device.
        rows.performItemClick(null, 0, 0);
        Intent intent = shadowOf(list).getNextStartedActivity();
        return Robolectric.buildActivity(EditTemplateActivity.class, intent).setup().get();
    }

    private QuerySnapshot stored() {
        // getResult() is called at once without waiting; Task.getResult throws
        // IllegalStateException if the task has not completed yet.
        return templates.get().getResult();
    }

    @Test
    public void listShowsTemplatesAndHidesEmptyParts() {
        seed("Tempo run", "");
        ActivityController<TemplatesActivity> controller =
                Robolectric.buildActivity(TemplatesActivity.class).setup();
        idle();
        ListView rows = controller.get().findViewById(R.id.templatesList);
        // Builds row 0 straight from the adapter. The seed's warmup is "", so both the warmup
        // value and its label must be GONE.
        View row = rows.getAdapter().getView(0, null, rows);

        assertEquals(1, rows.getAdapter().getCount());
        assertEquals("Tempo run", ((TextView) row.findViewById(R.id.sessionName)).getText().toString());
        assertEquals("3 x 1 mile", ((TextView) row.findViewById(R.id.sessionMain)).getText().toString());
        assertEquals(View.GONE, row.findViewById(R.id.sessionWarmup).getVisibility());
        assertEquals(View.GONE, row.findViewById(R.id.sessionWarmupLabel).getVisibility());
    }

    @Test
    public void aRefusedReloadKeepsTheListShown() {
        seed("Tempo run", "");
        ActivityController<TemplatesActivity> controller =
                Robolectric.buildActivity(TemplatesActivity.class).setup();
        idle();
        // The failure is set only after the first load has filled the list, so just the reload
        // from pause().resume() is refused; the list must still show the one row it had.
        FirebaseFirestore.getInstance().failure = new Exception("PERMISSION_DENIED");
        controller.pause().resume();
        idle();
        ListView rows = controller.get().findViewById(R.id.templatesList);
        assertEquals(1, rows.getAdapter().getCount());
    }

    @Test
    public void addTemplateAndListReloads() {
        ActivityController<TemplatesActivity> controller =
                Robolectric.buildActivity(TemplatesActivity.class).setup();
        idle();
        controller.get().findViewById(R.id.fab).performClick();
        Intent intent = shadowOf(controller.get()).getNextStartedActivity();
        // pause().stop() takes the list off screen, as starting the form would, so
        // restart().resume() later returns to it the way a user would.
        controller.pause().stop();
        NewTemplateActivity form = Robolectric.buildActivity(NewTemplateActivity.class, intent).setup().get();

        // A new template has nothing to delete, so the delete button is hidden.
        assertEquals(View.GONE, form.findViewById(R.id.fab_delete).getVisibility());
        enter(form, R.id.edit_session_name_section, R.id.input_session_name, "Intervals");
        form.findViewById(R.id.fab).performClick();
        idle();

        assertTrue(form.isFinishing());
        DocumentSnapshot doc = stored().iterator().next();
        assertEquals("Intervals", doc.getString("name"));
        // A warmup that was never entered is stored as "", not left out of the document.
        assertEquals("", doc.getString("warmup"));

        // Coming back to the list must reload it: the count of 1 shows the newly saved document
        // was picked up.
        controller.restart().resume();
        idle();
        ListView rows = controller.get().findViewById(R.id.templatesList);
        assertEquals(1, rows.getAdapter().getCount());
    }

    @Test
    public void editTemplateKeepsTheOtherFields() {
        seed("Tempo run", "1 mile easy");
        EditTemplateActivity form = openFirst();
        assertEquals("Tempo run", text(form, R.id.edit_session_name));

        enter(form, R.id.edit_session_name_section, R.id.input_session_name, "Long tempo");
        form.findViewById(R.id.fab).performClick();
        idle();

        assertTrue(form.isFinishing());
        DocumentSnapshot doc = stored().iterator().next();
        assertEquals("Long tempo", doc.getString("name"));
        // Only the name was changed; warmup, session and distance must still hold the seeded
        // values.
        assertEquals("1 mile easy", doc.getString("warmup"));
        assertEquals("3 x 1 mile", doc.getString("session"));
        assertEquals("5 Miles", doc.getString("distance"));
    }

    @Test
    public void deleteTemplate() {
        seed("Tempo run", "1 mile easy");
        EditTemplateActivity form = openFirst();

        form.findViewById(R.id.fab_delete).performClick();
        idle();

        assertTrue(form.isFinishing());
        // Checks that the document itself is gone, not just that the form closed.
        assertTrue(stored().isEmpty());
    }

    @Test
    public void loadTemplateIntoNewSession() {
        // Two templates, so choosing "Tempo run" in the dialog is a real choice.
        seed("Other", "");
        seed("Tempo run", "1 mile easy");
        // the sessions tab's button starts the new-session form
        NewSessionActivity form = Robolectric.buildActivity(NewSessionActivity.class).setup().get();

        form.findViewById(R.id.fab_load).performClick();
        idle();
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        ListView names = dialog.getListView();
        // The test does not rely on the order of the names: if item 0 is "Tempo run" it picks 0,
        // otherwise 1.
        int tempo = names.getAdapter().getItem(0).equals("Tempo run") ? 0 : 1;
        names.performItemClick(null, tempo, tempo);
        idle();

        // Every seeded field must land in its matching new-session field, including type "Tempo",
        // which seed always sets.
        assertEquals("Tempo run", text(form, R.id.new_session_name));
        assertEquals("Tempo", text(form, R.id.new_session_type));
        assertEquals("1 mile easy", text(form, R.id.new_session_warmup));
        assertEquals("3 x 1 mile", text(form, R.id.new_session_main));
        assertEquals("1 mile", text(form, R.id.new_session_cooldown));
        assertEquals("5 Miles", text(form, R.id.new_session_distance));
    }
}
