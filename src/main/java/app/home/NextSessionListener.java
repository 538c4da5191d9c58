/*
 * Handles the next-session query: the earliest incomplete session becomes Home's next session;
 * when none exists it clears the session and shows the new-plan card, then notifies Home's
 * observers.
 */
package app.home;

import android.view.View;

import androidx.annotation.NonNull;

import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.firestore.QueryDocumentSnapshot;
import com.google.firebase.firestore.QuerySnapshot;
import com.welreren.running.model.Session;

public class NextSessionListener implements OnCompleteListener<QuerySnapshot> {

    public final HomeFragment fragment;

    public NextSessionListener(HomeFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onComplete(@NonNull Task<QuerySnapshot> task) {
        if (task.isSuccessful()) {
            boolean set = false;
            for (QueryDocumentSnapshot document : task.getResult()) {

                Session session = document.toObject(Session.class);
                // Completed sessions are skipped, so a result holding only completed ones reaches
                // the clearing branch below, as an empty one does.
                if (!session.getComplete()) {
                    session.setDbId(document.getId());
                    fragment.home.setNextSession(session);
                    set = true;
                    break;
                }
            }

            if (task.getResult().isEmpty() || !set) {
                fragment.home.setNextSession(null);
                // The card is only shown here, never hidden.
                fragment.newPlanCard.setVisibility(View.VISIBLE);
            }
        }
        fragment.home.notifyChange();
    }
}
