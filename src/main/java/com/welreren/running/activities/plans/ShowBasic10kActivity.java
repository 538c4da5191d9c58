/*
 * Shows a sample week of 10k training sessions, collects the runner's current 10k time and five
 * training days, and sells the plan through Play Billing before asking a Firebase callable
 * function to create it. The flow runs in this order: the fab handler checks the inputs, fills the
 * static callParams map and launches the billing flow. onPurchasesUpdated then consumes the
 * matching purchase, and purchaseCallback adds the purchase token to callParams and calls
 * "addBasic10kPlan". The sample sessions are built in the constructor and rendered by the inner
 * SessionAdapter.
 */
package com.welreren.running.activities.plans;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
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

import app.databinding.Basic10PlanBindingBase;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.joda.time.DateTime;
import org.joda.time.DateTimeConstants;

public class ShowBasic10kActivity extends AppCompatActivity implements PurchasesUpdatedListener {
    public SessionAdapter adapter;
    public FloatingActionButton fab;
    /**
     * Shared between the fab handler, which clears and refills it on each tap, and
     * purchaseCallback, which adds "token" and sends the whole map. Because it is static, it
     * belongs to the class and not to one activity instance.
     */
    public static Map<String, Object> callParams = new HashMap<>();
    /**
     * Holds exactly five sample sessions, built in the constructor and shown by SessionAdapter in
     * the sessions list.
     */
    public final List<Session> sessions;
    public final FirebaseFunctions functions = FirebaseFunctions.getInstance();
    /**
     * Read once when the activity object is created. purchaseCallback uses its uid to build the
     * Firestore collection paths.
     */
    public final FirebaseUser user = FirebaseAuth.getInstance().getCurrentUser();
    public final FirebaseFirestore firestore = FirebaseFirestore.getInstance();
    /**
     * Built in onCreate with this activity as its purchases listener, so purchase results come
     * back through onPurchasesUpdated.
     */
    public BillingClient billingClient;
    /**
     * Assigned in onCreate after the billing connection is started. onPurchasesUpdated passes it
     * to consumeAsync, so plan creation happens only after a purchase has been consumed.
     */
    public ConsumeResponseListener purchaseCallback;

    /**
     * The sessions list is filled here, before onCreate, because onCreate hands it straight to the
     * adapter.
     */
    public ShowBasic10kActivity() {
        // Joda's withDayOfWeek(TUESDAY) is Tuesday of the current ISO week; adding 7 days means the
        // sample plan always starts on the following week's Tuesday. The five sample sessions fall
        // on start plus 0 to 4 days, Tuesday through Saturday.
        DateTime start = new DateTime().withDayOfWeek(DateTimeConstants.TUESDAY).plusDays(7);

        sessions = new ArrayList<>();

        Session nextSession = new Session();
        nextSession.setDate(new Timestamp(start.toDate()));
        nextSession.setName("Interval Session");
        nextSession.setType("Intervals");
        nextSession.setWarmup("10 minutes easy jog and strides");
        nextSession.setSession("Eight times 800m around race pace based on your 10k time");
        nextSession.setCooldown("10 minutes easy jog");
        nextSession.setDistance("10 Miles");
        sessions.add(nextSession);
        nextSession = new Session();

        nextSession.setDate(new Timestamp(start.plusDays(1).toDate()));
        nextSession.setName("Recovery Run");
        nextSession.setType("Easy");
        nextSession.setDistance("5 Miles");
        sessions.add(nextSession);
        nextSession = new Session();

        nextSession.setDate(new Timestamp(start.plusDays(2).toDate()));
        nextSession.setName("Tempo Session");
        nextSession.setType("Tempo");
        nextSession.setWarmup("10 minutes easy jog and strides");
        nextSession.setSession("4 miles at tempo pace based on your 10k time");
        nextSession.setCooldown("10 minutes easy jog");
        nextSession.setDistance("8 Miles");
        sessions.add(nextSession);
        nextSession = new Session();

        nextSession.setDate(new Timestamp(start.plusDays(3).toDate()));
        nextSession.setName("Recovery Run");
        nextSession.setType("Easy");
        nextSession.setDistance("4 Miles");
        sessions.add(nextSession);
        nextSession = new Session();

        nextSession.setDate(new Timestamp(start.plusDays(4).toDate()));
        nextSession.setName("Long Run");
        nextSession.setType("Long");
        nextSession.setSession("Run at steady pace based on your 10k time");
        nextSession.setDistance("10 Miles");
        sessions.add(nextSession);
    }

    /**
     * Maps an English weekday name to Joda's ISO day-of-week number, Monday 1 through Sunday 7, as
     * withDayOfWeek expects. Any other string, including a different capitalization, gives 0,
     * which is outside Joda's 1 to 7 range.
     */
    public static int dayNumber(ShowBasic10kActivity showBasic10kActivity, String s) {
        switch (s) {
            case "Monday": {
                return 1;
            }
            case "Tuesday": {
                return 2;
            }
            case "Wednesday": {
                return 3;
            }
            case "Thursday": {
                return 4;
            }
            case "Friday": {
                return 5;
            }
            case "Saturday": {
                return 6;
            }
            case "Sunday": {
                return 7;
            }
            default: {
                return 0;
            }
        }
    }

    @Override
    public void onPurchasesUpdated(BillingResult billingResult, List<Purchase> purchases) {
        // Acts only when the response code is 0 and a purchase list is present; other results are
        // ignored.
        if (billingResult.getResponseCode() == 0 && purchases != null) {
            for (Purchase purchase : purchases) {
                // Only purchases that include the "runplan_10k" SKU are consumed. The result of
                // each consume goes to purchaseCallback.
                if (purchase.getSkus().contains("runplan_10k")) {
                    String token = purchase.getPurchaseToken();
                    ConsumeParams consumeParams = ConsumeParams.newBuilder().setPurchaseToken(token).build();
                    billingClient.consumeAsync(consumeParams, purchaseCallback);
                }
            }
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Basic10PlanBindingBase planBinding = DataBindingUtil.setContentView(this, R.layout.basic_10_plan);
        // The plan object here only carries the selected-days text for the data-bound layout.
        CouchToFive plan = new CouchToFive();
        // This default is in Monday-to-Sunday order and uses ", " separators, the same form
        // Basic10kDaySelectionConfirmListener writes. The fab handler depends on that form.
        plan.setSelectedDays("Tuesday, Wednesday, Thursday, Saturday, Sunday");
        planBinding.setPlan(plan);

        final LinearLayout tenTimeSection = findViewById(R.id.ten_time_section);
        final TextView priceView = findViewById(R.id.basic10Plan_price);
        this.billingClient = BillingClient.newBuilder(this).setListener(this).enablePendingPurchases().build();

        this.billingClient.startConnection(new BillingClientStateListener() {
            @Override
            public void onBillingSetupFinished(BillingResult billingResult) {
                // A response code of 0 is the billing library's OK code. If setup fails, the price
                // stays unset and no leftover purchases are consumed.
                if (billingResult.getResponseCode() == 0) {
                    List<String> skuList = new ArrayList<>();
                    skuList.add("runplan_10k");
                    SkuDetailsParams params = SkuDetailsParams.newBuilder().setSkusList(skuList).setType(BillingClient.SkuType.INAPP).build();
                    // Consume any purchases still owned so the plan can be bought again. Nothing is
                    // sent to the plan function for them.
                    for (Purchase purchase : billingClient.queryPurchases("inapp").getPurchasesList()) {
                        String token = purchase.getPurchaseToken();
                        ConsumeParams consumeParams = ConsumeParams.newBuilder().setPurchaseToken(token).build();
                        billingClient.consumeAsync(consumeParams, (result, consumedToken) -> { });
                    }
                    // The price view is set once for each returned detail. Only one SKU is
                    // requested, so normally a single price is shown.
                    billingClient.querySkuDetailsAsync(params,
                            (responseCode, skuDetailsList) -> {
                        // Process the result.
                                if (responseCode.getResponseCode() == 0
                                        && skuDetailsList != null) {
                                    for (SkuDetails skuDetails : skuDetailsList) {
                                        String price = skuDetails.getPrice();
                                        priceView.setText(price);
                                    }
                                }
                            });
                }

            }

            @Override
            public void onBillingServiceDisconnected() {

            }
        });

        // Runs when a consume finishes. Only on success does it disable the fab, add the token to
        // the parameters the fab handler left in callParams, and call the function. setResult and
        // finish run as soon as the call starts, not after it completes.
        this.purchaseCallback = (responseCode, token) -> {
            if (responseCode.getResponseCode() == 0) {
                // Handle consuming purchase success
                fab.setEnabled(false);
                callParams.put("token", token);
                functions.getHttpsCallable("addBasic10kPlan")
                        .call(callParams)
                        .continueWith(task -> {
                            // If the task has failed, getResult() throws and the exception
                            // is propagated down.
                            return (String) task.getResult().getData();
                        })
                        .addOnCompleteListener(task -> {
                            // A failure in the call, or in the cast to String in continueWith,
                            // lands here as an unsuccessful task.
                            if (!task.isSuccessful()) {
                                Toast.makeText(ShowBasic10kActivity.this, "Something went wrong", Toast.LENGTH_LONG).show();
                                return;
                            }
                            firestore.collection("users/" + user.getUid() + "/plans").get();
                            // Once addBasic10kPlan has succeeded, the toast reflects whether this
                            // sessions read succeeded.
                            firestore.collection("users/" + user.getUid() + "/sessions")
                                            .get()
                                    .addOnCompleteListener(task1 ->
                                            Toast.makeText(ShowBasic10kActivity.this, task1.isSuccessful() ?
                                                    "Successfully added sessions to your plan" :
                                                    "Synchronize your data in settings", Toast.LENGTH_LONG).show());
                        });
                setResult(RESULT_OK);
                finish();
            }
        };
        // Opens a dialog to enter the current 10k time. The fab handler later reads the time back
        // from the ten_time_value text.
        tenTimeSection.setOnClickListener(view -> {
            View dialogView = getLayoutInflater().inflate(R.layout.dialog_ten_time, null);
            final EditText hoursInput = (EditText) dialogView.findViewById(R.id.input_ten_hours);
            final EditText minutesInput = (EditText) dialogView.findViewById(R.id.input_ten_minutes);
            final EditText secondsInput = (EditText) dialogView.findViewById(R.id.input_ten_seconds);

            new AlertDialog.Builder(ShowBasic10kActivity.this)
                    .setTitle("Current 10k Time")
                    .setView(dialogView)
                    .setPositiveButton("OK", (dialogInterface, i) -> {

                        // Pads a single digit to two: "5" becomes "05" and empty becomes "00".
                        // Longer input is left as typed.
                        String seconds = secondsInput.getText().toString();
                        if (seconds.length() == 1) {
                            seconds = "0" + seconds;
                        } else if (Strings.isNullOrEmpty(seconds)) {
                            seconds = "00";
                        }

                        String minutes = minutesInput.getText().toString();
                        if (minutes.length() == 1) {
                            minutes = "0" + minutes;
                        } else if (Strings.isNullOrEmpty(minutes)) {
                            minutes = "00";
                        }

                        String hours = hoursInput.getText().toString();
                        // Hours are not padded, so an empty field becomes "0" and the displayed
                        // time reads like "0:45:07".
                        if (Strings.isNullOrEmpty(hours)) {
                            hours = "0";
                        }

                        // Seconds are left out of this total. For example, 0 hours and "45"
                        // minutes gives 45.
                        double totalMinutes = ((Double.parseDouble(hours) * 60) + Double.parseDouble(minutes));

                        // Accepts only seconds and minutes under 60 with more than 20 whole
                        // minutes. 0:20:30 gives 20 total minutes and is rejected, while 0:21:00
                        // is accepted.
                        if (Double.parseDouble(seconds) < 60 &&
                                Double.parseDouble(minutes) < 60 &&
                                (totalMinutes > 20)) {
                            TextView tenTimeView = tenTimeSection.findViewById(R.id.ten_time_value);
                            // Written as hours, minutes and seconds joined by ":", the form the
                            // fab handler splits back into three parts.
                            tenTimeView.setText(hours + ":" + minutes + ":" + seconds);
                        } else {
                            Toast.makeText(ShowBasic10kActivity.this, "Please enter a valid time", Toast.LENGTH_SHORT).show();
                        }
                    })
                    .setNegativeButton("Cancel", (dialog, id) -> dialog.cancel()).show();
        });
        final TextView startDateView = findViewById(R.id.marathon_start_date);
        // Tuesday is the first of the default days set above.
        startDateView.setText(formatWeekRange(DateTimeConstants.TUESDAY));

        final LinearLayout daySelector = findViewById(R.id.couch_day_selector);
        final LinearLayout tenTimeSectionLayout = findViewById(R.id.ten_time_section);

        // The listener is given the day selector and the start-date view. The fab handler reads
        // the chosen days from the selector's couch_day_selector_value text.
        daySelector.setOnClickListener(new Basic10kDaySelectorClickListener(this, daySelector, startDateView));
        final ListView listview = findViewById(R.id.sessionsList);
        // The adapter wraps the same sessions list built in the constructor.
        adapter = new SessionAdapter(this, sessions);
        listview.setAdapter(adapter);

        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        final ActionBar ab = getSupportActionBar();
        ab.setDisplayHomeAsUpEnabled(true);
        ab.setTitle("Start New Plan");

        LinearLayout layoutBottomSheet = findViewById(R.id.bottomSheet);
        final BottomSheetBehavior sheetBehavior = BottomSheetBehavior.from(layoutBottomSheet);
        TextView arrowDirection = findViewById(R.id.arrowDirection);

        // The arrow points up only while the sheet is collapsed. Expanded and every other state,
        // such as dragging, show the down arrow.
        sheetBehavior.setBottomSheetCallback(new BottomSheetBehavior.BottomSheetCallback() {
            @Override
            public void onStateChanged(@NonNull final View bottomSheet, final int newState) {
                switch (newState) {
                    case BottomSheetBehavior.STATE_COLLAPSED: {
                        arrowDirection.setBackground(getDrawable(R.drawable.ic_keyboard_arrow_up_black_24dp));
                        break;
                    }
                    case BottomSheetBehavior.STATE_EXPANDED: {
                        arrowDirection.setBackground(getDrawable(R.drawable.ic_keyboard_arrow_down_black_24dp));
                        break;
                    }
                    default: {
                        arrowDirection.setBackground(getDrawable(R.drawable.ic_keyboard_arrow_down_black_24dp));
                        break;
                    }
                }
            }

            @Override
            public void onSlide(@NonNull final View bottomSheet, final float slideOffset) {
            }
        });

        this.fab = findViewById(R.id.fab);
        // Validates the time and days, stores them in callParams, and starts the purchase. Each
        // failed check shows a toast and returns before the billing flow is launched.
        fab.setOnClickListener(view -> {
            callParams.clear();

            SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
            // The preference defaults to "1". Only the value "2" sends km as true.
            String milesOrKm = prefs.getString("miles_or_km", "1");

            callParams.put("km", milesOrKm.equals("2"));

            TextView tenTimeView = tenTimeSectionLayout.findViewById(R.id.ten_time_value);
            // Fewer or more than three parts, for example when no time has been entered yet, fails
            // the check below.
            String[] timeParts = tenTimeView.getText().toString().split(":");

            if (timeParts.length != 3) {
                Toast.makeText(ShowBasic10kActivity.this, "Please enter a valid time", Toast.LENGTH_SHORT).show();
                return;
            }

            int hours = Strings.isNullOrEmpty(timeParts[0]) ? 0 : Integer.parseInt(timeParts[0]);
            int minutes = Strings.isNullOrEmpty(timeParts[0]) ? 0 : Integer.parseInt(timeParts[1]);
            int seconds = Strings.isNullOrEmpty(timeParts[1]) ? 0 : Integer.parseInt(timeParts[2]);

            // Allows up to 2 hours, and at least 25 minutes when hours are 0. So 0:24:59 is
            // refused and 0:25:00 passes. A time such as 0:22:00, which the dialog accepts, is
            // refused here.
            if (hours > 2 || minutes > 59 || seconds > 59 || hours == 0 && minutes < 25) {
                Toast.makeText(ShowBasic10kActivity.this, "Please enter a valid time", Toast.LENGTH_SHORT).show();
                return;
            }

            // For 1:02:30 this gives 120 + 3600 + 30 = 3750 seconds. For 0:45:07 it gives 2707.
            int totalSeconds = (60 * minutes) + (60 * 60 * hours) + seconds;

            callParams.put("totalSeconds", totalSeconds);

            TextView daySelectTextView = daySelector.findViewById(R.id.couch_day_selector_value);
            // The text must use ", " separators and name exactly five days. Any other separator
            // changes the count.
            String[] days = daySelectTextView.getText().toString().split(", ");

            if (days.length != 5) {
                Toast.makeText(ShowBasic10kActivity.this, "Please select 5 days", Toast.LENGTH_SHORT).show();
                return;
            }

            int firstDay = dayNumber(ShowBasic10kActivity.this, days[0]);
            int secondDay = dayNumber(ShowBasic10kActivity.this, days[1]);
            int thirdDay = dayNumber(ShowBasic10kActivity.this, days[2]);
            int fourthDay = dayNumber(ShowBasic10kActivity.this, days[3]);
            int fifthDay = dayNumber(ShowBasic10kActivity.this, days[4]);

            // withDayOfWeek picks that weekday in the current ISO week, Monday to Sunday. Only the
            // first day is compared with today, and if it has passed, all five move one week later
            // together. For example, if today is Thursday and the days start with Tuesday, all
            // five dates fall next week. If the first day is today, the plan starts today.
            DateTime today = new DateTime().withTimeAtStartOfDay();
            DateTime selectedDateOne = today.withDayOfWeek(firstDay);
            DateTime selectedDateTwo = today.withDayOfWeek(secondDay);
            DateTime selectedDateThree = today.withDayOfWeek(thirdDay);
            DateTime selectedDateFour = today.withDayOfWeek(fourthDay);
            DateTime selectedDateFive = today.withDayOfWeek(fifthDay);
            Date dayOne;
            Date dayTwo;
            Date dayThree;
            Date dayFour;
            Date dayFive;
            if (selectedDateOne.isBefore(today)) {
                dayOne = selectedDateOne.plusWeeks(1).toDate();
                dayTwo = selectedDateTwo.plusWeeks(1).toDate();
                dayThree = selectedDateThree.plusWeeks(1).toDate();
                dayFour = selectedDateFour.plusWeeks(1).toDate();
                dayFive = selectedDateFive.plusWeeks(1).toDate();
            } else {
                dayOne = selectedDateOne.toDate();
                dayTwo = selectedDateTwo.toDate();
                dayThree = selectedDateThree.toDate();
                dayFour = selectedDateFour.toDate();
                dayFive = selectedDateFive.toDate();
            }

            // Dates are sent as strings such as "2024-03-05", formatted in the device's default
            // time zone.
            SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd");
            callParams.put("dayOne", dateFormat.format(dayOne));
            callParams.put("dayTwo", dateFormat.format(dayTwo));
            callParams.put("dayThree", dateFormat.format(dayThree));
            callParams.put("dayFour", dateFormat.format(dayFour));
            callParams.put("dayFive", dateFormat.format(dayFive));


            // If the billing client is not connected, the tap ends here with callParams already
            // filled and no purchase started.
            if (billingClient.isReady()) {

                // query details of one-time in-apps
                    List<String> skuList = new ArrayList<>();
                    skuList.add("runplan_10k");
                    SkuDetailsParams params = SkuDetailsParams.newBuilder().setSkusList(skuList).setType(BillingClient.SkuType.INAPP).build();
            // A billing flow is launched for each returned detail, and its result arrives in
            // onPurchasesUpdated.
            billingClient.querySkuDetailsAsync(params,
                    (responseCode, skuDetailsList) -> {
                    // Process the result.
                    if (responseCode.getResponseCode() == 0
                            && skuDetailsList != null) {
                        for (SkuDetails entry : skuDetailsList) {
                            BillingFlowParams flowParams = BillingFlowParams.newBuilder().setSkuDetails(entry).build();
                            billingClient.launchBillingFlow(ShowBasic10kActivity.this, flowParams);
                        }
                    }
                });

            }
        });
    }

    /**
     * Returns text of the form "MMM d until MMM d", covering four weeks from a Monday to a Sunday.
     * If the given weekday has already passed this week, the range starts next Monday. Otherwise
     * it starts this week's Monday. For example, on a Wednesday with day Tuesday, the range runs
     * from next Monday to the Sunday four weeks after this week's Sunday. The "before today" test
     * matches the one the fab handler uses for its dates.
     */
    public final String formatWeekRange(int day) {
        SimpleDateFormat dateFormat = new SimpleDateFormat("MMM d");
        StringBuilder string = new StringBuilder();
        DateTime today = new DateTime().withTimeAtStartOfDay();

        DateTime selectedDay = today.withDayOfWeek(day);
        if (selectedDay.isBefore(today)) {
            string.append(dateFormat.format(selectedDay.withDayOfWeek(DateTimeConstants.MONDAY).plusWeeks(1).toDate()))
                    .append(" until ").append(dateFormat.format(selectedDay.withDayOfWeek(DateTimeConstants.SUNDAY).plusWeeks(4).toDate()));
        } else {
            string.append(dateFormat.format(selectedDay.withDayOfWeek(DateTimeConstants.MONDAY).toDate()))
                    .append(" until ").append(dateFormat.format(selectedDay.withDayOfWeek(DateTimeConstants.SUNDAY).plusWeeks(3).toDate()));
        }
        return string.toString();
    }

    /**
     * Only defers to the superclass.
     */
    @Override
    public void onStart() {
        super.onStart();
    }


    /**
     * Passes resource id 0 to ArrayAdapter because getView inflates its own row layout.
     */
    public class SessionAdapter extends ArrayAdapter<Session> {
        public SessionAdapter(Context context, List<Session> sessions) {
            super(context, 0, sessions);
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {

            // Reuses the recycled row when there is one and inflates a new row only when there is
            // none.
            if (convertView == null) {
                // The cast works because the adapter is created with this activity as its context.
                convertView = ((Activity) getContext()).getLayoutInflater().inflate(R.layout.fragment_sample_session, parent, false);
            }

            TextView sessionName = convertView.findViewById(R.id.sessionName);
            TextView sessionDate = convertView.findViewById(R.id.sessionDate);
            TextView sessionDistance = convertView.findViewById(R.id.sessionDistance);
            TextView sessionType = convertView.findViewById(R.id.sessionType);
            TextView warmup = convertView.findViewById(R.id.sessionWarmup);
            TextView session = convertView.findViewById(R.id.sessionMain);
            TextView cooldown = convertView.findViewById(R.id.sessionCooldown);
            TextView warmupLabel = convertView.findViewById(R.id.sessionWarmupLabel);
            TextView sessionLabel = convertView.findViewById(R.id.sessionMainLabel);
            TextView cooldownLabel = convertView.findViewById(R.id.sessionCooldownLabel);

            Session sessionObj = getItem(position);

            sessionName.setText(sessionObj.getName());
            sessionDate.setText(sessionObj.getDateFormatted());
            sessionDistance.setText(sessionObj.getDistance());
            sessionType.setText(sessionObj.getType());
            warmup.setText(sessionObj.getWarmup());
            session.setText(sessionObj.getSession());
            cooldown.setText(sessionObj.getCooldown());

            // Visibility is set in both branches because rows are recycled. A row reused from a
            // session without a warmup would otherwise keep its hidden views.
            if (Strings.isNullOrEmpty(sessionObj.getWarmup())) {
                warmup.setVisibility(View.GONE);
                warmupLabel.setVisibility(View.GONE);
            } else {
                warmup.setVisibility(View.VISIBLE);
                warmupLabel.setVisibility(View.VISIBLE);
            }

            if (Strings.isNullOrEmpty(sessionObj.getSession())) {
                session.setVisibility(View.GONE);
                sessionLabel.setVisibility(View.GONE);
            } else {
                session.setVisibility(View.VISIBLE);
                sessionLabel.setVisibility(View.VISIBLE);
            }

            if (Strings.isNullOrEmpty(sessionObj.getCooldown())) {
                cooldown.setVisibility(View.GONE);
                cooldownLabel.setVisibility(View.GONE);
            } else {
                cooldown.setVisibility(View.VISIBLE);
                cooldownLabel.setVisibility(View.VISIBLE);
            }

            return convertView;
        }
    }

}
