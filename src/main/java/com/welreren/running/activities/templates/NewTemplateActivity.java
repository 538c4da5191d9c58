/*
 * Creates a new session template. It reuses the edit screen's layout, form setup and field
 * mapping, then hides the delete button because there is no stored document to delete yet. A save
 * adds the collected fields to the user's templates collection, and Firestore assigns a new
 * document id. The activity finishes on success, and on failure the shared failure listener gets
 * the save button.
 */
package com.welreren.running.activities.templates;

import android.os.Bundle;
import android.view.View;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.databinding.DataBindingUtil;

import app.databinding.EditTemplateBinding;

import com.google.android.gms.tasks.OnSuccessListener;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.auth.FirebaseUser;
import com.google.firebase.firestore.DocumentReference;
import com.google.firebase.firestore.FirebaseFirestore;
import com.welreren.running.R;
import com.welreren.running.activities.runs.NewSessionActivity;

/**
 * Screen for a new session template: the edit_template form without the delete button. The save
 * button adds the template to Firestore, then finishes; the list reloads itself in onResume.
 */
public class NewTemplateActivity extends AppCompatActivity {
    /**
     * Captured when the activity object is created, so the collection path below uses the user
     * signed in at that time.
     */
    public final FirebaseUser currentUser = FirebaseAuth.getInstance().getCurrentUser();
    public final FirebaseFirestore firestore = FirebaseFirestore.getInstance();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        final EditTemplateBinding binding = DataBindingUtil.setContentView(this, R.layout.edit_template);
        // Same layout and dialogs as editing, but with no session bound, so the views start empty
        // with their hints showing.
        EditTemplateActivity.setUpForm(this, binding, "New Template");
        findViewById(R.id.fab_delete).setVisibility(View.GONE);

        final FloatingActionButton button = findViewById(R.id.fab);
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Disabled so a second click cannot add the template twice, until a write fails.
                button.setEnabled(false);
                // add() creates a new document with a generated id on every call. That is why the
                // button has to be disabled first.
                firestore.collection("users/" + currentUser.getUid() + "/templates")
                        .add(EditTemplateActivity.collectTemplate(binding))
                        .addOnSuccessListener(new OnSuccessListener<DocumentReference>() {
                            @Override
                            public void onSuccess(DocumentReference documentReference) {
                                Toast.makeText(getApplicationContext(), "Successfully added template",
                                        Toast.LENGTH_SHORT).show();
                                finish();
                            }
                        })
                        .addOnFailureListener(NewSessionActivity.writeFailed(getApplicationContext(), button));
            }
        });
    }

    @Override
    public boolean onSupportNavigateUp() {
        finish();
        return true;
    }
}
