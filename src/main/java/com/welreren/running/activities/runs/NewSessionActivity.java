/*
 * Assembles a session from seven fields: name, date, type, warmup, main set, cooldown and
 * distance, each edited through a dialog opened from its section. The static helpers build a fresh
 * dialog view on every tap and write the OK result straight into the target TextView.
 * setTextDialog, showDialog and writeFailed are also called from NewRaceActivity. The save path
 * reads the views through collectSession, so the form is the only state, and loading a template
 * just overwrites six of those views. The date field relies on EditSessionActivity's picker and
 * its static dateView.
 */
package com.welreren.running.activities.runs;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.databinding.DataBindingUtil;
import androidx.preference.PreferenceManager;

import com.google.android.gms.tasks.OnFailureListener;
import com.google.android.gms.tasks.OnSuccessListener;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.google.android.material.textfield.TextInputLayout;
import com.google.firebase.Timestamp;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.auth.FirebaseUser;
import com.google.firebase.firestore.DocumentReference;
import com.google.firebase.firestore.DocumentSnapshot;
import com.google.firebase.firestore.FirebaseFirestore;
import com.google.firebase.firestore.QuerySnapshot;
import com.google.firebase.firestore.Source;
import com.welreren.running.R;
import com.welreren.running.model.Session;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * Screen for adding a session. The fields are edited through the same dialogs as in
 * EditSessionActivity; the save button adds the session to users/<uid>/sessions and finishes with
 * RESULT_OK. The fab_load button fills the form from one of the user's templates.
 */
public class NewSessionActivity extends AppCompatActivity {
    /**
     * Read once when the activity object is built; both the template read and the save build their
     * paths from its uid.
     */
    public final FirebaseUser currentUser = FirebaseAuth.getInstance().getCurrentUser();
    /**
     * Firestore instance used for reading templates and adding the session.
     */
    public final FirebaseFirestore firestore = FirebaseFirestore.getInstance();

    /**
     * Builds the new Session from what the views show. As in EditSessionActivity.collectSession,
     * a date that cannot be parsed, such as an empty one, becomes the current date and time.
     */
    public static Session collectSession(NewSessionActivity activity) {
        // Each value is the view's text, so a section never filled in is stored as an empty
        // string, not as its hint.
        Session session = new Session();
        String dateText = activity.<TextView>findViewById(R.id.new_session_date).getText().toString();
        Date date = new Date();
        try {
            // A parsed date falls at midnight in the device's time zone, while the fallback keeps
            // the current time of day.
            date = new SimpleDateFormat("EEE MMM dd, yyyy").parse(dateText);
        } catch (ParseException ex) {
            ex.printStackTrace();
        }
        session.setDate(new Timestamp(date));
        // New sessions always start not complete.
        session.setComplete(false);
        session.setName(activity.<TextView>findViewById(R.id.new_session_name).getText().toString());
        session.setType(activity.<TextView>findViewById(R.id.new_session_type).getText().toString());
        session.setWarmup(activity.<TextView>findViewById(R.id.new_session_warmup).getText().toString());
        // The main-set view maps to the session field, the same key the template loader reads back
        // into that view.
        session.setSession(activity.<TextView>findViewById(R.id.new_session_main).getText().toString());
        session.setCooldown(activity.<TextView>findViewById(R.id.new_session_cooldown).getText().toString());
        session.setDistance(activity.<TextView>findViewById(R.id.new_session_distance).getText().toString());
        return session;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The binding returned here is not kept; every view is then reached with findViewById.
        DataBindingUtil.setContentView(this, R.layout.activity_new_session);

        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        // The views are held in effectively final locals so the listeners below, including the
        // template loader, can write into them.
        TextView nameView = findViewById(R.id.new_session_name);
        nameView.setHint("Enter a name");
        TextView dateView = findViewById(R.id.new_session_date);
        // The hint shows today's date, which is also what an untouched date saves.
        dateView.setHint(new SimpleDateFormat("EEE MMM dd, yyyy").format(new Date()));
        TextView typeView = findViewById(R.id.new_session_type);
        typeView.setHint("Select a workout type");
        TextView warmupView = findViewById(R.id.new_session_warmup);
        warmupView.setHint("Enter warmup details");
        TextView mainView = findViewById(R.id.new_session_main);
        mainView.setHint("Enter details of the main set");
        TextView cooldownView = findViewById(R.id.new_session_cooldown);
        cooldownView.setHint("Enter cooldown details");
        TextView distanceView = findViewById(R.id.new_session_distance);
        distanceView.setHint("Enter the total distance");

        // Each text section has its own dialog layout and input id. Cancel leaves the field as it
        // was.
        setTextDialog(this, R.id.new_session_name_section, R.layout.dialog_session_name, R.id.input_session_name, "Session Name", nameView);
        setTextDialog(this, R.id.new_session_warmup_section, R.layout.dialog_session_warmup, R.id.input_session_warmup, "Warmup", warmupView);
        setTextDialog(this, R.id.new_session_main_section, R.layout.dialog_session_main, R.id.input_session_main, "Session", mainView);
        setTextDialog(this, R.id.new_session_cooldown_section, R.layout.dialog_session_cooldown, R.id.input_session_cooldown, "Cooldown", cooldownView);

        // Distance and type use the shared dialogs that format their values before writing them
        // into the view.
        setDistanceDialog(this, R.id.new_session_distance_section, distanceView);
        setTypeDialog(this, R.id.new_session_type_section, typeView);

        LinearLayout dateSection = findViewById(R.id.new_session_date_section);
        dateSection.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The editor's picker, given no arguments, opens on today and writes into its
                // static dateView, which is pointed at this screen's date first.
                EditSessionActivity.dateView = dateView;
                new EditSessionActivity.DatePickerFragment().show(getSupportFragmentManager(), "datePicker");
            }
        });

        FloatingActionButton loadButton = findViewById(R.id.fab_load);
        loadButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The same templates the templates list shows, offered by name; the picked one's
                // six fields replace the form's.
                firestore.collection("users/" + currentUser.getUid() + "/templates")
                        .get(Source.CACHE)
                        .addOnSuccessListener(new OnSuccessListener<QuerySnapshot>() {
                            @Override
                            public void onSuccess(QuerySnapshot result) {
                                // The query was answered only from the local cache through
                                // Source.CACHE, so only templates held on the device appear.
                                // templates and names are filled in the same order, so the tapped
                                // position, which, indexes the matching snapshot. With no cached
                                // templates both lists are empty and the dialog has no rows.
                                final List<DocumentSnapshot> templates = new ArrayList<>();
                                List<String> names = new ArrayList<>();
                                for (DocumentSnapshot template : result) {
                                    templates.add(template);
                                    names.add(template.getString("name"));
                                }
                                new AlertDialog.Builder(NewSessionActivity.this)
                                        .setTitle("Load Template")
                                        .setItems(names.toArray(new String[0]), new DialogInterface.OnClickListener() {
                                            @Override
                                            public void onClick(DialogInterface dialog, int which) {
                                                // Only the six text fields are replaced. The date
                                                // keeps whatever it showed, and nothing is saved
                                                // until the fab is tapped.
                                                DocumentSnapshot template = templates.get(which);
                                                nameView.setText(template.getString("name"));
                                                typeView.setText(template.getString("type"));
                                                warmupView.setText(template.getString("warmup"));
                                                mainView.setText(template.getString("session"));
                                                cooldownView.setText(template.getString("cooldown"));
                                                distanceView.setText(template.getString("distance"));
                                            }
                                        })
                                        .show();
                            }
                        });
            }
        });

        final FloatingActionButton button = findViewById(R.id.fab);
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Disabled so a second tap cannot add the session twice, until a write fails.
                button.setEnabled(false);
                // The session is built from the views at the moment of the tap, after the button
                // is disabled.
                Session session = collectSession(NewSessionActivity.this);

                // add lets Firestore generate the document id; the returned reference is not used.
                String path = "users/" + currentUser.getUid() + "/sessions";
                firestore.collection(path)
                        .add(session)
                        .addOnSuccessListener(new OnSuccessListener<DocumentReference>() {
                            @Override
                            public void onSuccess(DocumentReference documentReference) {
                                Toast.makeText(NewSessionActivity.this.getApplicationContext(),
                                        "Successfully added session",
                                        Toast.LENGTH_SHORT).show();
                                // The result is set before finish so the calling screen receives
                                // RESULT_OK. Leaving by back or up sets no result here.
                                NewSessionActivity.this.setResult(Activity.RESULT_OK);
                                NewSessionActivity.this.finish();
                            }
                        })
                        .addOnFailureListener(writeFailed(NewSessionActivity.this.getApplicationContext(), button));
            }
        });
    }

    /**
     * Opens a one-line text dialog when the section is tapped. The dialog starts from the field's
     * text; OK copies the edit back and Cancel leaves the field unchanged.
     */
    public static void setTextDialog(final AppCompatActivity activity, int sectionId, final int dialogId,
                                     final int inputId, final String title, final TextView field) {
        activity.findViewById(sectionId).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The layout is inflated with no parent on each tap, so every dialog is a new view
                // and nothing carries over from a cancelled one.
                View dialogLayout = activity.getLayoutInflater().inflate(dialogId, null);
                final EditText text = dialogLayout.findViewById(inputId);
                // Preloading the field's text means OK on an untouched dialog keeps the value, so
                // "Tempo" stays "Tempo". An empty field preloads an empty input, not its hint.
                text.setText(field.getText());
                showDialog(activity, title, dialogLayout, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int id) {
                        // OK with the input cleared sets the field to an empty string, which
                        // collectSession then saves as empty.
                        field.setText(text.getText().toString());
                    }
                });
            }
        });
    }

    /**
     * Opens the distance dialog when the section is tapped; shared with the template form.
     */
    public static void setDistanceDialog(final AppCompatActivity activity, int section, final TextView field) {
        activity.findViewById(section).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                final View dialogLayout = activity.getLayoutInflater().inflate(R.layout.dialog_session_distance, null);
                final RadioGroup group = dialogLayout.findViewById(R.id.session_radio_group);
                final EditText text = dialogLayout.findViewById(R.id.input_session_custom_distance);
                // Same rules as EditSessionActivity: empty is "0", the unit comes from the checked
                // button or else from the miles_or_km preference, and Km is written "5km".
                SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(activity);
                // The preference is read when the dialog opens, not on OK. Value "2" gives "Km";
                // anything else, or no stored value (default "1"), gives "Miles".
                final String milesOrKm = sharedPreferences.getString("miles_or_km", "1").equals("2") ?
                        "Km" : "Miles";

                showDialog(activity, "Distance", dialogLayout, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int id) {
                        RadioButton radioButton = dialogLayout.findViewById(group.getCheckedRadioButtonId());
                        // With nothing checked, preference "2" and an empty input give "0km".
                        // Nothing checked with preference "1" and input "5" gives "5 Miles".
                        String userDistance = text.getText().toString().isEmpty() ? "0" : text.getText().toString();
                        // A checked button's own label wins over the preference.
                        String userMilesOrKm = radioButton != null ? radioButton.getText().toString() : milesOrKm;
                        // Only an exact "Km" label gets the joined form. Any other label, such as
                        // "Miles", is written after a space, and input "1" gives "1 Miles" since
                        // no singular form is built here.
                        if (userMilesOrKm.equals("Km")) {
                            field.setText(String.format("%skm", userDistance));
                        } else {
                            field.setText(String.format("%s %s", userDistance, userMilesOrKm));
                        }
                    }
                });
            }
        });
    }

    /**
     * Opens the type dialog when the section is tapped; shared with the template form.
     */
    public static void setTypeDialog(final AppCompatActivity activity, int section, final TextView field) {
        activity.findViewById(section).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                final View dialogLayout = activity.getLayoutInflater().inflate(R.layout.dialog_session_type, null);
                final RadioGroup group = dialogLayout.findViewById(R.id.session_radio_group);
                final TextInputLayout layout = dialogLayout.findViewById(R.id.input_layout_session_custom_type_layout);
                // The hint names the 9-character limit that the OK handler applies.
                layout.setHint("Custom Type (size 9)");
                // The custom text box shows only while the custom option is checked.
                group.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
                    @Override public void onCheckedChanged(RadioGroup group, int checkedId) {
                        // Until a button is checked, the custom box keeps the visibility set in
                        // the layout.
                        layout.setVisibility(checkedId == R.id.session_type_custom ?
                                View.VISIBLE : View.GONE);
                    }
                });
                final EditText text = dialogLayout.findViewById(R.id.input_layout_session_custom_type);

                showDialog(activity, "Type", dialogLayout, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int id) {
                        // Custom text is cut to its first 9 characters.
                        String toSet = "";
                        // Custom text "Intervals!!" becomes "Intervals". A checked preset writes
                        // its label, and nothing checked writes an empty string, which clears the
                        // field.
                        if (group.getCheckedRadioButtonId() == R.id.session_type_custom) {
                            toSet = text.getText().toString();
                            if (toSet.length() > 9) {
                                toSet = toSet.substring(0, 9);
                            }
                        } else {
                            RadioButton radioButton = dialogLayout.findViewById(group.getCheckedRadioButtonId());
                            if (radioButton != null) {
                                toSet = radioButton.getText().toString();
                            }
                        }
                        field.setText(toSet);
                    }
                });
            }
        });
    }

    /** Says that a write failed and enables the given buttons again, so that it can be retried. */
    public static OnFailureListener writeFailed(final Context context, final View... buttons) {
        // A new listener is built per call and captures the context and buttons. With no buttons
        // passed it only shows the toast.
        return new OnFailureListener() {
            @Override
            public void onFailure(Exception e) {
                Toast.makeText(context, "Something went wrong", Toast.LENGTH_SHORT).show();
                // The toast text is fixed, so the exception's message is not shown; each given
                // button is enabled again in the order passed.
                for (View button : buttons) {
                    button.setEnabled(true);
                }
            }
        };
    }

    /**
     * Builds and shows a new two-button dialog on every call. OK runs onOk and the dialog then
     * closes. Cancel calls cancel, so onOk never runs and the target field is untouched. It is
     * package-private, so NewRaceActivity in the same package can use it.
     */
    static void showDialog(Context context, String title, View dialogLayout, DialogInterface.OnClickListener onOk) {
        new AlertDialog.Builder(context)
                .setTitle(title)
                .setView(dialogLayout)
                .setPositiveButton("OK", onOk)
                .setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
                    public void onClick(final DialogInterface dialog, int id) {
                        dialog.cancel();
                    }
                })
                .show();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Set on every resume, not only on create.
        setTitle(R.string.new_session);
    }
}
