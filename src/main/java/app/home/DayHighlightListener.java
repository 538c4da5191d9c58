/*
 * Handles the result of one query for a day, then starts a second, cache-only query for races on
 * that day. Both callbacks paint the same view. The race callback is registered only after the
 * first paint has run, so whenever the cache holds a race for that day, its colour lands last. The
 * fragment, view and day are fixed at construction and shared by both callbacks.
 */
package app.home;

import android.view.View;

import androidx.annotation.NonNull;

import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.Timestamp;
import com.google.firebase.firestore.QuerySnapshot;
import com.google.firebase.firestore.Source;
import com.welreren.running.R;

import org.joda.time.DateTime;

/**
 * Colours one day's cell. A non-empty result gives the session colour, then a cache lookup for a
 * race that day may overwrite it with the race-day colour. A failed query leaves the colour.
 */
public class DayHighlightListener implements OnCompleteListener<QuerySnapshot> {
    public final HomeFragment fragment;
    public final View highlightView;
    public final DateTime day;

    public DayHighlightListener(HomeFragment fragment, View highlightView, DateTime day) {
        this.fragment = fragment;
        this.highlightView = highlightView;
        this.day = day;
    }

    @Override
    public void onComplete(@NonNull Task<QuerySnapshot> task) {
        // Both checks short-circuit, so getResult() is read only after success. On a failed task
        // getResult() would throw.
        if (task.isSuccessful() && !task.getResult().isEmpty()) {
            // getResources() throws once the fragment has no context, so a callback that arrives
            // after detach paints nothing.
            if (fragment.getContext() != null) {
                highlightView.setBackgroundColor(fragment.getResources().getColor(R.color.colorSession));
            }
        }

        // Runs even when the first query failed or was empty. The range includes day and excludes
        // day plus one day, and one match is enough.
        fragment.firestore.collection("users/" + fragment.currentUser.getUid() + "/races")
                .whereGreaterThanOrEqualTo("date", new Timestamp(day.toDate()))
                .whereLessThan("date", new Timestamp(day.plusDays(1).toDate()))
                .limit(1)
                .get(Source.CACHE).addOnCompleteListener(new OnCompleteListener<QuerySnapshot>() {
            @Override
            public void onComplete(@NonNull Task<QuerySnapshot> task) {
                if (task.isSuccessful() && !task.getResult().isEmpty()) {
                    if (fragment.getContext() != null) {
                        highlightView.setBackgroundColor(fragment.getResources().getColor(R.color.colorRaceDay));
                    }
                }
            }
        });
    }
}
