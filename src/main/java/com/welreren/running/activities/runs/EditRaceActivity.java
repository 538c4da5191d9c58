/*
 * Lets the user edit one race passed in as JSON, then save it, mark it complete or delete it in
 * the signed-in user's Firestore races collection. onCreate binds the race into the layout, and
 * each form section opens a dialog whose OK button writes its value back into the form's text
 * views, which serve as the working copy of the race. readRaceFromForm later rebuilds a Race from
 * that text, so each dialog must leave text in the formats it reads. The date picker fragment
 * reaches the form only through the static dateView, which onCreate sets and onDestroy clears. A
 * successful write returns RESULT_OK and closes the screen.
 */
package com.welreren.running.activities.runs;

import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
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

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import app.databinding.RaceEditBindingBase;

import androidx.appcompat.app.AlertDialog;
import androidx.databinding.DataBindingUtil;
import androidx.fragment.app.DialogFragment;

import com.google.android.gms.tasks.OnFailureListener;
import com.google.android.gms.tasks.OnSuccessListener;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.google.android.material.textfield.TextInputLayout;
import com.google.common.base.Strings;
import com.google.firebase.Timestamp;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.auth.FirebaseUser;
import com.google.firebase.firestore.FirebaseFirestore;
import com.google.gson.Gson;
import com.welreren.running.R;
import com.welreren.running.model.Race;
import com.welreren.running.model.Run;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

import org.joda.time.DateTime;
import org.joda.time.LocalDate;
import org.joda.time.format.DateTimeFormat;
import org.joda.time.format.DateTimeFormatter;

public class EditRaceActivity extends AppCompatActivity {
    // Date field of the form, updated by the date picker dialog
    public static TextView dateView;
    /**
     * Captured when the activity object is constructed, before onCreate; onCreate calls getUid on
     * it, so a user must already be signed in when this screen opens.
     */
    public final FirebaseUser currentUser = FirebaseAuth.getInstance().getCurrentUser();
    public final FirebaseFirestore firestore = FirebaseFirestore.getInstance();

    // Builds a race from the values currently shown in the form
    public static Race readRaceFromForm(EditRaceActivity context) {
        // Every field is read from the displayed text rather than from the bound race, so values
        // changed through the dialogs are picked up; the edit_race_uid view carries the document
        // id that the save, complete and delete handlers address.
        Race race = new Race();
        TextView dateView = context.findViewById(R.id.edit_race_date);
        // This pattern has to match the one onCreate uses for the hint and the one the date picker
        // writes with (day name, month name, two-digit day, four-digit year), or parsing fails.
        SimpleDateFormat format = new SimpleDateFormat("EEE MMM dd, yyyy");

        try {

            // If the text doesn't parse, for instance when the field is empty and only shows its
            // hint, the exception is caught and printed, and the race keeps whatever date new
            // Race() starts with.
            Date date = format.parse(dateView.getText().toString());
            race.setDate(new Timestamp(date));

        } catch (ParseException e) {

            e.printStackTrace();
        }

        race.setName(((TextView) context.findViewById(R.id.edit_race_name)).getText().toString());
        race.setType(((TextView) context.findViewById(R.id.edit_race_type)).getText().toString());
        race.setTime(((TextView) context.findViewById(R.id.edit_race_target)).getText().toString());
        race.setDistance(((TextView) context.findViewById(R.id.edit_race_distance)).getText().toString());
        race.setDetails(((TextView) context.findViewById(R.id.edit_race_details)).getText().toString());
        race.setDbId(((TextView) context.findViewById(R.id.edit_race_uid)).getText().toString());
        return race;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Intent intent = getIntent();
        // The caller passes the race as a JSON string under the "race" extra; the date section and
        // the complete check below read getDate() from this object, so the JSON must carry a date.
        Race race = new Gson().fromJson(intent.getStringExtra("race"), Race.class);

        // Data binding fills the form's views from the race; the hints set below appear only in
        // fields the race leaves empty.
        RaceEditBindingBase binding = DataBindingUtil.setContentView(this, R.layout.activity_edit_race);
        binding.setRace(race);

        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        TextView name = (TextView) findViewById(R.id.edit_race_name);
        name.setHint("Enter a name");
        TextView details = (TextView) findViewById(R.id.edit_race_details);
        details.setHint("Enter any additional information");
        // Stored in the static field so RaceDatePickerFragment, which holds no reference to this
        // activity, can write the picked date into this view.
        dateView = (TextView) findViewById(R.id.edit_race_date);

        SimpleDateFormat format = new SimpleDateFormat("EEE MMM dd, yyyy");
        // The hint shows today's date in the same pattern readRaceFromForm parses.
        dateView.setHint(format.format(new Date()));
        TextView distance = (TextView) findViewById(R.id.edit_race_distance);
        distance.setHint("Select the distance");
        TextView time = (TextView) findViewById(R.id.edit_race_target);
        time.setHint("Enter a target time");
        TextView type = (TextView) findViewById(R.id.edit_race_type);
        type.setHint("Select the terrain type");

        LinearLayout nameSection = (LinearLayout) findViewById(R.id.edit_race_name_section);
        nameSection.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {

                // Each section follows one pattern: inflate a fresh dialog layout per click,
                // prefill from the form where useful, and copy the input back only on OK; Cancel
                // leaves the form unchanged.
                LayoutInflater dialogLayoutInflater = getLayoutInflater();
                View dialogView = dialogLayoutInflater.inflate(R.layout.dialog_race_name, null);

                EditText text = dialogView.findViewById(R.id.input_race_name);
                // Prefilled with the current name, so pressing OK without edits keeps the name as
                // it was.
                text.setText(name.getText());

                AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(EditRaceActivity.this)
                        .setTitle("Race Name")
                        .setView(dialogView)

                        .setPositiveButton("OK", new DialogInterface.OnClickListener() {

                            public void onClick(DialogInterface dialog, int which) {

                                name.setText(text.getText().toString());

                            }
                        })

                        .setNegativeButton("Cancel", new DialogInterface.OnClickListener() {

                            public void onClick(DialogInterface dialog, int which) {

                                dialog.cancel();

                            }
                        });
                alertDialogBuilder.show();

            }
        });

        LinearLayout distanceSection = (LinearLayout) findViewById(R.id.edit_race_distance_section);
        distanceSection.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {

                LayoutInflater dialogLayoutInflater = getLayoutInflater();
                View dialogView = dialogLayoutInflater.inflate(R.layout.dialog_race_distance, null);

                final TextInputLayout customDistanceLayout = dialogView.findViewById(R.id.input_layout_race_custom_distance);
                final RadioGroup distanceGroup = dialogView.findViewById(R.id.race_radio_group);

                // Only the miles and km choices take a typed number, so the custom field is shown
                // just for those two; the other radio buttons supply their own label as the
                // distance.
                distanceGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
                    @Override
                    public void onCheckedChanged(RadioGroup group, int checkedId) {
                        if (checkedId == R.id.race_distance_miles || checkedId == R.id.race_distance_km) {

                            customDistanceLayout.setVisibility(View.VISIBLE);

                        } else {
                            customDistanceLayout.setVisibility(View.GONE);
                        }
                    }
                });

                final EditText customDistance = (EditText) dialogView.findViewById(R.id.input_race_custom_distance);
                AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(EditRaceActivity.this)
                        .setTitle("Distance")
                        .setView(dialogView)

                        .setPositiveButton("OK", new DialogInterface.OnClickListener() {

                            public void onClick(DialogInterface dialog, int which) {

                                // getCheckedRadioButtonId returns -1 when nothing is checked; the
                                // lookup then yields null, which the check below turns into an
                                // empty distance.
                                RadioButton selectedRadioButton = dialogView.findViewById(distanceGroup.getCheckedRadioButtonId());

                                String input = "";

                                if (customDistance.getText() != null) {
                                    input = customDistance.getText().toString();
                                }

                                String distanceText = "";

                                if (selectedRadioButton != null) {
                                    distanceText = selectedRadioButton.getText().toString();
                                }

                                // With miles checked and input "1" the result is "1 Mile", input
                                // "3" gives "3 Miles", and only the exact string "1" is singular,
                                // so "1.0" gives "1.0 Miles"; km with "10" gives "10km". If the
                                // number is left empty, the checked button's own label is kept.
                                if (distanceGroup.getCheckedRadioButtonId() == R.id.race_distance_miles && !input.isEmpty()) {
                                    String unit;

                                    if (input.equals("1")) {
                                        unit = " Mile";
                                    } else {
                                        unit = " Miles";
                                    }
                                    distanceText = input + unit;
                                } else if (distanceGroup.getCheckedRadioButtonId() == R.id.race_distance_km && !input.isEmpty()) {
                                    distanceText = input + "km";
                                }
                                // Whatever was built replaces the form's distance, so OK with
                                // nothing checked and nothing typed clears it.
                                distance.setText(distanceText, TextView.BufferType.NORMAL);
                            }
                        })

                        .setNegativeButton("Cancel", new DialogInterface.OnClickListener() {

                            public void onClick(DialogInterface dialog, int which) {

                                dialog.cancel();

                            }
                        });
                alertDialogBuilder.show();

                // Applied after show() so the field starts hidden unless the inflated layout
                // already has miles or km checked, matching what the change listener would do for
                // that choice.
                customDistanceLayout.setVisibility(View.GONE);

                if (distanceGroup.getCheckedRadioButtonId() == R.id.race_distance_miles || distanceGroup.getCheckedRadioButtonId() == R.id.race_distance_km) {
                    customDistanceLayout.setVisibility(View.VISIBLE);
                }
            }
        });

        LinearLayout typeSection = (LinearLayout) findViewById(R.id.edit_race_type_section);
        typeSection.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {

                LayoutInflater dialogLayoutInflater = getLayoutInflater();
                View dialogView = dialogLayoutInflater.inflate(R.layout.dialog_race_type, null);

                // This id is also used in the distance dialog, but the lookup is scoped to this
                // dialog's own inflated view.
                final RadioGroup typeGroup = (RadioGroup) dialogView.findViewById(R.id.race_radio_group);
                AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(EditRaceActivity.this)
                        .setTitle("Type")
                        .setView(dialogView)

                        .setPositiveButton("OK", new DialogInterface.OnClickListener() {

                            public void onClick(DialogInterface dialog, int which) {

                                // With no button checked the type becomes the empty string,
                                // clearing the form's field.
                                RadioButton selectedRadio = dialogView.findViewById(typeGroup.getCheckedRadioButtonId());
                                String selectedType = "";
                                if (selectedRadio != null) {
                                    selectedType = selectedRadio.getText().toString();

                                }
                                type.setText(selectedType);

                            }
                        })

                        .setNegativeButton("Cancel", new DialogInterface.OnClickListener() {

                            public void onClick(DialogInterface dialog, int which) {

                                dialog.cancel();

                            }
                        });
                alertDialogBuilder.show();
            }
        });

        LinearLayout timeSection = (LinearLayout) findViewById(R.id.edit_race_target_section);
        timeSection.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {

                LayoutInflater dialogLayoutInflater = getLayoutInflater();
                View dialogView = dialogLayoutInflater.inflate(R.layout.dialog_race_target_time, null);

                final EditText hours = (EditText) dialogView.findViewById(R.id.input_race_hours);
                final EditText mins = (EditText) dialogView.findViewById(R.id.input_race_minutes);
                final EditText secs = (EditText) dialogView.findViewById(R.id.input_race_seconds);
                // Looked up in the activity, not the dialog, because the result goes into the
                // form's target field.
                final TextView targetView = (TextView) findViewById(R.id.edit_race_target);
                AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(EditRaceActivity.this)
                        .setTitle("Target")
                        .setView(dialogView)

                        .setPositiveButton("OK", new DialogInterface.OnClickListener() {

                            public void onClick(DialogInterface dialog, int which) {

                                String hoursString = hours.getText().toString();
                                String minsString = mins.getText().toString();
                                String secsString = secs.getText().toString();

                                String targetTime = "";

                                // When all three boxes are empty the target is cleared to the
                                // empty string.
                                if (!Strings.isNullOrEmpty(hoursString) || !Strings.isNullOrEmpty(minsString) || !Strings.isNullOrEmpty(secsString)) {


                                    // Hours "1", minutes "5", seconds empty gives "1:05:00"; hours
                                    // empty, minutes "7", seconds "30" gives "07:30". Hours are
                                    // never padded and are left out when empty, while minutes and
                                    // seconds are padded to two digits and default to "00".
                                    StringBuilder targetTimeBuilder = new StringBuilder("");

                                    if (!hoursString.equals("")) {
                                        targetTimeBuilder.append(hoursString + ":");
                                    }
                                    if (!minsString.equals("")) {

                                        // Only a single character is padded; longer input such as
                                        // "75" or "123" is appended unchanged.
                                        if (minsString.length() == 1) {

                                            minsString = "0" + minsString;

                                        }

                                        targetTimeBuilder.append(minsString + ":");
                                    } else {
                                        targetTimeBuilder.append("00:");
                                    }

                                    if (!secsString.equals("")) {

                                        if (secsString.length() == 1) {
                                            secsString = "0" + secsString;

                                        }
                                        targetTimeBuilder.append(secsString);
                                    } else {
                                        targetTimeBuilder.append("00");
                                    }
                                    targetTime = targetTimeBuilder.toString();

                                }
                                targetView.setText(targetTime);

                            }
                        })

                        .setNegativeButton("Cancel", new DialogInterface.OnClickListener() {

                            public void onClick(DialogInterface dialog, int which) {

                                dialog.cancel();

                            }
                        });
                alertDialogBuilder.show();

            }
        });

        LinearLayout dateSection = (LinearLayout) findViewById(R.id.edit_race_date_section);
        dateSection.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {

                RaceDatePickerFragment dateFragment = new RaceDatePickerFragment();
                Bundle bundle = new Bundle();
                // The picker is seeded from the race passed in the intent, not from the text now
                // in dateView, so it opens on the intent's date even after another date was
                // picked.
                Date date = race.getDate().toDate();
                final Calendar cal = Calendar.getInstance();
                cal.setTime(date);

                int year = cal.get(Calendar.YEAR);
                // Calendar months are zero-based, and DatePickerDialog also takes zero-based
                // months, so the value is passed through unchanged.
                int month = cal.get(Calendar.MONTH);
                int day = cal.get(Calendar.DAY_OF_MONTH);

                bundle.putInt("year", year);
                bundle.putInt("month", month);
                bundle.putInt("day", day);

                // The fragment reads these three keys in onCreateDialog; without arguments it
                // falls back to today.
                dateFragment.setArguments(bundle);
                dateFragment.show(getSupportFragmentManager(), "datePicker");

            }
        });

        LinearLayout detailsSection = (LinearLayout) findViewById(R.id.edit_race_details_section);
        detailsSection.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {

                LayoutInflater dialogLayoutInflater = getLayoutInflater();
                View dialogView = dialogLayoutInflater.inflate(R.layout.dialog_race_details, null);

                final EditText input = dialogView.findViewById(R.id.input_race_details);
                input.setText(details.getText());

                AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(EditRaceActivity.this)
                        .setTitle("Race Details")
                        .setView(dialogView)

                        .setPositiveButton("OK", new DialogInterface.OnClickListener() {

                            public void onClick(DialogInterface dialog, int which) {

                                details.setText(input.getText().toString());

                            }
                        })

                        .setNegativeButton("Cancel", new DialogInterface.OnClickListener() {

                            public void onClick(DialogInterface dialog, int which) {

                                dialog.cancel();

                            }
                        });
                alertDialogBuilder.show();

            }
        });

        final FloatingActionButton fab = findViewById(R.id.fab);
        final FloatingActionButton deleteFab = findViewById(R.id.fab_delete);
        final FloatingActionButton completeFab = findViewById(R.id.fab_complete);

        boolean raceDatePassed = false;

        // A race counts as passed when its date is not after this moment, which includes a date
        // equal to now; only passed races not yet complete get the complete button shown here.
        if (!race.getDate().toDate().after(new Date())) {
            raceDatePassed = true;
        }

        if (raceDatePassed && !race.getComplete()) {

            completeFab.show();

        }

        final String userId = currentUser.getUid();
        // One failure listener serves all three writes and is given the three buttons that each
        // handler disables before writing.
        final OnFailureListener writeFailed = NewSessionActivity.writeFailed(getApplicationContext(), fab, deleteFab, completeFab);
        completeFab.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {

                // Disabling the actions before the asynchronous write stops a second tap from
                // starting another write against the same document while this one is pending.
                fab.setEnabled(false);
                deleteFab.setEnabled(false);

                // isOrWillBeShown also covers a button still animating into view, so the complete
                // button is disabled whenever it is or is about to be on screen.
                if (completeFab.isOrWillBeShown()) {

                    completeFab.setEnabled(false);

                }

                // Race is used here as a Run; only its dbId matters, because the update below
                // changes the single "complete" field and leaves every other stored field as it
                // was, so unsaved form edits are not written by this button.
                Run run = readRaceFromForm(EditRaceActivity.this);

                String collection = "users/" + userId + "/races";

                // Firestore's update fails when the document does not exist.
                firestore.collection(collection).document(run.getDbId())
                        .update("complete", true).addOnSuccessListener(new OnSuccessListener<Void>() {

                    @Override
                    public void onSuccess(Void aVoid) {
                        Toast.makeText(getApplicationContext(), "Successfully completed race", Toast.LENGTH_SHORT).show();

                        // RESULT_OK tells the starting activity the race changed before this
                        // screen closes.
                        setResult(RESULT_OK);
                        finish();
                    }
                }).addOnFailureListener(writeFailed);

            }
        });

        fab.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {

                fab.setEnabled(false);
                deleteFab.setEnabled(false);

                if (completeFab.isOrWillBeShown()) {
                    completeFab.setEnabled(false);
                }

                Run run = readRaceFromForm(EditRaceActivity.this);
                final String collection = "users/" + userId + "/races";

                // set writes the whole race read from the form over the document with this id,
                // replacing all its fields and creating the document if it is absent.
                firestore.collection(collection).document(String.valueOf(run.getDbId()))
                        .set(run).addOnSuccessListener(new OnSuccessListener<Void>() {

                    @Override
                    public void onSuccess(Void aVoid) {
                        Toast.makeText(getApplicationContext(), "Successfully updated race", Toast.LENGTH_SHORT).show();
                        setResult(RESULT_OK);
                        finish();
                    }
                }).addOnFailureListener(writeFailed);

            }
        });

        deleteFab.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {

                deleteFab.setEnabled(false);
                fab.setEnabled(false);

                if (completeFab.isOrWillBeShown()) {
                    completeFab.setEnabled(false);
                }

                // The form is read here only to get the document id to delete.
                Run run = readRaceFromForm(EditRaceActivity.this);
                final String collection = "users/" + userId + "/races";

                // Firestore reports a delete as successful even when the document no longer
                // exists, so this path also ends in the success toast and RESULT_OK in that case.
                firestore.collection(collection).document(String.valueOf(run.getDbId()))
                        .delete().addOnSuccessListener(new OnSuccessListener<Void>() {

                    @Override
                    public void onSuccess(Void aVoid) {
                        Toast.makeText(getApplicationContext(), "Successfully deleted race", Toast.LENGTH_SHORT).show();
                        setResult(RESULT_OK);
                        finish();
                    }
                }).addOnFailureListener(writeFailed);

            }
        });

    }

    @Override
    public void onResume() {

        super.onResume();
        // The title is set on every resume rather than once in onCreate.
        setTitle(R.string.edit_race);

    }

    @Override
    public void onDestroy() {

        super.onDestroy();
        // Releases this screen's view, unless a new race screen has pointed dateView at its own.
        if (dateView == findViewById(R.id.edit_race_date)) {
            dateView = null;
        }

    }

    /**
     * Shows a date picker and writes the chosen date into EditRaceActivity.dateView, so it depends
     * on that static field having been set by onCreate and not yet cleared by onDestroy.
     */
    public static class RaceDatePickerFragment extends DialogFragment implements DatePickerDialog.OnDateSetListener {

        @Override
        public Dialog onCreateDialog(Bundle savedInstanceState) {

            final Calendar cal = Calendar.getInstance();
            int year, month, day;

            Bundle bundle = getArguments();

            // Arguments are absent when the fragment is created without setArguments; it then
            // opens on today's date.
            if (bundle == null) {

                year = cal.get(Calendar.YEAR);
                month = cal.get(Calendar.MONTH);
                day = cal.get(Calendar.DAY_OF_MONTH);

            } else {

                year = bundle.getInt("year");
                month = bundle.getInt("month");
                day = bundle.getInt("day");

            }

            // Passing this fragment as the listener routes the user's choice to onDateSet below.
            return new DatePickerDialog(getActivity(), this, year, month, day);

        }

        @Override
        public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
            // DatePicker months run 0 to 11 while Joda's run 1 to 12, hence the +1: picking March
            // arrives as 2 and becomes month 3. Converting to LocalDate drops the midnight time.
            LocalDate date = new DateTime(year, monthOfYear + 1, dayOfMonth, 0, 0).toLocalDate();

            // The same pattern as readRaceFromForm, so the text written here parses back into a
            // date when the race is saved.
            DateTimeFormatter dateFormat = DateTimeFormat.forPattern("EEE MMM dd, yyyy");
            dateView.setText(date.toString(dateFormat));

        }
    }
}
