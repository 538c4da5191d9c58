package com.welreren.running.activities.plans;

import android.content.DialogInterface;
import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;
import android.widget.Toast;

import com.welreren.running.R;

/**
 * Turns the seven checkboxes into a day list that the fab handler later splits on ", ".
 */
public class ShowBasicPlanActivity$DaySelectorClickListener$DayChoiceConfirmListener implements DialogInterface.OnClickListener {
    public final ShowBasicPlanActivity$DaySelectorClickListener listener;
    public final View dialogView;

    public ShowBasicPlanActivity$DaySelectorClickListener$DayChoiceConfirmListener(ShowBasicPlanActivity$DaySelectorClickListener listener, View dialogView) {
        this.listener = listener;
        this.dialogView = dialogView;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        final CheckBox mon = (CheckBox) dialogView.findViewById(R.id.checkbox_monday);
        final CheckBox tues = (CheckBox) dialogView.findViewById(R.id.checkbox_tuesday);
        final CheckBox weds = (CheckBox) dialogView.findViewById(R.id.checkbox_wednesday);
        final CheckBox thurs = (CheckBox) dialogView.findViewById(R.id.checkbox_thursday);
        final CheckBox fri = (CheckBox) dialogView.findViewById(R.id.checkbox_friday);
        final CheckBox sat = (CheckBox) dialogView.findViewById(R.id.checkbox_saturday);
        final CheckBox sun = (CheckBox) dialogView.findViewById(R.id.checkbox_sunday);
        int dayCounter = 0;
        // Days are appended in Monday-to-Sunday order. That order lets the fab handler treat the
        // first entry as the earliest day.
        StringBuilder sb = new StringBuilder();

        if(mon.isChecked()){
            sb.append("Monday");
            dayCounter++;
        }
        if(tues.isChecked()){
            dayCounter++;
            // The counter decides whether a separator is needed, so the list never starts with ",
            // ".
            if(dayCounter == 1){
                sb.append("Tuesday");
            }else {
                sb.append(", Tuesday");
            }
        }
        if(weds.isChecked()){
            dayCounter++;
            if(dayCounter == 1){
                sb.append("Wednesday");
            }else {
                sb.append(", Wednesday");
            }
        }
        if(thurs.isChecked()){
            dayCounter++;
            if(dayCounter == 1){
                sb.append("Thursday");
            }else {
                sb.append(", Thursday");
            }
        }
        if(fri.isChecked()){
            dayCounter++;
            if(dayCounter == 1){
                sb.append("Friday");
            }else {
                sb.append(", Friday");
            }
        }
        if(sat.isChecked()){
            dayCounter++;
            if(dayCounter == 1){
                sb.append("Saturday");
            }else {
                sb.append(", Saturday");
            }
        }
        if(sun.isChecked()){
            dayCounter++;
            if(dayCounter == 1){
                sb.append("Sunday");
            }else {
                sb.append(", Sunday");
            }
        }

        // Exactly five days are required. Any other count shows a toast and leaves the current
        // selection and date range unchanged.
        if(dayCounter != 5){
            Toast.makeText(listener.activity, "Please select 5 days", Toast.LENGTH_SHORT).show();
        }else{
            TextView daySelectValue = (TextView) listener.dayPicker.findViewById(R.id.couch_day_selector_value);
            daySelectValue.setText(sb.toString());
            // Splitting on "," keeps the first name without its separator. For example, "Tuesday,
            // Wednesday, Thursday, Saturday, Sunday" gives "Tuesday", which maps to 2.
            int daySelected = ShowBasicPlanActivity.dayNumber(listener.activity, sb.toString().split(",")[0]);
            listener.dayText.setText(listener.activity.describeDateRange(daySelected));
        }
    }
}
