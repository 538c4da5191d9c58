/*
 * Builds the settings screen from an XML preference resource and wires up three preferences: a
 * units setting, a sync button and a notifications toggle. The units and sync handlers both set
 * the host activity's result to 1. A sync click first reads the signed-in user's document. It then
 * fetches four subcollections from the server in a fixed order, each fetch started from the
 * previous one's callback, and shows a toast only when the last fetch succeeds. Notification
 * changes are handed to a separate listener.
 */
package app.home;

import android.os.Bundle;
import android.widget.Toast;

import androidx.preference.Preference;
import androidx.preference.PreferenceFragmentCompat;

import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.auth.FirebaseUser;
import com.google.firebase.firestore.CollectionReference;
import com.google.firebase.firestore.DocumentSnapshot;
import com.google.firebase.firestore.FirebaseFirestore;
import com.google.firebase.firestore.QuerySnapshot;
import com.google.firebase.firestore.Source;
import com.welreren.running.R;

import app.notifications.NotificationPrefListener;

public class SettingsFragment extends PreferenceFragmentCompat {

    /**
     * Read once when the fragment is created; the sync handler builds every collection path from
     * its uid, so a signed-in user must exist before the button is clicked.
     */
    public final FirebaseUser currentUser
            = FirebaseAuth.getInstance().getCurrentUser();
    /**
     * Shared by the sync handler for the user document and all four collection references.
     */
    public final FirebaseFirestore firestore
            = FirebaseFirestore.getInstance();

    @Override
    public void onCreatePreferences(Bundle savedInstanceState, String rootKey) {
        // Inflate the preference hierarchy from XML
        setPreferencesFromResource(R.xml.preferences, rootKey);

        // Any change to the units preference only sets the activity result; the new value is not
        // inspected here.
        findPreference("miles_or_km").setOnPreferenceChangeListener(
                new Preference.OnPreferenceChangeListener() {
                    @Override
                    public boolean onPreferenceChange(Preference preference, Object value) {
                        // Sets result code 1 on the host activity, the same code the sync button
                        // sets.
                        getActivity().setResult(1);
                        // Returning true lets the preference store the new value; false would
                        // reject it.
                        return true;
                    }
                });

        // The first click disables the button, so a load runs at most once per screen.
        final Preference syncButton = findPreference("syncButton");
        syncButton.setOnPreferenceClickListener(new Preference.OnPreferenceClickListener() {
            @Override
            public boolean onPreferenceClick(Preference preference) {
                // Disable the sync button
                syncButton.setEnabled(false);
                // Set before any fetch completes, so the result is 1 even if every request later
                // fails.
                getActivity().setResult(1);

                // All four references sit under users/<uid>/; with uid u the races path is
                // users/u/races.
                final CollectionReference races = firestore.collection("users/" + currentUser.getUid() + "/races");

                final CollectionReference sessions = firestore.collection("users/" + currentUser.getUid() + "/sessions");

                final CollectionReference templates = firestore.collection("users/" + currentUser.getUid() + "/templates");

                final CollectionReference plans = firestore.collection("users/" + currentUser.getUid() + "/plans");

                // Load the user's collections from the server one after another
                firestore.document("users/" + currentUser.getUid()).get().addOnCompleteListener(
                        new OnCompleteListener<DocumentSnapshot>() {
                            @Override
                            public void onComplete(Task<DocumentSnapshot> task) {
                                // The user document's outcome is not checked, so the races fetch
                                // starts whether that read succeeded or failed.
                                races.get(Source.SERVER).addOnCompleteListener(
                                        new OnCompleteListener<QuerySnapshot>() {
                                            @Override
                                            public void onComplete(Task<QuerySnapshot> task) {
                                                // From here each fetch starts only if the previous
                                                // one succeeded; a failure ends the chain silently,
                                                // with no toast and the button still disabled.
                                                if (task.isSuccessful()) {
                                                    // Source.SERVER makes Firestore query the backend
                                                    // instead of answering from its local cache, so this
                                                    // step fails rather than returns cached data when
                                                    // offline.
                                                    sessions.get(Source.SERVER)
                                                            .addOnCompleteListener(
                                                                    new OnCompleteListener<QuerySnapshot>() {
                                                                        @Override
                                                                        public void onComplete(Task<QuerySnapshot> task) {
                                                                            if (task.isSuccessful()) {
                                                                                templates.get(Source.SERVER)
                                                                                        .addOnCompleteListener(
                                                                                                new OnCompleteListener<QuerySnapshot>() {
                                                                                                    @Override
                                                                                                    public void onComplete(Task<QuerySnapshot> task) {
                                                                                                        // The attachment check starts at this step; the
                                                                                                        // earlier steps run even after the fragment has been
                                                                                                        // detached.
                                                                                                        if (getActivity() != null && task.isSuccessful()) {
                                                                                                            plans.get(Source.SERVER)
                                                                                                                    .addOnCompleteListener(
                                                                                                                            new OnCompleteListener<QuerySnapshot>() {
                                                                                                                                @Override
                                                                                                                                public void onComplete(Task<QuerySnapshot> task) {
                                                                                                                                    // Checked again because the fragment may have left
                                                                                                                                    // its activity while the plans query was in flight,
                                                                                                                                    // and getContext() would then be null for the toast.
                                                                                                                                    if (getActivity() != null) {
                                                                                                                                        if (task.isSuccessful()) {
                                                                                                                                            // The toast is the only feedback, and it appears
                                                                                                                                            // only after races, sessions, templates and plans
                                                                                                                                            // have all loaded from the server in that order.
                                                                                                                                            Toast.makeText(
                                                                                                                                                    getContext(),
                                                                                                                                                    "Successfully loaded data",
                                                                                                                                                    Toast.LENGTH_SHORT
                                                                                                                                            ).show();
                                                                                                                                        }
                                                                                                                                    }
                                                                                                                                }
                                                                                                                            }
                                                                                                                    );
                                                                                                        }
                                                                                                    }
                                                                                                }
                                                                                        );
                                                                            }
                                                                        }
                                                                    }
                                                            );
                                                }
                                            }
                                        });
                            }
                        }
                        );

                // Returns true at once, marking the click handled while the fetches continue
                // asynchronously.
                return true;
            }
        });

        // Toggling notifications subscribes or unsubscribes the device's messaging topic through
        // that listener.
        findPreference("notifications").setOnPreferenceChangeListener(new NotificationPrefListener());
    }
}
