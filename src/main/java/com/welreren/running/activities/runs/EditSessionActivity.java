/*
 * Lets the user edit, complete or delete a stored training session. The screen receives the
 * session as JSON in the launching intent and binds it to the layout. Tapping each section opens a
 * dialog whose OK button writes straight into that section's TextView. The three floating buttons
 * then rebuild a Session from those views with collectSession and update, overwrite or delete its
 * document under users/<uid>/sessions in Firestore. The static dateView is shared with the nested
 * DatePickerFragment, which has no other reference to the screen, so onCreate must assign it
 * before the picker can set a date.
 */
package com.welreren.running.activities.runs;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.databinding.DataBindingUtil;
import androidx.fragment.app.DialogFragment;
import androidx.preference.PreferenceManager;

import app.databinding.SessionEditBindingBase;

import com.google.android.gms.tasks.OnFailureListener;
import com.google.android.gms.tasks.OnSuccessListener;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.google.android.material.textfield.TextInputLayout;
import com.google.firebase.Timestamp;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.auth.FirebaseUser;
import com.google.firebase.firestore.FirebaseFirestore;
import com.google.gson.Gson;
import com.welreren.running.R;
import com.welreren.running.model.Run;
import com.welreren.running.model.Session;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

import org.joda.time.DateTime;
import org.joda.time.LocalDate;
import org.joda.time.format.DateTimeFormat;
import org.joda.time.format.DateTimeFormatter;

/**
 * Nothing is saved while the user edits: the TextViews on screen hold all pending changes until
 * one of the floating buttons reads them back.
 */
public class EditSessionActivity extends AppCompatActivity {
    /**
     * Static so the static DatePickerFragment can write the picked date. It points at the most
     * recently created edit screen's date view, and onDestroy clears it.
     */
    public static TextView dateView;
    /**
     * Read once when the activity is constructed. onCreate takes its uid for every Firestore path,
     * so the screen expects a signed-in user.
     */
    public final FirebaseUser currentUser = FirebaseAuth.getInstance().getCurrentUser();
    public final FirebaseFirestore firestore = FirebaseFirestore.getInstance();

    /**
     * Builds a fresh Session only from the current text of the screen's views, so it reflects
     * every dialog edit made so far. Fields with no view here are not set on the result.
     */
    public static Session collectSession(EditSessionActivity activity) {
        Session session = new Session();
        String dateText = activity.<TextView>findViewById(R.id.edit_session_date).getText().toString();
        // Must match the pattern used for the hint in onCreate and by
        // DatePickerFragment.onDateSet, or parsing the date text fails.
        SimpleDateFormat sdf = new SimpleDateFormat("EEE MMM dd, yyyy");
        Date date = new Date();
        // If the text does not parse, for example when the date view is empty, date keeps its
        // initial value, the current time. The failure is only printed.
        try {
            date = sdf.parse(dateText);
        } catch (ParseException ex) {
            ex.printStackTrace();
        }
        session.setDate(new Timestamp(date));
        session.setName(activity.<TextView>findViewById(R.id.edit_session_name).getText().toString());
        session.setType(activity.<TextView>findViewById(R.id.edit_session_type).getText().toString());
        session.setWarmup(activity.<TextView>findViewById(R.id.edit_session_warmup).getText().toString());
        session.setSession(activity.<TextView>findViewById(R.id.edit_session_main).getText().toString());
        session.setCooldown(activity.<TextView>findViewById(R.id.edit_session_cooldown).getText().toString());
        session.setDistance(activity.<TextView>findViewById(R.id.edit_session_distance).getText().toString());
        // The document id comes from the edit_session_uid view, which the layout binding fills
        // from the incoming session. All three Firestore calls use it to address the document.
        session.setDbId(activity.<TextView>findViewById(R.id.edit_session_uid).getText().toString());
        session.setPlan(activity.<TextView>findViewById(R.id.edit_session_plan).getText().toString());
        return session;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The launcher is expected to pass the session serialized with Gson under the "session"
        // extra. Every view and the complete button's visibility depend on it.
        Intent intent = getIntent();
        String sessionStr = intent.getStringExtra("session");
        Gson gson = new Gson();
        Session session = gson.fromJson(sessionStr, Session.class);
        // Data binding fills the layout's views from the session, which is why the hints set below
        // only show for fields that bind to empty text.
        SessionEditBindingBase binding = DataBindingUtil.setContentView(this, R.layout.activity_edit_session);
        binding.setSession(session);

        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        ActionBar actionBar = getSupportActionBar();
        // No null check: the toolbar was just installed as the action bar, so getSupportActionBar
        // returns it here.
        actionBar.setDisplayHomeAsUpEnabled(true);

        TextView nameView = findViewById(R.id.edit_session_name);
        nameView.setHint("Enter a name");

        dateView = findViewById(R.id.edit_session_date);
        SimpleDateFormat sdf = new SimpleDateFormat("EEE MMM dd, yyyy");
        Date date = new Date();
        // The hint shows today's date in the same pattern that collectSession parses.
        dateView.setHint(sdf.format(date));

        TextView typeView = findViewById(R.id.edit_session_type);
        typeView.setHint("Select a workout type");

        TextView warmupView = findViewById(R.id.edit_session_warmup);
        warmupView.setHint("Enter warmup details");

        TextView mainView = findViewById(R.id.edit_session_main);
        mainView.setHint("Enter details of the main set");

        TextView cooldownView = findViewById(R.id.edit_session_cooldown);
        cooldownView.setHint("Enter cooldown details");

        TextView distanceView = findViewById(R.id.edit_session_distance);
        distanceView.setHint("Enter the total distance");

        // Each text section follows one pattern. A tap inflates a fresh dialog layout, pre-fills
        // its EditText from the section's view, and OK copies the edited text back. Cancel leaves
        // the view unchanged.
        LinearLayout nameSection = findViewById(R.id.edit_session_name_section);
        nameSection.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                LayoutInflater inflater = getLayoutInflater();
                // Inflated with a null parent because the AlertDialog supplies the container when
                // setView attaches it.
                final View dialogLayout = inflater.inflate(R.layout.dialog_session_name, null);
                final EditText text = dialogLayout.findViewById(R.id.input_session_name);
                // Pre-filling means the dialog edits the current value rather than starting blank.
                text.setText(nameView.getText());

                new AlertDialog.Builder(EditSessionActivity.this)
                        .setTitle("Session Name")
                        .setView(dialogLayout)
                        .setPositiveButton("OK", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int id) {
                                // Only the on-screen view changes. The session reaches Firestore
                                // only when a floating button is pressed.
                                nameView.setText(text.getText().toString());
                            }
                        })
                        .setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
                            public void onClick(final DialogInterface dialog, int id) {
                                // cancel dismisses the dialog without touching nameView.
                                dialog.cancel();
                            }
                        })
                        .show();
            }
        });

        // Same dialog pattern as the name section, applied to the warmup view.
        LinearLayout warmupSection = findViewById(R.id.edit_session_warmup_section);
        warmupSection.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                LayoutInflater inflater = getLayoutInflater();
                final View dialogLayout = inflater.inflate(R.layout.dialog_session_warmup, null);
                final EditText text = dialogLayout.findViewById(R.id.input_session_warmup);
                text.setText(warmupView.getText());

                new AlertDialog.Builder(EditSessionActivity.this)
                        .setTitle("Warmup")
                        .setView(dialogLayout)
                        .setPositiveButton("OK", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int id) {
                                warmupView.setText(text.getText().toString());
                            }
                        })
                        .setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
                            public void onClick(final DialogInterface dialog, int id) {
                                dialog.cancel();
                            }
                        })
                        .show();
            }
        });

        // Same dialog pattern for the main set. Its input id and title differ, but it still copies
        // the text back on OK.
        LinearLayout sessionSection = findViewById(R.id.edit_session_main_section);
        sessionSection.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                LayoutInflater inflater = getLayoutInflater();
                final View dialogLayout = inflater.inflate(R.layout.dialog_session_main, null);
                final EditText text = dialogLayout.findViewById(R.id.input_session_main);
                text.setText(mainView.getText());

                new AlertDialog.Builder(EditSessionActivity.this)
                        .setTitle("Session")
                        .setView(dialogLayout)
                        .setPositiveButton("OK", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int id) {
                                mainView.setText(text.getText().toString());
                            }
                        })
                        .setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
                            public void onClick(final DialogInterface dialog, int id) {
                                dialog.cancel();
                            }
                        })
                        .show();
            }
        });

        // Same dialog pattern for the cooldown view.
        LinearLayout cooldownSection = findViewById(R.id.edit_session_cooldown_section);
        cooldownSection.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                LayoutInflater inflater = getLayoutInflater();
                final View dialogLayout = inflater.inflate(R.layout.dialog_session_cooldown, null);
                final EditText text = dialogLayout.findViewById(R.id.input_session_cooldown);
                text.setText(cooldownView.getText());

                new AlertDialog.Builder(EditSessionActivity.this)
                        .setTitle("Cooldown")
                        .setView(dialogLayout)
                        .setPositiveButton("OK", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int id) {
                                cooldownView.setText(text.getText().toString());
                            }
                        })
                        .setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
                            public void onClick(final DialogInterface dialog, int id) {
                                dialog.cancel();
                            }
                        })
                        .show();
            }
        });

        // The distance dialog combines a number with a unit. Unlike the text sections it does not
        // pre-fill from the current distance, so the user always enters a new value.
        LinearLayout distanceSection = findViewById(R.id.edit_session_distance_section);
        distanceSection.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                LayoutInflater inflater = getLayoutInflater();
                final View dialogLayout = inflater.inflate(R.layout.dialog_session_distance, null);
                final RadioGroup group = dialogLayout.findViewById(R.id.session_radio_group);
                final EditText text = dialogLayout.findViewById(R.id.input_session_custom_distance);

                // unit from the user's miles_or_km preference, used when no unit is checked
                SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(EditSessionActivity.this);
                // Any stored value other than "2", including the default "1", falls back to Miles.
                String milesKmPref = sharedPreferences.getString("miles_or_km", "1");
                final String milesOrKm = milesKmPref.equals("2") ?
                        "Km" : "Miles";

                new AlertDialog.Builder(EditSessionActivity.this)
                        .setTitle("Distance")
                        .setView(dialogLayout)
                        .setPositiveButton("OK", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int id) {
                                // With no radio button checked the id is -1, findViewById finds
                                // nothing, and radioButton is null.
                                RadioButton radioButton = dialogLayout.findViewById(group.getCheckedRadioButtonId());
                                String userDistance;
                                // An empty entry is stored as "0" rather than left blank, so the
                                // view always carries a number.
                                if (text.getText() == null
                                        || text.getText().toString().isEmpty()) {
                                    userDistance = "0";
                                } else {
                                    userDistance = text.getText().toString();
                                }
                                String userMilesOrKm;
                                // A checked button's label wins; otherwise the preference unit
                                // computed when the dialog opened is used.
                                if (radioButton != null) {
                                    userMilesOrKm = radioButton.getText().toString();
                                } else {
                                    userMilesOrKm = milesOrKm;
                                }
                                // Kilometres are written with no space and a lowercase suffix,
                                // other units with a space and the label as is. For example, 5
                                // with Km gives "5km", and 5 with Miles gives "5 Miles".
                                if (userMilesOrKm.equals("Km")) {
                                    distanceView.setText(String.format("%skm", userDistance));
                                } else {
                                    distanceView.setText(String.format("%s %s", userDistance, userMilesOrKm));
                                }
                            }
                        })
                        .setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
                            public void onClick(final DialogInterface dialog, int id) {
                                dialog.cancel();
                            }
                        })
                        .show();
            }
        });

        // The type dialog offers fixed radio choices plus a custom option whose text field is
        // shown only while that option is checked.
        final LinearLayout typeSection = findViewById(R.id.edit_session_type_section);
        typeSection.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                LayoutInflater inflater = getLayoutInflater();
                final View dialogLayout = inflater.inflate(R.layout.dialog_session_type, null);
                final RadioGroup group = dialogLayout.findViewById(R.id.session_radio_group);
                final TextInputLayout layout = dialogLayout.findViewById(R.id.input_layout_session_custom_type_layout);
                // The hint mirrors the nine-character cut applied on OK.
                layout.setHint("Custom Type (size 9)");
                group.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
                    @Override public void onCheckedChanged(RadioGroup group, int checkedId) {
                        // Keeps the custom text field visible only while the custom option is
                        // checked, hiding it when another type is picked.
                        layout.setVisibility(checkedId == R.id.session_type_custom ?
                                View.VISIBLE : View.GONE);
                    }
                });
                final EditText text = dialogLayout.findViewById(R.id.input_layout_session_custom_type);

                new AlertDialog.Builder(EditSessionActivity.this)
                        .setTitle("Type")
                        .setView(dialogLayout)
                        .setPositiveButton("OK", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int id) {
                                String toSet;
                                // Custom text longer than nine characters is cut. For example,
                                // "Intervals10" (11 characters) becomes "Intervals", and shorter
                                // text is kept whole.
                                if (group.getCheckedRadioButtonId() == R.id.session_type_custom) {
                                    toSet = text.getText().toString();
                                    if (toSet.length() > 9) {
                                        toSet = toSet.substring(0, 9);
                                    }
                                } else {
                                    // For a preset type the label of the checked button becomes
                                    // the type. With nothing checked the type is set to empty
                                    // text.
                                    RadioButton radioButton = dialogLayout.findViewById(group.getCheckedRadioButtonId());
                                    if (radioButton != null) {
                                        toSet = radioButton.getText().toString();
                                    } else {
                                        toSet = "";
                                    }
                                }
                                typeView.setText(toSet);
                            }
                        })
                        .setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
                            public void onClick(final DialogInterface dialog, int id) {
                                dialog.cancel();
                            }
                        })
                        .show();

                // Sets the starting visibility from whatever is checked when the dialog opens,
                // because the change listener only runs on later changes.
                layout.setVisibility(group.getCheckedRadioButtonId() == R.id.session_type_custom ?
                        View.VISIBLE : View.GONE);
            }
        });

        // Opens the date picker seeded from the session's stored date. The chosen date reaches
        // dateView through DatePickerFragment.onDateSet.
        LinearLayout dateSection = findViewById(R.id.edit_session_date_section);
        dateSection.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                DatePickerFragment datePickerFragment = new DatePickerFragment();
                Bundle fragmentArgs = new Bundle();
                // Calendar splits the Firestore timestamp into year, zero-based month and day in
                // the device's time zone, which are the units DatePickerDialog expects.
                Date sessionDate = session.getDate().toDate();
                Calendar calendar = Calendar.getInstance();
                calendar.setTime(sessionDate);
                fragmentArgs.putInt("year", calendar.get(Calendar.YEAR));
                fragmentArgs.putInt("month", calendar.get(Calendar.MONTH));
                fragmentArgs.putInt("day", calendar.get(Calendar.DAY_OF_MONTH));
                datePickerFragment.setArguments(fragmentArgs);
                datePickerFragment.show(getSupportFragmentManager(), "datePicker");
            }
        });

        final FloatingActionButton deleteButton = findViewById(R.id.fab_delete);
        final FloatingActionButton button = findViewById(R.id.fab);
        final FloatingActionButton completeButton = findViewById(R.id.fab_complete);

        // Captured once so each button handler builds the same users/<uid>/sessions path.
        final String uid = currentUser.getUid();
        final Date currentDate = new Date();
        Date runDate = session.getDate().toDate();
        // Completing is offered only for an unfinished session dated now or earlier; a future
        // session keeps the button hidden.
        if (!runDate.after(currentDate) && !session.getComplete()) {
            completeButton.show();
        }

        // A single failure listener is built by NewSessionActivity.writeFailed from the three
        // buttons and attached to every write below.
        final OnFailureListener writeFailed = NewSessionActivity.writeFailed(getApplicationContext(), button, deleteButton, completeButton);

        // Marks the stored session complete without saving other pending edits, since it updates
        // only the "complete" field.
        completeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The buttons are disabled before the write so another tap cannot start a second
                // request while this one is pending.
                button.setEnabled(false);
                deleteButton.setEnabled(false);
                // The complete button is only disabled when it is shown or being shown, because it
                // stays hidden for future or already completed sessions.
                if (completeButton.isOrWillBeShown()) {
                    completeButton.setEnabled(false);
                }
                // Only the dbId of the collected session is used here, to find the document.
                Run updatedSession = collectSession(EditSessionActivity.this);

                String path = "users/" + uid + "/sessions";
                firestore.collection(path)
                        .document(updatedSession.getDbId())
                        .update("complete", true)
                        .addOnSuccessListener(new OnSuccessListener<Void>() {
                            @Override
                            public void onSuccess(Void aVoid) {
                                Toast.makeText(EditSessionActivity.this.getApplicationContext(),
                                        "Successfully completed session",
                                        Toast.LENGTH_SHORT).show();
                                // RESULT_OK tells the launching screen the stored data changed.
                                // finish then closes this screen.
                                EditSessionActivity.this.setResult(Activity.RESULT_OK);
                                EditSessionActivity.this.finish();
                            }
                        }).addOnFailureListener(writeFailed);
            }
        });

        // Save replaces the whole document with the session rebuilt from the views, so every
        // dialog edit is written at once.
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                button.setEnabled(false);
                deleteButton.setEnabled(false);
                if (completeButton.isOrWillBeShown()) {
                    completeButton.setEnabled(false);
                }
                Run updatedSession = collectSession(EditSessionActivity.this);

                String path = "users/" + uid + "/sessions";
                // set overwrites the document at this id with the collected fields, rather than
                // merging them into the stored ones.
                firestore.collection(path)
                        .document(updatedSession.getDbId()).set(updatedSession)
                        .addOnSuccessListener(new OnSuccessListener<Void>() {
                            @Override
                            public void onSuccess(Void aVoid) {
                                Toast.makeText(EditSessionActivity.this.getApplicationContext(),
                                        "Successfully updated session",
                                        Toast.LENGTH_SHORT).show();
                                EditSessionActivity.this.setResult(Activity.RESULT_OK);
                                EditSessionActivity.this.finish();
                            }
                        }).addOnFailureListener(writeFailed);
            }
        });

        // Delete removes the document whose id is in the uid view, using the same guard, result
        // and finish steps as the other two buttons.
        deleteButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                deleteButton.setEnabled(false);
                button.setEnabled(false);
                if (completeButton.isOrWillBeShown()) {
                    completeButton.setEnabled(false);
                }
                Run updatedSession = collectSession(EditSessionActivity.this);

                String path = "users/" + uid + "/sessions";
                // The other collected fields play no part in the delete.
                firestore.collection(path)
                        .document(updatedSession.getDbId())
                        .delete()
                        .addOnSuccessListener(new OnSuccessListener<Void>() {
                            @Override
                            public void onSuccess(Void aVoid) {
                                Toast.makeText(EditSessionActivity.this.getApplicationContext(),
                                        "Successfully deleted session",
                                        Toast.LENGTH_SHORT).show();
                                EditSessionActivity.this.setResult(Activity.RESULT_OK);
                                EditSessionActivity.this.finish();
                            }
                        }).addOnFailureListener(writeFailed);
            }
        });
    }

    /**
     * The title is set again on every resume, so it shows after the screen is reopened or returns
     * to the foreground.
     */
    @Override
    public void onResume() {
        super.onResume();
        setTitle(R.string.edit_session);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Releases this screen's view, unless a new session screen has pointed dateView at its own.
        if (dateView == findViewById(R.id.edit_session_date)) {
            dateView = null;
        }
    }

    /**
     * Static nested fragment, so it can be recreated without the activity instance. That is why it
     * writes through the static dateView.
     */
    public static class DatePickerFragment extends DialogFragment
            implements DatePickerDialog.OnDateSetListener {

        /**
         * Arguments come from the date section's click handler. Without them the picker opens on
         * today's date.
         */
        @Override
        public Dialog onCreateDialog(Bundle savedInstanceState) {
            // Use the current date as the default date in the picker
            final Calendar calendar = Calendar.getInstance();
            Bundle args = getArguments();

            int year;
            int month;
            int day;
            if (args == null) {
                year = calendar.get(Calendar.YEAR);
                month = calendar.get(Calendar.MONTH);
                day = calendar.get(Calendar.DAY_OF_MONTH);
            } else {
                // The month is stored zero-based by Calendar and passed to DatePickerDialog
                // unchanged, which uses the same convention.
                year = args.getInt("year");
                month = args.getInt("month");
                day = args.getInt("day");
            }

            // Create a new instance of DatePickerDialog and return it
            return new DatePickerDialog(getActivity(), this, year, month, day);
        }

        /**
         * Writes the chosen date as text only. collectSession later parses that text into the
         * session's timestamp.
         */
        @Override
        public void onDateSet(DatePicker view, int year, int month, int day) {
            // DatePicker months are zero-based while Joda months are one-based, so picker month 0
            // becomes month 1, January.
            LocalDate date = new DateTime(year, month + 1, day, 0, 0).toLocalDate();
            DateTimeFormatter dateFormat = DateTimeFormat.forPattern("EEE MMM dd, yyyy");
            // Uses the same pattern that collectSession parses, so the date round-trips into the
            // saved session.
            dateView.setText(date.toString(dateFormat));
        }
    }
}
