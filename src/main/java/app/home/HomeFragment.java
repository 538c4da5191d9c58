/*
 * Builds the home screen: it inflates a data-bound layout backed by a Home model, starts six
 * Firestore queries whose listeners fill that model, draws a two-week calendar strip and wires
 * buttons that open other screens. The home field is created once in onCreate and shared with the
 * listener classes, which reach it through fragment.home, store results and call notifyChange so
 * bound views refresh. Screens started for a result report back through onActivityResult, which
 * detaches and reattaches the fragment so onCreateView runs again, clearing the weekly runs and
 * repeating every query.
 */
package app.home;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.databinding.DataBindingUtil;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import app.databinding.HomeBindingBase;

import com.google.android.gms.tasks.Task;
import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.google.android.material.card.MaterialCardView;
import com.google.android.material.navigation.NavigationView;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.auth.FirebaseUser;
import com.google.firebase.firestore.FirebaseFirestore;
import com.google.firebase.firestore.Query;
import com.google.firebase.firestore.QueryDocumentSnapshot;
import com.google.firebase.firestore.QuerySnapshot;
import com.google.firebase.firestore.Source;
import com.google.gson.Gson;
import com.welreren.running.R;
import com.welreren.running.activities.connections.ProfileActivity;
import com.welreren.running.activities.runs.EditRaceActivity;
import com.welreren.running.activities.runs.EditSessionActivity;
import com.welreren.running.activities.runs.NewRaceActivity;
import com.welreren.running.activities.runs.NewSessionActivity;
import com.welreren.running.model.Home;
import com.welreren.running.model.Run;

import org.joda.time.DateTime;
import org.joda.time.DateTimeConstants;

public class HomeFragment extends Fragment {

    /**
     * One request code for every startActivityForResult call here; onActivityResult reloads on any
     * RESULT_OK carrying it, whichever screen returned.
     */
    public static final int requestCode = 0;

    /**
     * Created in onCreate, before onCreateView binds it and the listeners write to it; it outlives
     * a detach and attach because only the view is rebuilt.
     */
    public Home home;
    public LinearLayout calendarContainer;
    /**
     * Looked up again in each onCreateView; NextSessionListener shows it when no upcoming
     * incomplete session exists.
     */
    public MaterialCardView newPlanCard;

    /**
     * Read once when the fragment is constructed; onCreateView calls getUid on it, so a signed-in
     * user is required by then.
     */
    public final FirebaseUser currentUser = FirebaseAuth.getInstance().getCurrentUser();
    public final FirebaseFirestore firestore = FirebaseFirestore.getInstance();

    /**
     * Shared by the session and race listeners for this week, so both kinds of document land in
     * one collection, each converted to Run and stored under its document id. A failed task adds
     * nothing, but observers are still notified.
     */
    public static void addRunsToThisWeek(HomeFragment fragment, Task<QuerySnapshot> task) {
        if (task.isSuccessful()) {
            for (QueryDocumentSnapshot document : task.getResult()) {
                Run run = document.toObject(Run.class);
                run.setDbId(document.getId());
                fragment.home.getThisWeeksRuns().put(run.getDbId(), run);
            }
        }

        fragment.home.notifyChange();
    }

    /**
     * Same steps as addRunsToThisWeek, writing into next week's runs instead.
     */
    public static void addRunsToNextWeek(HomeFragment fragment, Task<QuerySnapshot> task) {
        if (task.isSuccessful()) {
            for (QueryDocumentSnapshot document : task.getResult()) {
                Run run = document.toObject(Run.class);
                run.setDbId(document.getId());
                fragment.home.getNextWeeksRuns().put(run.getDbId(), run);
            }
        }

        fragment.home.notifyChange();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        home = new Home(getContext());
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // The qualified name is needed because the parameter of the same name hides the static
        // field.
        if (requestCode == HomeFragment.requestCode && resultCode == Activity.RESULT_OK) {
            // reload the fragment by detaching and attaching it again
            FragmentManager parentFragmentManager = getParentFragmentManager();
            // Two transactions: the fragment library merges a detach and an attach in one
            // transaction and then keeps the old view.
            FragmentTransaction transaction = parentFragmentManager.beginTransaction();
            transaction.detach(this);
            transaction.commit();
            transaction = parentFragmentManager.beginTransaction();
            transaction.attach(this);
            transaction.commit();
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // inflate layout
        HomeBindingBase binding = DataBindingUtil.inflate(inflater, R.layout.fragment_home, container, false);
        binding.setHome(home);
        View root = binding.getRoot();

        calendarContainer = root.findViewById(R.id.calendarContainer);
        newPlanCard = root.findViewById(R.id.new_plan_card);
        MaterialCardView setupProfileCard = root.findViewById(R.id.setup_profile_card);

        // clear the runs of this and next week
        this.home.getThisWeeksRuns().clear();
        // Cleared on every view creation because home persists across reloads and the listeners
        // only add entries; without this, runs deleted since the last load would still be shown.
        this.home.getNextWeeksRuns().clear();

        // Every query here reads the local Firestore cache only, not the server.
        final Source source = Source.CACHE;
        final String uid = currentUser.getUid();

        // Midnight at the start of today in the default time zone; the next-race and next-session
        // queries below include everything dated from this instant on.
        DateTime today = new DateTime().withTimeAtStartOfDay();

        // Joda weeks start on Monday, so withDayOfWeek(MONDAY) stays within the current week: from
        // a Wednesday it moves two days back, from a Sunday six days back.
        final DateTime startOfThisWeek = today.withDayOfWeek(DateTimeConstants.MONDAY);
        final DateTime startOfNextWeek = today.withDayOfWeek(DateTimeConstants.MONDAY).plusWeeks(1);
        // The three boundaries give half-open ranges, date at or after one Monday and before the
        // next, so a run dated exactly at a Monday midnight falls in one week only.
        final DateTime startOfFollowingWeek = today.withDayOfWeek(DateTimeConstants.MONDAY).plusWeeks(2);


        // get the next upcoming race
        firestore.collection("users/" + uid + "/races")
                .orderBy("date")
                .whereGreaterThanOrEqualTo("date", new com.google.firebase.Timestamp(today.toDate()))
                .get(source).addOnCompleteListener(new NextRaceListener(this));

        // get the next upcoming session
        firestore.collection("users/" + uid + "/sessions")
                .orderBy("date")
                .whereGreaterThanOrEqualTo("date", new com.google.firebase.Timestamp(today.toDate()))
                .get(source).addOnCompleteListener(new NextSessionListener(this));

        // get sessions for this week
        firestore.collection("users/" + uid + "/sessions")
                .whereGreaterThanOrEqualTo("date", new com.google.firebase.Timestamp(startOfThisWeek.toDate()))
                .whereLessThan("date", new com.google.firebase.Timestamp(startOfNextWeek.toDate()))
                .get(source).addOnCompleteListener(new ThisWeekSessionsListener(this));

        // get races for this week
        firestore.collection("users/" + uid + "/races")
                .whereGreaterThanOrEqualTo("date", new com.google.firebase.Timestamp(startOfThisWeek.toDate()))
                .whereLessThan("date", new com.google.firebase.Timestamp(startOfNextWeek.toDate()))
                .get(source).addOnCompleteListener(new ThisWeekRacesListener(this));

        // get sessions for the next week
        firestore.collection("users/" + uid + "/sessions")
                .whereGreaterThanOrEqualTo("date", new com.google.firebase.Timestamp(startOfNextWeek.toDate()))
                .whereLessThan("date", new com.google.firebase.Timestamp(startOfFollowingWeek.toDate()))
                .get(source).addOnCompleteListener(new NextWeekSessionsListener(this));

        // get races for the next week
        firestore.collection("users/" + uid + "/races")
                .whereGreaterThanOrEqualTo("date", new com.google.firebase.Timestamp(startOfNextWeek.toDate()))
                .whereLessThan("date", new com.google.firebase.Timestamp(startOfFollowingWeek.toDate()))
                .get(source).addOnCompleteListener(new NextWeekRacesListener(this));

        // build calendar
        Context context = getContext();
        // getContext returns null once the fragment is detached from its host; the calendar is
        // then skipped while queries and buttons are still set up.
        if (context != null) {
            calendarContainer.removeAllViews();

            // Starts at the same Monday as startOfThisWeek, so the 14 cells cover the two weeks
            // queried above.
            DateTime calendarDate = new DateTime()
                    .withTimeAtStartOfDay()
                    .withDayOfWeek(DateTimeConstants.MONDAY);

            int screenWidth = context.getResources().getDisplayMetrics().widthPixels;
            // One density-independent pixel converted to pixels and truncated; at density 3 it is
            // 3 px.
            int dividerWidth = (int) (1 * context.getResources().getDisplayMetrics().density);
            // Sizes a cell so seven cells and six dividers fit the screen width. Example: 1080 px
            // at density 3 gives (1080 - 18) / 7 = 151, so seven cells and six dividers take 1075
            // px.
            int cellWidth = (int) Math.floor((screenWidth - dividerWidth * 6) / 7);

            // add one layout for each day of this and next week
            for (int i = 0; i < 14; i++) {

                // add divider
                if (i != 0) {
                    // Dividers go before every cell but the first, giving 13 dividers between 14
                    // cells.
                    View dividerView = new View(context);
                    dividerView.setBackgroundColor(getResources().getColor(R.color.menuBackground));
                    LinearLayout.LayoutParams dividerLayoutParams = new LinearLayout.LayoutParams(dividerWidth, LinearLayout.LayoutParams.MATCH_PARENT);
                    dividerView.setLayoutParams(dividerLayoutParams);
                    calendarContainer.addView(dividerView);
                }

                // add inflated layout
                LinearLayout inflatedLayout = (LinearLayout) getLayoutInflater().inflate(R.layout.calendar_day, null, false);

                // top bar, updated from the first session of the day
                Query sessionQuery = firestore.collection("users/" + currentUser.getUid() + "/sessions")
                        .whereGreaterThanOrEqualTo("date", new com.google.firebase.Timestamp(calendarDate.toDate()))
                        .whereLessThan("date", new com.google.firebase.Timestamp(calendarDate.plusDays(1).toDate()))
                        .limit(1);
                View topBar = inflatedLayout.findViewById(R.id.calenderTop);
                // The top and bottom bars are two divider widths tall.
                topBar.setLayoutParams(new LinearLayout.LayoutParams(cellWidth, dividerWidth * 2));
                // Joda DateTime is immutable, so the listener keeps this cell's day even though
                // the loop later reassigns calendarDate.
                sessionQuery.get(Source.CACHE).addOnCompleteListener(new DayHighlightListener(this, topBar, calendarDate));

                // set date text and background
                TextView dateText = inflatedLayout.findViewById(R.id.calenderDate);
                dateText.setLayoutParams(new LinearLayout.LayoutParams(cellWidth, LinearLayout.LayoutParams.WRAP_CONTENT));
                dateText.setText(String.valueOf(calendarDate.getDayOfMonth()));
                dateText.setTextColor(getResources().getColor(R.color.colorAccent));
                // Saturday and Sunday cells get the weekend background behind their day number.
                if (calendarDate.getDayOfWeek() == DateTimeConstants.SATURDAY || calendarDate.getDayOfWeek() == DateTimeConstants.SUNDAY) {
                    dateText.setBackgroundColor(getResources().getColor(R.color.weekend));
                }

                // set bottom colour for todays date
                View bottomBar = inflatedLayout.findViewById(R.id.calenderBottom);
                bottomBar.setLayoutParams(new LinearLayout.LayoutParams(cellWidth, dividerWidth * 2));
                // Compared against a fresh start of today in the same default zone, so only one of
                // the 14 cells matches and gets the coloured bottom bar.
                if (calendarDate.equals(new DateTime().withTimeAtStartOfDay())) {
                    bottomBar.setBackgroundColor(getResources().getColor(R.color.colorPrimary));
                }

                // move to the next day and add layout to container
                calendarDate = calendarDate.plusDays(1);
                calendarContainer.addView(inflatedLayout);
            }
        }

        // set on click for buttons
        TextView setupProfileButton = root.findViewById(R.id.setup_profile);
        // Started without a result, so returning from the profile screen does not reload this
        // fragment.
        setupProfileButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getActivity(), ProfileActivity.class);
                startActivity(intent);
            }
        });

        TextView newPlanButton = root.findViewById(R.id.new_plan);
        newPlanButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Switches the host activity's bottom navigation to the plans tab; the host must
                // contain that view.
                BottomNavigationView bottomNav = getActivity().findViewById(R.id.bottom_navigation);
                bottomNav.setSelectedItemId(R.id.bottom_nav_plans);
            }
        });

        TextView setupPreferencesButton = root.findViewById(R.id.setup_preferences);
        setupPreferencesButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Marks the settings item as checked and runs its menu action, as a tap in the
                // navigation drawer would.
                NavigationView navView = getActivity().findViewById(R.id.nav_view);
                navView.setCheckedItem(R.id.nav_settings);
                navView.getMenu().performIdentifierAction(R.id.nav_settings,0);
            }
        });

        LinearLayout newRaceButton = (LinearLayout) root.findViewById(R.id.new_race_button);
        newRaceButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getActivity(), NewRaceActivity.class);
                // Started for a result so a successful return triggers the reload in
                // onActivityResult.
                startActivityForResult(intent, requestCode);
            }
        });

        LinearLayout newSessionButton = (LinearLayout) root.findViewById(R.id.new_session_button);
        newSessionButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getActivity(), NewSessionActivity.class);
                startActivityForResult(intent, requestCode);
            }
        });

        LinearLayout nextRace = root.findViewById(R.id.next_race_layout);
        nextRace.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getActivity(), EditRaceActivity.class);
                // Gson serializes the current next race into the "race" extra; with no race set,
                // toJson(null) produces the text "null".
                intent.putExtra("race", new Gson().toJson(home.getNextRace()));
                startActivityForResult(intent, requestCode);
            }
        });

        LinearLayout nextSession = root.findViewById(R.id.next_session_layout);
        nextSession.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getActivity(), EditSessionActivity.class);
                // Same as for the race: the current next session goes into the "session" extra as
                // JSON.
                intent.putExtra("session", new Gson().toJson(home.getNextSession()));
                startActivityForResult(intent, requestCode);
            }
        });

        return root;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Set on every resume, not only on creation, so the title is restored each time this
        // screen returns to the foreground.
        getActivity().setTitle(R.string.app_name);
    }
}
