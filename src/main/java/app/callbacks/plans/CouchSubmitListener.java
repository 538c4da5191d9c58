/*
 * Handles the confirm button of the Couch to 5K day picker. It reads three chosen weekday names
 * from the activity's selector and turns them into concrete dates this week or next. It writes
 * those dates into the activity's static shared parameter map and sends the map to the
 * "addCouch2FivePlan" cloud function. It then reads the user's sessions collection to report the
 * outcome. The activity is finished straight after the call is started, and the toasts arrive
 * later from the callbacks.
 */
package app.callbacks.plans;

import android.app.Activity;
import android.content.DialogInterface;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.gms.tasks.Continuation;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.firestore.CollectionReference;
import com.google.firebase.firestore.QuerySnapshot;
import com.google.firebase.functions.HttpsCallableResult;
import com.welreren.running.R;
import com.welreren.running.activities.plans.ShowCouchActivity;

import java.text.SimpleDateFormat;
import java.util.Date;

import org.joda.time.DateTime;

public class CouchSubmitListener implements DialogInterface.OnClickListener {
    public final ShowCouchActivity activity;

    public CouchSubmitListener(ShowCouchActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // The map is static and shared, so it is emptied first to drop keys left from an earlier
        // submission.
        ShowCouchActivity.sharedParams.clear();
        final TextView dayValue = activity.daySelector.findViewById(R.id.couch_day_selector_value);
        String days = dayValue.getText().toString();
        // The selector text must hold exactly three names joined by ", ", e.g. "Mon, Wed, Fri";
        // two or four names show a toast and return without finishing the activity.
        String[] parts = days.split(", ");
        if (parts.length != 3) {
            Toast.makeText(activity, "Please select 3 days", Toast.LENGTH_SHORT).show();
            return;
        }
        // Joda's withDayOfWeek below accepts only 1 (Monday) to 7 (Sunday), so each index must
        // fall in that range or it throws.
        int firstDay = ShowCouchActivity.dayOfWeekIndex(activity, parts[0]);
        int secondDay = ShowCouchActivity.dayOfWeekIndex(activity, parts[1]);
        int thirdDay = ShowCouchActivity.dayOfWeekIndex(activity, parts[2]);

        // Midnight today makes isBefore compare whole dates, so choosing today's weekday counts as
        // this week.
        DateTime today = (new DateTime()).withTimeAtStartOfDay();
        DateTime firstDateTime = today.withDayOfWeek(firstDay);

        Date firstSessionDate;
        Date secondSessionDate;
        Date thirdSessionDate;
        // If the first day has already passed this week, schedule all three days next week
        if (firstDateTime.isBefore(today)) {
            // Example: on a Wednesday with Monday first, Monday this week is before today, so all
            // three dates move one week ahead. The choice rests on the first day alone, and the
            // other two follow its week.
            firstSessionDate = firstDateTime.plusWeeks(1).toDate();
            secondSessionDate = today.withDayOfWeek(secondDay).plusWeeks(1).toDate();
            thirdSessionDate = today.withDayOfWeek(thirdDay).plusWeeks(1).toDate();
        } else {
            firstSessionDate = firstDateTime.toDate();
            secondSessionDate = today.withDayOfWeek(secondDay).toDate();
            thirdSessionDate = today.withDayOfWeek(thirdDay).toDate();
        }

        // Dates are sent as yyyy-MM-dd strings under the keys dayOne, dayTwo and dayThree.
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
        ShowCouchActivity.sharedParams.put("dayOne", format.format(firstSessionDate));
        ShowCouchActivity.sharedParams.put("dayTwo", format.format(secondSessionDate));
        ShowCouchActivity.sharedParams.put("dayThree", format.format(thirdSessionDate));

        activity.functions.getHttpsCallable("addCouch2FivePlan").call(ShowCouchActivity.sharedParams)
                .continueWith(new Continuation<HttpsCallableResult, String>() {
                    public String then(Task<HttpsCallableResult> task) throws Exception {
                        // On a failed call, getResult throws, which fails the continuation so the
                        // listener below sees an unsuccessful task.
                        return (String) task.getResult().getData();
                    }
                }).addOnCompleteListener(new OnCompleteListener<String>() {
            @Override
            public void onComplete(Task<String> task) {
                if (!task.isSuccessful()) {
                    Toast.makeText(activity, "Something went wrong", Toast.LENGTH_LONG).show();
                    return;
                }
                CollectionReference plans = activity.firestore.collection("users/" + activity.currentUser.getUid() + "/plans");

                plans.get();

                // The sessions read only decides which toast to show; a failed read tells the user
                // to synchronize in settings.
                activity.firestore.collection("users/" + activity.currentUser.getUid() + "/sessions").get()
                        .addOnCompleteListener(new OnCompleteListener<QuerySnapshot>() {
                            @Override
                            public void onComplete(Task<QuerySnapshot> task) {
                                if (task.isSuccessful()) {
                                    Toast.makeText(activity, "Successfully added sessions to your plan", Toast.LENGTH_LONG).show();
                                } else {
                                    Toast.makeText(activity, "Synchronize your data in settings", Toast.LENGTH_LONG).show();
                                }
                            }
                        });

            }
        });

        // Runs as soon as the call is started, without waiting for its result.
        activity.setResult(Activity.RESULT_OK);
        activity.finish();
    }
}
