/*
 * Lets the user edit, overwrite or delete one session template stored under the signed-in user's
 * templates collection in Firestore. The caller passes the document id and the template's JSON;
 * the JSON is bound into the form, and the shared form setup wires a dialog onto each section so
 * edits land in the bound text views. Saving reads those views back through collectTemplate and
 * writes them to the same document id. Deleting removes that document. Both actions disable the
 * buttons while the write is pending and finish only on success, while a failure hands control to
 * the shared failure listener. collectTemplate and setUpForm are static so NewTemplateActivity
 * reuses the same form and field mapping.
 */
package com.welreren.running.activities.templates;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Toast;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.databinding.DataBindingUtil;

import app.databinding.EditTemplateBinding;

import com.google.android.gms.tasks.OnFailureListener;
import com.google.android.gms.tasks.OnSuccessListener;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.auth.FirebaseUser;
import com.google.firebase.firestore.FirebaseFirestore;
import com.google.gson.Gson;
import com.welreren.running.R;
import com.welreren.running.activities.runs.NewSessionActivity;
import com.welreren.running.model.Session;

import java.util.HashMap;
import java.util.Map;

/**
 * Screen for editing or deleting one session template. Fields are shown as text views and edited
 * through the session editor's dialogs. Both buttons write to Firestore, then finish; the list
 * reloads itself in onResume.
 */
public class EditTemplateActivity extends AppCompatActivity {
    /**
     * Read once, when the activity object is created, so every path built in onCreate uses the
     * user who was signed in at that moment.
     */
    public final FirebaseUser currentUser = FirebaseAuth.getInstance().getCurrentUser();
    public final FirebaseFirestore firestore = FirebaseFirestore.getInstance();

    /**
     * The six string fields of a template document, read from what the views show.
     */
    public static Map<String, Object> collectTemplate(EditTemplateBinding binding) {
        // The keys are the Firestore field names of a template. Because the edit screen writes
        // with set(), this map is the whole document afterwards, so any field not listed here
        // would be removed on save.
        Map<String, Object> template = new HashMap<>();
        // getText() of an untouched view gives its current text, so an empty field is stored as ""
        // rather than being left out.
        template.put("name", binding.nameText.getText().toString());
        template.put("type", binding.typeText.getText().toString());
        template.put("warmup", binding.warmupText.getText().toString());
        template.put("session", binding.sessionText.getText().toString());
        template.put("cooldown", binding.cooldownText.getText().toString());
        template.put("distance", binding.distanceText.getText().toString());
        return template;
    }

    /**
     * The form of edit_template, shared with NewTemplateActivity: toolbar with up, hints, and a
     * dialog on each of the six sections.
     */
    public static void setUpForm(final AppCompatActivity activity, final EditTemplateBinding binding,
                                 String title) {
        // Needs the toolbar already inflated, so the caller must set the content view first, as
        // onCreate does before calling this.
        activity.setSupportActionBar((Toolbar) activity.findViewById(R.id.toolbar));
        ActionBar actionBar = activity.getSupportActionBar();
        // The action bar exists because setSupportActionBar has just installed the toolbar. Up
        // navigation is handled by each activity's onSupportNavigateUp.
        actionBar.setDisplayHomeAsUpEnabled(true);
        actionBar.setTitle(title);

        binding.nameText.setHint("Enter a name");
        binding.typeText.setHint("Select a workout type");
        binding.warmupText.setHint("Enter warmup details");
        binding.sessionText.setHint("Enter details of the main set");
        binding.cooldownText.setHint("Enter cooldown details");
        binding.distanceText.setHint("Enter the total distance");

        // Each call ties one section id of the layout to a dialog layout and its input id, with
        // the given title, and passes the text view the entered text ends up in. The view is also
        // what collectTemplate reads later.
        NewSessionActivity.setTextDialog(activity, R.id.edit_session_name_section, R.layout.dialog_session_name,
                R.id.input_session_name, "Session Name", binding.nameText);
        NewSessionActivity.setTextDialog(activity, R.id.edit_session_warmup_section, R.layout.dialog_session_warmup,
                R.id.input_session_warmup, "Warmup", binding.warmupText);
        NewSessionActivity.setTextDialog(activity, R.id.edit_session_main_section, R.layout.dialog_session_main,
                R.id.input_session_main, "Session", binding.sessionText);
        NewSessionActivity.setTextDialog(activity, R.id.edit_session_cooldown_section, R.layout.dialog_session_cooldown,
                R.id.input_session_cooldown, "Cooldown", binding.cooldownText);

        // Distance and type use their own editor dialogs, which take only the section and its text
        // view.
        NewSessionActivity.setDistanceDialog(activity, R.id.edit_session_distance_section, binding.distanceText);
        NewSessionActivity.setTypeDialog(activity, R.id.edit_session_type_section, binding.typeText);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent intent = getIntent();
        // TemplatesActivity sends the document id under "id" and the Gson JSON of the template
        // under "model".
        final String id = intent.getStringExtra("id");
        // The model only fills the form through the binding on the next line, so the views start
        // with the stored values and a save without edits writes those values back.
        Session session = new Gson().fromJson(intent.getStringExtra("model"), Session.class);
        final EditTemplateBinding binding = DataBindingUtil.setContentView(this, R.layout.edit_template);
        binding.setSession(session);
        // Called after setContentView so the toolbar lookup inside setUpForm finds a view.
        setUpForm(this, binding, "Edit Template");

        final FloatingActionButton button = findViewById(R.id.fab);
        final FloatingActionButton deleteButton = findViewById(R.id.fab_delete);
        // Per-user subcollection. Save and delete both address the document id received from the
        // caller inside it.
        final String path = "users/" + currentUser.getUid() + "/templates";
        // One listener is shared by both writes and is given both buttons, so a failed save or
        // delete is handled the same way for both.
        final OnFailureListener writeFailed = NewSessionActivity.writeFailed(getApplicationContext(), button, deleteButton);

        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Both buttons are disabled so a second write cannot start while this one is
                // pending.
                button.setEnabled(false);
                deleteButton.setEnabled(false);
                // set() replaces the document with this id with the six collected fields. It does
                // not merge.
                firestore.collection(path).document(id).set(collectTemplate(binding))
                        .addOnSuccessListener(new OnSuccessListener<Void>() {
                            @Override
                            public void onSuccess(Void aVoid) {
                                Toast.makeText(getApplicationContext(), "Successfully updated template",
                                        Toast.LENGTH_SHORT).show();
                                // Finishing only on success keeps the screen open, with its edits,
                                // when the write fails.
                                finish();
                            }
                        }).addOnFailureListener(writeFailed);
            }
        });

        deleteButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                button.setEnabled(false);
                deleteButton.setEnabled(false);
                // Deletes the document with the id received from the caller. The form contents
                // play no part here.
                firestore.collection(path).document(id).delete()
                        .addOnSuccessListener(new OnSuccessListener<Void>() {
                            @Override
                            public void onSuccess(Void aVoid) {
                                Toast.makeText(getApplicationContext(), "Successfully deleted template",
                                        Toast.LENGTH_SHORT).show();
                                finish();
                            }
                        }).addOnFailureListener(writeFailed);
            }
        });
    }

    @Override
    public boolean onSupportNavigateUp() {
        // Up just closes the screen without writing, so any unsaved changes in the form are
        // dropped.
        finish();
        return true;
    }
}
