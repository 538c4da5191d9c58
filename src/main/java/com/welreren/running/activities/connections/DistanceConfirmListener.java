/*
 * Handles OK in the distance dialog. It turns the checked option, or a custom number typed for
 * miles or kilometres, into the distance text. It writes that text into the distanceView held by
 * the DistanceDialogListener that built it.
 */
package com.welreren.running.activities.connections;

import android.content.DialogInterface;
import android.view.View;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.welreren.running.R;

public class DistanceConfirmListener implements DialogInterface.OnClickListener {

    public final DistanceDialogListener dialogListener;

    public final View view;

    public final RadioGroup group;

    public final EditText text;

    public DistanceConfirmListener(DistanceDialogListener dialogListener, View view, RadioGroup group, EditText text) {
        this.dialogListener = dialogListener;
        this.view = view;
        this.group = group;
        this.text = text;
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int i) {

        // With nothing checked the id is -1, the lookup returns null, and an empty string is
        // written.
        RadioButton radioButton = view.findViewById(group.getCheckedRadioButtonId());
        String customDistance = (text.getText() != null) ? text.getText().toString() : "";
        String selected = (radioButton != null) ? radioButton.getText().toString() : "";
        TextView distanceView = dialogListener.distanceView;
        int checkedId = group.getCheckedRadioButtonId();

        // A custom distance replaces the selected option's text
        if (checkedId == R.id.race_distance_miles && !customDistance.isEmpty()) {
            // Examples: miles with "1" gives "1 Mile", and with "3" gives "3 Miles"; kilometres
            // with "5" gives "5km". Text typed while another option is checked is ignored.
            selected = customDistance + (customDistance.equals("1") ? " Mile" : " Miles");
        }
        else if (checkedId == R.id.race_distance_km && !customDistance.isEmpty()) {
            selected = customDistance + "km";
        }

        distanceView.setText(selected, TextView.BufferType.NORMAL);
    }
}
