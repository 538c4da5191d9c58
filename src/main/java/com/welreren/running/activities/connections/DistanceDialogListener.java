/*
 * Opens the distance dialog for CopyRaceActivity. Each click inflates a fresh dialog view and ties
 * the custom-distance field's visibility to whether miles or kilometres is checked. It hands the
 * radio group and text field to a DistanceConfirmListener for the OK button. That listener reads
 * distanceView back from this object to show the result.
 */
package com.welreren.running.activities.connections;

import android.content.DialogInterface;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.google.android.material.textfield.TextInputLayout;
import com.welreren.running.R;

public class DistanceDialogListener implements View.OnClickListener {

    public final CopyRaceActivity activity;

    /**
     * The view that confirmed distances are written into; DistanceConfirmListener reads it from
     * here.
     */
    public final TextView distanceView;

    public DistanceDialogListener(CopyRaceActivity activity, TextView distanceView) {
        this.activity = activity;
        this.distanceView = distanceView;
    }

    @Override
    public void onClick(final View view) {

        LayoutInflater inflater = activity.getLayoutInflater();
        // Inflated on each click, so choices and typed text from an earlier dialog are not kept.
        final View alertDialogView = inflater.inflate(R.layout.dialog_race_distance, null);

        final TextInputLayout customLayout = alertDialogView.findViewById(R.id.input_layout_race_custom_distance);

        // The custom distance field is shown only for miles and kilometres
        final RadioGroup group = alertDialogView.findViewById(R.id.race_radio_group);
        group.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup radioGroup, int checkedId) {
                customLayout.setVisibility((checkedId == R.id.race_distance_miles || checkedId == R.id.race_distance_km) ? View.VISIBLE : View.GONE);
            }
        });

        final EditText customText = alertDialogView.findViewById(R.id.input_race_custom_distance);

        AlertDialog.Builder builder = new AlertDialog.Builder(activity)
                .setTitle("Distance")
                .setView(alertDialogView)
                .setPositiveButton("OK", new DistanceConfirmListener(this, alertDialogView, group, customText))
                .setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        dialogInterface.cancel();
                    }
                });

        builder.show();

        // The change listener does not fire for the state the layout starts with, so visibility is
        // set once here to match it. With no button checked, the field is hidden.
        customLayout.setVisibility((group.getCheckedRadioButtonId() == R.id.race_distance_miles || group.getCheckedRadioButtonId() == R.id.race_distance_km) ? View.VISIBLE : View.GONE);

    }
}
