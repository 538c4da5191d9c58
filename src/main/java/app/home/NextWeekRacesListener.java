/*
 * Adapts a Task completion callback: the finished query task, successful or not, is passed to
 * HomeFragment.addRunsToNextWeek along with the fragment given at construction.
 */
package app.home;

import androidx.annotation.NonNull;

import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.firestore.QuerySnapshot;

/**
 * Hands a finished query to HomeFragment.addRunsToNextWeek, so the fragment itself needs no
 * listener class.
 */
public class NextWeekRacesListener implements OnCompleteListener<QuerySnapshot> {
    public final HomeFragment fragment;

    public NextWeekRacesListener(HomeFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onComplete(@NonNull Task<QuerySnapshot> task) {
        // The task is forwarded as is, with no success check here.
        HomeFragment.addRunsToNextWeek(fragment, task);
    }
}
