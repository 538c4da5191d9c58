/*
 * Lets the user copy a race into their own race list. A Race arrives as JSON in the "model" intent
 * extra and is handed to the data-binding layout. Each field section opens its own dialog, which
 * writes the chosen value back into the matching TextView; distance is handled by
 * DistanceDialogListener. The floating button then reads the texts of those views, not the model,
 * into a new Race. It adds that race to the signed-in user's races collection and closes the
 * screen on success.
 */
package com.welreren.running.activities.connections;

import android.content.DialogInterface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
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

import app.databinding.CopyRaceBindingBase;

import com.google.android.gms.tasks.OnSuccessListener;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.google.common.base.Strings;
import com.google.firebase.Timestamp;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.auth.FirebaseUser;
import com.google.firebase.firestore.CollectionReference;
import com.google.firebase.firestore.DocumentReference;
import com.google.firebase.firestore.FirebaseFirestore;
import com.google.gson.Gson;
import com.welreren.running.R;
import com.welreren.running.activities.runs.NewSessionActivity;
import com.welreren.running.model.Race;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

public class CopyRaceActivity extends AppCompatActivity {

    public final FirebaseFirestore db = FirebaseFirestore.getInstance();

    /**
     * Must be signed in, because the save path is built from getUid.
     */
    public FirebaseUser currentUser = FirebaseAuth.getInstance().getCurrentUser();

    public static final int DEFAULT_VALUE = 0;

    @Override
    public void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);

        // The copied race is handed to the data-binding layout. The hints set below show only in
        // views whose text is empty.
        CopyRaceBindingBase binding = DataBindingUtil.setContentView(this, R.layout.copy_race);

        // Gson rebuilds the race from the JSON string in the "model" extra. The name and details
        // dialogs read this model again to prefill their inputs.
        final Race model = new Gson().fromJson(getIntent().getStringExtra("model"), Race.class);
        binding.setRace(model);

        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);

        ActionBar actionBar = getSupportActionBar();
        // Up navigation is off, so the screen closes through a successful save or the system back
        // action.
        actionBar.setDisplayHomeAsUpEnabled(false);
        actionBar.setTitle("Copy Race");

        final TextView nameView = findViewById(R.id.edit_race_name);
        nameView.setHint("Enter a name");

        final TextView detailsView = findViewById(R.id.edit_race_details);
        detailsView.setHint("Enter any additional information");

        final TextView dateView = findViewById(R.id.edit_race_date);

        // Hardcoded date format
        SimpleDateFormat sdf = new SimpleDateFormat("EEE MMM dd, yyyy");
        // The hint shows today's date in this pattern, using the default locale for day and month
        // names. The save handler parses the view's text with the same pattern.
        dateView.setHint(sdf.format(new Date()));

        final TextView distanceView = findViewById(R.id.edit_race_distance);
        distanceView.setHint("Select the distance");

        final TextView targetView = findViewById(R.id.edit_race_target);
        targetView.setHint("Enter a target time");

        final TextView typeView = findViewById(R.id.edit_race_type);
        typeView.setHint("Select the terrain type");

        // Set listeners for all of the edit views
        LinearLayout nameEditSection = findViewById(R.id.edit_race_name_section);

        nameEditSection.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                LayoutInflater inflater = getLayoutInflater();
                // A fresh dialog view is inflated on every tap. Its input therefore always starts
                // from the copied race's name, not from an earlier edit shown in nameView.
                View alertDialogView = inflater.inflate(R.layout.dialog_race_name, null);

                final EditText editText = alertDialogView.findViewById(R.id.input_race_name);
                editText.setText(model.getName());

                AlertDialog.Builder builder = new AlertDialog.Builder(CopyRaceActivity.this)
                        .setTitle("Race Name")
                        .setView(alertDialogView)
                        .setPositiveButton("OK", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialogInterface, int i) {
                                // Only OK writes back. The text is taken as typed, including an
                                // empty string.
                                nameView.setText(editText.getText().toString(), TextView.BufferType.NORMAL);
                            }
                        })
                        .setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialogInterface, int i) {
                                // Cancel closes the dialog and leaves nameView unchanged; the
                                // other sections' Cancel buttons work the same way.
                                dialogInterface.cancel();
                            }
                        });

                builder.show();
            }
        });

        LinearLayout distanceEditSection = findViewById(R.id.edit_race_distance_section);
        // Distance uses a separate listener class that holds distanceView and writes the formatted
        // distance into it.
        distanceEditSection.setOnClickListener(new DistanceDialogListener(this, distanceView));

        LinearLayout typeEditSection = findViewById(R.id.edit_race_type_section);
        typeEditSection.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                LayoutInflater inflater = getLayoutInflater();
                final View alertDialogView = inflater.inflate(R.layout.dialog_race_type, null);

                final RadioGroup radioGroup = alertDialogView.findViewById(R.id.race_radio_group);

                AlertDialog.Builder builder = new AlertDialog.Builder(CopyRaceActivity.this)
                        .setTitle("Type")
                        .setView(alertDialogView)
                        .setPositiveButton("OK", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialogInterface, int i) {

                                // getCheckedRadioButtonId gives -1 when nothing is checked.
                                // findViewById then returns null, and the type becomes an empty
                                // string.
                                RadioButton radioButton = alertDialogView.findViewById(radioGroup.getCheckedRadioButtonId());
                                String selected = radioButton != null ? radioButton.getText().toString() : "";
                                typeView.setText(selected , TextView.BufferType.NORMAL);
                            }
                        })
                        .setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialogInterface, int i) {
                                dialogInterface.cancel();
                            }
                        });

                builder.show();
            }
        });

        LinearLayout targetEditSection = findViewById(R.id.edit_race_target_section);
        targetEditSection.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(final View view) {

                LayoutInflater inflater = getLayoutInflater();
                final View alertDialogView = inflater.inflate(R.layout.dialog_race_target_time, null);

                // The three inputs start empty on each tap; the current target text is not read
                // back into them.
                final EditText hours = alertDialogView.findViewById(R.id.input_race_hours);
                final EditText minutes = alertDialogView.findViewById(R.id.input_race_minutes);
                final EditText seconds = alertDialogView.findViewById(R.id.input_race_seconds);

                AlertDialog.Builder builder = new AlertDialog.Builder(CopyRaceActivity.this)
                        .setTitle("Target")
                        .setView(alertDialogView)
                        .setPositiveButton("OK", new DialogInterface.OnClickListener() {

                            @Override
                            public void onClick(DialogInterface dialogInterface, int i) {

                                String hoursString = hours.getText().toString();
                                String minsString = minutes.getText().toString();
                                String secsString = seconds.getText().toString();

                                String targetText;

                                // All three empty clears the target. Otherwise hours are optional,
                                // and minutes and seconds default to 00. Examples: hours "1",
                                // minutes "5", seconds empty gives "1:05:00". Hours empty, minutes
                                // "12", seconds "3" gives "12:03". Only seconds "7" gives "00:07".
                                if (Strings.isNullOrEmpty(hoursString) && Strings.isNullOrEmpty(minsString) && Strings.isNullOrEmpty(secsString)) {
                                    targetText = "";
                                } else {
                                    StringBuilder sb = new StringBuilder("");

                                    // Hours are written as typed with no padding, so "1" stays
                                    // "1:".
                                    if (!hoursString.equals("")) {
                                        sb.append(hoursString + ":");
                                    }

                                    // Minutes and seconds are padded to two digits
                                    String min = !minsString.equals("") ? (minsString.length() == 1) ? "0" + minsString + ":" : minsString + ":" : "00:";
                                    // Only one-character input is padded, so "75" stays "75:".
                                    sb.append(min);

                                    String sec;
                                    if (!secsString.equals("")) {
                                        // Same rule as minutes: "3" becomes "03", and an empty
                                        // field gives "00". No separator follows the seconds.
                                        sec = (secsString.length() == 1) ? "0" + secsString : secsString;
                                    }
                                    else {
                                        sec = "00";
                                    }

                                    sb.append(sec);
                                    targetText = sb.toString();
                                }

                                targetView.setText(targetText, TextView.BufferType.NORMAL);
                            }
                        })
                        .setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialogInterface, int i) {
                                dialogInterface.cancel();
                            }
                        });

                builder.show();
            }
        });

        LinearLayout detailsEditSection = findViewById(R.id.edit_race_details_section);
        detailsEditSection.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                LayoutInflater inflater = getLayoutInflater();
                final View alertDialogView = inflater.inflate(R.layout.dialog_race_details, null);

                final EditText details = alertDialogView.findViewById(R.id.input_race_details);
                // Prefilled from the copied race's details on each tap, as with the name.
                details.setText(model.getDetails());

                AlertDialog.Builder builder = new AlertDialog.Builder(CopyRaceActivity.this)
                        .setTitle("Race Details")
                        .setView(alertDialogView)
                        .setPositiveButton("OK", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialogInterface, int i) {
                                detailsView.setText(details.getText().toString(), TextView.BufferType.NORMAL);
                            }
                        })
                        .setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialogInterface, int i) {
                                dialogInterface.cancel();
                            }
                        });

                builder.show();
            }
        });

        final FloatingActionButton fab = findViewById(R.id.fab);

        fab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // Disabled at once so repeated taps before the write completes do not add the race
                // twice. A failed write enables it again.
                fab.setEnabled(false);

                // The new race is built only from what the views show now, so values set through
                // the dialogs are what get saved. The model object itself is not written.
                final Race race = new Race();
                // Looked up again by the same id as the outer dateView, so it is the same view.
                TextView dateView = (TextView) findViewById(R.id.edit_race_date);

                SimpleDateFormat sdf = new SimpleDateFormat("EEE MMM dd, yyyy");

                try {
                    // Only the text is parsed, not the hint. Text that does not match the pattern,
                    // including an empty view, throws ParseException, which is only printed.
                    // setDate is then skipped and the race is still saved.
                    race.setDate(new Timestamp(sdf.parse(dateView.getText().toString())));
                } catch (ParseException e) {
                    e.printStackTrace();
                }

                race.setName(((TextView) findViewById(R.id.edit_race_name)).getText().toString());

                race.setType(((TextView) findViewById(R.id.edit_race_type)).getText().toString());

                race.setTime(((TextView) findViewById(R.id.edit_race_target)).getText().toString());

                race.setDistance(((TextView) findViewById(R.id.edit_race_distance)).getText().toString());

                race.setDetails(((TextView) findViewById(R.id.edit_race_details)).getText().toString());

                // The path names the signed-in user's races subcollection. add gives the new
                // document a generated id, so each successful save creates a separate race.
                CollectionReference races = db.collection("users/" + currentUser.getUid() + "/races");

                races
                        .add(race)
                        .addOnSuccessListener(new OnSuccessListener<DocumentReference>() {
                            @Override
                            public void onSuccess(DocumentReference documentReference) {

                                // The screen closes only on success, so the entered values stay on
                                // screen if the write fails.
                                finish();

                                Toast.makeText(CopyRaceActivity.this, "Successfully copied race", Toast.LENGTH_SHORT).show();
                            }
                        })
                        .addOnFailureListener(NewSessionActivity.writeFailed(CopyRaceActivity.this, fab));
            }
        });
    }

    @Override
    public void onStart() {
        super.onStart();
    }
}
