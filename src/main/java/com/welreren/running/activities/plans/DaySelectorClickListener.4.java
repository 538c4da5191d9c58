package com.welreren.running.activities.plans;

import android.content.DialogInterface;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import b.b.c.k;

import com.welreren.running.R;

/**
 * Opens the day dialog over the activity and hands its inflated view to
 * DaySelectionConfirmListener.
 */
public class DaySelectorClickListener implements View.OnClickListener {
    public final LinearLayout layout;
    public final ShowMarathonPlanActivity activity;
    public final TextView dateView;

    public DaySelectorClickListener(ShowMarathonPlanActivity activity, LinearLayout layout, TextView dateView) {
        this.activity = activity;
        this.layout = layout;
        this.dateView = dateView;
    }

    @Override
    public void onClick(View v) {
        LayoutInflater li = activity.getLayoutInflater();
        // A new view is inflated on every click, so the checkboxes start from the layout's state
        // rather than the current selection.
        View dialogView = li.inflate(R.layout.day_choice, null);
        k.a_2 dialog = new k.a_2(activity);
        dialog.setTitle("Select Days")
                .setView(dialogView)
                .setPositiveButton("OK", new DaySelectionConfirmListener(this, dialogView))
                .setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        dialog.cancel();
                    }
                })
                .show();
    }
}
