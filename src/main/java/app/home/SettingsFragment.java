package app.home;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.XmlResourceParser;
import android.os.Bundle;
import android.widget.Toast;

import androidx.preference.Preference;
import androidx.preference.PreferenceGroup;
import androidx.preference.PreferenceScreen;

import b.u.f_2;
import b.u.i_2;
import b.u.j_2;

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
import app.text.TextHelper;

public class SettingsFragment extends f_2 {

    public final FirebaseUser currentUser
            = FirebaseAuth.getInstance().getCurrentUser();
    public final FirebaseFirestore firestore
            = FirebaseFirestore.getInstance();

    @Override
    public void c(Bundle savedInstanceState, String rootKey) {
        // Inflate the preference hierarchy from XML and attach it to the manager
        j_2 manager = this.b_4;
        // Must run after super.onCreate has set b_4; otherwise this fails at once rather than
        // inflating with no manager.
        if (manager == null) {
            throw new RuntimeException("This should be called after super.onCreate.");
        }
        Context context = getContext();
        // e is set true before inflating and cleared only after the pending editor is applied, so
        // both must stay in this order.
        manager.e = true;
        i_2 inflater = new i_2(context, manager);
        XmlResourceParser parser = context.getResources().getXml(R.xml.preferences);
        Preference inflated;
        // The parser is closed in finally, so it is released even when inflation throws.
        try {
            inflated = inflater.c(parser, null);
        } finally {
            parser.close();
        }
        PreferenceScreen screen = (PreferenceScreen) inflated;
        Preference root = screen;
        root.p(manager);
        SharedPreferences.Editor editor = manager.d;
        if (editor != null) {
            editor.apply();
        }
        manager.e = false;
        // A non-null rootKey narrows the shown screen to a nested preference, which must itself be
        // a PreferenceScreen or an IllegalArgumentException is thrown.
        if (rootKey != null) {
            root = screen.H(rootKey);
            if (!(root instanceof PreferenceScreen)) {
                throw new IllegalArgumentException(TextHelper.concatThree("Preference object with key ", rootKey,
                        " is not a PreferenceScreen"));
            }
        }
        PreferenceScreen rootScreen = (PreferenceScreen) root;
        j_2 currentManager = this.b_4;
        PreferenceGroup previous = currentManager.g;
        boolean changed = false;
        // The old root gets t() and is replaced only when a different screen is set; the same
        // screen leaves changed false and posts nothing.
        if (rootScreen != previous) {
            if (previous != null) {
                previous.t();
            }
            currentManager.g = rootScreen;
            changed = true;
        }
        if (changed && rootScreen != null) {
            d_4 = true;
            // Post a bind request unless one is already pending
            if (f && !h.hasMessages(1)) {
                h.obtainMessage(1).sendToTarget();
            }
        }

        // Any change to this value sets result code 1 on the host activity, and returning true
        // keeps the new value.
        a("miles_or_km").f =
                new Preference.d_2() {
                    @Override
                    public boolean a(Preference preference, Object value) {
                        getActivity().setResult(1);
                        return true;
                    }
                };

        // Only the first click updates the button through n and m; later clicks find q false and
        // skip that step but still start another load.
        final Preference syncButton = a("syncButton");
        syncButton.g = new Preference.e_2() {
            @Override
            public boolean a(Preference preference) {
                // Disable the sync button
                if (syncButton.q) {
                    syncButton.q = false;
                    syncButton.n(syncButton.F());
                    syncButton.m();
                }
                // Result code 1 is set before any load runs, so it holds even if every fetch
                // fails.
                getActivity().setResult(1);

                // All four paths are users/<uid>/<name>; currentUser is read once when the
                // fragment is built, so a click with no signed-in user throws on getUid.
                final CollectionReference races = firestore.collection(
                        TextHelper.startBuilder("users/")
                                .append(currentUser.getUid())
                                .append("/races")
                                .toString()
                );

                final CollectionReference sessions = firestore.collection(
                        TextHelper.startBuilder("users/")
                                .append(currentUser.getUid())
                                .append("/sessions")
                                .toString()
                );

                final CollectionReference templates = firestore.collection(
                        TextHelper.startBuilder("users/")
                                .append(currentUser.getUid())
                                .append("/templates")
                                .toString()
                );

                final CollectionReference plans = firestore.collection(
                        TextHelper.startBuilder("users/")
                                .append(currentUser.getUid())
                                .append("/plans")
                                .toString()
                );

                // Load the user's collections from the server one after another
                firestore.document(
                        TextHelper.startBuilder("users/")
                                .append(currentUser.getUid())
                                .toString()
                ).get().addOnCompleteListener(
                        new OnCompleteListener<DocumentSnapshot>() {
                            @Override
                            public void onComplete(Task<DocumentSnapshot> task) {
                                // Each collection uses Source.SERVER, so the local cache is never
                                // the answer. A failed step ends the chain without a message, and
                                // later collections are not fetched.
                                races.get(Source.SERVER).addOnCompleteListener(
                                        new OnCompleteListener<QuerySnapshot>() {
                                            @Override
                                            public void onComplete(Task<QuerySnapshot> task) {
                                                if (task.isSuccessful()) {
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
                                                                                                        // Activity checks start only here; the races and
                                                                                                        // sessions steps run even after the fragment is
                                                                                                        // detached.
                                                                                                        if (getActivity() != null && task.isSuccessful()) {
                                                                                                            plans.get(Source.SERVER)
                                                                                                                    .addOnCompleteListener(
                                                                                                                            new OnCompleteListener<QuerySnapshot>() {
                                                                                                                                @Override
                                                                                                                                public void onComplete(Task<QuerySnapshot> task) {
                                                                                                                                    if (getActivity() != null) {
                                                                                                                                        if (task.isSuccessful()) {
                                                                                                                                            // The toast needs getContext, so it is shown only
                                                                                                                                            // while attached and only after plans load.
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

                // Returns at once; the loads finish later in the callbacks.
                return true;
            }
        };

        a("notifications").f = new NotificationPrefListener();
    }
}
