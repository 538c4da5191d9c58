/*
 * Confirms the seven-day picker dialog for a 10k plan. onClick reads each checkbox in dialogView,
 * builds a comma-separated list of the checked days and counts them. With exactly five, it writes
 * the list into the selector's value text and fills the selector's date view with a week range
 * computed from the first chosen day; with any other count it shows a toast. It relies on the
 * daySelector's selectorLayout, dateView and activity fields.
 */
package com.welreren.running.activities.plans;

import android.content.DialogInterface;
import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;
import android.widget.Toast;

import com.welreren.running.R;

/**
 * Reads the seven checkboxes and stores the selection only when exactly five are checked.
 */
public class Basic10kDaySelectionConfirmListener implements DialogInterface.OnClickListener {
    /**
     * Root of the dialog's inflated layout. All seven checkbox ids must be present in it,
     * otherwise findViewById returns null and the isChecked call throws.
     */
    public final View dialogView;
    public final Basic10kDaySelectorClickListener daySelector;

    @Override
    public void onClick(DialogInterface dialogInterface, int i) {
        // Counts the checked boxes, and also tells each block below whether its day is the first
        // one appended.
        int days = 0;

        boolean mon = ((CheckBox) dialogView.findViewById(R.id.checkbox_monday)).isChecked();
        boolean tue = ((CheckBox) dialogView.findViewById(R.id.checkbox_tuesday)).isChecked();
        boolean wed = ((CheckBox) dialogView.findViewById(R.id.checkbox_wednesday)).isChecked();
        boolean thu = ((CheckBox) dialogView.findViewById(R.id.checkbox_thursday)).isChecked();
        boolean fri = ((CheckBox) dialogView.findViewById(R.id.checkbox_friday)).isChecked();
        boolean sat = ((CheckBox) dialogView.findViewById(R.id.checkbox_saturday)).isChecked();
        boolean sun = ((CheckBox) dialogView.findViewById(R.id.checkbox_sunday)).isChecked();

        StringBuilder check = new StringBuilder();

        // Days are appended in Monday-to-Sunday order. The running count decides whether to add ",
        // " before a name, so the result has no leading separator. Example: "Tuesday, Wednesday,
        // Thursday, Saturday, Sunday".
        if (mon) {
            days++;
            check.append("Monday");
        }

        if (tue) {
            days++;

            if (days == 1) {
                check.append("Tuesday");
            } else {
                check.append(", Tuesday");
            }
        }

        if (wed) {
            days++;

            if (days == 1) {
                check.append("Wednesday");
            } else {
                check.append(", Wednesday");
            }
        }

        if (thu) {
            days++;

            if (days == 1) {
                check.append("Thursday");
            } else {
                check.append(", Thursday");
            }
        }

        if (fri) {
            days++;

            if (days == 1) {
                check.append("Friday");
            } else {
                check.append(", Friday");
            }
        }

        if (sat) {
            days++;

            if (days == 1) {
                check.append("Saturday");
            } else {
                check.append(", Saturday");
            }
        }

        if (sun) {
            days++;

            if (days == 1) {
                check.append("Sunday");
            } else {
                check.append(", Sunday");
            }
        }


        // Any count other than five leaves the earlier selection and the date range as they were.
        if (days == 5) {
            TextView daySelectValue = daySelector.selectorLayout.findViewById(R.id.couch_day_selector_value);
            daySelectValue.setText(check.toString());

            // The first name has no leading space, so it matches dayNumber exactly.
            String firstDay = check.toString().split(",")[0];
            // Example: with Tuesday to Saturday checked, check is "Tuesday, Wednesday, Thursday,
            // Friday, Saturday", the split gives "Tuesday", and dayNumber turns that name into the
            // number passed to formatWeekRange.
            int firstDayInt = ShowBasic10kActivity.dayNumber(daySelector.activity, firstDay);

            daySelector.dateView.setText(daySelector.activity.formatWeekRange(firstDayInt));
        } else {
            // Example: four checked boxes give days == 4, so only this toast appears and
            // couch_day_selector_value keeps its old text.
            Toast.makeText(daySelector.activity, "Please select 5 days", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Both references are stored as given. onClick dereferences each of them, so neither may be
     * null.
     */
    public Basic10kDaySelectionConfirmListener(Basic10kDaySelectorClickListener daySelector, View dialogView) {
        this.daySelector = daySelector;
        this.dialogView = dialogView;
    }
}
