package com.welreren.running.activities.plans;

import android.content.DialogInterface;
import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;
import android.widget.Toast;

import com.welreren.running.R;

/**
 * Handles OK in the day dialog. It writes exactly four checked days to the selector and updates
 * the date range to match.
 */
public class DaySelectionConfirmListener implements DialogInterface.OnClickListener {
    public final DaySelectorClickListener selector;
    public final View dialogView;

    @Override
    public void onClick(DialogInterface dialog, int id) {
        CheckBox mondayCheckbox = dialogView.findViewById(R.id.checkbox_monday);
        boolean monday = mondayCheckbox.isChecked();
        boolean tuesday = ((CheckBox) dialogView.findViewById(R.id.checkbox_tuesday)).isChecked();
        boolean wednesday = ((CheckBox) dialogView.findViewById(R.id.checkbox_wednesday)).isChecked();
        boolean thursday = ((CheckBox) dialogView.findViewById(R.id.checkbox_thursday)).isChecked();
        boolean friday = ((CheckBox) dialogView.findViewById(R.id.checkbox_friday)).isChecked();
        boolean saturday = ((CheckBox) dialogView.findViewById(R.id.checkbox_saturday)).isChecked();
        boolean sunday = ((CheckBox) dialogView.findViewById(R.id.checkbox_sunday)).isChecked();

        // Names are appended in Monday-to-Sunday order no matter which boxes were ticked first,
        // separated by ", ". The fab click and the date logic both depend on that order and
        // format.
        StringBuilder validDaysSelected = new StringBuilder();
        int count = 0;
        if (monday) {
            validDaysSelected.append("Monday");
            count++;
        }
        if (tuesday) {
            String dayText = count == 0 ? "Tuesday" : ", Tuesday";
            validDaysSelected.append(dayText);
            count++;
        }
        if (wednesday) {
            String dayText = count == 0 ? "Wednesday" : ", Wednesday";
            validDaysSelected.append(dayText);
            count++;
        }
        if (thursday) {
            String dayText = count == 0 ? "Thursday" : ", Thursday";
            validDaysSelected.append(dayText);
            count++;
        }
        if (friday) {
            String dayText = count == 0 ? "Friday" : ", Friday";
            validDaysSelected.append(dayText);
            count++;
        }
        if (saturday) {
            String dayText = count == 0 ? "Saturday" : ", Saturday";
            validDaysSelected.append(dayText);
            count++;
        }
        if (sunday) {
            String dayText = count == 0 ? "Sunday" : ", Sunday";
            validDaysSelected.append(dayText);
            count++;
        }
        // Any count other than four only shows a toast. The previous selection and date range stay
        // as they were.
        if (count == 4) {
            TextView value = selector.layout.findViewById(R.id.couch_day_selector_value);
            value.setText(validDaysSelected.toString());
            String v = validDaysSelected.toString();
            // Splits on "," rather than ", ". Only split[0] is used, and it has no leading space,
            // so toDayNumber still matches it.
            String[] split = v.split(",");
            int day = ShowMarathonPlanActivity.toDayNumber(selector.activity, split[0]);
            selector.dateView.setText(selector.activity.formatWeekRange(day));
        } else {
            Toast toast = Toast.makeText(selector.activity, "Please select 4 days", Toast.LENGTH_SHORT);
            toast.show();
        }
    }

    public DaySelectionConfirmListener(DaySelectorClickListener daySelectorClickListener, View dialogView) {
        this.selector = daySelectorClickListener;
        this.dialogView = dialogView;
    }
}
