/*
 * Shows a day-choice dialog when the day selector row is tapped and passes OK to
 * Basic10kDaySelectionConfirmListener. It hands over this listener, so the confirm step can reach
 * the activity, the selector row and the date view. Those are kept in public fields and not used
 * here.
 */
package com.welreren.running.activities.plans;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.welreren.running.R;

/**
 * Opens the day-picking dialog from the day selector row.
 */
public class Basic10kDaySelectorClickListener implements View.OnClickListener {
    public final ShowBasic10kActivity activity;
    public final LinearLayout selectorLayout;
    public final TextView dateView;

    public Basic10kDaySelectorClickListener(ShowBasic10kActivity activity, LinearLayout selectorLayout, TextView dateView) {
        this.activity = activity;
        this.selectorLayout = selectorLayout;
        this.dateView = dateView;
    }

    @Override
    public void onClick(View view) {
        // A new view is inflated with no parent on every tap, so each dialog starts from the
        // layout's own checkbox states.
        View dialogView = this.activity.getLayoutInflater().inflate(R.layout.day_choice, null);
        new AlertDialog.Builder(this.activity)
                .setTitle("Select Days")
                .setView(dialogView)
                .setPositiveButton("OK", new Basic10kDaySelectionConfirmListener(this, dialogView))
                .setNegativeButton("Cancel", (dialog, id) -> dialog.cancel()).show();
    }
}
