/*
 * Shows a sample week of a 5k training plan and lets the user enter a current 5k time and pick
 * five training days, then sells and submits the plan. A fab tap checks those inputs and fills the
 * static sessionParams map with the distance unit flag, total seconds and five start dates, then
 * starts the Play Billing purchase of the "runplan_5k" item. onPurchasesUpdated consumes the
 * matching purchase, and consumeListener adds the purchase token to sessionParams and sends the
 * whole map to the "addBasic5kPlan" callable function before finishing with RESULT_OK. The billing
 * connection opened in onCreate also fills the price label. The order is fixed: fab click, billing
 * flow, onPurchasesUpdated, consumeAsync, consumeListener, and each step depends on state the one
 * before it left behind.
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
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.databinding.DataBindingUtil;
import androidx.preference.PreferenceManager;

import app.databinding.BasicPlanBindingBase;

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

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.joda.time.DateTime;
import org.joda.time.DateTimeConstants;

/**
 * Implements PurchasesUpdatedListener because onCreate builds the billing client with
 * setListener(this), so every purchase result from the billing flow arrives in onPurchasesUpdated
 * on this instance.
 */
public class ShowBasicPlanActivity extends AppCompatActivity implements PurchasesUpdatedListener {
    /**
     * Created and connected in onCreate; the fab handler launches purchases through it and
     * onPurchasesUpdated consumes through it.
     */
    public BillingClient billingClient;
    /**
     * Assigned in onCreate and passed to consumeAsync in onPurchasesUpdated, so it must be set
     * before any purchase completes.
     */
    public ConsumeResponseListener consumeListener;

    /**
     * Static, so it is shared by the fab handler that fills it and the consume listener that adds
     * "token" and sends it; keys used are km, totalSeconds, dayOne to dayFive and token.
     */
    public static Map<String, Object> sessionParams = new HashMap<>();
    /**
     * Maps an English day name to its ISO day-of-week number (Monday 1 to Sunday 7, the same
     * values as Joda DateTimeConstants), e.g. "Saturday" gives 6. Matching is exact and
     * case-sensitive, so " Tuesday" with a leading space or "tuesday" matches nothing and the
     * result stays 0.
     */
    public static int dayNumber(ShowBasicPlanActivity activity, String day){
        int result = 0;
        if(day.equals("Monday")){
            result = 1;
        }
        if(day.equals("Tuesday")){
            result = 2;
        }
        if(day.equals("Wednesday")){
            result = 3;
        }
        if(day.equals("Thursday")){
            result = 4;
        }
        if(day.equals("Friday")){
            result = 5;
        }
        if(day.equals("Saturday")){
            result = 6;
        }
        if(day.equals("Sunday")){
            result = 7;
        }
        return result;
    }
    /**
     * Built in onCreate over the fixed sessions list.
     */
    public SessionAdapter adapter;
    /**
     * Taken once in the constructor, before onCreate, and used by the consume listener to call
     * "addBasic5kPlan".
     */
    public final FirebaseFunctions functions;
    /**
     * Read once at construction; FirebaseAuth returns null here when no user is signed in, and its
     * uid builds the Firestore paths after the plan is added.
     */
    public final FirebaseUser user;
    public final FirebaseFirestore firestore;
    /**
     * Assigned in onCreate; the consume listener disables it once a purchase has been consumed.
     */
    public FloatingActionButton fab;
    /**
     * Sample week built in the constructor and shown read-only through the adapter.
     */
    public final List<Session> sessions;

    /**
     * Response code 0 is the billing OK code; any other code, or a null list, is ignored with no
     * message. Only purchases whose SKU list contains "runplan_5k" are consumed, and other items
     * are skipped.
     */
    @Override
    public void onPurchasesUpdated(BillingResult billingResult, List<Purchase> purchases) {
        if (billingResult.getResponseCode() == 0 && purchases != null) {
            for(Purchase purchase : purchases){
                if(purchase.getSkus().contains("runplan_5k")){
                    String purchaseToken = purchase.getPurchaseToken();
                    ConsumeParams consumeParams = ConsumeParams.newBuilder().setPurchaseToken(purchaseToken).build();

                    // The consume result, with this same purchase token, goes to consumeListener,
                    // which sends the plan request.
                    billingClient.consumeAsync(consumeParams, consumeListener);
                }
            }
        }
    }

    /**
     * Renders one sample session per row and hides the warmup, main set and cooldown rows whose
     * text is missing.
     */
    public class SessionAdapter extends ArrayAdapter<Session> {

        public SessionAdapter(Context context, List<Session> sessions) {
            // Resource id 0 is passed because getView below inflates its own row layout instead of
            // using ArrayAdapter's default.
            super(context, 0, sessions);
        }
        @Override
        public View getView(int position, View view, ViewGroup parent) {
            View listItemView = view;
            // Reuses the recycled row when ListView offers one and inflates only when there is
            // none; attachToRoot is false because ListView attaches the row itself. The cast
            // requires the adapter to be built with an Activity context, as onCreate does.
            if (listItemView == null) {
                listItemView = ((Activity) getContext()).getLayoutInflater().inflate(
                        R.layout.fragment_sample_session, parent, false
                );
            }
            TextView sessionNameText = (TextView) listItemView.findViewById(R.id.sessionName);
            TextView sessionDateText = (TextView) listItemView.findViewById(R.id.sessionDate);
            TextView sessionDistanceText = (TextView) listItemView.findViewById(R.id.sessionDistance);
            TextView sessionTypeText = (TextView) listItemView.findViewById(R.id.sessionType);
            TextView sessionWarmupText = (TextView) listItemView.findViewById(R.id.sessionWarmup);
            TextView sessionText = (TextView) listItemView.findViewById(R.id.sessionMain);
            TextView sessionCooldownText = (TextView) listItemView.findViewById(R.id.sessionCooldown);
            TextView sessionWarmupProperty = (TextView) listItemView.findViewById(R.id.sessionWarmupLabel);
            TextView mainSessionProperty = (TextView) listItemView.findViewById(R.id.sessionMainLabel);
            TextView sessionCooldownProperty = (TextView) listItemView.findViewById(R.id.sessionCooldownLabel);

            // Row data comes from the sessions list by position.
            Session session = getItem(position);
            sessionNameText.setText(session.getName());
            sessionDateText.setText(session.getDateFormatted());
            sessionDistanceText.setText(session.getDistance());
            sessionTypeText.setText(session.getType());
            sessionWarmupText.setText(session.getWarmup());
            sessionText.setText(session.getSession());
            sessionCooldownText.setText(session.getCooldown());

            // Label and value are hidden or shown together, and both branches set visibility
            // explicitly because a recycled row keeps its old state. For example, a row reused
            // from "Recovery Run" (no warmup, so GONE) must be made VISIBLE again for "Interval
            // Session".
            if(Strings.isNullOrEmpty(session.getWarmup())){
                sessionWarmupText.setVisibility(View.GONE);
                sessionWarmupProperty.setVisibility(View.GONE);
            }else{
                sessionWarmupText.setVisibility(View.VISIBLE);
                sessionWarmupProperty.setVisibility(View.VISIBLE);
            }
            // Same pairing for the main set; the recovery runs have no main set, so both views are
            // hidden for them.
            if(Strings.isNullOrEmpty(session.getSession())){
                sessionText.setVisibility(View.GONE);
                mainSessionProperty.setVisibility(View.GONE);
            }else{
                sessionText.setVisibility(View.VISIBLE);
                mainSessionProperty.setVisibility(View.VISIBLE);
            }
            // Same pairing for the cooldown; the long run has none, so its cooldown label is
            // hidden.
            if(Strings.isNullOrEmpty(session.getCooldown())){
                sessionCooldownText.setVisibility(View.GONE);
                sessionCooldownProperty.setVisibility(View.GONE);
            }else{
                sessionCooldownText.setVisibility(View.VISIBLE);
                sessionCooldownProperty.setVisibility(View.VISIBLE);
            }
            return listItemView;
        }
    }
    /**
     * Builds the sample week during construction, before onCreate. withDayOfWeek stays inside the
     * current Monday-to-Sunday week, so adding 7 days always gives next week's Tuesday; if today
     * is Friday, it goes back to this Tuesday and then forward to next Tuesday.
     */
    public ShowBasicPlanActivity(){
        DateTime firstSessionDay = new DateTime();
        firstSessionDay = firstSessionDay.withDayOfWeek(DateTimeConstants.TUESDAY).plusDays(7);

        // Five sessions on consecutive days, Tuesday to Saturday of next week, matching the five
        // days preset in onCreate.
        final List<Session> sessions1 = new ArrayList<>();
        Session session1 = new Session();
        session1.setDate(new Timestamp(firstSessionDay.toDate()));
        session1.setName("Interval Session");
        session1.setType("Intervals");
        session1.setWarmup("10 minutes easy jog and strides");
        session1.setSession("Six times 800m based off 5k pace");
        session1.setCooldown("10 minutes easy jog");
        session1.setDistance("6 Miles");
        sessions1.add(session1);

        Session session2 = new Session();
        // One day after the first session, so next Wednesday; the later sessions add 2, 3 and 4
        // days in the same way.
        session2.setDate(new Timestamp(firstSessionDay.plusDays(1).toDate()));
        session2.setName("Recovery Run");
        session2.setType("Easy");
        session2.setDistance("3 Miles");
        sessions1.add(session2);

        Session session3 = new Session();

        session3.setDate(new Timestamp(firstSessionDay.plusDays(2).toDate()));
        session3.setName("Tempo Session");
        session3.setType("Tempo");
        session3.setWarmup("10 minutes easy jog and strides");
        session3.setSession("2.5 miles based off 5k pace");
        session3.setCooldown("10 minutes easy jog");
        session3.setDistance("6 Miles");
        sessions1.add(session3);

        Session session4 = new Session();
        session4.setDate(new Timestamp(firstSessionDay.plusDays(3).toDate()));
        session4.setName("Recovery Run");
        session4.setType("Easy");
        session4.setDistance("3 Miles");
        sessions1.add(session4);

        Session session5 = new Session();
        session5.setDate(new Timestamp(firstSessionDay.plusDays(4).toDate()));
        session5.setName("Long Run");
        session5.setType("Long");
        session5.setSession("Run at 1 minute per mile slower than 5k pace");
        session5.setDistance("10 Miles");
        sessions1.add(session5);

        // Assigned through a local list because the field is final and must be set exactly once in
        // the constructor.
        sessions = sessions1;

        // Firebase handles are fetched here so that the final fields are set before any callback
        // can use them.
        functions = FirebaseFunctions.getInstance();
        user = FirebaseAuth.getInstance().getCurrentUser();
        firestore = FirebaseFirestore.getInstance();
    }
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The plan's selected days are preset to five names in the same ", " format that the fab
        // handler splits on and the day dialog writes.
        BasicPlanBindingBase binding = DataBindingUtil.setContentView(this, R.layout.basic_plan);
        CouchToFive plan = new CouchToFive();
        plan.setSelectedDays("Tuesday, Wednesday, Thursday, Saturday, Sunday");
        binding.setPlan(plan);
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        ActionBar actionBar = getSupportActionBar();
        // getSupportActionBar is non-null here because setSupportActionBar has just installed the
        // toolbar.
        actionBar.setDisplayHomeAsUpEnabled(true);
        actionBar.setTitle("Start New Plan");

        final LinearLayout fiveTimeSection = findViewById(R.id.five_time_section);
        final TextView priceText = (TextView) findViewById(R.id.basicPlan_price);

        // enablePendingPurchases must be called before build, and setListener(this) routes
        // purchase results to onPurchasesUpdated.
        billingClient = BillingClient.newBuilder(this).setListener(this).enablePendingPurchases().build();
        // Connection is asynchronous; the price query below runs only after setup reports success.
        billingClient.startConnection(new BillingClientStateListener() {
            @Override
            public void onBillingSetupFinished(BillingResult billingResult) {
                // The price label is filled only when this setup result has response code 0.
                if (billingResult.getResponseCode() == 0) {
                    List<String> skuList = new ArrayList<>();
                    skuList.add("runplan_5k");
                    // Queries the single in-app (not subscription) item whose price is shown and
                    // later bought.
                    SkuDetailsParams params = SkuDetailsParams.newBuilder().setSkusList(skuList).setType(BillingClient.SkuType.INAPP).build();
                    billingClient.querySkuDetailsAsync(params,
                            new SkuDetailsResponseListener() {
                                @Override
                                public void onSkuDetailsResponse(BillingResult billingResult,List<SkuDetails> skuDetailsList) {
                                    // Process the result.
                                    if (billingResult.getResponseCode() == 0 && skuDetailsList != null) {
                                         // One SKU is requested, so the label gets that item's
                                         // price; if several came back, the last one would remain.
                                         // On any failure the label keeps its layout text.
                                         for (SkuDetails details : skuDetailsList) {
                                            String price = details.getPrice();
                                            priceText.setText(price);
                                        }
                                    }
                                }
                            });
                }
            }
            // No reconnect is attempted; the fab handler checks isReady and starts no purchase
            // while disconnected.
            @Override
            public void onBillingServiceDisconnected() {
            }
        });

        // Runs after consumeAsync; s is the consumed purchase token, and nothing happens unless
        // the response code is 0 (OK).
        consumeListener = new ConsumeResponseListener() {
            @Override
            public void onConsumeResponse(BillingResult billingResult, String s) {
                if (billingResult.getResponseCode() == 0) {
                    // Blocks a second submission while the plan request is in flight.
                    fab.setEnabled(false);
                    // Adds the token to the parameters the fab handler already put in, so the
                    // function receives the time, unit flag, dates and token together.
                    sessionParams.put("token", s);
                    // Calls the "addBasic5kPlan" function with the map; continueWith casts its
                    // returned data to String. If the call failed, getResult throws, so the
                    // continuation task fails and onComplete below shows the error toast.
                    functions
                            .getHttpsCallable("addBasic5kPlan")
                            .call(sessionParams)
                            .continueWith(new Continuation<HttpsCallableResult, String>() {
                                @Override
                                public String then(Task<HttpsCallableResult> task) throws Exception {
                                    String result = (String) task.getResult().getData();
                                    return result;
                                }
                            }).addOnCompleteListener(new OnCompleteListener<String>() {
                        @Override
                        public void onComplete(Task<String> task) {
                            if (!task.isSuccessful()) {
                                Toast.makeText(ShowBasicPlanActivity.this, "Something went wrong", Toast.LENGTH_LONG).show();
                                return;
                            }
                            // Starts a read of the user's plans collection; its result is not
                            // awaited and does not affect the toasts.
                            firestore
                                    .collection(new StringBuilder("users/")
                                            .append(user.getUid())
                                            .append("/plans")
                                            .toString())
                                    .get();
                            // The outcome of reading the user's sessions collection chooses
                            // between the success toast and the hint to synchronize in settings.
                            firestore
                                    .collection(new StringBuilder("users/")
                                            .append(user.getUid())
                                            .append("/sessions")
                                            .toString())
                                    .get()
                                    .addOnCompleteListener(new OnCompleteListener<QuerySnapshot>() {
                                        @Override
                                        public void onComplete(Task<QuerySnapshot> task) {
                                            if (task.isSuccessful()) {
                                                Toast.makeText(ShowBasicPlanActivity.this, "Successfully added sessions to your plan", Toast.LENGTH_LONG).show();
                                            } else {
                                                Toast.makeText(ShowBasicPlanActivity.this, "Synchronize your data in settings", Toast.LENGTH_LONG).show();
                                            }
                                        }
                                    });
                        }
                    });
                    // These run as soon as the callable is started, without waiting for it, so the
                    // activity closes with RESULT_OK while the function and Firestore results
                    // arrive later and show their toasts afterwards.
                    setResult(RESULT_OK);
                    finish();
                }
            }
        };
        // Tapping the 5k time row opens a dialog for minutes and seconds whose accepted value is
        // written back into that row.
        fiveTimeSection.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                LayoutInflater inflater = getLayoutInflater();

                // Null root because the dialog supplies the parent; a fresh layout each time means
                // earlier input is not kept.
                View dialogLayout = inflater.inflate(R.layout.dialog_five_time, null);
                final EditText minutes = (EditText) dialogLayout.findViewById(R.id.input_five_minutes);
                final EditText seconds = (EditText) dialogLayout.findViewById(R.id.input_five_seconds);
                AlertDialog.Builder builder = new AlertDialog.Builder(ShowBasicPlanActivity.this)
                        .setTitle("Current 5k Time")
                        .setView(dialogLayout)
                        .setPositiveButton("OK", new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int id) {

                                // Normalizes seconds to two digits for display: "7" becomes "07",
                                // empty becomes "00", and other input is kept as typed, e.g. "45".
                                String secondsValue = "";
                                if(seconds.getText().toString().length() == 1) {
                                    secondsValue = "0" + seconds.getText().toString();
                                }else if(Strings.isNullOrEmpty(seconds.getText().toString())){
                                    secondsValue = "00";
                                }else{
                                    secondsValue = seconds.getText().toString();
                                }
                                String minutesValue = "";
                                // Empty minutes become "0", which the range check then rejects.
                                if(Strings.isNullOrEmpty(minutes.getText().toString())){
                                    minutesValue = "0";
                                }else{
                                    minutesValue = minutes.getText().toString();
                                }
                                // Accepts minutes strictly between 10 and 60 and seconds below 60;
                                // 25 and 7 give "25:07", while 10 minutes or "75" seconds show the
                                // error toast and leave the row unchanged.
                                if(Double.parseDouble(minutesValue) <= 10 || Double.parseDouble(minutesValue) >= 60 || Double.parseDouble(secondsValue) >= 60){
                                    Toast.makeText(ShowBasicPlanActivity.this, "Please enter a valid time", Toast.LENGTH_SHORT).show();
                                }else {
                                    // Writes "m:ss" into the row text, which the fab handler later
                                    // splits on ":".
                                    final TextView fiveTimeValue = (TextView) fiveTimeSection.findViewById(R.id.five_time_value);
                                    String timeValue = minutesValue + ":" + secondsValue;
                                    fiveTimeValue.setText(timeValue);
                                }
                            }
                        }).setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int id) {
                                dialog.cancel();
                            }
                        });
                builder.show();
            }
        });
        // Initial range uses Tuesday, the first of the preset days; the day dialog recomputes it
        // from the first day chosen.
        final TextView startDateView = (TextView) findViewById(R.id.marathon_start_date);
        startDateView.setText(describeDateRange(DateTimeConstants.TUESDAY));
        LinearLayout dayPicker = (LinearLayout) findViewById(R.id.couch_day_selector);
        LinearLayout fiveTimePicker = (LinearLayout) findViewById(R.id.five_time_section);
        // The listener gets the picker and date view so its confirm handler can write the chosen
        // days and the new range into them.
        dayPicker.setOnClickListener(new DaySelectorClickListener(this, dayPicker, startDateView));

        final android.widget.ListView listView = (android.widget.ListView) findViewById(R.id.sessionsList);
        // Shows the fixed sample week built in the constructor.
        adapter = new SessionAdapter(this, sessions);
        listView.setAdapter(adapter);
        View bottomSheet = findViewById(R.id.bottomSheet);
        BottomSheetBehavior<View> bottomSheetBehavior = BottomSheetBehavior.from(bottomSheet);
        final TextView arrowDirectionView = (TextView) findViewById(R.id.arrowDirection);
        // Arrow points up only when the sheet is collapsed and down in every other state,
        // including dragging and settling.
        bottomSheetBehavior.setBottomSheetCallback(new BottomSheetBehavior.BottomSheetCallback() {
            @Override
            public void onStateChanged(View bottomSheet, int newState) {
                if(newState == BottomSheetBehavior.STATE_COLLAPSED) {
                    arrowDirectionView.setBackground(getDrawable(R.drawable.ic_keyboard_arrow_up_black_24dp));
                }else{
                    arrowDirectionView.setBackground(getDrawable(R.drawable.ic_keyboard_arrow_down_black_24dp));
                }
            }

            @Override
            public void onSlide(View bottomSheet, float slideOffset) {

            }
        });
        fab = (FloatingActionButton) findViewById(R.id.fab);
        // Validates time and days, stores them in sessionParams, then starts the purchase; the
        // plan is only submitted later by the consume listener.
        fab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Cleared first so values from an earlier attempt, such as an old token or dates,
                // are not sent again.
                sessionParams.clear();
                SharedPreferences pref = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
                // Preference value "2" means kilometres; a missing preference defaults to "1", so
                // km is false.
                boolean useMetric = pref.getString("miles_or_km", "1").equals("2");
                sessionParams.put("km", useMetric);

                final TextView fiveTimeValue = fiveTimePicker.findViewById(R.id.five_time_value);
                // Needs exactly two parts: empty text gives one element [""], and "25:" also gives
                // one, because split drops the trailing empty string; both show the error.
                String[] fiveTimeData = fiveTimeValue.getText().toString().split(":");
                Toast clickError = Toast.makeText(ShowBasicPlanActivity.this, "Please enter a valid time", Toast.LENGTH_SHORT);
                if(fiveTimeData.length != 2){
                    clickError.show();
                }else{
                    int minutes = 0;
                    int seconds = 0;
                    // An empty part, as in ":30", counts as 0, which then fails the range check.
                    if(!Strings.isNullOrEmpty(fiveTimeData[0])){
                        minutes = Integer.parseInt(fiveTimeData[0]);
                    }
                    if(!Strings.isNullOrEmpty(fiveTimeData[1])){
                        seconds = Integer.parseInt(fiveTimeData[1]);
                    }
                    // Minutes must be 12 to 59 and seconds at most 59.
                    if(minutes < 12 || minutes > 59 || seconds > 59){
                        clickError.show();
                    }else{
                        // E.g. "25:07" gives 25*60 + 7 = 1507 seconds.
                        int totalSeconds = (minutes * 60) + seconds;
                        sessionParams.put("totalSeconds", totalSeconds);
                        TextView daySelectValueText = (TextView) dayPicker.findViewById(R.id.couch_day_selector_value);
                        // The day text must split on ", " into exactly five names, as the day
                        // dialog and the onCreate preset produce.
                        String[] daySelectValue = daySelectValueText.getText().toString().split(", ");
                        if(daySelectValue.length != 5){
                            Toast.makeText(ShowBasicPlanActivity.this, "Please select 5 days", Toast.LENGTH_SHORT).show();
                        }else{
                            // Each name becomes an ISO day number for withDayOfWeek below.
                            int dayOne = dayNumber(ShowBasicPlanActivity.this, daySelectValue[0]);
                            int dayTwo = dayNumber(ShowBasicPlanActivity.this, daySelectValue[1]);
                            int dayThree = dayNumber(ShowBasicPlanActivity.this, daySelectValue[2]);
                            int dayFour = dayNumber(ShowBasicPlanActivity.this, daySelectValue[3]);
                            int dayFive = dayNumber(ShowBasicPlanActivity.this, daySelectValue[4]);

                            // Each chosen day is placed in the current Monday-to-Sunday week at
                            // midnight. Only the first day is compared with today; the dialog
                            // lists days Monday first, so if it is not past, the rest are not
                            // either. If the first day is today it is not "before" (both at
                            // midnight) and the plan starts this week.
                            DateTime today = new DateTime();
                            today = today.withTimeAtStartOfDay();
                            DateTime dayOneDate = today.withDayOfWeek(dayOne);
                            Date startDayOne = dayOneDate.toDate();
                            Date startDayTwo = today.withDayOfWeek(dayTwo).toDate();
                            Date startDayThree = today.withDayOfWeek(dayThree).toDate();
                            Date startDayFour = today.withDayOfWeek(dayFour).toDate();
                            Date startDayFive = today.withDayOfWeek(dayFive).toDate();
                            // If the first day has already passed, all five move a week ahead.
                            // E.g. today Wednesday with Tuesday first: all five dates fall next
                            // week, including Wednesday, which would otherwise be today.
                            if(dayOneDate.isBefore(today)){
                                startDayOne = dayOneDate.plusWeeks(1).toDate();
                                startDayTwo = today.withDayOfWeek(dayTwo).plusWeeks(1).toDate();
                                startDayThree = today.withDayOfWeek(dayThree).plusWeeks(1).toDate();
                                startDayFour = today.withDayOfWeek(dayFour).plusWeeks(1).toDate();
                                startDayFive = today.withDayOfWeek(dayFive).plusWeeks(1).toDate();
                            }
                            // Dates are sent to the function as plain "yyyy-MM-dd" strings.
                            SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
                            String dayOneValue = sdf.format(startDayOne);
                            String dayTwoValue = sdf.format(startDayTwo);
                            String dayThreeValue = sdf.format(startDayThree);
                            String dayFourValue = sdf.format(startDayFour);
                            String dayFiveValue = sdf.format(startDayFive);
                            sessionParams.put("dayOne", dayOneValue);
                            sessionParams.put("dayTwo", dayTwoValue);
                            sessionParams.put("dayThree", dayThreeValue);
                            sessionParams.put("dayFour", dayFourValue);
                            sessionParams.put("dayFive", dayFiveValue);

                            // Without a ready billing connection, nothing happens and no message
                            // is shown, though sessionParams is already filled.
                            if(billingClient.isReady()) {
                                List<String> skuList = new ArrayList<>();
                                skuList.add("runplan_5k");
                                SkuDetailsParams params = SkuDetailsParams.newBuilder().setSkusList(skuList).setType(BillingClient.SkuType.INAPP).build();
                                billingClient.querySkuDetailsAsync(params,
                                        new SkuDetailsResponseListener() {
                                            @Override
                                            public void onSkuDetailsResponse(BillingResult billingResult, List<SkuDetails> skuDetailsList) {
                                                // Process the result.
                                                if (billingResult.getResponseCode() == 0 && skuDetailsList != null) {
                                                    // Launches the purchase screen; its outcome comes
                                                    // back through onPurchasesUpdated.
                                                    for (SkuDetails details : skuDetailsList) {
                                                        BillingFlowParams billingFlowParams = BillingFlowParams.newBuilder().setSkuDetails(details).build();
                                                        billingClient.launchBillingFlow(ShowBasicPlanActivity.this, billingFlowParams);
                                                    }
                                                }
                                            }
                                        });

                            }
                        }
                    }
                }
            }
        });
    }
    /**
     * Returns "MMM d until MMM d" for a four-week span from a Monday to a Sunday, chosen by the
     * ISO day number passed in. If that day this week is already past, the span starts next Monday
     * and ends on the Sunday four weeks after this week's Sunday. Otherwise it starts this week's
     * Monday, even if that is past, and ends three weeks after this Sunday. E.g. today Wednesday:
     * Tuesday gives next Monday onward, Thursday gives this Monday onward.
     */
    public final String describeDateRange(int startDay){
        SimpleDateFormat sdf = new SimpleDateFormat("MMM d");

        DateTime today = new DateTime();
        today = today.withTimeAtStartOfDay();
        DateTime selectedDay = today.withDayOfWeek(startDay);
        if(selectedDay.isBefore(today)){
            return sdf.format(selectedDay.withDayOfWeek(DateTimeConstants.MONDAY).plusWeeks(1).toDate())
                    + " until " + sdf.format(selectedDay.withDayOfWeek(DateTimeConstants.SUNDAY).plusWeeks(4).toDate());
        }else {
            return  sdf.format(selectedDay.withDayOfWeek(DateTimeConstants.MONDAY).toDate())
                    + " until " + sdf.format(selectedDay.withDayOfWeek(DateTimeConstants.SUNDAY).plusWeeks(3).toDate());
        }

    }
    /**
     * Adds nothing beyond the superclass behaviour.
     */
    @Override
    public void onStart() {
        super.onStart();
    }

    /**
     * Opens the day-choice dialog. The confirm handler writes the result back into dayPicker and
     * dateView.
     */
    public static class DaySelectorClickListener implements View.OnClickListener {

        /**
         * Used for the inflater, dialog context, toasts and describeDateRange.
         */
        public final ShowBasicPlanActivity activity;

        public DaySelectorClickListener(ShowBasicPlanActivity activity, LinearLayout dayPicker, TextView dateView) {
            this.activity = activity;
            this.dayPicker = dayPicker;
            this.dateView = dateView;
        }

        public final LinearLayout dayPicker;
        public final TextView dateView;

        @Override
        public void onClick(View v) {
            LayoutInflater inflater = activity.getLayoutInflater();

            // A fresh dialog layout on each click, so checkbox choices from an earlier dialog are
            // not carried over.
            View dialogLayout = inflater.inflate(R.layout.day_choice, null);

            AlertDialog.Builder builder = new AlertDialog.Builder(activity)
                    .setTitle("Select Days")
                    .setView(dialogLayout)
                    .setPositiveButton("OK", new DayChoiceConfirmListener(this, dialogLayout))
                    .setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int id) {
                            dialog.cancel();
                        }
                    });
            builder.show();
        }

        /**
         * Builds the ", "-separated list of checked days in Monday-to-Sunday order and, when
         * exactly five are checked, stores it and updates the date range.
         */
        public static class DayChoiceConfirmListener implements DialogInterface.OnClickListener {
            public final DaySelectorClickListener listener;
            public final View dialogView;

            public DayChoiceConfirmListener(DaySelectorClickListener listener, View dialogView) {
                this.listener = listener;
                this.dialogView = dialogView;
            }

            @Override
            public void onClick(DialogInterface dialog, int which) {
                final CheckBox mon = (CheckBox) dialogView.findViewById(R.id.checkbox_monday);
                final CheckBox tues = (CheckBox) dialogView.findViewById(R.id.checkbox_tuesday);
                final CheckBox weds = (CheckBox) dialogView.findViewById(R.id.checkbox_wednesday);
                final CheckBox thurs = (CheckBox) dialogView.findViewById(R.id.checkbox_thursday);
                final CheckBox fri = (CheckBox) dialogView.findViewById(R.id.checkbox_friday);
                final CheckBox sat = (CheckBox) dialogView.findViewById(R.id.checkbox_saturday);
                final CheckBox sun = (CheckBox) dialogView.findViewById(R.id.checkbox_sunday);
                // dayCounter both counts the checked days and decides the separator: the first
                // checked day has no leading ", " and each later one does.
                int dayCounter = 0;
                StringBuilder sb = new StringBuilder();

                // Monday needs no separator check because, if checked, it is always first.
                if(mon.isChecked()){
                    sb.append("Monday");
                    dayCounter++;
                }
                // E.g. Tuesday, Thursday, Friday, Saturday and Sunday checked give "Tuesday,
                // Thursday, Friday, Saturday, Sunday".
                if(tues.isChecked()){
                    dayCounter++;
                    if(dayCounter == 1){
                        sb.append("Tuesday");
                    }else {
                        sb.append(", Tuesday");
                    }
                }
                if(weds.isChecked()){
                    dayCounter++;
                    if(dayCounter == 1){
                        sb.append("Wednesday");
                    }else {
                        sb.append(", Wednesday");
                    }
                }
                if(thurs.isChecked()){
                    dayCounter++;
                    if(dayCounter == 1){
                        sb.append("Thursday");
                    }else {
                        sb.append(", Thursday");
                    }
                }
                if(fri.isChecked()){
                    dayCounter++;
                    if(dayCounter == 1){
                        sb.append("Friday");
                    }else {
                        sb.append(", Friday");
                    }
                }
                if(sat.isChecked()){
                    dayCounter++;
                    if(dayCounter == 1){
                        sb.append("Saturday");
                    }else {
                        sb.append(", Saturday");
                    }
                }
                if(sun.isChecked()){
                    dayCounter++;
                    if(dayCounter == 1){
                        sb.append("Sunday");
                    }else {
                        sb.append(", Sunday");
                    }
                }

                // Any other count shows a toast and changes nothing; the dialog still closes, as
                // an AlertDialog button does by default.
                if(dayCounter != 5){
                    Toast.makeText(listener.activity, "Please select 5 days", Toast.LENGTH_SHORT).show();
                }else{
                    TextView daySelectValue = (TextView) listener.dayPicker.findViewById(R.id.couch_day_selector_value);
                    daySelectValue.setText(sb.toString());
                    // Splitting on "," gives the first name with no leading space, e.g. "Tuesday"
                    // gives 2, so the range is recomputed from the earliest chosen day.
                    int daySelected = ShowBasicPlanActivity.dayNumber(listener.activity, sb.toString().split(",")[0]);
                    listener.dateView.setText(listener.activity.describeDateRange(daySelected));
                }
            }
        }
    }
}
