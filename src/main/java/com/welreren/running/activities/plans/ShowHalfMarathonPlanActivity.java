/*
 * Lets the user set up a paid half-marathon training plan. The user enters a current half-marathon
 * time, picks five run days, and buys the plan through the Play Billing library. A Firebase
 * callable function then receives the purchase token with the chosen settings. At start-up the
 * activity connects billing and fills the price label from a SKU query, and it lists a sample week
 * of sessions through SessionAdapter. A fab click validates the time and day labels and fills the
 * static requestParams map before it launches the billing flow. onPurchasesUpdated then consumes
 * the purchase, and purchaseListener adds the token to the same map, calls the function and
 * finishes the activity. The map is written by the click and read by the consume callback, so a
 * purchase only carries settings from the most recent click.
 */
package com.welreren.running.activities.plans;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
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
import androidx.annotation.Nullable;
import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.databinding.DataBindingUtil;
import androidx.preference.PreferenceManager;

import app.databinding.HalfMarathonPlanBinding;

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
 * Registered as the billing client's listener in onCreate, so results of launchBillingFlow arrive
 * in onPurchasesUpdated.
 */
public class ShowHalfMarathonPlanActivity extends AppCompatActivity implements PurchasesUpdatedListener {
    /**
     * Built in onCreate, so it is null until then; the fab click and onPurchasesUpdated both use
     * it.
     */
    public BillingClient billingClient;
    /**
     * Assigned near the end of onCreate; purchaseListener disables it once a purchase has been
     * consumed.
     */
    public FloatingActionButton fab;

    /**
     * The three Firebase handles are read once at construction. currentUser is the user signed in
     * at that moment and supplies the uid for the Firestore paths after the function call.
     */
    public final FirebaseFunctions functions;
    public final FirebaseUser currentUser;
    public final FirebaseFirestore firestore;

    /**
     * Static, so it is shared by every instance of this activity. Each fab click clears it and
     * fills km, totalSeconds and dayOne to dayFive, and the consume callback adds token before the
     * map is sent to the function.
     */
    public static Map<String, Object> requestParams = new HashMap<>();

    /**
     * Set in onCreate and passed to consumeAsync for each matching purchase.
     */
    public ConsumeResponseListener purchaseListener;

    /**
     * Sample sessions built once in the constructor; SessionAdapter renders this same list.
     */
    public final List<Session> sessions;
    public SessionAdapter sessionAdapter;

    public ShowHalfMarathonPlanActivity() {
        this.functions = FirebaseFunctions.getInstance();
        this.currentUser = FirebaseAuth.getInstance().getCurrentUser();
        this.firestore = FirebaseFirestore.getInstance();

        // Joda weeks run Monday to Sunday, so withDayOfWeek(TUESDAY) gives this week's Tuesday,
        // and plusDays(7) moves it to next week's Tuesday, keeping the current time of day. For
        // example, on a Thursday this lands five days ahead, and on a Monday eight days ahead.
        DateTime firstSessionDay = new DateTime().withDayOfWeek(DateTimeConstants.TUESDAY).plusDays(7);

        // The list order is the order the adapter shows rows in. The sample dates are 0 to 5 days
        // after firstSessionDay.
        this.sessions = new ArrayList<Session>();

        // Offset 0 from firstSessionDay. It sets warmup and cooldown, so the adapter shows those
        // rows for it.
        Session tuesday = new Session();
        tuesday.setDate(new Timestamp(firstSessionDay.toDate()));
        tuesday.setName("Interval Session");
        tuesday.setType("Intervals");
        tuesday.setWarmup("10 minutes easy jog and strides");
        tuesday.setSession("Six times 1km slightly faster than half marathon pace");
        tuesday.setCooldown("10 minutes easy jog");
        tuesday.setDistance("7 Miles");

        sessions.add(tuesday);
        // Offset 1. Warmup and cooldown are left unset, and the adapter hides those rows when the
        // getters return null or an empty string.
        Session wednesday = new Session();
        wednesday.setDate(new Timestamp(firstSessionDay.plusDays(1).toDate()));
        wednesday.setName("Steady Run");
        wednesday.setType("Steady");
        wednesday.setSession("Steady paced run slower than half marathon pace");
        wednesday.setDistance("5 Miles");
        sessions.add(wednesday);

        Session thursday = new Session();
        thursday.setDate(new Timestamp(firstSessionDay.plusDays(2).toDate()));
        thursday.setName("Tempo Session");
        thursday.setType("Tempo");
        thursday.setWarmup("10 minutes easy jog and strides");
        thursday.setSession("5 miles at half marathon pace");
        thursday.setCooldown("10 minutes easy jog");
        thursday.setDistance("8 Miles");

        sessions.add(thursday);
        // Offset 4 skips Friday, matching the default day selection set in onCreate.
        Session saturday = new Session();
        saturday.setDate(new Timestamp(firstSessionDay.plusDays(4).toDate()));
        saturday.setName("Steady Run");
        saturday.setType("Steady");
        saturday.setSession("Steady paced run slower than half marathon pace");
        saturday.setDistance("6 Miles");
        sessions.add(saturday);

        // Offset 5 from a Tuesday is the Sunday of the same week.
        Session sunday = new Session();
        sunday.setDate(new Timestamp(firstSessionDay.plusDays(5).toDate()));
        sunday.setName("Long Run");
        sunday.setType("Long");
        sunday.setSession("Run at pace slower than half marathon pace");
        sunday.setDistance("13 Miles");
        sessions.add(sunday);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Inflates the layout, makes it the content view and returns the generated binding. Every
        // findViewById below reads from this layout.
        HalfMarathonPlanBinding binding = DataBindingUtil.setContentView(this, R.layout.half_marathon_plan);
        // The plan object only carries the default day string for the binding. The ", " separators
        // and five names match what the fab click splits and counts.
        CouchToFive plan = new CouchToFive();
        plan.setSelectedDays("Tuesday, Wednesday, Thursday, Saturday, Sunday");
        // Bind the default day selection to the layout
        binding.setPlan(plan);

        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        // setSupportActionBar was just called with a toolbar, so the support action bar is present
        // here.
        final ActionBar ab = getSupportActionBar();
        ab.setDisplayHomeAsUpEnabled(true);
        ab.setTitle("Start New Plan");

        // Filled in asynchronously once the SKU details arrive.
        final TextView price = findViewById(R.id.halfMarathonPlan_price);

        // The billing library requires pending purchases to be enabled before build().
        billingClient = BillingClient.newBuilder(this).setListener(this).enablePendingPurchases().build();

        // Nothing here reconnects after a disconnect. A fab click only starts a purchase while
        // billingClient.isReady() returns true.
        billingClient.startConnection(new BillingClientStateListener() {
            @Override
            public void onBillingSetupFinished(BillingResult billingResult) {
                // Response code 0 is BillingResponseCode.OK. On any other code the price label
                // keeps its layout text.
                if(billingResult.getResponseCode() == 0) {
                    List<String> skuList = new ArrayList<>();
                    skuList.add("runplan_halfmarathon");

                    SkuDetailsParams params = SkuDetailsParams.newBuilder().setSkusList(skuList).setType(BillingClient.SkuType.INAPP).build();

                    billingClient.querySkuDetailsAsync(params, new SkuDetailsResponseListener() {
                        @Override
                        public void onSkuDetailsResponse(BillingResult skuResult, List<SkuDetails> skuDetailsList) {
                            // Only one SKU is requested, but each returned entry overwrites the
                            // label, so the last one wins.
                            if(skuResult.getResponseCode() == 0 && skuDetailsList != null) {
                                for (SkuDetails skuDetails : skuDetailsList) {
                                    // Despite its name, this variable holds the formatted price
                                    // string, not a SKU id.
                                    String sku = skuDetails.getPrice();
                                    price.setText(sku);
                                }
                            }
                        }
                    });
                }
            }

            // Left empty: a lost connection only shows up as billingClient.isReady() returning
            // false on a later fab click.
            @Override
            public void onBillingServiceDisconnected() {}
        });

        // Runs after consumeAsync finishes. A consume that does not return OK does nothing, so the
        // activity stays open and no function call is made.
        purchaseListener = new ConsumeResponseListener() {
            @Override
            public void onConsumeResponse(BillingResult billingResult, String outToken) {
                if (billingResult.getResponseCode() == 0) {
                    // Disabled before the asynchronous call so the button cannot start another
                    // purchase while the activity is closing.
                    fab.setEnabled(false);

                    // The token joins the km, totalSeconds and day entries the fab click placed in
                    // the same static map.
                    requestParams.put("token", outToken);
                    // The callable receives the whole map, and its result data is read as a
                    // String.
                    functions
                            .getHttpsCallable("addHalfMarathonPlan")
                            .call(requestParams)
                            .continueWith(new Continuation<HttpsCallableResult, String>() {
                                @Override
                                public String then(@NonNull Task<HttpsCallableResult> task) throws Exception {
                                    // getResult throws if the call failed, and a non-String result
                                    // fails the cast. Either way the continuation task fails,
                                    // which sends onComplete into the "Something went wrong"
                                    // branch.
                                    return (String) task.getResult().getData();
                                }
                            }).addOnCompleteListener(new OnCompleteListener<String>() {
                        @Override
                        public void onComplete(@NonNull Task<String> task) {
                            // On failure, neither Firestore read below is made.
                            if (!task.isSuccessful()) {
                                Toast.makeText(ShowHalfMarathonPlanActivity.this, "Something went wrong", Toast.LENGTH_LONG).show();
                                return;
                            }

                            // Refresh local plans and sessions
                            firestore.collection("users/" + currentUser.getUid() + "/plans").get();
                            // Once the function call has succeeded, the toast only reflects
                            // whether this sessions read succeeded, not the plans read. It runs
                            // after finish(), using the activity as the toast context.
                            firestore.collection("users/" + currentUser.getUid() + "/sessions").get()
                                    .addOnCompleteListener(new OnCompleteListener<QuerySnapshot>() {
                                        @Override
                                        public void onComplete(@NonNull Task<QuerySnapshot> task) {
                                            // The toast text depends only on whether the sessions
                                            // query succeeded.
                                            Toast.makeText(ShowHalfMarathonPlanActivity.this, task.isSuccessful() ? "Successfully added sessions to your plan" : "Synchronize your data in settings", Toast.LENGTH_LONG).show();
                                        }
                                    });
                        }
                    });

                    // Transaction was successful, terminate activity
                    setResult(RESULT_OK);
                    // Finishes without waiting for the function call.
                    finish();
                }
            }
        };

        // Tapping this section opens a dialog to enter hours, minutes and seconds. The accepted
        // value is written into the section's value label, which the fab click parses later.
        final LinearLayout timeSection = findViewById(R.id.half_marathon_time_section);
        timeSection.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Inflated with a null root because the dialog supplies the container when setView
                // is called.
                final View dialogView = getLayoutInflater().inflate(R.layout.dialog_half_marathon_time, null);
                final EditText hoursInput = dialogView.findViewById(R.id.input_half_marathon_hours);
                final EditText minutesInput = dialogView.findViewById(R.id.input_half_marathon_minutes);
                final EditText secondsInput = dialogView.findViewById(R.id.input_half_marathon_seconds);

                AlertDialog.Builder builder = new AlertDialog.Builder(ShowHalfMarathonPlanActivity.this);
                builder.setTitle("Current Half Marathon Time")
                        .setView(dialogView)
                        .setPositiveButton("OK", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int id) {
                                // Seconds are padded to two digits: "5" becomes "05" and empty
                                // becomes "00". Longer input is kept as typed.
                                String seconds = secondsInput.getText().toString();
                                if(seconds.length() == 1) {
                                    seconds = "0" + seconds;
                                }
                                else if(Strings.isNullOrEmpty(seconds)) {
                                    seconds = "00";
                                }

                                // Minutes are padded the same way as seconds.
                                String minutes = minutesInput.getText().toString();
                                if(minutes.length() == 1) {
                                    minutes = "0" + minutes;
                                }
                                else if(Strings.isNullOrEmpty(minutes)) {
                                    minutes = "00";
                                }

                                // Hours are not padded; empty becomes "0".
                                String hours = hoursInput.getText().toString();
                                if(Strings.isNullOrEmpty(hours)) {
                                    hours = "0";
                                }

                                // Seconds are left out of the total. For example, 1 h 35 m gives
                                // 60 + 35 = 95 minutes, while 0 h 45 m gives 45.
                                double totalInMinutes = (Double.parseDouble(hours) * 60) + Double.parseDouble(minutes);
                                // The entry is accepted only when seconds and minutes are each
                                // below 60 and the total is over 50 minutes. So "1:35:20" is
                                // shown, and "0:45:00" gets a toast.
                                if(Double.parseDouble(seconds) < 60 && Double.parseDouble(minutes) < 60 && totalInMinutes > 50) {
                                    TextView timeValue = timeSection.findViewById(R.id.half_marathon_time_value);
                                    // Written as h:mm:ss. The fab click splits this text on ":"
                                    // and expects three parts.
                                    timeValue.setText(hours + ":" + minutes + ":" + seconds);
                                }
                                else {
                                    Toast.makeText(ShowHalfMarathonPlanActivity.this, "Please enter a valid time", Toast.LENGTH_SHORT).show();
                                }

                            }
                        })
                        .setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int id) {
                                // Cancelling leaves the current time label unchanged.
                                dialog.cancel();
                            }
                        }).show();
            }
        });

        TextView startDateView = findViewById(R.id.half_marathon_start_date);
        // Shows the four-week Monday-to-Sunday range for a Tuesday start; see formatWeekRange.
        startDateView.setText(formatWeekRange(DateTimeConstants.TUESDAY));

        final LinearLayout daySelector = findViewById(R.id.couch_day_selector);
        // Same view id as timeSection, so this refers to the same section. The fab click reads its
        // value label through it.
        final LinearLayout timeSelector = findViewById(R.id.half_marathon_time_section);

        // The click listener is handed the selector and the start-date label, so a change of days
        // can update both.
        daySelector.setOnClickListener(new HalfMarathonDayPickerClickListener(this, daySelector, startDateView));

        ListView sessionsList = findViewById(R.id.sessionsList);
        // The adapter wraps the same sessions list built in the constructor.
        sessionAdapter = new SessionAdapter(this, sessions);
        sessionsList.setAdapter(sessionAdapter);

        LinearLayout linearLayoutBottomSheet = findViewById(R.id.bottomSheet);
        // The sheet's state changes drive the arrow icon below.
        BottomSheetBehavior sheetBehavior = BottomSheetBehavior.from(linearLayoutBottomSheet);

        final TextView direction = findViewById(R.id.arrowDirection);

        sheetBehavior.setBottomSheetCallback(new BottomSheetBehavior.BottomSheetCallback() {

            @Override
            public void onStateChanged(@NonNull View bottomSheet, int newState) {
                // Only the collapsed state shows the up arrow. Every other state, including
                // dragging and settling, shows the down arrow.
                if(newState == BottomSheetBehavior.STATE_COLLAPSED) {
                    direction.setBackground(getDrawable(R.drawable.ic_keyboard_arrow_up_black_24dp));
                }
                else {
                    direction.setBackground(getDrawable(R.drawable.ic_keyboard_arrow_down_black_24dp));
                }
            }

            @Override
            public void onSlide(@NonNull View bottomSheet, float slideOffset) {
            }
        });

        fab = findViewById(R.id.fab);
        fab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Cleared first so values from an earlier click, including a previous token, are
                // not sent with this purchase.
                requestParams.clear();

                SharedPreferences sharedPref = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
                // km is true only when the stored preference is "2". A missing preference defaults
                // to "1" and so sends false.
                requestParams.put("km", sharedPref.getString("miles_or_km", "1").equals("2"));

                TextView timeValue = timeSelector.findViewById(R.id.half_marathon_time_value);
                // For example, "1:35:20" splits into three parts. A label without two colons fails
                // the length check and shows the time toast.
                String[] timeSplit = timeValue.getText().toString().split(":");

                if(timeSplit.length == 3) {
                    // Empty parts count as 0. parseInt reads padded values directly, so "05" is 5.
                    int hours = Strings.isNullOrEmpty(timeSplit[0]) ? 0 : Integer.parseInt(timeSplit[0]);
                    int minutes = Strings.isNullOrEmpty(timeSplit[1]) ? 0 : Integer.parseInt(timeSplit[1]);
                    int seconds = Strings.isNullOrEmpty(timeSplit[2]) ? 0 : Integer.parseInt(timeSplit[2]);

                    // Unlike the dialog, there is no lower bound here; the upper bound lets hours
                    // go up to 3.
                    if (hours <= 3 && minutes <= 59 && seconds <= 59) {

                        // For example, 1:35:20 gives 3600 + 2100 + 20 = 5720 seconds.
                        int totalSeconds = hours * 3600 + minutes * 60 + seconds;
                        requestParams.put("totalSeconds", totalSeconds);

                        TextView selectedDaysView = daySelector.findViewById(R.id.couch_day_selector_value);
                        // The label must use ", " separators, as in the default "Tuesday,
                        // Wednesday, Thursday, Saturday, Sunday".
                        String[] selectedDays = selectedDaysView.getText().toString().split(", ");

                        if (selectedDays.length == 5) {
                            // Names must be exact English day names; dayNameToNumber returns 0 for
                            // anything else.
                            int firstDay = dayNameToNumber(ShowHalfMarathonPlanActivity.this, selectedDays[0]);
                            int secondDay = dayNameToNumber(ShowHalfMarathonPlanActivity.this, selectedDays[1]);
                            int thirdDay = dayNameToNumber(ShowHalfMarathonPlanActivity.this, selectedDays[2]);
                            int fourthDay = dayNameToNumber(ShowHalfMarathonPlanActivity.this, selectedDays[3]);
                            int fifthDay = dayNameToNumber(ShowHalfMarathonPlanActivity.this, selectedDays[4]);

                            // Truncated to midnight so a selected day that is today does not count
                            // as before today.
                            DateTime today = new DateTime().withTimeAtStartOfDay();

                            // If the first run day selected this week hasn't occured yet, require that so plan will start this week
                            Date dayOne, dayTwo, dayThree, dayFour, dayFive;
                            // Only the first selected day decides the week, and the other four
                            // follow that choice. For example, if today is Wednesday and the days
                            // start with Tuesday, all five dates move to next week, including next
                            // Wednesday rather than today. If the first day is today or later,
                            // every date stays in this week.
                            DateTime firstDaySelection = today.withDayOfWeek(firstDay);
                            if(firstDaySelection.isBefore(today)) {
                                dayOne = firstDaySelection.plusWeeks(1).toDate();
                                dayTwo = today.withDayOfWeek(secondDay).plusWeeks(1).toDate();
                                dayThree = today.withDayOfWeek(thirdDay).plusWeeks(1).toDate();
                                dayFour = today.withDayOfWeek(fourthDay).plusWeeks(1).toDate();
                                dayFive = today.withDayOfWeek(fifthDay).plusWeeks(1).toDate();
                            }
                            else {
                                dayOne = firstDaySelection.toDate();
                                dayTwo = today.withDayOfWeek(secondDay).toDate();
                                dayThree = today.withDayOfWeek(thirdDay).toDate();
                                dayFour = today.withDayOfWeek(fourthDay).toDate();
                                dayFive = today.withDayOfWeek(fifthDay).toDate();
                            }

                            // Each date is sent as yyyy-MM-dd text, formatted with the device's
                            // default time zone and locale.
                            SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");

                            requestParams.put("dayOne", sdf.format(dayOne));
                            requestParams.put("dayTwo", sdf.format(dayTwo));
                            requestParams.put("dayThree", sdf.format(dayThree));
                            requestParams.put("dayFour", sdf.format(dayFour));
                            requestParams.put("dayFive", sdf.format(dayFive));

                            // If the client is not ready, the click ends here without a message,
                            // and requestParams keeps the values just filled.
                            if (billingClient.isReady()) {
                                List<String> skuList = new ArrayList<>();
                                skuList.add("runplan_halfmarathon");

                                SkuDetailsParams params = SkuDetailsParams.newBuilder().setSkusList(skuList).setType(BillingClient.SkuType.INAPP).build();

                                // The SKU details are queried again because BillingFlowParams
                                // needs a SkuDetails object, not just the id.
                                billingClient.querySkuDetailsAsync(params, new SkuDetailsResponseListener() {
                                    @Override
                                    public void onSkuDetailsResponse(BillingResult skuResult, List<SkuDetails> skuDetailsList) {
                                        // Process the result.
                                        if(skuResult.getResponseCode() == 0 && skuDetailsList != null) {
                                            for (SkuDetails skuDetails : skuDetailsList) {
                                                BillingFlowParams flowParams = BillingFlowParams.newBuilder().setSkuDetails(skuDetails).build();
                                                // The result arrives in onPurchasesUpdated, not
                                                // here.
                                                billingClient.launchBillingFlow(ShowHalfMarathonPlanActivity.this, flowParams);
                                            }
                                        }
                                    }
                                });
                            }
                        } else {
                            // Shown when the day label does not split into exactly five names.
                            Toast.makeText(ShowHalfMarathonPlanActivity.this, "Please select 5 days", Toast.LENGTH_SHORT).show();
                        }
                    } else {
                        // Shown when the three parts are in range of the format but out of the
                        // allowed limits.
                        Toast.makeText(ShowHalfMarathonPlanActivity.this, "Please enter a valid time", Toast.LENGTH_SHORT).show();
                    }
                } else {
                    // Shown when the time label does not split into exactly three parts.
                    Toast.makeText(ShowHalfMarathonPlanActivity.this, "Please enter a valid time", Toast.LENGTH_SHORT).show();
                }
            }
        });
    }

    /**
     * Returns "MMM d until MMM d" for a four-week block starting on a Monday. It uses the same
     * rule as the fab click: if the given day has already passed this week, the block starts next
     * Monday, otherwise this week's Monday. For example, on a Wednesday with TUESDAY, the range
     * runs from next Monday to the Sunday 27 days after it.
     */
    public final String formatWeekRange(int day) {
        SimpleDateFormat sdf = new SimpleDateFormat("MMM d");

        DateTime today = new DateTime().withTimeAtStartOfDay();
        DateTime runDayThisWeek = today.withDayOfWeek(day);

        if(runDayThisWeek.isBefore(today)) {
            return sdf.format(runDayThisWeek.withDayOfWeek(DateTimeConstants.MONDAY).plusWeeks(1).toDate())
                    + " until " + sdf.format(runDayThisWeek.withDayOfWeek(DateTimeConstants.SUNDAY).plusWeeks(4).toDate());
        }
        else {
            return sdf.format(runDayThisWeek.withDayOfWeek(DateTimeConstants.MONDAY).toDate())
                    + " until " + sdf.format(runDayThisWeek.withDayOfWeek(DateTimeConstants.SUNDAY).plusWeeks(3).toDate());
        }
    }

    /**
     * Case-sensitive match on English day names, returning the Joda number from 1 (Monday) to 7
     * (Sunday). Any other string, including a name with extra spaces, returns 0.
     */
    public static int dayNameToNumber(ShowHalfMarathonPlanActivity activity, String dayName) {
        int dayNumber = 0;
        if(dayName.equals("Monday")) {
            dayNumber = DateTimeConstants.MONDAY;
        }
        else if(dayName.equals("Tuesday")) {
            dayNumber = DateTimeConstants.TUESDAY;
        }
        else if(dayName.equals("Wednesday")) {
            dayNumber = DateTimeConstants.WEDNESDAY;
        }
        else if(dayName.equals("Thursday")) {
            dayNumber = DateTimeConstants.THURSDAY;
        }
        else if(dayName.equals("Friday")) {
            dayNumber = DateTimeConstants.FRIDAY;
        }
        else if(dayName.equals("Saturday")) {
            dayNumber = DateTimeConstants.SATURDAY;
        }
        else if(dayName.equals("Sunday")) {
            dayNumber = DateTimeConstants.SUNDAY;
        }
        return dayNumber;
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void onPurchasesUpdated(BillingResult billingResult, @Nullable List<Purchase> purchases) {
        // Only purchases whose SKUs hold the plan SKU are consumed. A successful consume calls
        // purchaseListener, which sends the token to the function.
        if (billingResult.getResponseCode() == 0 && purchases != null) {
            for (Purchase purchase : purchases) {
                // getSkus returns the product ids bought in this purchase. Purchases for any other
                // product are ignored.
                if(purchase.getSkus().contains("runplan_halfmarathon")) {
                    String purchaseToken = purchase.getPurchaseToken();
                    ConsumeParams consumeParams = ConsumeParams.newBuilder().setPurchaseToken(purchaseToken).build();

                    // Consuming makes the plan purchasable again, and the token passed to
                    // purchaseListener is the one sent to the function.
                    billingClient.consumeAsync(consumeParams, purchaseListener);
                }
            }
        }
    }

    /**
     * Renders one sample session per row. The list is treated as fixed and is never changed after
     * construction.
     */
    public class SessionAdapter extends ArrayAdapter<Session> {

        public SessionAdapter(Context context, List<Session> sessions) {
            // Resource id 0 is passed because getView inflates its own row layout instead of using
            // the base class's default text view.
            super(context, 0, sessions);
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            View listItemView = convertView;

            // A recycled row is reused as is; only a null convertView triggers inflation.
            if (listItemView == null) {
                // The context is the activity passed in onCreate, so the cast holds. The parent is
                // given with attachToRoot false so the row gets list layout parameters without
                // being added to the list yet.
                listItemView = ((Activity)getContext()).getLayoutInflater().inflate(R.layout.fragment_sample_session,
                        parent, false);
            }

            TextView sessionName = (TextView) listItemView.findViewById(R.id.sessionName);
            TextView sessionDate = (TextView) listItemView.findViewById(R.id.sessionDate);
            TextView sessionDistance = (TextView) listItemView.findViewById(R.id.sessionDistance);
            TextView sessionType = (TextView) listItemView.findViewById(R.id.sessionType);
            TextView sessionWarmup = (TextView) listItemView.findViewById(R.id.sessionWarmup);
            TextView sessionMain = (TextView) listItemView.findViewById(R.id.sessionMain);
            TextView sessionCooldown = (TextView) listItemView.findViewById(R.id.sessionCooldown);
            TextView sessionWarmupLabel = (TextView) listItemView.findViewById(R.id.sessionWarmupLabel);
            TextView sessionMainLabel = (TextView) listItemView.findViewById(R.id.sessionMainLabel);
            TextView sessionCooldownLabel = (TextView) listItemView.findViewById(R.id.sessionCooldownLabel);

            // Rows follow the order of the sessions list built in the constructor.
            Session sample = getItem(position);

            sessionName.setText(sample.getName());
            sessionDate.setText(sample.getDateFormatted());
            sessionDistance.setText(sample.getDistance());
            sessionType.setText(sample.getType());
            sessionWarmup.setText(sample.getWarmup());
            sessionMain.setText(sample.getSession());
            sessionCooldown.setText(sample.getCooldown());

            // Visibility is set in both branches because a recycled row may still be hidden from
            // an earlier session with no warmup.
            if(Strings.isNullOrEmpty(sample.getWarmup())) {
                sessionWarmup.setVisibility(View.GONE);
                sessionWarmupLabel.setVisibility(View.GONE);
            }
            else {
                sessionWarmup.setVisibility(View.VISIBLE);
                sessionWarmupLabel.setVisibility(View.VISIBLE);
            }

            // The main block follows the same show-or-hide rule as the warmup block.
            if(Strings.isNullOrEmpty(sample.getSession())) {
                sessionMain.setVisibility(View.GONE);
                sessionMainLabel.setVisibility(View.GONE);
            }
            else {
                sessionMain.setVisibility(View.VISIBLE);
                sessionMainLabel.setVisibility(View.VISIBLE);
            }

            // The cooldown block follows the same rule as well.
            if(Strings.isNullOrEmpty(sample.getCooldown())) {
                sessionCooldown.setVisibility(View.GONE);
                sessionCooldownLabel.setVisibility(View.GONE);
            }
            else {
                sessionCooldown.setVisibility(View.VISIBLE);
                sessionCooldownLabel.setVisibility(View.VISIBLE);
            }

            return listItemView;
        }
    }
}
