/*
 * Handles the next-race query by storing in the shared Home model the first race in the result not
 * marked complete, or null when none exists, then notifying Home's observers.
 */
package app.home;

import androidx.annotation.NonNull;

import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.firestore.QueryDocumentSnapshot;
import com.google.firebase.firestore.QuerySnapshot;
import com.welreren.running.model.Race;

public class NextRaceListener implements OnCompleteListener<QuerySnapshot> {

    public final HomeFragment fragment;

    public NextRaceListener(HomeFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onComplete(@NonNull Task<QuerySnapshot> task) {
        if (task.isSuccessful()) {
            boolean set = false;
            for (QueryDocumentSnapshot document : task.getResult()) {

                Race race = document.toObject(Race.class);
                // The query sorts by date, so the first incomplete race is the nearest upcoming
                // one.
                if (!race.getComplete()) {
                    race.setDbId(document.getId());
                    fragment.home.setNextRace(race);
                    set = true;
                    break;
                }
            }

            if (task.getResult().isEmpty() || !set) {
                fragment.home.setNextRace(null);
            }
        }
        // Runs on failure too, leaving the earlier next race in place.
        fragment.home.notifyChange();
    }
}
