/*
 * Passes the this-week sessions query result to HomeFragment.addRunsToThisWeek, which stores each
 * document in Home's this-week runs and notifies observers.
 */
package app.home;

import androidx.annotation.NonNull;

import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.firestore.QuerySnapshot;

public class ThisWeekSessionsListener implements OnCompleteListener<QuerySnapshot> {

    public final HomeFragment fragment;

    public ThisWeekSessionsListener(HomeFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onComplete(@NonNull Task<QuerySnapshot> task) {
        HomeFragment.addRunsToThisWeek(this.fragment, task);
    }
}
