/*
 * Turns the seven checkbox states of a day dialog into a comma-separated list of weekday names and
 * accepts it only when three days are ticked. On OK it reads the checkboxes and builds the list in
 * weekday order while counting. It then either writes the list to the label in the activity's day
 * selector and derives the date range from the first day, or shows a toast. Everything it writes
 * goes through the ShowCouchActivity.DaySelectorClickListener given at construction.
 */
package com.welreren.running.activities.plans;

import android.content.DialogInterface;
import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;
import android.widget.Toast;

import com.welreren.running.R;

/**
 * Reads the seven day checkboxes when OK is pressed in the day dialog. It applies the choice only
 * if exactly three are checked.
 */
public class CouchDaysConfirmListener implements DialogInterface.OnClickListener {

    /**
     * Gives access to the activity, whose daySelector holds the label, and to dateView, which
     * shows the range.
     */
    public final ShowCouchActivity.DaySelectorClickListener listener;
    /**
     * The dialog's content view; all seven checkbox ids are looked up in it each time OK is
     * pressed, so only their final states count.
     */
    public final View dialogView;

    public CouchDaysConfirmListener(ShowCouchActivity.DaySelectorClickListener listener, View dialogView) {
        this.listener = listener;
        this.dialogView = dialogView;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // Each lookup is cast straight to CheckBox, so the dialog view has to contain every one of
        // these ids.
        boolean monday = ((CheckBox) dialogView.findViewById(R.id.checkbox_monday)).isChecked();
        boolean tuesday = ((CheckBox) dialogView.findViewById(R.id.checkbox_tuesday)).isChecked();
        boolean wednesday = ((CheckBox) dialogView.findViewById(R.id.checkbox_wednesday)).isChecked();
        boolean thursday = ((CheckBox) dialogView.findViewById(R.id.checkbox_thursday)).isChecked();
        boolean friday = ((CheckBox) dialogView.findViewById(R.id.checkbox_friday)).isChecked();
        boolean saturday = ((CheckBox) dialogView.findViewById(R.id.checkbox_saturday)).isChecked();
        boolean sunday = ((CheckBox) dialogView.findViewById(R.id.checkbox_sunday)).isChecked();

        // Builds the names in Monday-to-Sunday order, separated by ", ". i counts the checked
        // days, and ++i == 1 marks the first one, which gets no separator.
        StringBuilder selectedDaysStr = new StringBuilder();
        int i = 0;
        // Monday is tested first, so when ticked it is always the first name and is appended
        // without the ++i == 1 test.
        if (monday) {
            selectedDaysStr.append("Monday");
            ++i;
        }
        if (tuesday) {
            String separator = (++i == 1) ? "Tuesday" : ", Tuesday";
            selectedDaysStr.append(separator);
        }
        if (wednesday) {
            String separator = (++i == 1) ? "Wednesday" : ", Wednesday";
            selectedDaysStr.append(separator);
        }
        if (thursday) {
            String separator = (++i == 1) ? "Thursday" : ", Thursday";
            selectedDaysStr.append(separator);
        }
        if (friday) {
            String separator = (++i == 1) ? "Friday" : ", Friday";
            selectedDaysStr.append(separator);
        }
        if (saturday) {
            String separator = (++i == 1) ? "Saturday" : ", Saturday";
            selectedDaysStr.append(separator);
        }
        if (sunday) {
            String separator = (++i == 1) ? "Sunday" : ", Sunday";
            selectedDaysStr.append(separator);
        }
        // Any other count, including none, leaves the shown days and range unchanged and only
        // shows a toast.
        if (i == 3) {
            // With Monday, Wednesday and Friday ticked, i goes 1, 2, 3 and the label reads
            // "Monday, Wednesday, Friday". The label view is looked up inside the activity's
            // daySelector.
            TextView selectedDaysView = (TextView) listener.activity.daySelector.findViewById(R.id.couch_day_selector_value);
            selectedDaysView.setText(selectedDaysStr.toString());
            // The first part after splitting has no leading space, so it matches dayOfWeekIndex
            // exactly. For example, Tuesday, Thursday and Saturday give "Tuesday", which is index
            // 2.
            String firstDaySelected = selectedDaysStr.toString().split(",")[0];
            int weekIndex = ShowCouchActivity.dayOfWeekIndex(listener.activity, firstDaySelected);
            // The range depends only on the first chosen day, so the other two picks change the
            // label but not the dates.
            listener.dateView.setText(listener.activity.formatWeekRange(weekIndex));
        } else {
            // Four ticked days, for example, still build a string in selectedDaysStr, but it is
            // dropped here and the label keeps its old text.
            Toast.makeText(listener.activity, "Please select 3 days", Toast.LENGTH_SHORT).show();
        }
    }
}
