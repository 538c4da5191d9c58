package com.welreren.running.activities.plans;

import android.content.DialogInterface;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.welreren.running.R;

/**
 * Opens the day-choice dialog for the plan screen and hands its view to DaysConfirmListener.
 */
public class DaySelectorClickListener implements View.OnClickListener {

    public final ShowImproverPlanActivity activity;
    public final LinearLayout daySelector;
    public final TextView startDateView;

    public DaySelectorClickListener(ShowImproverPlanActivity activity, LinearLayout daySelector, TextView startDateView) {
        this.activity = activity;
        this.daySelector = daySelector;
        this.startDateView = startDateView;
    }

    @Override
    public void onClick(View view) {
        LayoutInflater inflater = activity.getLayoutInflater();
        // A fresh layout is inflated on each click, so the checkboxes start as the layout defines
        // them, not from the current selection.
        View dialogLayout = inflater.inflate(R.layout.day_choice, null);
        new AlertDialog.Builder(activity)
                .setTitle("Select Days")
                .setView(dialogLayout)
                .setPositiveButton("OK", new DaysConfirmListener(this, dialogLayout))
                .setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.cancel();
                    }
                })
                .show();

    }
}
