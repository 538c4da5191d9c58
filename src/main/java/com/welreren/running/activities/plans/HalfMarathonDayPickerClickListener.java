/*
 * Opens the day-choice dialog for the half-marathon plan screen. The selector row and date view
 * are not used here. HalfMarathonDayPickerConfirmListener reads them through this listener, which
 * it receives together with the dialog view.
 */
package com.welreren.running.activities.plans;

import android.content.DialogInterface;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.welreren.running.R;

/**
 * Opens the day-choice dialog from the selector row. Each click inflates a new dialog view, so
 * checkbox states are not restored from the current label.
 */
public class HalfMarathonDayPickerClickListener implements View.OnClickListener {
    public final ShowHalfMarathonPlanActivity activity;
    public final LinearLayout selectorLayout;
    public final TextView dateView;

    public HalfMarathonDayPickerClickListener(ShowHalfMarathonPlanActivity activity, LinearLayout selectorLayout, TextView dateView) {
        this.activity = activity;
        this.selectorLayout = selectorLayout;
        this.dateView = dateView;
    }

    @Override
    public void onClick(View v) {
        final View dialogView = activity.getLayoutInflater().inflate(R.layout.day_choice, null);

        AlertDialog.Builder builder = new AlertDialog.Builder(activity);
        // OK passes this listener and the freshly inflated view to the confirm listener, which
        // reads activity, selectorLayout and dateView. Cancel only cancels, so nothing on the
        // screen changes.
        builder.setTitle("Select Days")
                .setView(dialogView)
                .setPositiveButton("OK", new HalfMarathonDayPickerConfirmListener(this, dialogView))
                .setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int id) {
                        dialog.cancel();
                    }
                }).show();
    }
}
