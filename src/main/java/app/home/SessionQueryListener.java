package app.home;

import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.firestore.QueryDocumentSnapshot;
import com.google.firebase.firestore.QuerySnapshot;
import com.welreren.running.model.Session;

public class  SessionQueryListener implements OnCompleteListener<QuerySnapshot> {

    public final SessionsFragment owner;

    public SessionQueryListener(SessionsFragment owner){
        this.owner = owner;
    }

    @Override
    public void onComplete(Task<QuerySnapshot> task) {
        // Results are dropped when the fragment has no activity, since the adapter needs it as a
        // context.
        if (task.isSuccessful() && owner.getActivity() != null) {
            // Cleared here, so that of two loads in flight the last one alone is listed.
            owner.sessions.clear();
            for (QueryDocumentSnapshot document : task.getResult()) {
                Session session = document.toObject(Session.class);
                session.setDbId(document.getId());
                // Each document is appended, and the adapter is rebuilt once after the loop.
                owner.sessions.add(session);
            }
            owner.adapter = owner.new SessionAdapter(
                    owner.getActivity(),
                    owner.sessions);
            owner.sessionsList.setAdapter(owner.adapter);
        }
    }
}
