/*
 * Turns the result of a completed query into Session objects for a TemplatesActivity. onComplete
 * works directly on the activity's shared sessions list, templatesList view and adapter field. It
 * refills sessions, builds a new SessionAdapter over a copy of the list and attaches it. Because
 * those fields are dereferenced without checks, they must already be set when the task completes.
 */
package app.templates.loader;

import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.Timestamp;
import com.google.firebase.firestore.QueryDocumentSnapshot;
import com.google.firebase.firestore.QuerySnapshot;
import com.welreren.running.activities.templates.TemplatesActivity;
import com.welreren.running.model.Session;

import java.util.ArrayList;

/**
 * Fills the templates list from a query result; each document becomes a new Session and the list
 * adapter is rebuilt.
 */
public class TemplatesLoadListener implements OnCompleteListener<QuerySnapshot> {

    public final TemplatesActivity activity;

    public TemplatesLoadListener(TemplatesActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onComplete(Task<QuerySnapshot> task) {
        // A failed query leaves the list as it is, because Task.getResult throws then.
        if (!task.isSuccessful()) {
            return;
        }
        // Cleared first so that each completion replaces the list instead of appending to it.
        activity.sessions.clear();
        for (QueryDocumentSnapshot document : task.getResult()) {
            // Each value is read with getString, which returns null for a missing field. A
            // template without a warmup, for example, gets a null warmup.
            Session session = new Session();
            session.setName(document.getString("name"));
            // Every template gets the current time as its date.
            session.setDate(Timestamp.now());
            session.setType(document.getString("type"));
            session.setWarmup(document.getString("warmup"));
            session.setSession(document.getString("session"));
            session.setCooldown(document.getString("cooldown"));
            session.setDistance(document.getString("distance"));
            session.setType(document.getString("type"));
            // The document's id, not one of its fields, becomes dbId.
            session.setDbId(document.getId());

            activity.sessions.add(session);
        }
        // The adapter gets a copy, so later edits to activity.sessions do not reach that list.
        activity.adapter = activity.new SessionAdapter(activity.getApplicationContext(), new ArrayList<>(activity.sessions));
        // The new adapter replaces the old one on the list view, and notifyDataSetChanged then has
        // the list redraw from its data.
        activity.templatesList.setAdapter(activity.adapter);
        activity.adapter.notifyDataSetChanged();
    }
}
