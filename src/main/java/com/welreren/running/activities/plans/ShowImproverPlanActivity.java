/*
 * Shows a sample four-session week of an improver running plan, collects the runner's current 5k
 * time and four training days, and sells the plan as an in-app purchase before asking a Firebase
 * callable to add it. The flow runs in steps: the floating button validates inputs and fills the
 * static requestParams map, then queries the SKU and launches the billing flow; onPurchasesUpdated
 * consumes a matching purchase; tokenListener adds the purchase token to requestParams and calls
 * addImproverPlan. Because requestParams is shared across these callbacks, the button must have
 * filled it before a consume succeeds. SessionAdapter renders the fixed sessions built in the
 * constructor, and DaySelectorClickListener opens the day-picking dialog.
 */
package com.welreren.running.activities.plans;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.databinding.DataBindingUtil;
import androidx.preference.PreferenceManager;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingClientStateListener;
import com.android.billingclient.api.BillingFlowParams;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.ConsumeParams;
import com.android.billingclient.api.ConsumeResponseListener;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.PurchasesUpdatedListener;
import com.android.billingclient.api.SkuDetails;
import com.android.billingclient.api.SkuDetailsParams;
import com.android.billingclient.api.SkuDetailsResponseListener;
import com.google.android.gms.tasks.Continuation;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.google.common.base.Strings;
import com.google.firebase.Timestamp;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.auth.FirebaseUser;
import com.google.firebase.firestore.FirebaseFirestore;
import com.google.firebase.firestore.QuerySnapshot;
import com.google.firebase.functions.FirebaseFunctions;
import com.google.firebase.functions.HttpsCallableResult;
import com.welreren.running.R;
import com.welreren.running.model.CouchToFive;
import com.welreren.running.model.Session;

import app.databinding.ImproverPlanBinding;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.joda.time.DateTime;
import org.joda.time.DateTimeConstants;

public class ShowImproverPlanActivity extends AppCompatActivity implements PurchasesUpdatedListener {

    /**
     * Static, so it outlives any one activity instance. The button handler clears and refills it,
     * and tokenListener adds "token" just before passing the whole map as the callable's argument.
     */
    public static Map<String, Object> requestParams = new HashMap<>();

    /**
     * Filled once in the constructor with four sample sessions. It is only displayed and is never
     * put into requestParams.
     */
    public final List<Session> sessions;
    public final FirebaseFunctions functions;
    /**
     * Read once at construction, so it holds whoever was signed in when the activity object was
     * created. Its uid builds the Firestore paths read after the callable succeeds.
     */
    public final FirebaseUser currentUser;
    public final FirebaseFirestore firestore;

    public BillingClient billingClient;
    public SessionAdapter sessionAdapter;
    /**
     * Assigned in onCreate. onPurchasesUpdated hands it to every consumeAsync call it starts, so
     * the consume result always comes back here.
     */
    public ConsumeResponseListener tokenListener;

    /**
     * Assigned in onCreate. tokenListener disables it once a consume succeeds, so the plan cannot
     * be submitted twice from this screen.
     */
    public FloatingActionButton fab;

    /**
     * Fills one fragment_sample_session row per Session. Warmup, main and cooldown rows, each with
     * its label, are hidden when that text is null or empty.
     */
    public class SessionAdapter extends ArrayAdapter<Session> {
        public SessionAdapter(Context context, List<Session> sessions) {
            super(context, 0, sessions);
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // Recycled rows arrive with convertView set and are reused as they are. Only a null
            // convertView inflates a new row.
            if (convertView == null) {
                convertView = ((Activity)getContext()).getLayoutInflater().inflate(R.layout.fragment_sample_session, parent, false);
            }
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

            Session session = getItem(position);

            sessionName.setText(session.getName());
            sessionDate.setText(session.getDateFormatted());
            sessionDistance.setText(session.getDistance());
            sessionType.setText(session.getType());
            sessionWarmup.setText(session.getWarmup());
            sessionMain.setText(session.getSession());
            sessionCooldown.setText(session.getCooldown());
            // Both branches set visibility because rows are recycled. Without the VISIBLE branch,
            // a row hidden for a session with no warmup would stay hidden when reused for a
            // session that has one.
            if (Strings.isNullOrEmpty(session.getWarmup())) {
                sessionWarmup.setVisibility(View.GONE);
                sessionWarmupLabel.setVisibility(View.GONE);
            }
            else {
                sessionWarmup.setVisibility(View.VISIBLE);
                sessionWarmupLabel.setVisibility(View.VISIBLE);
            }

            if (Strings.isNullOrEmpty(session.getSession())) {
                sessionMain.setVisibility(View.GONE);
                sessionMainLabel.setVisibility(View.GONE);
            }
            else {
                sessionMain.setVisibility(View.VISIBLE);
                sessionMainLabel.setVisibility(View.VISIBLE);
            }
            if (Strings.isNullOrEmpty(session.getCooldown())) {
                sessionCooldown.setVisibility(View.GONE);
                sessionCooldownLabel.setVisibility(View.GONE);
            }
            else {
                sessionCooldown.setVisibility(View.VISIBLE);
                sessionCooldownLabel.setVisibility(View.VISIBLE);
            }
            return convertView;
        }
    }

    /**
     * Builds the sample week. Starting from Tuesday of next week, the date moves by +2, then -1,
     * then +3 days, so the four sessions fall on Tuesday, Thursday, Wednesday and Saturday, in
     * that list order. Each DateTime becomes a Firebase Timestamp through toDate().
     */
    public ShowImproverPlanActivity() {
        int startDay = DateTimeConstants.TUESDAY;
        // Tuesday of next week
        DateTime start = new DateTime().withDayOfWeek(startDay).plusDays(7);
        sessions = new ArrayList<>();
        Session session = new Session();
        session.setDate(new Timestamp(start.toDate()));
        session.setName("Steady Run");
        session.setType("Steady");
        session.setSession("Comfortable run based off 5k pace");
        session.setDistance("4 Miles");
        sessions.add(session);
        Session session2 = new Session();
        start = start.plusDays(2);
        session2.setDate(new Timestamp(start.toDate()));
        session2.setName("Pyramids");
        session2.setType("Intervals");
        session2.setWarmup("10 minutes easy jog and strides");
        session2.setSession("2 minutes, 4 minutes, 6 minutes, 4 minutes, 2 minutes all at 5k pace with 3 minutes recovery between each");
        session2.setCooldown("10 minutes easy jog");
        session2.setDistance("6 Miles");
        sessions.add(session2);
        Session session3 = new Session();
        start = start.plusDays(-1);
        session3.setDate(new Timestamp(start.toDate()));
        session3.setName("Recovery Run");
        session3.setType("Easy");
        session3.setDistance("3 Miles");
        sessions.add(session3);
        Session session4 = new Session();
        start = start.plusDays(3);
        session4.setDate(new Timestamp(start.toDate()));
        session4.setName("Long Run");
        session4.setType("Long");
        session4.setSession("Steady run based on 5k pace");
        session4.setDistance("7 Miles");
        sessions.add(session4);

        // The Firebase handles are taken in the constructor, so they exist before onCreate
        // registers any listener that uses them.
        functions = FirebaseFunctions.getInstance();

        currentUser = FirebaseAuth.getInstance().getCurrentUser();
        firestore = FirebaseFirestore.getInstance();
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    /**
     * Returns an eight-week span, Monday to Sunday, as "MMM d until MMM d". If the given weekday
     * of the current week has already passed, the span starts next Monday and ends on the Sunday
     * eight weeks after this week's Sunday. Otherwise it starts this week's Monday and ends seven
     * weeks after this week's Sunday. Example: called with TUESDAY on a Thursday, Tuesday is
     * before today, so the span runs from next Monday through the Sunday eight weeks after this
     * one.
     */
    public final String formatPlanRange(int dayNumber) {
        SimpleDateFormat sdf = new SimpleDateFormat("MMM d");
        // The time is cut to midnight so that a weekday equal to today is not before today and
        // counts as not passed.
        DateTime today = new DateTime().withTimeAtStartOfDay();
        DateTime startDate = today.withDayOfWeek(dayNumber);
        if (startDate.isBefore(today)) {
            return sdf.format(startDate.withDayOfWeek(DateTimeConstants.MONDAY).plusWeeks(1).toDate()) + " until " + sdf.format(startDate.withDayOfWeek(DateTimeConstants.SUNDAY).plusWeeks(8).toDate());
        } else {
            return sdf.format(startDate.withDayOfWeek(DateTimeConstants.MONDAY).toDate()) + " until " + sdf.format(startDate.withDayOfWeek(DateTimeConstants.SUNDAY).plusWeeks(7).toDate());
        }
    }

    /**
     * Maps an English day name to Joda's day-of-week number, Monday 1 to Sunday 7, matching
     * DateTimeConstants. Any other string, including different case or extra spaces, gives 0. That
     * is outside the 1 to 7 range that withDayOfWeek accepts, and withDayOfWeek rejects it with an
     * exception.
     */
    public static int toDayNumber(ShowImproverPlanActivity activity, String day){
        switch (day) {
            case "Monday": return 1;
            case "Tuesday": return 2;
            case "Wednesday": return 3;
            case "Thursday": return 4;
            case "Friday": return 5;
            case "Saturday": return 6;
            case "Sunday": return 7;
        }
        return 0;
    }

    @Override
    public void onPurchasesUpdated(BillingResult billingResult, List<Purchase> purchases) {
        // Only purchases whose SKUs hold "runplan_improver" are passed on. Other purchases in the
        // list are ignored.
        if (billingResult.getResponseCode() == 0 && purchases != null) {
            // Response code 0 is BillingResponseCode.OK. For any other code, or a null list,
            // nothing is consumed and the flow stops here.
            for (Purchase purchase : purchases) {
                if (purchase.getSkus().contains("runplan_improver")) {
                    String purchaseToken = purchase.getPurchaseToken();
                    // Consuming makes the same in-app item purchasable again. consumeAsync reports
                    // its result and the token to tokenListener, which carries the flow on.
                    ConsumeParams consumeParams = ConsumeParams.newBuilder().setPurchaseToken(purchaseToken).build();
                    billingClient.consumeAsync(consumeParams, tokenListener);
                }
            }
        }

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ImproverPlanBinding db =
                DataBindingUtil.setContentView(this, R.layout.improver_plan);
        CouchToFive plan = new CouchToFive();
        // Default selection. The first day, Tuesday, is why the start range is first computed with
        // TUESDAY.
        plan.setSelectedDays("Tuesday, Wednesday, Saturday, Sunday");
        // The default plan is handed to the layout's binding before any listener is set up.
        db.setPlan(plan);

        Toolbar myToolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(myToolbar);
        ActionBar actionBar = getSupportActionBar();
        // getSupportActionBar returns the toolbar set just above, so it is not null here.
        actionBar.setDisplayHomeAsUpEnabled(true);
        actionBar.setTitle("Start New Plan");

        TextView priceView = (TextView) this.findViewById(R.id.improverPlan_price);

        // This activity is the PurchasesUpdatedListener, so the results of launchBillingFlow
        // arrive in onPurchasesUpdated. startConnection is asynchronous, and the click handler
        // checks isReady() before using the client.
        billingClient = BillingClient.newBuilder(this).setListener(this).enablePendingPurchases().build();
        billingClient.startConnection(new BillingClientStateListener() {
            @Override
            public void onBillingServiceDisconnected() {}

            @Override
            public void onBillingSetupFinished(BillingResult billingResult) {
                // The price is fetched only after setup reports OK (0). On any other result, the
                // price view keeps the text from its layout.
                if (billingResult.getResponseCode() == 0) {
                    List<String> skuList = new ArrayList<> ();
                    skuList.add("runplan_improver");
                    SkuDetailsParams skuDetailsParams = SkuDetailsParams.newBuilder().setSkusList(skuList).setType(BillingClient.SkuType.INAPP).build();
                    // Writes getPrice() of each returned entry into the price view. Only one id is
                    // requested, so the last entry written is what stays.
                    billingClient.querySkuDetailsAsync(skuDetailsParams, new SkuDetailsResponseListener() {
                        @Override
                        public void onSkuDetailsResponse(BillingResult billingResult, List<SkuDetails> skuDetailsList) {
                            if (billingResult.getResponseCode() == 0 && skuDetailsList != null) {
                                for (SkuDetails skuDetails : skuDetailsList) {
                                    String sku = skuDetails.getPrice();
                                    priceView.setText(sku);
                                }
                            }
                        }
                    });
                }
            }
        });


        tokenListener = new ConsumeResponseListener() {
            @Override
            public void onConsumeResponse(BillingResult billingResult, String outToken) {
                // Only a successful consume, code 0, starts the server call. On any other code
                // nothing is shown and the activity stays open.
                if (billingResult.getResponseCode() == 0) {
                    fab.setEnabled(false);
                    // The token joins the map that the button click filled. The callable therefore
                    // receives km, totalSeconds, the four day fields and token together.
                    requestParams.put("token", outToken);
                    functions
                            .getHttpsCallable("addImproverPlan")
                            .call(requestParams)
                            .continueWith(new Continuation<HttpsCallableResult, String>() {
                                @Override
                                public String then(Task<HttpsCallableResult> task) throws Exception {
                                    // getResult() throws if the call failed. The continuation then
                                    // yields a failed task, which the listener below reports.
                                    String result = (String) task.getResult().getData();
                                    return result;
                                }
                            })
                            .addOnCompleteListener(new OnCompleteListener<String>() {
                                @Override
                                public void onComplete(Task<String> task) {
                                    if (!task.isSuccessful()) {
                                        Toast.makeText(ShowImproverPlanActivity.this, "Something went wrong", Toast.LENGTH_LONG).show();
                                        return;
                                    }
                                    // This read's result is not used. Once the callable has
                                    // succeeded, the sessions read decides which toast is shown.
                                    firestore.collection("users/" + currentUser.getUid() + "/plans").get();
                                    firestore.collection("users/" + currentUser.getUid() + "/sessions").get()
                                            .addOnCompleteListener(new OnCompleteListener<QuerySnapshot>() {
                                                @Override
                                                public void onComplete(Task<QuerySnapshot> task) {
                                                    if(task.isSuccessful()) {
                                                        Toast.makeText(ShowImproverPlanActivity.this, "Successfully added sessions to your plan", Toast.LENGTH_LONG).show();
                                                    } else {
                                                        Toast.makeText(ShowImproverPlanActivity.this, "Synchronize your data in settings", Toast.LENGTH_LONG).show();
                                                    }
                                                }
                                            });
                                }
                            });
                    // These run as soon as the call has been started, not after it completes. The
                    // activity returns RESULT_OK and closes while the callable and the Firestore
                    // reads are still pending, and the toasts appear later from their listeners.
                    setResult(RESULT_OK);
                    finish();
                }
            }
        };

        // Tapping the 5k time row opens a minutes-and-seconds dialog. Valid input is written as
        // "m:ss" into five_time_value, where the button handler reads it back.
        final LinearLayout fiveTimeSection = (LinearLayout) this.findViewById(R.id.five_time_section);
        fiveTimeSection.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                LayoutInflater inflater = getLayoutInflater();
                View dialogLayout = inflater.inflate(R.layout.dialog_five_time, null);
                final EditText minutesInput = (EditText) dialogLayout.findViewById(R.id.input_five_minutes);
                final EditText secondsInput = (EditText) dialogLayout.findViewById(R.id.input_five_seconds);
                new AlertDialog.Builder(ShowImproverPlanActivity.this)
                        .setTitle("Current 5k Time")
                        .setView(dialogLayout)
                        .setPositiveButton("OK", new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int which) {
                                String seconds = secondsInput.getText().toString();
                                // Pads one-digit seconds, so "7" becomes "07". An empty field
                                // becomes "00", so the parse below never sees an empty seconds
                                // string.
                                if (seconds.length() == 1) {
                                    seconds = "0" + seconds;
                                } else if (Strings.isNullOrEmpty(seconds)) {
                                    seconds = "00";
                                }
                                String minutes = minutesInput.getText().toString();
                                // An empty minutes field becomes "0", which then fails the range
                                // check below.
                                if (Strings.isNullOrEmpty(minutes)) {
                                    minutes = "0";
                                }

                                // Accepts minutes strictly between 10 and 60 and seconds under 60.
                                // Example: minutes "25" and seconds "3" pass, and the value shows
                                // "25:03". Rejected input leaves the shown value unchanged.
                                if (Double.parseDouble(minutes) > 10 && Double.parseDouble(minutes) < 60 && Double.parseDouble(seconds) < 60) {
                                    TextView value = fiveTimeSection.findViewById(R.id.five_time_value);
                                    // The raw minutes text is written, not the defaulted copy.
                                    // Only input that passed the check gets here, so that text is
                                    // never empty.
                                    value.setText(minutesInput.getText().toString() + ":" + seconds);
                                } else {
                                    Toast.makeText(ShowImproverPlanActivity.this, "Please enter a valid time", Toast.LENGTH_SHORT).show();
                                }
                            }
                        })
                        .setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.cancel();
                            }
                        })
                        .show();

            }
        });

        final TextView startDateView = (TextView) this.findViewById(R.id.marathon_start_date);
        startDateView.setText(formatPlanRange(DateTimeConstants.TUESDAY));
        final LinearLayout daySelector = (LinearLayout) this.findViewById(R.id.couch_day_selector);
        // The listener gets the selector and the start-date view along with the activity, and all
        // three are stored on DaySelectorClickListener.
        daySelector.setOnClickListener(new DaySelectorClickListener(this, daySelector, startDateView));


        final ListView resultsListView = (ListView) findViewById(R.id.sessionsList);
        // The adapter wraps the list built in the constructor. The list is not changed afterwards,
        // so it is never re-notified.
        sessionAdapter = new SessionAdapter(this, sessions);
        resultsListView.setAdapter(sessionAdapter);

        LinearLayout bottomSheet = (LinearLayout) findViewById(R.id.bottomSheet);
        final BottomSheetBehavior sheetBehavior = BottomSheetBehavior.from(bottomSheet);

        final TextView arrowDirection = (TextView) findViewById(R.id.arrowDirection);

        sheetBehavior.setBottomSheetCallback(new BottomSheetBehavior.BottomSheetCallback() {
            @Override
            public void onStateChanged(View bottomSheet, int newState) {
                // A collapsed sheet shows an up arrow. Every other state, including dragging,
                // settling and expanded, shows a down arrow.
                switch(newState) {
                    case BottomSheetBehavior.STATE_COLLAPSED:
                        arrowDirection.setBackground(getDrawable(R.drawable.ic_keyboard_arrow_up_black_24dp));                     break;
                    default:
                        arrowDirection.setBackground(getDrawable(R.drawable.ic_keyboard_arrow_down_black_24dp));
                }
            }

            @Override
            public void onSlide(View bottomSheet, float slideOffset) {
            }
        });


        fab = (FloatingActionButton) this.findViewById(R.id.fab);
        fab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Because the map is static, clearing first drops values left from an earlier
                // click, including any previous token.
                requestParams.clear();
                SharedPreferences pref = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
                // The "miles_or_km" preference is stored as a string. "2" means kilometres, and
                // anything else, including the default "1", sends km false.
                String milesOrKmsPref = pref.getString("miles_or_km", "1");
                boolean km = milesOrKmsPref.equals("2");
                requestParams.put("km", km);
                TextView value = fiveTimeSection.findViewById(R.id.five_time_value);
                String timeValue = value.getText().toString();
                String[] timeSplit = timeValue.split(":");
                // Java's split drops trailing empty parts, so "25:" yields one part and is
                // rejected here, just like text with no colon.
                if (timeSplit.length != 2) {
                    Toast.makeText(ShowImproverPlanActivity.this, "Please enter a valid time", Toast.LENGTH_SHORT).show();
                    return;
                }
                int fiveMinutes = Strings.isNullOrEmpty(timeSplit[0]) ? 0 : Integer.parseInt(timeSplit[0]);
                int fiveSeconds = Strings.isNullOrEmpty(timeSplit[1]) ? 0 : Integer.parseInt(timeSplit[1]);


                // The allowed range is 12 to 59 minutes, with at most 59 seconds. Example: "25:03"
                // parses to 25 and 3, passes, and totalSeconds becomes 25*60+3 = 1503.
                if (fiveMinutes < 12 || fiveMinutes > 59 || fiveSeconds > 59) {
                    Toast.makeText(ShowImproverPlanActivity.this, "Please enter a valid time", Toast.LENGTH_SHORT).show();
                    return;
                }

                requestParams.put("totalSeconds", (fiveMinutes * 60) + fiveSeconds);
                TextView selectedDaysView = daySelector.findViewById(R.id.couch_day_selector_value);
                // Splits on ", ", the separator ImproverDaysConfirmListener writes.
                String[] dayChoices = selectedDaysView.getText().toString().split(", ");
                // Exactly four names are required. The default "Tuesday, Wednesday, Saturday,
                // Sunday" splits into four, mapping to days 2, 3, 6 and 7.
                if (dayChoices.length != 4) {
                    Toast.makeText(ShowImproverPlanActivity.this, "Please select 4 days", Toast.LENGTH_SHORT).show();
                    return;
                }
                int day1 = toDayNumber(ShowImproverPlanActivity.this, dayChoices[0]);
                int day2 = toDayNumber(ShowImproverPlanActivity.this, dayChoices[1]);
                int day3 = toDayNumber(ShowImproverPlanActivity.this, dayChoices[2]);
                int day4 = toDayNumber(ShowImproverPlanActivity.this, dayChoices[3]);
                DateTime today = new DateTime().withTimeAtStartOfDay();
                Date date1;
                Date date2;
                Date date3;
                Date date4;
                // Only the first day is tested. ImproverDaysConfirmListener lists days Monday to Sunday,
                // so day1 is the earliest, and if it has passed this week all four move to next
                // week. A day equal to today counts as not passed. Example: on Thursday with Tue,
                // Wed, Sat, Sun chosen, every date falls next week.
                if (today.withDayOfWeek(day1).isBefore(today)) {
                    date1 = today.withDayOfWeek(day1).plusWeeks(1).toDate();
                    date2 = today.withDayOfWeek(day2).plusWeeks(1).toDate();
                    date3 = today.withDayOfWeek(day3).plusWeeks(1).toDate();
                    date4 = today.withDayOfWeek(day4).plusWeeks(1).toDate();
                } else {
                    date1 = today.withDayOfWeek(day1).toDate();
                    date2 = today.withDayOfWeek(day2).toDate();
                    date3 = today.withDayOfWeek(day3).toDate();
                    date4 = today.withDayOfWeek(day4).toDate();
                }
                // The dates are sent as yyyy-MM-dd strings formatted in the device's default time
                // zone.
                SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
                requestParams.put("dayOne", sdf.format(date1));
                requestParams.put("dayTwo", sdf.format(date2));
                requestParams.put("dayThree", sdf.format(date3));
                requestParams.put("dayFour", sdf.format(date4));

                // The purchase flow starts only when billingClient.isReady() is true. Otherwise the
                // click ends after filling requestParams, with no message.
                if (billingClient.isReady()) {
                    List<String> skuList = new ArrayList<>();
                    skuList.add("runplan_improver");
                    // The SKU is queried again at click time, and the loop launches a billing flow
                    // for each returned entry. Its outcome arrives in onPurchasesUpdated, not
                    // here.
                    SkuDetailsParams skuDetailsParams = SkuDetailsParams.newBuilder().setSkusList(skuList).setType(BillingClient.SkuType.INAPP).build();
                    billingClient.querySkuDetailsAsync(skuDetailsParams, new SkuDetailsResponseListener() {
                        @Override
                        public void onSkuDetailsResponse(BillingResult billingResult, List<SkuDetails> skuDetailsList) {
                            if (billingResult.getResponseCode() == 0 && skuDetailsList != null) {
                                for (SkuDetails skuDetails : skuDetailsList) {
                                    BillingFlowParams billingFlowParams = BillingFlowParams.newBuilder().setSkuDetails(skuDetails).build();
                                    billingClient.launchBillingFlow(ShowImproverPlanActivity.this, billingFlowParams);
                                }
                            }
                        }
                    });
                }
                return;
            }
        });
    }

    /**
     * Opens the day-choice dialog for the plan screen and hands its view to ImproverDaysConfirmListener.
     */
    public static class DaySelectorClickListener implements View.OnClickListener {

        /**
         * These three fields are only stored here. The listener passes itself, with the inflated
         * dialog view, to ImproverDaysConfirmListener.
         */
        public final ShowImproverPlanActivity activity;
        public final LinearLayout daySelector;
        public final TextView startDateView;

        public DaySelectorClickListener(ShowImproverPlanActivity activity, LinearLayout daySelector, TextView startDateView) {
            this.activity = activity;
            this.daySelector = daySelector;
            this.startDateView = startDateView;
        }

        @Override
        public void onClick(View view) {
            LayoutInflater inflater = activity.getLayoutInflater();
            // A fresh dialog view is inflated on every click, so each opening starts from the
            // day_choice layout's own state. Inflating with a null parent is what lets setView
            // place it in the dialog.
            View dialogLayout = inflater.inflate(R.layout.day_choice, null);
            new AlertDialog.Builder(activity)
                    .setTitle("Select Days")
                    .setView(dialogLayout)
                    .setPositiveButton("OK", new ImproverDaysConfirmListener(this, dialogLayout))
                    .setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
                        // Cancelling only dismisses the dialog. The selected days and the
                        // start-date text stay as they were.
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.cancel();
                        }
                    })
                    .show();

        }
    }
}
