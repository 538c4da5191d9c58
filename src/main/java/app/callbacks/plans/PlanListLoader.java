/*
 * Fills a list view with the user's plans once a Firestore query completes. Each document becomes
 * a Plan carrying its document id, is appended to the caller's list, and the list is then bound
 * through the history activity's inner PlanAdapter.
 */
package app.callbacks.plans;

import android.widget.ListView;

import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.firestore.QueryDocumentSnapshot;
import com.google.firebase.firestore.QuerySnapshot;
import com.welreren.running.activities.plans.ShowOrderHistory;
import com.welreren.running.model.Plan;

import java.util.List;

public class PlanListLoader implements OnCompleteListener<QuerySnapshot> {
    public final ShowOrderHistory history;
    public final List<Plan> plans;
    public final ListView listView;

    public PlanListLoader(ShowOrderHistory history, List<Plan> plans, ListView listView) {
        this.history = history;
        this.plans = plans;
        this.listView = listView;
    }

    @Override
    public void onComplete(Task<QuerySnapshot> task) {
        // On failure nothing is added and no adapter is set, so the view keeps its previous
        // content.
        if (task.isSuccessful()) {
            for (QueryDocumentSnapshot document : task.getResult()) {
                Plan plan = document.toObject(Plan.class);
                // toObject maps document fields only, so the document id is copied in separately
                // as the plan's dbId.
                plan.setDbId(document.getId());
                // The list is appended to without clearing, so loading twice into the same list
                // repeats entries.
                plans.add(plan);
            }
            // PlanAdapter is an inner class, so it needs the history instance to be created.
            ShowOrderHistory.PlanAdapter adapter = history.new PlanAdapter(listView.getContext(), plans);
            listView.setAdapter(adapter);
        }
    }
}
