/*
 * Passes the this-week races query result to HomeFragment.addRunsToThisWeek, so races sit beside
 * this week's sessions in Home's this-week runs.
 */
package app.home;

import androidx.annotation.NonNull;

import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.firestore.QuerySnapshot;

public class ThisWeekRacesListener implements OnCompleteListener<QuerySnapshot> {

    public final HomeFragment fragment;

    public ThisWeekRacesListener(HomeFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onComplete(@NonNull Task<QuerySnapshot> task) {
        HomeFragment.addRunsToThisWeek(this.fragment, task);
    }
}
