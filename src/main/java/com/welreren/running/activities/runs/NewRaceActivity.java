/*
 * Collects a race's name, type, target time, distance, date and details from tappable sections,
 * each opening a dialog that writes a formatted value into its TextView. The text dialog, dialog
 * builder and failure handler come from NewSessionActivity. The date picker is EditRaceActivity's,
 * pointed at this screen's date view through its static field before it is shown. The fab reads
 * every field through readRaceFromForm, so whatever the views show at that moment is what gets
 * stored. A failed write enables the fab again for another try.
 */
package com.welreren.running.activities.runs;

import android.content.DialogInterface;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.databinding.DataBindingUtil;

import com.google.android.gms.tasks.OnSuccessListener;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.google.android.material.textfield.TextInputLayout;
import com.google.common.base.Strings;
import com.google.firebase.Timestamp;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.auth.FirebaseUser;
import com.google.firebase.firestore.DocumentReference;
import com.google.firebase.firestore.FirebaseFirestore;
import com.welreren.running.R;
import com.welreren.running.model.Race;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * Adds a race under users/<uid>/races in Firestore. The fields are edited through the same dialogs
 * as in EditRaceActivity, and the activity closes with RESULT_OK once the race is added.
 */
public class NewRaceActivity extends AppCompatActivity {
    /**
     * Read once when the activity object is built; the fab builds the races collection path from
     * its uid.
     */
    public final FirebaseUser currentUser = FirebaseAuth.getInstance().getCurrentUser();
    /**
     * Firestore instance used here only for the add on save.
     */
    public final FirebaseFirestore firestore = FirebaseFirestore.getInstance();

    // Builds the new race from the values currently shown in the form
    public static Race readRaceFromForm(NewRaceActivity context) {
        // Every field is read from its TextView's text, not its hint, so a section never filled in
        // is saved as an empty string.
        Race race = new Race();
        TextView dateView = context.findViewById(R.id.new_race_date);
        // A date left empty cannot be parsed; the race is then added for today, as the hint shows.
        Date date = new Date();
        try {
            // Uses the same pattern as the hint in onCreate. A parsed date falls at midnight in
            // the device's time zone, while the fallback keeps the current time of day.
            date = new SimpleDateFormat("EEE MMM dd, yyyy").parse(dateView.getText().toString());
        } catch (ParseException e) {
            e.printStackTrace();
        }
        race.setDate(new Timestamp(date));
        // New races always start not complete.
        race.setComplete(false);
        race.setName(((TextView) context.findViewById(R.id.new_race_name)).getText().toString());
        race.setType(((TextView) context.findViewById(R.id.new_race_type)).getText().toString());
        // The target is stored as the text the target dialog built, such as "1:05:00" or "45:07".
        race.setTime(((TextView) context.findViewById(R.id.new_race_target)).getText().toString());
        race.setDistance(((TextView) context.findViewById(R.id.new_race_distance)).getText().toString());
        race.setDetails(((TextView) context.findViewById(R.id.new_race_details)).getText().toString());
        return race;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The binding returned here is not kept; every view is then reached with findViewById.
        DataBindingUtil.setContentView(this, R.layout.activity_new_race);

        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        // Hints show only while a field is empty and are never read back, so they guide input
        // without becoming saved values.
        TextView name = (TextView) findViewById(R.id.new_race_name);
        name.setHint("Enter a name");
        TextView details = (TextView) findViewById(R.id.new_race_details);
        details.setHint("Enter any additional information");
        TextView dateView = (TextView) findViewById(R.id.new_race_date);
        dateView.setHint(new SimpleDateFormat("EEE MMM dd, yyyy").format(new Date()));
        TextView distance = (TextView) findViewById(R.id.new_race_distance);
        distance.setHint("Select the distance");
        TextView time = (TextView) findViewById(R.id.new_race_target);
        time.setHint("Enter a target time");
        TextView type = (TextView) findViewById(R.id.new_race_type);
        type.setHint("Select the terrain type");

        // Name and details use the shared one-line text dialog. It opens with the field's current
        // text and copies the edit back on OK.
        NewSessionActivity.setTextDialog(this, R.id.new_race_name_section, R.layout.dialog_race_name, R.id.input_race_name, "Race Name", name);
        NewSessionActivity.setTextDialog(this, R.id.new_race_details_section, R.layout.dialog_race_details, R.id.input_race_details, "Race Details", details);

        LinearLayout distanceSection = (LinearLayout) findViewById(R.id.new_race_distance_section);
        distanceSection.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                // A new dialog view is inflated on each tap, so the radio group and custom input
                // start from the layout's own state rather than from the current distance.
                View dialogView = getLayoutInflater().inflate(R.layout.dialog_race_distance, null);
                final TextInputLayout customDistanceLayout = dialogView.findViewById(R.id.input_layout_race_custom_distance);
                final RadioGroup distanceGroup = dialogView.findViewById(R.id.race_radio_group);
                // The custom distance input applies only to the miles and km choices.
                distanceGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
                    @Override
                    public void onCheckedChanged(RadioGroup group, int checkedId) {
                        // Until a button is checked, the input keeps the visibility set in the
                        // layout.
                        customDistanceLayout.setVisibility(checkedId == R.id.race_distance_miles || checkedId == R.id.race_distance_km ?
                                View.VISIBLE : View.GONE);
                    }
                });
                final EditText customDistance = dialogView.findViewById(R.id.input_race_custom_distance);

                NewSessionActivity.showDialog(NewRaceActivity.this, "Distance", dialogView, new DialogInterface.OnClickListener() {

                    public void onClick(DialogInterface dialog, int which) {
                        // Same rules as EditRaceActivity: the radio label, or for miles and km
                        // with an input "1 Mile", "N Miles" or "Nkm"; nothing checked gives "".
                        RadioButton selectedRadioButton = dialogView.findViewById(distanceGroup.getCheckedRadioButtonId());
                        String input = customDistance.getText().toString();
                        String distanceText = selectedRadioButton != null ? selectedRadioButton.getText().toString() : "";
                        // The checked id is tested again here, so text left in the input after
                        // switching to another choice is ignored. Miles with "13.1" gives "13.1
                        // Miles", km with "10" gives "10km", and another choice with "5" typed
                        // gives that choice's label.
                        if (distanceGroup.getCheckedRadioButtonId() == R.id.race_distance_miles && !input.isEmpty()) {
                            distanceText = input + (input.equals("1") ? " Mile" : " Miles");
                        } else if (distanceGroup.getCheckedRadioButtonId() == R.id.race_distance_km && !input.isEmpty()) {
                            distanceText = input + "km";
                        }
                        distance.setText(distanceText, TextView.BufferType.NORMAL);
                    }
                });
            }
        });

        LinearLayout typeSection = (LinearLayout) findViewById(R.id.new_race_type_section);
        typeSection.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                // Cancel leaves the type as it was; OK with nothing checked clears it to an empty
                // string.
                View dialogView = getLayoutInflater().inflate(R.layout.dialog_race_type, null);
                final RadioGroup typeGroup = (RadioGroup) dialogView.findViewById(R.id.race_radio_group);

                NewSessionActivity.showDialog(NewRaceActivity.this, "Type", dialogView, new DialogInterface.OnClickListener() {

                    public void onClick(DialogInterface dialog, int which) {
                        RadioButton selectedRadio = dialogView.findViewById(typeGroup.getCheckedRadioButtonId());
                        type.setText(selectedRadio != null ? selectedRadio.getText().toString() : "");
                    }
                });
            }
        });

        LinearLayout timeSection = (LinearLayout) findViewById(R.id.new_race_target_section);
        timeSection.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                // The three inputs start empty on every tap, so reopening the dialog does not show
                // the current target.
                View dialogView = getLayoutInflater().inflate(R.layout.dialog_race_target_time, null);
                final EditText hours = (EditText) dialogView.findViewById(R.id.input_race_hours);
                final EditText mins = (EditText) dialogView.findViewById(R.id.input_race_minutes);
                final EditText secs = (EditText) dialogView.findViewById(R.id.input_race_seconds);

                NewSessionActivity.showDialog(NewRaceActivity.this, "Target", dialogView, new DialogInterface.OnClickListener() {

                    public void onClick(DialogInterface dialog, int which) {
                        String hoursString = hours.getText().toString();
                        String minsString = mins.getText().toString();
                        String secsString = secs.getText().toString();

                        // Same rules as EditRaceActivity: all empty clears the target; otherwise
                        // "h:mm:ss", or "mm:ss" without hours, single digits padded.
                        String targetTime = "";
                        // Hours "1", minutes "5" and seconds empty give "1:05:00". Minutes "45"
                        // and seconds "7" give "45:07". Hours are never padded, and two or more
                        // digits are kept as typed, so minutes "123" stay "123".
                        if (!Strings.isNullOrEmpty(hoursString) || !Strings.isNullOrEmpty(minsString) || !Strings.isNullOrEmpty(secsString)) {
                            StringBuilder targetTimeBuilder = new StringBuilder();
                            if (!hoursString.equals("")) {
                                targetTimeBuilder.append(hoursString + ":");
                            }
                            targetTimeBuilder.append(minsString.equals("") ? "00" : minsString.length() == 1 ? "0" + minsString : minsString);
                            targetTimeBuilder.append(":");
                            targetTimeBuilder.append(secsString.equals("") ? "00" : secsString.length() == 1 ? "0" + secsString : secsString);
                            targetTime = targetTimeBuilder.toString();
                        }
                        time.setText(targetTime);
                    }
                });
            }
        });

        LinearLayout dateSection = (LinearLayout) findViewById(R.id.new_race_date_section);
        dateSection.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                // The editor's picker, given no arguments, opens on today and writes into its
                // static dateView, which is pointed at this screen's date first.
                EditRaceActivity.dateView = dateView;
                new EditRaceActivity.RaceDatePickerFragment().show(getSupportFragmentManager(), "datePicker");
            }
        });

        final FloatingActionButton fab = findViewById(R.id.fab);
        fab.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                // Disabled so a second tap cannot add the race twice, until a write fails.
                fab.setEnabled(false);

                // The race is built from the views at the moment of the tap, after the fab is
                // disabled.
                Race race = readRaceFromForm(NewRaceActivity.this);
                // add lets Firestore generate the document id; the returned reference is not used.
                firestore.collection("users/" + currentUser.getUid() + "/races")
                        .add(race).addOnSuccessListener(new OnSuccessListener<DocumentReference>() {

                    @Override
                    public void onSuccess(DocumentReference documentReference) {
                        Toast.makeText(getApplicationContext(), "Successfully added race", Toast.LENGTH_SHORT).show();
                        // The result is set before finish so the caller receives RESULT_OK.
                        // Leaving by back or up sets no result here.
                        setResult(RESULT_OK);
                        finish();
                    }
                }).addOnFailureListener(NewSessionActivity.writeFailed(getApplicationContext(), fab));
            }
        });
    }

    @Override
    public void onResume() {
        super.onResume();
        // Set on every resume, not only on create.
        setTitle(R.string.new_race);
    }
}
