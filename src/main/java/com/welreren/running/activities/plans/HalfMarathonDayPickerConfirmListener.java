/*
 * Turns the ticked checkboxes of the day dialog into a comma-separated list of day names and
 * applies it only when five days are chosen. It reads the seven checkboxes and builds the list in
 * weekday order while counting. It then either writes the list to the selector label and turns its
 * first day into a date range, or shows a toast. All the screen state it touches comes through the
 * HalfMarathonDayPickerClickListener that opened the dialog.
 */
package com.welreren.running.activities.plans;

import android.content.DialogInterface;
import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;
import android.widget.Toast;

import com.welreren.running.R;

/**
 * Positive-button handler for the day picker. It writes the chosen days into the selector label
 * and updates the date range.
 */
public class HalfMarathonDayPickerConfirmListener implements DialogInterface.OnClickListener {
    /**
     * The listener that opened the dialog. It supplies the activity, the selector row holding the
     * label and the date view.
     */
    public final HalfMarathonDayPickerClickListener clickListener;
    /**
     * The view inflated for this dialog. The checkboxes are read from it only when OK is pressed,
     * so their final states are what count.
     */
    public final View dialogView;

    public HalfMarathonDayPickerConfirmListener(HalfMarathonDayPickerClickListener clickListener, View dialogView) {
        this.clickListener = clickListener;
        this.dialogView = dialogView;
    }

    @Override
    public void onClick(DialogInterface dialog, int id) {
        // Each checkbox is looked up by id in the dialog view, so the inflated layout must contain
        // all seven ids.
        CheckBox mondayCheckbox = dialogView.findViewById(R.id.checkbox_monday);
        boolean mondaySelected = mondayCheckbox.isChecked();

        CheckBox tuesdayCheckbox = dialogView.findViewById(R.id.checkbox_tuesday);
        boolean tuesdaySelected = tuesdayCheckbox.isChecked();

        CheckBox wednesdayCheckbox = dialogView.findViewById(R.id.checkbox_wednesday);
        boolean wednesdaySelected = wednesdayCheckbox.isChecked();

        CheckBox thursdayCheckbox = dialogView.findViewById(R.id.checkbox_thursday);
        boolean thursdaySelected = thursdayCheckbox.isChecked();

        CheckBox fridayCheckbox = dialogView.findViewById(R.id.checkbox_friday);
        boolean fridaySelected = fridayCheckbox.isChecked();

        CheckBox saturdayCheckbox = dialogView.findViewById(R.id.checkbox_saturday);
        boolean saturdaySelected = saturdayCheckbox.isChecked();

        CheckBox sundayCheckbox = dialogView.findViewById(R.id.checkbox_sunday);
        boolean sundaySelected = sundayCheckbox.isChecked();

        // Days are appended in fixed Monday-to-Sunday order, with ", " before every name but the
        // first. Example: Mon, Wed, Thu, Sat and Sun give "Monday, Wednesday, Thursday, Saturday,
        // Sunday", which the fab click splits on ", ".
        int selectionNumber = 0;
        StringBuilder selectedDays = new StringBuilder();

        if(mondaySelected) {
            // Monday is tested first, so when ticked it is always the first name and needs no
            // separator. selectionNumber can reach at most 7.
            selectionNumber++;
            selectedDays.append("Monday");
        }

        if(tuesdaySelected) {
            selectionNumber++;
            selectedDays.append(selectionNumber == 1 ? "Tuesday" : ", Tuesday");
        }

        if(wednesdaySelected) {
            selectionNumber++;
            selectedDays.append(selectionNumber == 1 ? "Wednesday" : ", Wednesday");
        }

        if(thursdaySelected) {
            selectionNumber++;
            selectedDays.append(selectionNumber == 1 ? "Thursday" : ", Thursday");
        }

        if(fridaySelected) {
            selectionNumber++;
            selectedDays.append(selectionNumber == 1 ? "Friday" : ", Friday");
        }

        if(saturdaySelected) {
            selectionNumber++;
            selectedDays.append(selectionNumber == 1 ? "Saturday" : ", Saturday");
        }

        if(sundaySelected) {
            selectionNumber++;
            selectedDays.append(selectionNumber == 1 ? "Sunday" : ", Sunday");
        }

        // Any count other than five leaves the label and range unchanged.
        if(selectionNumber == 5) {
            // The label is found inside the selector row under the couch_day_selector_value id, so
            // that row must contain a view with that id.
            TextView selectedDaysView = clickListener.selectorLayout.findViewById(R.id.couch_day_selector_value);
            selectedDaysView.setText(selectedDays.toString());
            // Splitting on "," leaves the first name without a leading space, so it matches in
            // dayNameToNumber.
            clickListener.dateView.setText(clickListener.activity.formatWeekRange(ShowHalfMarathonPlanActivity.dayNameToNumber(clickListener.activity,selectedDays.toString().split(",")[0])));
        }
        else {
            // Four or six ticked days, or none, end here. The list built above is discarded and
            // the label keeps its previous text.
            Toast.makeText(clickListener.activity, "Please select 5 days", Toast.LENGTH_SHORT).show();
        }
    }
}
