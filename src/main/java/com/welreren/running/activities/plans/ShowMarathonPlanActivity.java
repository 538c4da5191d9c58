/*
 * Shows a sample week of marathon sessions, lets the user pick a target time and four training
 * days, and sells the plan as an in-app product before asking a Firebase callable function to
 * create it. A fab click checks the time and days, fills the static requestParams map with total
 * seconds, a km flag and the dates of the four chosen weekdays, then starts the billing flow. A
 * finished purchase comes back through onPurchasesUpdated, which consumes it. tokenListener then
 * adds the purchase token to the same map, calls "addMarathonPlan" and closes the screen. The time
 * and day dialogs write their results into text views, and the fab handler later splits that text,
 * so the formats they write must match what it parses.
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
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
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
import app.databinding.MarathonPlanBindingBase;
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
 * Acts as its own PurchasesUpdatedListener, so purchase results from billingClient arrive in
 * onPurchasesUpdated below.
 */
public class ShowMarathonPlanActivity extends AppCompatActivity implements PurchasesUpdatedListener {

    /**
     * Built and connected in onCreate. Both the price lookup and the fab's purchase flow go
     * through it, and the fab only starts a purchase while isReady() is true.
     */
    public BillingClient billingClient;

    /**
     * Receives each consume result. On response code 0 it triggers the callable and closes the
     * screen.
     */
    public ConsumeResponseListener tokenListener;

    /**
     * Set in onCreate and disabled once a consume succeeds, so it takes no further clicks.
     */
    public FloatingActionButton floatingButton;

    /**
     * Static, so every instance of this activity shares it. The fab clears and refills it on each
     * click, and tokenListener adds "token" just before sending the whole map to the callable.
     */
    public static Map<String, Object> requestParams = new HashMap<>();

    public final FirebaseFunctions functions;

    /**
     * Read once, when the activity object is constructed. Its uid builds the Firestore collection
     * paths after a successful call.
     */
    public final FirebaseUser currentUser;

    public final FirebaseFirestore firestore;


    /**
     * Fixed sample week built in the constructor and shown through sessionAdapter. Nothing in this
     * file changes it afterwards.
     */
    public final List<Session> sessions;

    public SessionAdapter sessionAdapter;

    /**
     * Builds four sample sessions dated relative to today. Joda weeks run Monday to Sunday, so
     * withDayOfWeek(TUESDAY) gives this week's Tuesday and plusDays(7) gives next week's. The
     * sessions fall on that Tuesday, then Wednesday (+1), Friday (+3) and Sunday (+5). For
     * example, on a Thursday the Tuesday two days earlier plus 7 gives the Tuesday five days
     * ahead.
     */
    public ShowMarathonPlanActivity(){
        DateTime today = new DateTime();
        DateTime firstSessionDay = today.withDayOfWeek(DateTimeConstants.TUESDAY).plusDays(7);
        List<Session> sessions = new ArrayList<>();

        Session steadyRun = new Session();
        steadyRun.setDate(new Timestamp(firstSessionDay.toDate()));
        steadyRun.setName("Steady Run");
        steadyRun.setType("Steady");
        steadyRun.setSession("Comfortable pace based on your race target pace");
        steadyRun.setDistance("6 Miles");
        sessions.add(steadyRun);

        Session mileRepeats = new Session();
        mileRepeats.setDate(new Timestamp(firstSessionDay.plusDays(1).toDate()));
        mileRepeats.setName("Mile Repeats");
        mileRepeats.setType("Intervals");
        mileRepeats.setWarmup("10 minutes easy jog and strides");
        mileRepeats.setSession("5 x 1 mile at a pace based on your target race pace");
        mileRepeats.setCooldown("10 minutes easy jog");
        mileRepeats.setDistance("9 Miles");
        sessions.add(mileRepeats);

        Session tempoRun = new Session();
        tempoRun.setDate(new Timestamp(firstSessionDay.plusDays(3).toDate()));
        tempoRun.setName("Tempo Run");
        tempoRun.setType("Tempo");
        tempoRun.setWarmup("10 minutes easy jog and strides");
        tempoRun.setSession("35 minutes pace based on your target race pace");
        tempoRun.setCooldown("10 minutes easy jog");
        tempoRun.setDistance("10 Miles");
        sessions.add(tempoRun);

        Session longRun = new Session();
        longRun.setDate(new Timestamp(firstSessionDay.plusDays(5).toDate()));
        longRun.setName("Long Run");
        longRun.setType("Long");
        longRun.setSession("Progressive run building towards your marathon race pace");
        longRun.setDistance("16 Miles");
        sessions.add(longRun);

        this.sessions = sessions;

        // Firebase handles are fetched here, before onCreate, so the listeners created there can
        // use them.
        functions = FirebaseFunctions.getInstance();

        currentUser = FirebaseAuth.getInstance().getCurrentUser();

        firestore = FirebaseFirestore.getInstance();

    }

    /**
     * Maps an English weekday name to the ISO number Joda uses, Monday 1 through Sunday 7.
     * Matching is exact and case-sensitive, so any other string, such as one with a leading space,
     * returns 0.
     */
    public static int toDayNumber(ShowMarathonPlanActivity activity, String s) {
        int dayNumber = 0;
        if(s.equals("Monday")){
            dayNumber = 1;
        } else if(s.equals("Tuesday")){
            dayNumber = 2;
        } else if(s.equals("Wednesday")){
            dayNumber = 3;
        } else if(s.equals("Thursday")){
            dayNumber = 4;
        } else if(s.equals("Friday")){
            dayNumber = 5;
        } else if(s.equals("Saturday")){
            dayNumber = 6;
        } else if(s.equals("Sunday")){
            dayNumber = 7;
        }
        return dayNumber;
    }

    @Override
    public void onPurchasesUpdated(BillingResult billingResult, List<Purchase> purchases) {
        // Only a result whose response code is 0 with a non-null list is handled. Anything else is
        // ignored with no message.
        if (billingResult.getResponseCode() == 0
                && purchases != null) {
            for (Purchase purchase : purchases) {
                // Only purchases whose SKUs hold "runplan_marathon" go on to consumeAsync.
                // tokenListener then receives their outcome.
                if(purchase.getSkus().contains("runplan_marathon")){
                    // Consuming the in-app product lets it be bought again. The token handed to
                    // tokenListener is the one later sent to the callable.
                    BillingClient billingClient = this.billingClient;
                    String purchaseToken = purchase.getPurchaseToken();
                    ConsumeParams consumeParams = ConsumeParams.newBuilder().setPurchaseToken(purchaseToken).build();
                    billingClient.consumeAsync(consumeParams, this.tokenListener);
                }
            }
        }
    }

    /**
     * Sets up the data-bound layout, the billing connection, the consume callback, both dialogs,
     * the session list, the bottom sheet and the fab. The listeners share the views and fields
     * assigned here.
     */
    @Override
    public void onCreate(Bundle savedInstanceState){
        try{
            super.onCreate(savedInstanceState);
            MarathonPlanBindingBase binding = DataBindingUtil.setContentView(this, R.layout.marathon_plan);

            CouchToFive plan = new CouchToFive();
            // Starts the bound plan with four comma-separated days, the same count and separator
            // that the fab handler requires.
            plan.setSelectedDays("Monday, Tuesday, Thursday, Sunday");
            binding.setPlan(plan);
            setSupportActionBar(findViewById(R.id.toolbar));
            ActionBar ab = getSupportActionBar();
            ab.setDisplayHomeAsUpEnabled(true);
            ab.setTitle("Start New Plan");

            // Final so the billing callbacks below can write the fetched price into it.
            final TextView priceView = findViewById(R.id.marathonPlan_price);

            // tokenListener is assigned further down, after this client is created. The code
            // assumes no purchase update reaches onPurchasesUpdated() before onCreate finishes.
            billingClient = BillingClient.newBuilder(this).setListener(this).enablePendingPurchases().build();
            // The connection is asynchronous. onBillingSetupFinished runs later, so the price
            // appears after the screen is already shown.
            billingClient.startConnection(new BillingClientStateListener() {
                @Override
                public void onBillingSetupFinished(BillingResult billingResult) {
                    // The price lookup only runs after a successful setup (response code 0).
                    // Otherwise priceView keeps its layout text.
                    if (billingResult.getResponseCode() == 0) {
                        final List<String> skuList = new ArrayList<>();
                        skuList.add("runplan_marathon");
                        BillingClient billingClient = ShowMarathonPlanActivity.this.billingClient;
                        // Queried as an INAPP product, the same type that the fab's purchase flow
                        // requests.
                        SkuDetailsParams skuDetailsParams = SkuDetailsParams.newBuilder().setSkusList(skuList).setType(BillingClient.SkuType.INAPP).build();
                        billingClient.querySkuDetailsAsync(skuDetailsParams, new SkuDetailsResponseListener() {
                            @Override
                            public void onSkuDetailsResponse(BillingResult billingResult, List<SkuDetails> skuDetailsList) {
                                if (billingResult.getResponseCode() == 0
                                        && skuDetailsList != null) {
                                    // Only one SKU is requested, so at most one price is expected.
                                    // If several came back, the last one written would remain.
                                    for (SkuDetails skuDetails : skuDetailsList) {
                                        String price = skuDetails.getPrice();
                                        priceView.setText(price);
                                    }
                                }
                            }
                        });
                    }
                }
                @Override
                public void onBillingServiceDisconnected() {
                }
            });

            // Runs after consumeAsync is called from onPurchasesUpdated. On success it adds the
            // purchase token to requestParams, which the last fab click already filled, and calls
            // "addMarathonPlan" with the whole map.
            tokenListener = new ConsumeResponseListener() {
                @Override
                public void onConsumeResponse(BillingResult billingResult,
                              String outToken) {
                    // A non-zero response code leaves the screen open and the fab enabled, and shows no
                    // message.
                    if (billingResult.getResponseCode() == 0) {
                        // Handle the success of the consume operation.
                        floatingButton.setEnabled(false);

                        // Because requestParams is static and was filled by the last fab click,
                        // the call sends that click's time, units and dates together with this
                        // token.
                        requestParams.put("token", outToken);
                        functions.getHttpsCallable("addMarathonPlan")
                                .call(requestParams)
                                .continueWith(new Continuation<HttpsCallableResult, String>() {
                                    @Override
                                    public String then(@NonNull Task<HttpsCallableResult> task) throws Exception {
                                        // getResult() throws if the call failed, which fails the
                                        // continued task. onComplete below then sees
                                        // isSuccessful() as false and shows the error toast.
                                        HttpsCallableResult result = task.getResult();
                                        // The function's returned data is cast to String. A
                                        // non-String result would fail the task in the same way.
                                        return (String)result.getData();
                                    }
                                })
                                .addOnCompleteListener(new OnCompleteListener<String>() {
                                    @Override
                                    public void onComplete(@NonNull Task<String> task) {
                                        if (!task.isSuccessful()) {
                                            Toast.makeText(ShowMarathonPlanActivity.this, "Something went wrong", Toast.LENGTH_LONG).show();
                                            return;
                                        }
                                        // The result of the plans read is not used. Once the call
                                        // has succeeded, the sessions read below decides the toast.
                                        firestore.collection("users/" + currentUser.getUid() + "/plans").get();
                                        firestore.collection("users/" + currentUser.getUid() + "/sessions")
                                                .get()
                                                .addOnCompleteListener(new OnCompleteListener<QuerySnapshot>() {
                                                    @Override
                                                    public void onComplete(@NonNull Task<QuerySnapshot> task) {
                                                        String message;
                                                        if(task.isSuccessful()){
                                                            message = "Successfully added sessions to your plan";
                                                        } else {
                                                            message = "Synchronize your data in settings";
                                                        }
                                                        Toast successToast = Toast.makeText(ShowMarathonPlanActivity.this, message, Toast.LENGTH_LONG);
                                                        successToast.show();
                                                    }
                                                });
                                    }
                                });
                        // These run as soon as the call is started, not when it completes. The
                        // toasts from the listeners above therefore appear after the screen has
                        // closed, using this activity as their context.
                        setResult(Activity.RESULT_OK);
                        finish();
                    }
                }
            };

            // Tapping the time row opens a dialog for hours, minutes and seconds. A valid entry is
            // written back as text that the fab handler later parses.
            final LinearLayout timeSection = findViewById(R.id.marathon_time_section);
            timeSection.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    LayoutInflater li = getLayoutInflater();
                    // Inflated anew on each tap with a null parent, so values typed in an earlier
                    // dialog are not kept.
                    final View dialogView = li.inflate(R.layout.dialog_marathon_time, null);
                    final EditText hoursEditText = dialogView.findViewById(R.id.input_marathon_hours);
                    final EditText minutesEditText = dialogView.findViewById(R.id.input_marathon_minutes);
                    final EditText secondsEditText = dialogView.findViewById(R.id.input_marathon_seconds);

                    AlertDialog.Builder dialog = new AlertDialog.Builder(ShowMarathonPlanActivity.this);
                    dialog.setTitle("Target Marathon Time")
                            .setView(dialogView)
                            .setPositiveButton("OK", new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int id) {
                                    // Minutes and seconds are zero-padded to two digits: "5"
                                    // becomes "05" and empty becomes "00". Longer input is kept as
                                    // typed.
                                    String minutes = minutesEditText.getText().toString();
                                    String seconds = secondsEditText.getText().toString();
                                    String hours = "0";

                                    if(minutes.length() == 1) {
                                        minutes = "0" + minutes;
                                    } else if(Strings.isNullOrEmpty(minutes)){
                                        minutes = "00";
                                    }

                                    if(seconds.length() == 1) {
                                        seconds = "0" + seconds;
                                    } else if(Strings.isNullOrEmpty(seconds)){
                                        seconds = "00";
                                    }

                                    // Hours are only replaced when typed. Left at "0", they cap
                                    // the total below 60 minutes, because minutes must also be
                                    // under 60, so the entry is rejected.
                                    String hoursInput = hoursEditText.getText().toString();
                                    if(!Strings.isNullOrEmpty(hoursInput)) {
                                        hours = hoursInput;
                                    }

                                    double hoursNumber = Double.parseDouble(hours);
                                    double totalMinutes = Double.parseDouble(minutes) + hoursNumber * 60;
                                    // Accepts only seconds and minutes below 60 and a total above
                                    // 100 minutes. For example, 3 h, "5" min and empty s give 5 +
                                    // 180 = 185 minutes and show "3:05:00". An entry of 1 h 30 min
                                    // gives 90 and gets the toast.
                                    if (Double.parseDouble(seconds) < 60 && Double.parseDouble(minutes) < 60 && totalMinutes > 100) {
                                        TextView timeValue = timeSection.findViewById(R.id.marathon_time_value);
                                        // Written as h:mm:ss, the three colon-separated parts that
                                        // the fab handler splits on. Hours are not padded.
                                        String newValue = hours + ":" + minutes + ":" + seconds;
                                        timeValue.setText(newValue);
                                    } else {
                                        Toast toast = Toast.makeText(ShowMarathonPlanActivity.this, "Please enter a valid time", Toast.LENGTH_SHORT);
                                        toast.show();
                                    }
                                }
                            })
                            .setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int id) {
                                    dialog.cancel();
                                }
                            })
                            .show();
                }
            });

            final TextView dateView = findViewById(R.id.marathon_start_date);

            // Starts with the range for Monday, before any days are picked. The day dialog later
            // rebuilds it from the first chosen day.
            dateView.setText(formatWeekRange(DateTimeConstants.MONDAY));

            final LinearLayout daySelector = findViewById(R.id.couch_day_selector);

            // The static listener gets the activity and views passed in, since it holds no
            // outer-instance reference.
            daySelector.setOnClickListener(new DaySelectorClickListener(this, daySelector, dateView));

            final ListView sessionsList = findViewById(R.id.sessionsList);

            // Backed by the fixed sample list from the constructor.
            sessionAdapter = new SessionAdapter(this, sessions);

            sessionsList.setAdapter(sessionAdapter);

            final LinearLayout bottomSheet = findViewById(R.id.bottomSheet);

            final BottomSheetBehavior sheetBehavior = BottomSheetBehavior.from(bottomSheet);

            final TextView arrowDirection = findViewById(R.id.arrowDirection);

            // Switches the arrow icon: up when collapsed, and down for every other state,
            // including dragging and settling.
            sheetBehavior.setBottomSheetCallback(new BottomSheetBehavior.BottomSheetCallback() {
                @Override
                public void onStateChanged(@NonNull View bottomSheet, int newState) {
                    if(newState == BottomSheetBehavior.STATE_COLLAPSED){
                        arrowDirection.setBackground(getDrawable(R.drawable.ic_keyboard_arrow_up_black_24dp));
                    } else {
                        arrowDirection.setBackground(getDrawable(R.drawable.ic_keyboard_arrow_down_black_24dp));
                    }
                }

                @Override
                public void onSlide(@NonNull View bottomSheet, float slideOffset) {

                }
            });
            // Stored in the field so tokenListener can disable it after a successful consume.
            this.floatingButton = findViewById(R.id.fab);

            // Checks the displayed time and days. Only when both pass does it fill requestParams
            // and start the purchase. Each failure path builds one toast that is shown at the end.
            this.floatingButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Clearing first keeps values from an earlier click out of this request.
                    ShowMarathonPlanActivity.requestParams.clear();
                    final SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(ShowMarathonPlanActivity.this.getApplicationContext());
                    // The preference defaults to "1" when unset. "km" is true only when the stored
                    // value is the string "2".
                    final String milesOrKM = preferences.getString("miles_or_km", "1");
                    ShowMarathonPlanActivity.requestParams.put("km", milesOrKM.equals("2"));
                    String marathonTime = ((TextView) timeSection.findViewById(R.id.marathon_time_value)).getText().toString();
                    // Needs exactly three colon-separated parts, and any empty part counts as 0.
                    String[] splitTime = marathonTime.split(":");
                    Toast toast;
                    if (splitTime.length == 3) {
                        int seconds;
                        int hours = Strings.isNullOrEmpty(splitTime[0]) ? 0 : Integer.parseInt(splitTime[0]);
                        int minutes = Strings.isNullOrEmpty(splitTime[1]) ? 0 : Integer.parseInt(splitTime[1]);
                        seconds = Strings.isNullOrEmpty(splitTime[2]) ? 0 : Integer.parseInt(splitTime[2]);
                        if (hours >= 1 && minutes <= 59 && seconds <= 59) {
                            // Hours must be at least 1, and minutes and seconds at most 59. For
                            // example, "3:05:00" gives 3*3600 + 5*60 + 0 = 11100 totalSeconds.
                            int totalSeconds = hours * 3600 + minutes * 60 + seconds;
                            requestParams.put("totalSeconds", totalSeconds);
                            String daysOfWeek = ((TextView) daySelector.findViewById(R.id.couch_day_selector_value)).getText().toString();
                            // The day text must split on ", " into exactly four names, which is
                            // how DaySelectionConfirmListener writes them.
                            String[] parsedDays = daysOfWeek.split(", ");
                            if (parsedDays.length == 4) {
                                int firstDay = toDayNumber(ShowMarathonPlanActivity.this, parsedDays[0]);
                                int secondDay = toDayNumber(ShowMarathonPlanActivity.this, parsedDays[1]);
                                int thirdDay = toDayNumber(ShowMarathonPlanActivity.this, parsedDays[2]);
                                int fourthDay = toDayNumber(ShowMarathonPlanActivity.this, parsedDays[3]);
                                // Dates come from the current Monday-to-Sunday week. Only the
                                // first day is compared with today, and if it has passed, all four
                                // move one week ahead. Names written by
                                // DaySelectionConfirmListener are in weekday order, so the other
                                // three fall on or after the first. For example, on a Wednesday
                                // with "Monday, Tuesday, Thursday, Sunday", Monday has passed, so
                                // next week's four dates are sent. A first day equal to today is
                                // not before it and stays in this week.
                                DateTime today = new DateTime().withTimeAtStartOfDay();
                                DateTime selectedDateOne = today.withDayOfWeek(firstDay);
                                Date dateOne;
                                Date dateTwo;
                                Date dateThree;
                                Date dateFour;
                                if(selectedDateOne.isBefore(today)){
                                    dateOne = selectedDateOne.plusWeeks(1).toDate();
                                    dateTwo = today.withDayOfWeek(secondDay).plusWeeks(1).toDate();
                                    dateThree = today.withDayOfWeek(thirdDay).plusWeeks(1).toDate();
                                    dateFour = today.withDayOfWeek(fourthDay).plusWeeks(1).toDate();
                                } else {
                                    dateOne = selectedDateOne.toDate();
                                    dateTwo = today.withDayOfWeek(secondDay).toDate();
                                    dateThree = today.withDayOfWeek(thirdDay).toDate();
                                    dateFour = today.withDayOfWeek(fourthDay).toDate();
                                }

                                // Sent as yyyy-MM-dd strings, formatted in the device's default
                                // time zone.
                                SimpleDateFormat dt = new SimpleDateFormat("yyyy-MM-dd");
                                requestParams.put("dayOne", dt.format(dateOne));
                                requestParams.put("dayTwo", dt.format(dateTwo));
                                requestParams.put("dayThree", dt.format(dateThree));
                                requestParams.put("dayFour", dt.format(dateFour));
                                // When billingClient.isReady() is false, the click ends with no
                                // purchase and no toast, but requestParams has already been filled.
                                if(billingClient.isReady()) {
                                    final List<String> skuList = new ArrayList<>();
                                    skuList.add("runplan_marathon");
                                    BillingClient billingClient = ShowMarathonPlanActivity.this.billingClient;
                                    SkuDetailsParams skuDetailsParams = SkuDetailsParams.newBuilder().setSkusList(skuList).setType(BillingClient.SkuType.INAPP).build();
                                    // Details are fetched again at click time, and
                                    // launchBillingFlow runs for each returned entry. The purchase
                                    // result arrives in onPurchasesUpdated, not here.
                                    billingClient.querySkuDetailsAsync(skuDetailsParams, new SkuDetailsResponseListener() {
                                        @Override
                                        public void onSkuDetailsResponse(BillingResult billingResult, List<SkuDetails> skuDetailsList) {
                                            if (billingResult.getResponseCode() == 0
                                                    && skuDetailsList != null) {
                                                for (SkuDetails skuDetails : skuDetailsList) {
                                                    BillingFlowParams billingFlowParams = BillingFlowParams.newBuilder().setSkuDetails(skuDetails).build();
                                                    ShowMarathonPlanActivity.this.billingClient.launchBillingFlow(ShowMarathonPlanActivity.this, billingFlowParams);
                                                }
                                            }
                                        }
                                    });
                                }
                                // Returning here skips the shared toast.show() below, which only
                                // the three failure branches reach.
                                return;
                            }
                            // Reached when the day text does not split into exactly four names.
                            toast = Toast.makeText(ShowMarathonPlanActivity.this, "Please select 4 days", Toast.LENGTH_SHORT);
                        } else {
                            // Reached when hours are below 1 or minutes or seconds are above 59.
                            toast = Toast.makeText(ShowMarathonPlanActivity.this, "Please enter a valid time", Toast.LENGTH_SHORT);
                        }
                    } else {
                        // Reached when the time text does not have exactly three colon-separated
                        // parts.
                        toast = Toast.makeText(ShowMarathonPlanActivity.this, "Please enter a valid time", Toast.LENGTH_SHORT);
                    }

                    toast.show();
                }
            });

        } catch(Throwable t){
            throw t;
        }
    }

    /**
     * Returns a 16-week span from a Monday to a Sunday, each formatted as a month abbreviation and
     * a day number. day must be an ISO weekday from 1 to 7, as withDayOfWeek requires. If that
     * weekday has already passed this week, the span starts next Monday and ends on the Sunday 16
     * weeks after this week's. Otherwise it starts on this week's Monday, which may already be
     * past, and ends 15 weeks after this Sunday. For example, on a Wednesday, day 1 gives the span
     * from next Monday, and day 5 gives one that includes the current week.
     */
    public final String formatWeekRange(int day) {
        SimpleDateFormat dt = new SimpleDateFormat("MMM d");
        DateTime today = new DateTime().withTimeAtStartOfDay();
        DateTime selectedDate = today.withDayOfWeek(day);
        if(selectedDate.isBefore(today)){
            return dt.format(selectedDate.withDayOfWeek(DateTimeConstants.MONDAY).plusWeeks(1).toDate()) +
                    " until " + dt.format(selectedDate.withDayOfWeek(DateTimeConstants.SUNDAY).plusWeeks(16).toDate());
        } else {
            return dt.format(selectedDate.withDayOfWeek(DateTimeConstants.MONDAY).toDate()) +
                    " until " + dt.format(selectedDate.withDayOfWeek(DateTimeConstants.SUNDAY).plusWeeks(15).toDate());
        }
    }


    @Override
    public void onStart() {
        super.onStart();
    }

    /**
     * Renders each Session into a fragment_sample_session row. The resource id 0 passed to
     * ArrayAdapter is not used for these rows because getView inflates its own layout.
     */
    public class SessionAdapter extends ArrayAdapter<Session> {

        public SessionAdapter(Context context, List<Session> sessions) {
            super(context, 0, sessions);
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            if(convertView == null){
                // The context is cast to Activity to reach its inflater, so the adapter must be
                // built with an Activity, as onCreate does.
                LayoutInflater layoutInflater = ((Activity)(this.getContext())).getLayoutInflater();
                convertView = layoutInflater.inflate(R.layout.fragment_sample_session, parent, false);
            }
            TextView sessionName = convertView.findViewById(R.id.sessionName);
            TextView date = convertView.findViewById(R.id.sessionDate);
            TextView distance = convertView.findViewById(R.id.sessionDistance);
            TextView type = convertView.findViewById(R.id.sessionType);
            TextView warmup = convertView.findViewById(R.id.sessionWarmup);
            TextView session = convertView.findViewById(R.id.sessionMain);
            TextView cooldown = convertView.findViewById(R.id.sessionCooldown);
            TextView warmupLabel = convertView.findViewById(R.id.sessionWarmupLabel);
            TextView mainLabel = convertView.findViewById(R.id.sessionMainLabel);
            TextView cooldownLabel = convertView.findViewById(R.id.sessionCooldownLabel);

            Session  sample = getItem(position);
            sessionName.setText(sample.getName());
            date.setText(sample.getDateFormatted());
            distance.setText(sample.getDistance());
            type.setText(sample.getType());
            warmup.setText(sample.getWarmup());
            session.setText(sample.getSession());
            cooldown.setText(sample.getCooldown());

            // Each optional block is set visible or gone on both branches, because a recycled row
            // may still carry the visibility from a previous session. Null and empty text both
            // hide the block and its label.
            if(Strings.isNullOrEmpty(sample.getWarmup())){
                warmup.setVisibility(View.GONE);
                warmupLabel.setVisibility(View.GONE);
            } else {
                warmup.setVisibility(View.VISIBLE);
                warmupLabel.setVisibility(View.VISIBLE);
            }

            if(Strings.isNullOrEmpty(sample.getSession())){
                session.setVisibility(View.GONE);
                mainLabel.setVisibility(View.GONE);
            }
            else {
                session.setVisibility(View.VISIBLE);
                mainLabel.setVisibility(View.VISIBLE);
            }

            if(Strings.isNullOrEmpty(sample.getCooldown())){
                cooldown.setVisibility(View.GONE);
                cooldownLabel.setVisibility(View.GONE);
            }
            else {
                cooldown.setVisibility(View.VISIBLE);
                cooldownLabel.setVisibility(View.VISIBLE);
            }
            return convertView;
        }
    }

    /**
     * Opens the day-choice dialog. Its OK button hands the inflated view to
     * DaySelectionConfirmListener, which reads the checkboxes and writes the result back to
     * daySelector and dateView.
     */
    public static class DaySelectorClickListener implements View.OnClickListener {
        public final LinearLayout daySelector;
        public final ShowMarathonPlanActivity activity;
        public final TextView dateView;

        public DaySelectorClickListener(ShowMarathonPlanActivity activity, LinearLayout daySelector, TextView dateView) {
            this.activity = activity;
            this.daySelector = daySelector;
            this.dateView = dateView;
        }

        @Override
        public void onClick(View v) {
            LayoutInflater li = activity.getLayoutInflater();
            // Inflated on each click, so checkbox states start from the layout each time.
            View dialogView = li.inflate(R.layout.day_choice, null);
            AlertDialog.Builder dialog = new AlertDialog.Builder(activity);
            dialog.setTitle("Select Days")
                    .setView(dialogView)
                    .setPositiveButton("OK", new DaySelectionConfirmListener(this, dialogView))
                    .setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int id) {
                            dialog.cancel();
                        }
                    })
                    .show();
        }
    }

    /**
     * Reads the seven checkboxes when OK is pressed and accepts exactly four checked days.
     */
    public static class DaySelectionConfirmListener implements DialogInterface.OnClickListener {
        public final DaySelectorClickListener selector;
        public final View dialogView;

        @Override
        public void onClick(DialogInterface dialog, int id) {
            CheckBox mondayCheckbox = dialogView.findViewById(R.id.checkbox_monday);
            boolean monday = mondayCheckbox.isChecked();
            boolean tuesday = ((CheckBox) dialogView.findViewById(R.id.checkbox_tuesday)).isChecked();
            boolean wednesday = ((CheckBox) dialogView.findViewById(R.id.checkbox_wednesday)).isChecked();
            boolean thursday = ((CheckBox) dialogView.findViewById(R.id.checkbox_thursday)).isChecked();
            boolean friday = ((CheckBox) dialogView.findViewById(R.id.checkbox_friday)).isChecked();
            boolean saturday = ((CheckBox) dialogView.findViewById(R.id.checkbox_saturday)).isChecked();
            boolean sunday = ((CheckBox) dialogView.findViewById(R.id.checkbox_sunday)).isChecked();

            // Names are appended in Monday-to-Sunday order with ", " between them, which matches
            // the separator that the fab handler splits on. For example, checking Tuesday,
            // Thursday, Saturday and Sunday gives "Tuesday, Thursday, Saturday, Sunday".
            StringBuilder validDaysSelected = new StringBuilder();
            int count = 0;
            if (monday) {
                validDaysSelected.append("Monday");
                count++;
            }
            if (tuesday) {
                String dayText = count == 0 ? "Tuesday" : ", Tuesday";
                validDaysSelected.append(dayText);
                count++;
            }
            if (wednesday) {
                String dayText = count == 0 ? "Wednesday" : ", Wednesday";
                validDaysSelected.append(dayText);
                count++;
            }
            if (thursday) {
                String dayText = count == 0 ? "Thursday" : ", Thursday";
                validDaysSelected.append(dayText);
                count++;
            }
            if (friday) {
                String dayText = count == 0 ? "Friday" : ", Friday";
                validDaysSelected.append(dayText);
                count++;
            }
            if (saturday) {
                String dayText = count == 0 ? "Saturday" : ", Saturday";
                validDaysSelected.append(dayText);
                count++;
            }
            if (sunday) {
                String dayText = count == 0 ? "Sunday" : ", Sunday";
                validDaysSelected.append(dayText);
                count++;
            }
            // Any other count shows a toast and leaves the earlier selection and date range
            // unchanged. The dialog is dismissed by AlertDialog either way.
            if (count == 4) {
                TextView selectedDaysView = selector.daySelector.findViewById(R.id.couch_day_selector_value);
                selectedDaysView.setText(validDaysSelected.toString());
                String days = validDaysSelected.toString();
                // Splitting on "," leaves a leading space on the later parts, but the first part
                // has none, so toDayNumber matches it. For example, "Tuesday" gives 2, and the
                // range is rebuilt from that weekday.
                String[] split = days.split(",");
                int day = ShowMarathonPlanActivity.toDayNumber(selector.activity, split[0]);
                selector.dateView.setText(selector.activity.formatWeekRange(day));
            } else {
                Toast toast = Toast.makeText(selector.activity, "Please select 4 days", Toast.LENGTH_SHORT);
                toast.show();
            }
        }

        public DaySelectionConfirmListener(DaySelectorClickListener daySelectorClickListener, View dialogView) {
            this.selector = daySelectorClickListener;
            this.dialogView = dialogView;
        }
    }
}
