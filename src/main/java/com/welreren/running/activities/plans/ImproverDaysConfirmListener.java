/*
 * Checks a day choice of four weekdays and, when it holds, shows the chosen days and recomputes
 * the plan's date range from the first of them. On OK the checkbox states are read from the dialog
 * view and joined in weekday order while counting. The result reaches the screen through the
 * ShowImproverPlanActivity.DaySelectorClickListener given at construction, whose daySelector,
 * startDateView and activity are used.
 */
package com.welreren.running.activities.plans;

import android.content.DialogInterface;
import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;
import android.widget.Toast;

import com.welreren.running.R;

/**
 * Reads the day dialog when OK is pressed. If exactly four days are ticked, it updates the
 * selector text and the plan date range.
 */
public class ImproverDaysConfirmListener implements DialogInterface.OnClickListener {

    /**
     * Source of the selector row and the start date view, and of the activity whose toDayNumber
     * and formatPlanRange are called.
     */
    public final ShowImproverPlanActivity.DaySelectorClickListener selector;
    /**
     * The dialog's content view; all seven checkbox ids are looked up in it on each OK.
     */
    public final View dialogView;

    @Override
    public void onClick(DialogInterface dialog, int which) {
        CheckBox mondayCb = dialogView.findViewById(R.id.checkbox_monday);
        boolean monday = mondayCb.isChecked();
        CheckBox tuesdayCb = dialogView.findViewById(R.id.checkbox_tuesday);
        boolean tuesday = tuesdayCb.isChecked();
        CheckBox wednesdayCb = dialogView.findViewById(R.id.checkbox_wednesday);
        boolean wednesday = wednesdayCb.isChecked();
        CheckBox thursdayCb = dialogView.findViewById(R.id.checkbox_thursday);
        boolean thursday = thursdayCb.isChecked();
        CheckBox fridayCb = dialogView.findViewById(R.id.checkbox_friday);
        boolean friday = fridayCb.isChecked();
        CheckBox saturdayCb = dialogView.findViewById(R.id.checkbox_saturday);
        boolean saturday = saturdayCb.isChecked();
        CheckBox sundayCb = dialogView.findViewById(R.id.checkbox_sunday);
        boolean sunday = sundayCb.isChecked();
        int numberChecked = 0;
        StringBuilder sb = new StringBuilder();
        // Days are appended in Monday-to-Sunday order whatever order they were ticked in. The
        // first one is written without a leading ", ".
        if (monday) {
            ++numberChecked;
            sb.append("Monday");
        }
        if (tuesday) {
            // The count is raised before the append, so each test sees that day's own position.
            // With Monday unticked and Tuesday ticked, numberChecked is 1 and "Tuesday" gets no
            // separator.
            ++numberChecked;
            sb.append(numberChecked == 1 ? "Tuesday" : ", Tuesday");
        }
        if (wednesday) {
            ++numberChecked;
            sb.append(numberChecked == 1 ? "Wednesday" : ", Wednesday");
        }
        if (thursday) {
            ++numberChecked;
            sb.append(numberChecked == 1 ? "Thursday" : ", Thursday");
        }
        if (friday) {
            ++numberChecked;
            sb.append(numberChecked == 1 ? "Friday" : ", Friday");
        }
        if (saturday) {
            ++numberChecked;
            sb.append(numberChecked == 1 ? "Saturday" : ", Saturday");
        }
        if (sunday) {
            ++numberChecked;
            sb.append(numberChecked == 1 ? "Sunday" : ", Sunday");
        }
        // Any count other than four leaves the earlier selection and range unchanged and only
        // shows a toast.
        if (numberChecked == 4) {
            // Monday, Tuesday, Thursday and Saturday give the label "Monday, Tuesday, Thursday,
            // Saturday".
            TextView dayValue = selector.daySelector.findViewById(R.id.couch_day_selector_value);
            dayValue.setText(sb.toString());
            // Splits on "," without trimming. Only the first entry is used, and it has no leading
            // space, so it still matches toDayNumber.
            String[] dayChoices = sb.toString().split(",");
            int dayNumber = ShowImproverPlanActivity.toDayNumber(selector.activity, dayChoices[0]);
            // Only the first chosen day drives the range. In the example above dayChoices[0] is
            // "Monday".
            selector.startDateView.setText(selector.activity.formatPlanRange(dayNumber));
        } else {
            // Three or five ticks, or none, end here. The text built above is dropped and the
            // label keeps its previous value.
            Toast.makeText(selector.activity, "Please select 4 days", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Declared after onClick; it only stores the two references the handler reads.
     */
    public ImproverDaysConfirmListener(ShowImproverPlanActivity.DaySelectorClickListener selector, View dialogView) {
        this.selector = selector;
        this.dialogView = dialogView;
    }
}
