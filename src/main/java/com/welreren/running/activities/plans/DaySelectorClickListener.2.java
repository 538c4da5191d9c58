package com.welreren.running.activities.plans;

import android.content.DialogInterface;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import b.b.c.k;

import com.welreren.running.R;

/**
 * Opens the day-picking dialog when the day selector row is tapped.
 */
public class DaySelectorClickListener implements View.OnClickListener {
    public final ShowCouchActivity activity;
    public final TextView valueView;

    public DaySelectorClickListener(ShowCouchActivity activity, TextView valueTextView) {
        this.activity = activity;
        this.valueView = valueTextView;
    }

    @Override
    public void onClick(View v) {
        LayoutInflater inflater = this.activity.getLayoutInflater();
        // Inflated fresh on each click, so the checkboxes start from the layout's defaults, not
        // from the previous choice.
        View pickDaysView = inflater.inflate(R.layout.day_choice, null);

        new k.a_2(this.activity)
                .setTitle("Select Days")
                .setView(pickDaysView)
                .setPositiveButton("OK", new DaysSelectedListener(this, pickDaysView))
                    .setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            // Cancel changes nothing. Only OK applies the choice.
                            dialog.cancel();
                        }
                    })
                .show();
    }
}
