package com.welreren.running.activities.plans;

import android.content.DialogInterface;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.welreren.running.R;

/**
 * Opens the day-choice dialog. The confirm handler writes the result back into dayPicker and
 * dayText.
 */
public class ShowBasicPlanActivity$DaySelectorClickListener implements View.OnClickListener {

    public final ShowBasicPlanActivity activity;

    public ShowBasicPlanActivity$DaySelectorClickListener(ShowBasicPlanActivity activity, LinearLayout dayPicker, TextView dayText) {
        this.activity = activity;
        this.dayPicker = dayPicker;
        this.dayText = dayText;
    }

    public final LinearLayout dayPicker;
    public final TextView dayText;

    @Override
    public void onClick(View v) {
        LayoutInflater inflater = activity.getLayoutInflater();

        // The layout is inflated on every click, so the checkboxes start from the layout's initial
        // state instead of the previous choice.
        View dialogLayout = inflater.inflate(R.layout.day_choice, null);

        AlertDialog.Builder builder = new AlertDialog.Builder(activity)
                .setTitle("Select Days")
                .setView(dialogLayout)
                .setPositiveButton("OK", new ShowBasicPlanActivity$DaySelectorClickListener$DayChoiceConfirmListener(this, dialogLayout))
                .setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        dialog.cancel();
                    }
                });
        builder.show();
    }
}
