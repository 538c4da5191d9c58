/*
 * Passes the next-week sessions query result to HomeFragment.addRunsToNextWeek, which stores each
 * document in Home's next-week runs and notifies observers.
 */
package app.home;

import androidx.annotation.NonNull;

import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.firestore.QuerySnapshot;

public class NextWeekSessionsListener implements OnCompleteListener<QuerySnapshot> {

    public final HomeFragment fragment;

    public NextWeekSessionsListener(HomeFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onComplete(@NonNull Task<QuerySnapshot> task) {
        HomeFragment.addRunsToNextWeek(this.fragment, task);
    }
}
