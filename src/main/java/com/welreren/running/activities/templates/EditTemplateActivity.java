package com.welreren.running.activities.templates;

import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.databinding.DataBindingUtil;
import androidx.preference.PreferenceManager;

import app.databinding.EditSessionBinding;
import app.text.TextHelper;

import com.google.android.gms.tasks.OnSuccessListener;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.google.android.material.textfield.TextInputLayout;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.auth.FirebaseUser;
import com.google.firebase.firestore.FirebaseFirestore;
import com.google.gson.Gson;
import com.welreren.running.R;
import com.welreren.running.model.Session;

import java.util.HashMap;
import java.util.Map;

/**
 * Screen for editing or deleting one session template. Fields are shown as text views and edited
 * through the session editor's dialogs. Both buttons write to Firestore, then finish; the list
 * reloads itself in onResume.
 */
public class EditTemplateActivity extends AppCompatActivity {
    public final FirebaseUser currentUser = FirebaseAuth.getInstance().getCurrentUser();
    public final FirebaseFirestore firestore = FirebaseFirestore.getInstance();

    /**
     * The six string fields of a template document, read from what the views show.
     */
    public static Map<String, Object> collectTemplate(EditSessionBinding binding) {
        Map<String, Object> template = new HashMap<>();
        template.put("name", binding.nameText.getText().toString());
        template.put("type", binding.typeText.getText().toString());
        template.put("warmup", binding.warmupText.getText().toString());
        template.put("session", binding.sessionText.getText().toString());
        template.put("cooldown", binding.cooldownText.getText().toString());
        template.put("distance", binding.distanceText.getText().toString());
        return template;
    }

    /**
     * Opens a text dialog from a section. It starts from the field's current text; OK copies the
     * entry into the field and Cancel leaves it unchanged.
     */
    public static void setTextDialog(final AppCompatActivity activity, int section, final int layout,
                                     final int input, final String title, final TextView field) {
        activity.findViewById(section).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                final View dialogLayout = activity.getLayoutInflater().inflate(layout, null);
                final EditText text = dialogLayout.findViewById(input);
                text.setText(field.getText());

                new AlertDialog.Builder(activity)
                        .setTitle(title)
                        .setView(dialogLayout)
                        .setPositiveButton("OK", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int id) {
                                TextHelper.copyText(text, field);
                            }
                        })
                        .setNegativeButton("Cancel", null)
                        .show();
            }
        });
    }

    /**
     * The form of edit_template, shared with NewTemplateActivity: toolbar with up, hints, and a
     * dialog on each of the six sections.
     */
    public static void setUpForm(final AppCompatActivity activity, final EditSessionBinding binding,
                                 String title) {
        activity.setSupportActionBar((Toolbar) activity.findViewById(R.id.toolbar));
        ActionBar actionBar = activity.getSupportActionBar();
        actionBar.setDisplayHomeAsUpEnabled(true);
        actionBar.setTitle(title);

        binding.nameText.setHint("Enter a name");
        binding.typeText.setHint("Select a workout type");
        binding.warmupText.setHint("Enter warmup details");
        binding.sessionText.setHint("Enter details of the main set");
        binding.cooldownText.setHint("Enter cooldown details");
        binding.distanceText.setHint("Enter the total distance");

        setTextDialog(activity, R.id.edit_session_name_section, R.layout.dialog_session_name,
                R.id.input_session_name, "Session Name", binding.nameText);
        setTextDialog(activity, R.id.edit_session_warmup_section, R.layout.dialog_session_warmup,
                R.id.input_session_warmup, "Warmup", binding.warmupText);
        setTextDialog(activity, R.id.edit_session_main_section, R.layout.dialog_session_main,
                R.id.input_session_main, "Session", binding.sessionText);
        setTextDialog(activity, R.id.edit_session_cooldown_section, R.layout.dialog_session_cooldown,
                R.id.input_session_cooldown, "Cooldown", binding.cooldownText);

        activity.findViewById(R.id.edit_session_distance_section).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                final View dialogLayout = activity.getLayoutInflater().inflate(R.layout.dialog_session_distance, null);
                final RadioGroup group = dialogLayout.findViewById(R.id.session_radio_group);
                final EditText text = dialogLayout.findViewById(R.id.input_session_custom_distance);

                // unit from the user's miles_or_km preference, used when no unit is checked
                SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(activity);
                // "2" selects Km. Any other value, including the default "1", selects Miles.
                final String milesOrKm = sharedPreferences.getString("miles_or_km", "1").equals("2") ?
                        "Km" : "Miles";

                new AlertDialog.Builder(activity)
                        .setTitle("Distance")
                        .setView(dialogLayout)
                        .setPositiveButton("OK", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int id) {
                                RadioButton radioButton = dialogLayout.findViewById(group.getCheckedRadioButtonId());
                                // An empty entry is stored as "0" rather than left blank.
                                String userDistance = text.getText().toString().isEmpty() ?
                                        "0" : text.getText().toString();
                                String userMilesOrKm = radioButton != null ?
                                        radioButton.getText().toString() : milesOrKm;
                                // Km is written without a space and other units with one, as in
                                // the session editor.
                                if (userMilesOrKm.equals("Km")) {
                                    binding.distanceText.setText(String.format("%skm", userDistance));
                                } else {
                                    binding.distanceText.setText(String.format("%s %s", userDistance, userMilesOrKm));
                                }
                            }
                        })
                        .setNegativeButton("Cancel", null)
                        .show();
            }
        });

        activity.findViewById(R.id.edit_session_type_section).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                final View dialogLayout = activity.getLayoutInflater().inflate(R.layout.dialog_session_type, null);
                final RadioGroup group = dialogLayout.findViewById(R.id.session_radio_group);
                final TextInputLayout layout = dialogLayout.findViewById(R.id.input_layout_session_custom_type_layout);
                // The hint states the 9-character limit enforced on OK.
                layout.setHint("Custom Type (size 9)");
                // Shows the custom text box only while the custom option is checked.
                group.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
                    @Override public void onCheckedChanged(RadioGroup group, int checkedId) {
                        layout.setVisibility(checkedId == R.id.session_type_custom ?
                                View.VISIBLE : View.GONE);
                    }
                });
                final EditText text = dialogLayout.findViewById(R.id.input_layout_session_custom_type);

                new AlertDialog.Builder(activity)
                        .setTitle("Type")
                        .setView(dialogLayout)
                        .setPositiveButton("OK", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int id) {
                                String toSet;
                                // Custom text is cut to its first 9 characters.
                                if (group.getCheckedRadioButtonId() == R.id.session_type_custom) {
                                    toSet = text.getText().toString();
                                    if (toSet.length() > 9) {
                                        toSet = toSet.substring(0, 9);
                                    }
                                } else {
                                    RadioButton radioButton = dialogLayout.findViewById(group.getCheckedRadioButtonId());
                                    toSet = radioButton != null ? radioButton.getText().toString() : "";
                                }
                                binding.typeText.setText(toSet);
                            }
                        })
                        .setNegativeButton("Cancel", null)
                        .show();

                layout.setVisibility(group.getCheckedRadioButtonId() == R.id.session_type_custom ?
                        View.VISIBLE : View.GONE);
            }
        });
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent intent = getIntent();
        // TemplatesActivity sends the document id under "id" and the Gson JSON of the template
        // under "model".
        final String id = intent.getStringExtra("id");
        Session session = new Gson().fromJson(intent.getStringExtra("model"), Session.class);
        final EditSessionBinding binding = DataBindingUtil.setContentView(this, R.layout.edit_template);
        binding.setSession(session);
        setUpForm(this, binding, "Edit Template");

        final FloatingActionButton button = findViewById(R.id.fab);
        final FloatingActionButton deleteButton = findViewById(R.id.fab_delete);
        final String path = "users/" + currentUser.getUid() + "/templates";

        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Both buttons are disabled so a second write cannot start while this one is
                // pending.
                button.setEnabled(false);
                deleteButton.setEnabled(false);
                firestore.collection(path).document(id).set(collectTemplate(binding))
                        .addOnSuccessListener(new OnSuccessListener<Void>() {
                            @Override
                            public void onSuccess(Void aVoid) {
                                Toast.makeText(getApplicationContext(), "Successfully updated template",
                                        Toast.LENGTH_SHORT).show();
                                finish();
                            }
                        });
            }
        });

        deleteButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                button.setEnabled(false);
                deleteButton.setEnabled(false);
                firestore.collection(path).document(id).delete()
                        .addOnSuccessListener(new OnSuccessListener<Void>() {
                            @Override
                            public void onSuccess(Void aVoid) {
                                Toast.makeText(getApplicationContext(), "Successfully deleted template",
                                        Toast.LENGTH_SHORT).show();
                                finish();
                            }
                        });
            }
        });
    }

    @Override
    public boolean onSupportNavigateUp() {
        finish();
        return true;
    }
}
