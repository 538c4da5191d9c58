package app.home;

import androidx.annotation.NonNull;

import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.firestore.QueryDocumentSnapshot;
import com.google.firebase.firestore.QuerySnapshot;
import com.welreren.running.model.Race;

/**
 * Replaces fragment.races with the result and then attaches a fresh adapter. A failed query or a
 * detached fragment leaves the list untouched.
 */
public class RacesLoadListener implements OnCompleteListener<QuerySnapshot> {
    public final RacesFragment fragment;

    public RacesLoadListener(RacesFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onComplete(@NonNull Task<QuerySnapshot> task) {
        if (task.isSuccessful() && fragment.getActivity() != null) {
            // Cleared here, so that of two loads in flight the last one alone is listed.
            fragment.races.clear();
            for (QueryDocumentSnapshot document : task.getResult()) {
                Race race = document.toObject(Race.class);
                // The document id is not among the mapped fields, so it is set here.
                race.setDbId(document.getId());
                fragment.races.add(race);
            }

            fragment.adapter = fragment. new RaceAdapter(fragment.getActivity(), fragment.races);
            fragment.racesList.setAdapter(fragment.adapter);

        }
    }
}
