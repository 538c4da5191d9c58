/*
 * Lists the signed-in user's races from the local Firestore cache, sorted by date. By default it
 * starts from Monday of the current week, and it shows every race when the switch is checked. Each
 * query hands its result to RacesLoadListener, which refills the shared races list and sets a new
 * RaceAdapter on racesList. Tapping a row sends the race as JSON to the edit screen, and the
 * button opens the new-race screen. Both use request code 0, and an OK result from either rebuilds
 * the view, which runs the default query again.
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
import android.widget.LinearLayout;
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
import com.welreren.running.activities.runs.EditRaceActivity;
import com.welreren.running.activities.runs.NewRaceActivity;
import com.welreren.running.model.Race;

import java.util.ArrayList;
import java.util.List;

import org.joda.time.DateTime;
import org.joda.time.DateTimeConstants;

public class RacesFragment extends Fragment {
    /**
     * Final, so each clear and refill acts on the same list, the one RacesLoadListener wraps in
     * the adapter.
     */
    public final List<Race> races = new ArrayList<>();
    /**
     * Null until RacesLoadListener finishes its first successful load.
     */
    public RaceAdapter adapter;
    public ListView racesList;

    public RacesFragment() {
    }

    @Override
    public View onCreateView(
            LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState
    ) {
        View view = inflater.inflate(R.layout.fragment_races, container, false);

        // The fragment instance, and so this list, outlives its view across the detach and attach
        // in onActivityResult, so old rows must be dropped here.
        races.clear();
        racesList = view.findViewById(R.id.racesList);

        // Set an item click listener for ListView
        FirebaseFirestore firestore = FirebaseFirestore.getInstance();
        racesList.setOnItemClickListener(
                new AdapterView.OnItemClickListener() {

                    @Override
                    public void onItemClick(
                            AdapterView<?> parent, View view,
                            int position, long id
                    ) {
                        Gson gson = new Gson();
                        Intent i;
                        i = new Intent(getActivity(), EditRaceActivity.class);
                        // The whole Race from the adapter is turned into a JSON string under the
                        // key race, and the edit screen must read it back into the same model.
                        i.putExtra("race", gson.toJson(parent.getItemAtPosition(position)));
                        startActivityForResult(i, 0);
                    }
                }
        );

        FirebaseAuth mAuth = FirebaseAuth.getInstance();
        // getCurrentUser() returns null when no one is signed in, and getUid() below would then
        // throw, so this screen needs a signed-in user.
        FirebaseUser currentUser = mAuth.getCurrentUser();

        // Monday at 00:00 of the current week, in the default time zone. Joda weeks run Monday to
        // Sunday: on a Thursday this is three days back, on a Monday it is today, and on a Sunday
        // it is six days back.
        DateTime dt = new DateTime().withTimeAtStartOfDay().withDayOfWeek(DateTimeConstants.MONDAY);
        // This local hides the races field, which is why the switch handler names the field as
        // RacesFragment.this.races. The base query only sorts, and each call adds its own filter.
        Query races = firestore.collection("users/" + currentUser.getUid() + "/races")
                .orderBy("date");

        SwitchMaterial s = view.findViewById(R.id.races_switch);
        s.setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The list is emptied before each query, and RacesLoadListener replaces
                        // it. Checked means all races, unchecked means from dt onward. Only
                        // cached documents are read.
                        RacesFragment.this.races.clear();
                        (s.isChecked() ? races : races.whereGreaterThanOrEqualTo("date", dt.toDate()))
                                .get(Source.CACHE)
                                .addOnCompleteListener(new RacesLoadListener(RacesFragment.this));
                    }
                }
        );

        // The first load uses the from-Monday filter, the same choice the switch makes when
        // unchecked.
        races.whereGreaterThanOrEqualTo("date", dt.toDate()).get(Source.CACHE).addOnCompleteListener(new RacesLoadListener(this));

        FloatingActionButton fab = view.findViewById(R.id.fab);
        fab.setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent i = new Intent(getActivity(), NewRaceActivity.class);
                        startActivityForResult(i, 0);
                    }
                }
        );
        return view;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        getActivity().getSupportFragmentManager();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // The edit and new-race screens both use code 0, so an OK result from either refreshes the
        // list.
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

        getActivity().setTitle(R.string.races);
    }

    /**
     * An inner class, so RacesLoadListener builds it through fragment.new. Its context must be an
     * Activity, because getView casts getContext() to Activity to get an inflater.
     */
    public class RaceAdapter extends ArrayAdapter<Race> {
        public RaceAdapter(Context context, List<Race> races) {
            super(context, 0, races);
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // A recycled row keeps its old colours and visibilities, so every branch below sets
            // them again.
            convertView = convertView != null ? convertView : ((Activity) getContext()).getLayoutInflater()
                    .inflate(R.layout.fragment_race, parent, false);

            TextView raceTitle = convertView.findViewById(R.id.raceName);
            TextView raceDate = convertView.findViewById(R.id.raceDate);
            TextView raceTime = convertView.findViewById(R.id.raceTime);

            TextView raceCountdownView = convertView.findViewById(R.id.raceCountdownView);
            TextView countdownUnitView = convertView.findViewById(R.id.raceCountdownUnitView);

            TextView raceDescription = convertView.findViewById(R.id.raceDescription);
            TextView raceDetails = convertView.findViewById(R.id.raceDetails);
            LinearLayout raceDetailsLayout = convertView.findViewById(R.id.raceDetailsLayout);

            Race r = getItem(position);
            // Both dates are cut to midnight in the default zone, so only the calendar day counts.
            // For example, a race today at 18:00 gives compareDate equal to d, which is neither
            // after nor before it, so the race-day colour is chosen. A race yesterday makes d
            // after compareDate and gets the cardTitle background.
            DateTime d = new DateTime().withTimeAtStartOfDay();
            int color;
            DateTime compareDate = new DateTime(r.getDate().toDate()).withTimeAtStartOfDay();

            if (d.isAfter(compareDate)) {
                convertView.setBackgroundColor(getResources().getColor(R.color.cardTitle));
                color = getResources().getColor(R.color.colorPrimary);
            } else if (d.isBefore(compareDate)) {
                convertView.setBackgroundColor(getResources().getColor(R.color.menuBackground));
                color = getResources().getColor(R.color.colorPrimary);
            } else {
                convertView.setBackgroundColor(getResources().getColor(R.color.menuBackground));
                color = getResources().getColor(R.color.colorRaceDay);
            }

            raceTitle.setTextColor(color);
            raceTitle.setText(r.getName());
            raceDate.setText(r.getDateFormatted());
            raceTime.setText(r.getDisplayTime());
            raceCountdownView.setText(r.getCountdown());
            countdownUnitView.setText(r.getCountdownUnit());
            raceDescription.setText(r.getRaceDescription());
            raceDetails.setText(r.getDetails());

            // isNullOrEmpty treats null and "" the same, so a race with either hides its details
            // layout.
            if (com.google.common.base.Strings.isNullOrEmpty(r.getDetails())) {
                raceDetailsLayout.setVisibility(View.GONE);
            } else {
                raceDetailsLayout.setVisibility(View.VISIBLE);
                raceDetails.setVisibility(View.VISIBLE);
            }

            if (com.google.common.base.Strings.isNullOrEmpty(r.getRaceDescription())) {
                raceDescription.setVisibility(View.GONE);
            } else {
                raceDescription.setVisibility(View.VISIBLE);
            }

            // Visibility follows getTime(), while the text shown comes from getDisplayTime(). A
            // race with no time hides the view whatever getDisplayTime() returns.
            if (com.google.common.base.Strings.isNullOrEmpty(r.getTime())) {
                raceTime.setVisibility(View.GONE);
            } else {
                raceTime.setVisibility(View.VISIBLE);
            }

            return convertView;
        }
    }

}
