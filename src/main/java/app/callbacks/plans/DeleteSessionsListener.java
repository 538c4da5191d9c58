/*
 * Deletes every session that belongs to the first selected plan once the user confirms the dialog.
 * It queries the signed-in user's sessions for the plan's database id and deletes each match one
 * by one. The toast, dialog dismissal and activity finish happen right away, while the query is
 * still running.
 */
package app.callbacks.plans;

import android.content.DialogInterface;
import android.widget.Toast;

import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.firestore.CollectionReference;
import com.google.firebase.firestore.QueryDocumentSnapshot;
import com.google.firebase.firestore.QuerySnapshot;
import com.welreren.running.activities.plans.ShowOrderHistory;

public class DeleteSessionsListener implements DialogInterface.OnClickListener {
    public final ShowOrderHistory activity;

    public DeleteSessionsListener(ShowOrderHistory activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int which) {
        // Needs a signed-in user, because the uid builds the per-user sessions path.
        final String uid = FirebaseAuth.getInstance().getCurrentUser().getUid();
        CollectionReference sessionsCol = activity.firestore.collection("users/" + uid + "/sessions");
        // Only the first selected plan is used, so selectedPlans must not be empty, or get(0)
        // throws.
        sessionsCol.whereEqualTo("plan", activity.selectedPlans.get(0).getDbId()).get()
                .addOnCompleteListener(new OnCompleteListener<QuerySnapshot>() {
                    @Override
                    public void onComplete(Task<QuerySnapshot> task) {
                        if (task.isSuccessful()) {
                            for (QueryDocumentSnapshot document : task.getResult()) {
                                // Each delete is started separately and not awaited, and its
                                // result is not checked.
                                activity.firestore.collection("users/" + uid + "/sessions").document(document.getId()).delete();
                            }
                        } else {
                            Toast.makeText(activity.getApplicationContext(), "Something went wrong", Toast.LENGTH_SHORT).show();
                        }
                    }
                });

        // Shown before any delete has finished, since the query above is asynchronous.
        String message = "Deleting sessions from " + activity.selectedPlans.get(0).getName();
        Toast.makeText(activity.getApplicationContext(), message, Toast.LENGTH_SHORT).show();
        dialogInterface.dismiss();
        activity.finish();
    }
}
