/*
 * Lists the signed-in user's training sessions from the local Firestore cache, sorted by date. By
 * default it starts from Monday of the current week, and it shows every session when the switch is
 * checked. Each query result goes to a SessionQueryListener built with this fragment, and rows are
 * drawn by SessionAdapter. Tapping a row sends the session as JSON to the edit screen, and the
 * button opens the new-session screen. Both use request code 0, and an OK result from either tears
 * down and rebuilds the view, so the default query runs again.
 */
package app.home;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.google.android.material.switchmaterial.SwitchMaterial;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.auth.FirebaseUser;
import com.google.firebase.firestore.FirebaseFirestore;
import com.google.firebase.firestore.Query;
import com.google.firebase.firestore.Source;
import com.google.gson.Gson;
import com.welreren.running.R;
import com.welreren.running.activities.runs.EditSessionActivity;
import com.welreren.running.activities.runs.NewSessionActivity;
import com.welreren.running.model.Session;

import java.util.ArrayList;
import java.util.List;

import org.joda.time.DateTime;
import org.joda.time.DateTimeConstants;

public class SessionsFragment extends Fragment {

    /**
     * Emptied when the view is created and before each switch query. It is final, so every clear
     * acts on this one list.
     */
    public final List<Session> sessions = new ArrayList<>();
    public ListView sessionsList;
    public SessionAdapter adapter;

    public SessionsFragment() {
    }

    @Override
    public View onCreateView(
            LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState
    ) {
        View view = inflater.inflate(R.layout.fragment_sessions, container, false);

        // The fragment instance outlives its view across the detach and attach in
        // onActivityResult, so rows from the last view are dropped here.
        sessions.clear();
        sessionsList = view.findViewById(R.id.sessionsList);

        // Set an item click listener for ListView
        FirebaseFirestore firestore = FirebaseFirestore.getInstance();
        sessionsList.setOnItemClickListener(
                new AdapterView.OnItemClickListener() {

                    @Override
                    public void onItemClick(
                            AdapterView<?> parent, View view,
                            int position, long id
                    ) {
                        Gson gson = new Gson();
                        Intent i;
                        i = new Intent(getActivity(), EditSessionActivity.class);
                        // The whole Session from the adapter is written as a JSON string under the
                        // key session, and the edit screen must read it back into the same model.
                        i.putExtra("session", gson.toJson(parent.getItemAtPosition(position)));
                        startActivityForResult(i, 0);
                    }
                }
        );

        FirebaseAuth mAuth = FirebaseAuth.getInstance();
        // getCurrentUser() returns null when no one is signed in, and getUid() below would then
        // throw, so this screen needs a signed-in user.
        FirebaseUser currentUser = mAuth.getCurrentUser();

        // Monday at 00:00 of the current week, in the default zone. On a Wednesday this is two
        // days back, on a Monday it is today, and on a Sunday it is six days back.
        DateTime dt = new DateTime().withTimeAtStartOfDay().withDayOfWeek(DateTimeConstants.MONDAY);

        // This local hides the sessions field, which is why the click handler names the field
        // through SessionsFragment.this. Filters are added per call.
        Query sessions = firestore.collection("users/" + currentUser.getUid() + "/sessions")
                .orderBy("date");

        SwitchMaterial s = view.findViewById(R.id.sessions_switch);
        s.setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // A switch flips its checked state before it calls its click listener, so
                        // isChecked() here already gives the new position. The list stays empty
                        // while the cache read is pending.
                        SessionsFragment.this.sessions.clear();
                        (s.isChecked() ? sessions : sessions.whereGreaterThanOrEqualTo("date", dt.toDate())).get(Source.CACHE).addOnCompleteListener(new SessionQueryListener(SessionsFragment.this));
                    }
                }
        );

        // The first load uses the from-Monday filter, the same choice the switch makes when
        // unchecked.
        sessions.whereGreaterThanOrEqualTo("date", dt.toDate()).get(Source.CACHE).addOnCompleteListener(new SessionQueryListener(this));

        FloatingActionButton fab = view.findViewById(R.id.fab);
        fab.setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent i = new Intent(getActivity(), NewSessionActivity.class);
                        startActivityForResult(i, 0);
                    }
                }
        );
        return view;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        getFragmentManager();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // The edit and new-session screens both use code 0, so an OK result from either refreshes
        // the list.
        if (requestCode == 0) {
            if (resultCode == Activity.RESULT_OK) {
                // Refresh this fragment through a new transaction
                FragmentManager fragmentManager = getParentFragmentManager();
                // Two transactions: the fragment library merges a detach and an attach in one
                // transaction and then keeps the old view.
                FragmentTransaction ft = fragmentManager.beginTransaction();
                // The detach destroys the view and the attach runs onCreateView again. The switch
                // is inflated afresh and the default query runs again.
                ft.detach(this);
                ft.commit();
                ft = fragmentManager.beginTransaction();
                ft.attach(this);
                ft.commit();

            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();

        getActivity().setTitle(R.string.sessions);
    }

    /**
     * Its context must be an Activity, because getView casts getContext() to Activity to get an
     * inflater. Any other context throws ClassCastException.
     */
    public class SessionAdapter extends ArrayAdapter<Session> {
        public SessionAdapter(Context context, List<Session> sessions) {
            super(context, 0, sessions);
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {

            // A recycled row keeps its old background and visibilities, so every branch below sets
            // them again.
            convertView = convertView != null ? convertView : ((Activity) getContext()).getLayoutInflater()
                    .inflate(R.layout.fragment_session, parent, false);
            TextView sessionTitle = convertView.findViewById(R.id.sessionName);
            TextView sessionDate = convertView.findViewById(R.id.sessionDate);
            TextView sessionDistance = convertView.findViewById(R.id.sessionDistance);
            TextView sessionType = convertView.findViewById(R.id.sessionType);
            TextView sessionWarmup = convertView.findViewById(R.id.sessionWarmup);
            TextView sessionMain = convertView.findViewById(R.id.sessionMain);
            TextView sessionCooldown = convertView.findViewById(R.id.sessionCooldown);
            TextView warmupLabel = convertView.findViewById(R.id.sessionWarmupLabel);
            TextView mainLabel = convertView.findViewById(R.id.sessionMainLabel);
            TextView cooldownLabel = convertView.findViewById(R.id.sessionCooldownLabel);

            Session s = getItem(position);
            // Both dates are cut to midnight in the default zone, so only the calendar day counts.
            // For example, a session today at 07:00 is neither before nor after d, so its title
            // takes colorSession. A session last week gets the cardTitle background.
            DateTime d = new DateTime().withTimeAtStartOfDay();
            int color;
            DateTime compareDate = new DateTime(s.getDate().toDate()).withTimeAtStartOfDay();

            if (d.isAfter(compareDate)) {
                convertView.setBackgroundColor(getResources().getColor(R.color.cardTitle));
                color = getResources().getColor(R.color.colorPrimary);
            } else if (d.isBefore(compareDate)) {
                convertView.setBackgroundColor(getResources().getColor(R.color.menuBackground));
                color = getResources().getColor(R.color.colorPrimary);
            } else {
                convertView.setBackgroundColor(getResources().getColor(R.color.menuBackground));
                color = getResources().getColor(R.color.colorSession);
            }

            sessionTitle.setTextColor(color);
            sessionTitle.setText(s.getName());
            sessionDate.setText(s.getDateFormatted());
            // Distance and type are shown without a visibility check, so they stay visible even
            // when their text is empty.
            sessionDistance.setText(s.getDistance());
            sessionType.setText(s.getType());
            sessionWarmup.setText(s.getWarmup());
            sessionMain.setText(s.getSession());
            sessionCooldown.setText(s.getCooldown());

            // Each optional part hides together with its label, so a label never shows without its
            // text. Null and "" are treated the same.
            if (com.google.common.base.Strings.isNullOrEmpty(s.getWarmup())) {
                sessionWarmup.setVisibility(View.GONE);
                warmupLabel.setVisibility(View.GONE);
            } else {
                sessionWarmup.setVisibility(View.VISIBLE);
                warmupLabel.setVisibility(View.VISIBLE);
            }

            if (com.google.common.base.Strings.isNullOrEmpty(s.getSession())) {
                sessionMain.setVisibility(View.GONE);
                mainLabel.setVisibility(View.GONE);
            } else {
                sessionMain.setVisibility(View.VISIBLE);
                mainLabel.setVisibility(View.VISIBLE);
            }


            if (com.google.common.base.Strings.isNullOrEmpty(s.getCooldown())) {
                sessionCooldown.setVisibility(View.GONE);
                cooldownLabel.setVisibility(View.GONE);
            } else {
                sessionCooldown.setVisibility(View.VISIBLE);
                cooldownLabel.setVisibility(View.VISIBLE);
            }

            return convertView;
        }
    }

}
