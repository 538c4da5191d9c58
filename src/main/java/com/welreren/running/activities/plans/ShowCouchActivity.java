/*
 * Builds a preview screen for a beginner running plan before the user commits to it. The
 * constructor fills a list of three sample sessions, and onCreate binds a CouchToFive plan to the
 * layout, shows those sessions through SessionAdapter and writes the plan's date span into the
 * header using formatWeekRange. Tapping the day selector opens a dialog whose confirm button goes
 * to CouchDaysConfirmListener along with the header's date view. The floating button opens a
 * confirmation dialog whose buttons go to CouchSubmitListener and CouchDismissListener, each given
 * the activity. Sessions and Firebase handles are created at construction, so they exist before
 * onCreate runs.
 */
package com.welreren.running.activities.plans;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.databinding.DataBindingUtil;

import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.google.common.base.Strings;
import com.google.firebase.Timestamp;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.auth.FirebaseUser;
import com.google.firebase.firestore.FirebaseFirestore;
import com.google.firebase.functions.FirebaseFunctions;
import com.welreren.running.R;
import com.welreren.running.model.CouchToFive;
import com.welreren.running.model.Session;

import app.callbacks.plans.CouchDismissListener;
import app.callbacks.plans.CouchSubmitListener;
import app.databinding.AbstractCouchPlanDetailBinding;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.joda.time.DateTime;
import org.joda.time.DateTimeConstants;

public class ShowCouchActivity extends AppCompatActivity {

    /**
     * Read once at construction; FirebaseAuth returns null here when no user is signed in.
     */
    public FirebaseUser currentUser;
    public FirebaseFirestore firestore;
    public SessionAdapter sessionAdapter;
    /**
     * Final and filled in the constructor, so onCreate can hand it to the adapter as the rows to
     * show.
     */
    public final List<Session> sessions;

    public LinearLayout daySelector;

    public final FirebaseFunctions functions;

    public static Map<String, Object> sharedParams = new HashMap<>();

    /**
     * Android creates the activity through this no-argument constructor, and it runs before
     * onCreate, which relies on sessions being ready.
     */
    public ShowCouchActivity() {
        // Joda numbers days from Monday as 1 to Sunday as 7, so withDayOfWeek(TUESDAY) gives the
        // Tuesday of the current week, at the current time of day. nextTuesday is that day plus
        // seven.
        DateTime thisTuesday = new DateTime().withDayOfWeek(DateTimeConstants.TUESDAY);
        DateTime nextTuesday = thisTuesday.plusDays(7);

        // The list order is the order the adapter shows. The sample dates are offsets from
        // nextTuesday, in week order.
        sessions = new ArrayList<>();
        Session week1Run1 = new Session();
        week1Run1.setDate(new Timestamp(nextTuesday.toDate()));
        week1Run1.setName("Week 1 / Run 1");
        week1Run1.setType("Easy");
        week1Run1.setWarmup("Brisk 5-minute walk");
        week1Run1.setSession("Alternate 60 seconds of running, with 90 seconds of walking, for a total of 20 minutes");
        week1Run1.setDistance("2 Miles");
        sessions.add(week1Run1);

        Session week2run1 = new Session();
        week2run1.setDate(new Timestamp(nextTuesday.plusDays(2).toDate()));
        week2run1.setName("Week 2 / Run 1");
        week2run1.setType("Easy");
        week2run1.setWarmup("Brisk 5-minute walk");
        week2run1.setSession( "Alternate 1-and-a-half minutes of running with 2 minutes of walking, for a total of 20 minutes");
        week2run1.setDistance("2 Miles");
        sessions.add(week2run1);

        Session week3run1 = new Session();
        week3run1.setDate(new Timestamp(nextTuesday.plusDays(4).toDate()));
        week3run1.setName("Week 3 / Run 1");
        week3run1.setType("Intervals");
        week3run1.setWarmup("Brisk 5-minute walk");
        week3run1.setSession("2 repetitions of 1-and-a-half minutes of running, 1-and-a-half minutes of walking, 3 minutes of running and 3 minutes of walking");
        week3run1.setDistance("2.5 Miles");
        sessions.add(week3run1);

        currentUser = FirebaseAuth.getInstance().getCurrentUser();
        firestore = FirebaseFirestore.getInstance();
        functions = FirebaseFunctions.getInstance();
    }

    /** Maps a day name to its Joda day-of-week number, or 0 if the name is unknown. */
    public static int dayOfWeekIndex(ShowCouchActivity activity, String day) {
        // The match is exact and case-sensitive, so "monday" falls to the default; a null day
        // makes the string switch throw NullPointerException.
        switch (day) {
            case "Monday":
                return 1;
            case "Tuesday":
                return 2;
            case "Wednesday":
                return 3;
            case "Thursday":
                return 4;
            case "Friday":
                return 5;
            case "Saturday":
                return 6;
            case "Sunday":
                return 7;
            default:
                return 0;
        }
    }

    /**
     * Formats the plan's span for the week holding the given day; a day already past
     * this week moves the start to next week.
     */
    public final String formatWeekRange(int dayDate) {

        // "MMM d" gives a short month name in the device's default locale plus the day number
        // without padding.
        SimpleDateFormat format = new SimpleDateFormat("MMM d");
        DateTime today = new DateTime().withTimeAtStartOfDay();

        // withDayOfWeek keeps the week of today and the midnight time, so day and today compare by
        // date alone; a dayDate outside 1 to 7 makes Joda throw, and this includes the 0 that
        // dayOfWeekIndex returns for unknown names.
        DateTime day = today.withDayOfWeek(dayDate);

        // On the chosen day itself, day equals today and is not before it, so the range starts
        // this week.
        if (day.isBefore(today)) {
            // Example: today is a Wednesday and dayDate is 2, so day is yesterday; the span runs
            // from next Monday to the Sunday nine weeks after this week's Sunday, which is nine
            // whole weeks.
            return format.format(day.withDayOfWeek(DateTimeConstants.MONDAY).plusWeeks(1).toDate()) + " until " + format.format(day.withDayOfWeek(DateTimeConstants.SUNDAY).plusWeeks(9).toDate());
        }
        // Example: today is a Monday and dayDate is 2; the span runs from today to the Sunday
        // eight weeks after this week's, also nine whole weeks.
        return format.format(day.withDayOfWeek(DateTimeConstants.MONDAY).toDate()) + " until " + format.format(day.withDayOfWeek(DateTimeConstants.SUNDAY).plusWeeks(8).toDate());
    }
    /**
     * Inner class, so each instance belongs to a ShowCouchActivity; it renders one Session per row
     * from the list it is given.
     */
    public class SessionAdapter extends ArrayAdapter<Session> {

        public SessionAdapter(Context context, List<Session> sessions) {
            // The resource id is 0 because getView below inflates its own layout instead of
            // relying on ArrayAdapter's default text view.
            super(context, 0, sessions);
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            // The ListView passes back recycled rows, so a layout is inflated only when no old row
            // is offered.
            if (convertView == null) {
                // The cast requires the adapter to be built with an Activity context; onCreate
                // passes the activity itself.
                convertView = ((Activity) getContext()).getLayoutInflater().inflate(R.layout.fragment_sample_session, parent, false);
            }
            // Lookup view for data population
            TextView sessionName = (TextView) convertView.findViewById(R.id.sessionName);
            TextView sessionDate = (TextView) convertView.findViewById(R.id.sessionDate);
            TextView sessionDistance = (TextView) convertView.findViewById(R.id.sessionDistance);
            TextView sessionType = (TextView) convertView.findViewById(R.id.sessionType);
            TextView sessionWarmup = (TextView) convertView.findViewById(R.id.sessionWarmup);
            TextView sessionMain = (TextView) convertView.findViewById(R.id.sessionMain);
            TextView sessionCooldown = (TextView) convertView.findViewById(R.id.sessionCooldown);
            TextView sessionWarmupLabel = (TextView) convertView.findViewById(R.id.sessionWarmupLabel);
            TextView sessionMainLabel = (TextView) convertView.findViewById(R.id.sessionMainLabel);
            TextView sessionCooldownLabel = (TextView) convertView.findViewById(R.id.sessionCooldownLabel);

            // Populate the data into the template view using the data object
            Session sample = getItem(position);
            sessionName.setText(sample.getName());
            sessionDate.setText(sample.getDateFormatted());
            sessionDistance.setText(sample.getDistance());
            sessionType.setText(sample.getType());

            sessionWarmup.setText(sample.getWarmup());
            sessionMain.setText(sample.getSession());
            sessionCooldown.setText(sample.getCooldown());

            // Each branch sets visibility both ways because a recycled row may still carry GONE
            // from an earlier session; null and empty text both hide the value and its label.
            if (Strings.isNullOrEmpty(sample.getWarmup())) {
                sessionWarmup.setVisibility(View.GONE);
                sessionWarmupLabel.setVisibility(View.GONE);
            } else {
                sessionWarmup.setVisibility(View.VISIBLE);
                sessionWarmupLabel.setVisibility(View.VISIBLE);
            }
            if (Strings.isNullOrEmpty(sample.getSession())) {
                sessionMain.setVisibility(View.GONE);
                sessionMainLabel.setVisibility(View.GONE);
            } else {
                sessionMain.setVisibility(View.VISIBLE);
                sessionMainLabel.setVisibility(View.VISIBLE);
            }
            if (Strings.isNullOrEmpty(sample.getCooldown())) {
                sessionCooldown.setVisibility(View.GONE);
                sessionCooldownLabel.setVisibility(View.GONE);
            } else {
                sessionCooldown.setVisibility(View.VISIBLE);
                sessionCooldownLabel.setVisibility(View.VISIBLE);
            }

            return convertView;
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Inflates couch_to_five as the content view and returns its binding, which the plan
        // object below feeds.
        AbstractCouchPlanDetailBinding couchPlanViewBinding = DataBindingUtil.setContentView(this, R.layout.couch_to_five);

        CouchToFive plan = new CouchToFive();
        // The selected days are a single comma-separated string, and the first day, Tuesday,
        // matches the range set up below.
        plan.setSelectedDays("Tuesday, Thursday, Saturday");
        couchPlanViewBinding.setPlan(plan);

        Toolbar parentToolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(parentToolbar);
        ActionBar actionBar = getSupportActionBar();
        // The action bar is non-null because the toolbar was installed as the support action bar
        // on the line before.
        actionBar.setDisplayHomeAsUpEnabled(true);
        actionBar.setTitle("Start New Plan");

        TextView sessionStart = findViewById(R.id.marathon_start_date);
        // Tuesday is the first day of the default selection above, so the initial range matches
        // it.
        sessionStart.setText(formatWeekRange(DateTimeConstants.TUESDAY));

        daySelector = findViewById(R.id.couch_day_selector);
        // The listener gets the header view so the days dialog can reach the date range that
        // depends on the chosen days.
        daySelector.setOnClickListener(new DaySelectorClickListener(this, sessionStart));

        ListView sessionsListView = (ListView) findViewById(R.id.sessionsList);
        // Runs after setContentView so the list view exists; the adapter reads the sessions filled
        // by the constructor.
        sessionAdapter = new SessionAdapter(this, sessions);
        sessionsListView.setAdapter(sessionAdapter);

        final LinearLayout layoutBottomSheet = (LinearLayout) findViewById(R.id.bottomSheet);
        final BottomSheetBehavior bottomSheetBehavior = BottomSheetBehavior.from(layoutBottomSheet);
        final TextView arrowDirection = (TextView) findViewById(R.id.arrowDirection);
        bottomSheetBehavior.setBottomSheetCallback(new BottomSheetBehavior.BottomSheetCallback() {
            @Override
            public void onStateChanged(View view, int i) {
                // The arrow points up only when collapsed; every other state, including dragging
                // and settling, shows the down arrow.
                if (i == BottomSheetBehavior.STATE_COLLAPSED) {
                    arrowDirection.setBackground(getDrawable(R.drawable.ic_keyboard_arrow_up_black_24dp));
                } else {
                    arrowDirection.setBackground(getDrawable(R.drawable.ic_keyboard_arrow_down_black_24dp));
                }
            }

            @Override
            public void onSlide(View view, float v) {}
        });
        FloatingActionButton confirmScheduleButton = findViewById(R.id.fab);
        confirmScheduleButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ShowCouchActivity activity = ShowCouchActivity.this;

                Drawable d = activity.getResources().getDrawable(R.drawable.ic_directions_run_black_24dp, null);
                // Tints the run icon with the primary color before it is used as the dialog icon.
                d.setTint(activity.getResources().getColor(R.color.colorPrimary));
                String titleText = "Start Couch to 5k";
                // Nothing is loaded here; the dialog hands the activity to the Start and cancel
                // listeners, which act on the choice.
                new AlertDialog.Builder(activity)
                        .setTitle(titleText)
                        .setMessage(String.format("This will load a new Couch to 5k plan into your sessions"))
                        .setIcon(d)
                        .setPositiveButton("Start", new CouchSubmitListener(activity))
                        .setNegativeButton("cancel", new CouchDismissListener(activity))
                        .create()
                        .show();
            }
        });

    }

    @Override
    public void onStart() {
        super.onStart();
    }

    /**
     * Static, so it holds the activity explicitly; it passes itself to the confirm listener, which
     * can then read activity and dateView.
     */
    public static class DaySelectorClickListener implements View.OnClickListener {
        public final ShowCouchActivity activity;
        public final TextView dateView;

        public DaySelectorClickListener(ShowCouchActivity activity, TextView dateView) {
            this.activity = activity;
            this.dateView = dateView;
        }

        @Override
        public void onClick(View v) {
            LayoutInflater inflater = this.activity.getLayoutInflater();
            // A new view is inflated on each click with a null root because the dialog becomes its
            // parent, so each opening starts from the layout's defaults.
            View pickDaysView = inflater.inflate(R.layout.day_choice, null);

            // The inflated view goes to the OK listener as well, so it can read the choices made
            // in this dialog.
            new AlertDialog.Builder(this.activity)
                    .setTitle("Select Days")
                    .setView(pickDaysView)
                    .setPositiveButton("OK", new CouchDaysConfirmListener(this, pickDaysView))
                        .setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                // Cancel closes the dialog without touching the chosen days or the
                                // date range.
                                dialog.cancel();
                            }
                        })
                    .show();
        }
    }
}
