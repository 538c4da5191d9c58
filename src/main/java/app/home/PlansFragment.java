/*
 * Builds the plan catalogue screen and opens a billing connection with this fragment as the
 * purchase listener. Once setup succeeds, it asks for the in-app SKU details and copies each price
 * it gets back into the matching view. Each plan section opens its own detail activity for a
 * result, and any RESULT_OK that comes back shows a wait message. The price views are captured by
 * the nested callbacks, so prices are written to the views inflated in the same onCreateView call.
 */
package app.home;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingClientStateListener;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.PurchasesUpdatedListener;
import com.android.billingclient.api.SkuDetails;
import com.android.billingclient.api.SkuDetailsParams;
import com.android.billingclient.api.SkuDetailsResponseListener;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.google.android.material.snackbar.Snackbar;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.firestore.FirebaseFirestore;
import com.google.firebase.functions.FirebaseFunctions;
import com.welreren.running.R;
import com.welreren.running.activities.plans.ShowBasic10kActivity;
import com.welreren.running.activities.plans.ShowBasicPlanActivity;
import com.welreren.running.activities.plans.ShowCouchActivity;
import com.welreren.running.activities.plans.ShowHalfMarathonPlanActivity;
import com.welreren.running.activities.plans.ShowImproverPlanActivity;
import com.welreren.running.activities.plans.ShowMarathonPlanActivity;
import com.welreren.running.activities.plans.ShowOrderHistory;

import java.util.ArrayList;
import java.util.List;

/**
 * Shows the plans for sale, fills in their prices from the SKU details and opens each plan's
 * screen. The onPurchasesUpdated override has an empty body, so nothing here reacts to purchases.
 */
public class PlansFragment extends Fragment implements PurchasesUpdatedListener {

    /**
     * Assigned in onCreateView, so it is null until the first view is created, and it is replaced
     * by a new client each time the view is created again.
     */
    public BillingClient billingClient;

    public PlansFragment() {
        FirebaseFunctions.getInstance();
        FirebaseAuth.getInstance().getCurrentUser();
        FirebaseFirestore.getInstance();
    }

    @Override
    public View onCreateView(
            LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState
    ) {
        View v = inflater.inflate(R.layout.fragment_plans, container, false);

        // These are final locals so the asynchronous SKU callback can still write to them after
        // onCreateView has returned.
        final TextView basicPlanPrice = v.findViewById(R.id.basicPlan_price);
        final TextView basic10kPlanPrice = v.findViewById(R.id.basic10kPlan_price);
        final TextView improverPlanPrice = v.findViewById(R.id.improverPlan_price);
        final TextView halfMarathonPlanPrice = v.findViewById(R.id.halfMarathonPlan_price);
        final TextView marathonPlanPrice = v.findViewById(R.id.marathonPlan_price);

        // The fragment is attached while its view is created, so the activity here serves as the
        // builder's context.
        FragmentActivity activity = getActivity();
        billingClient = BillingClient.newBuilder(activity).setListener(this).enablePendingPurchases().build();


        // startConnection returns at once, and the price query runs only inside
        // onBillingSetupFinished, so prices fill in after the screen is already showing.
        billingClient.startConnection(new BillingClientStateListener() {
            @Override
            public void onBillingServiceDisconnected() {

            }

            @Override
            public void onBillingSetupFinished(BillingResult billingResult) {
                // Only response code 0 (OK) leads on to the SKU query. Any other value leaves the
                // price views as inflated.
                if (billingResult.getResponseCode() == 0) {
                    // The BillingClient is ready.

                    ArrayList<String> skuList = new ArrayList<>();
                    // These ids must match the strings tested in the response loop. An id added
                    // only here is fetched and then dropped, because no branch sets a view for it.
                    skuList.add("runplan_improver");
                    skuList.add("runplan_5k");
                    skuList.add("runplan_10k");
                    skuList.add("runplan_halfmarathon");
                    skuList.add("runplan_marathon");

                    ArrayList<String> skuListNew = new ArrayList<>(skuList);
                    // The product type is "inapp" and the id list is the copy.
                    SkuDetailsParams params = SkuDetailsParams.newBuilder()
                            .setSkusList(skuListNew).setType(BillingClient.SkuType.INAPP).build();
                    billingClient.querySkuDetailsAsync(params,
                            new SkuDetailsResponseListener() {
                                @Override
                                public void onSkuDetailsResponse(BillingResult billingResult, List<SkuDetails> skuDetailsList) {

                                    // A null list or a non-zero code leaves every price unset. Ids
                                    // outside the chain are ignored, and getPrice() is shown as
                                    // given.
                                    if (billingResult.getResponseCode() == 0 && skuDetailsList != null) {
                                        for (SkuDetails sku : skuDetailsList) {
                                            String price = sku.getPrice();
                                            // Ids are compared exactly, case included, and each id
                                            // matches at most one branch. The mapping is not by
                                            // name alone: runplan_5k fills basicPlanPrice and
                                            // runplan_10k fills basic10kPlanPrice.
                                            if (sku.getSku().equals("runplan_5k"))
                                                basicPlanPrice.setText(price);
                                            else if (sku.getSku().equals("runplan_10k"))
                                                basic10kPlanPrice.setText(price);
                                            else if (sku.getSku().equals("runplan_improver"))
                                                improverPlanPrice.setText(price);
                                            else if (sku.getSku().equals("runplan_marathon"))
                                                marathonPlanPrice.setText(price);
                                            else if (sku.getSku().equals("runplan_halfmarathon"))
                                                halfMarathonPlanPrice.setText(price);
                                        }
                                    }
                                }
                            });
                }
            }

        });

        // One local is reused for every section. Each listener is attached before the variable is
        // reassigned, so each section keeps its own activity. The request codes run 0, 1, 2, 5, 3,
        // 4 in this order, but onActivityResult never reads them.
        LinearLayout plan = v.findViewById(R.id.couchToFiveSection);
        plan.setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent i = new Intent(getContext(), ShowCouchActivity.class);
                        startActivityForResult(i, 0);
                    }
                }
        );
        plan = v.findViewById(R.id.basicPlanSection);
        plan.setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent i = new Intent(getContext(), ShowBasicPlanActivity.class);
                        startActivityForResult(i, 1);
                    }
                }
        );
        plan = v.findViewById(R.id.improverPlanSection);
        plan.setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent i = new Intent(getContext(), ShowImproverPlanActivity.class);
                        startActivityForResult(i, 2);
                    }
                }
        );

        plan = v.findViewById(R.id.halfMarathonPlanSection);
        plan.setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent i = new Intent(getContext(), ShowHalfMarathonPlanActivity.class);
                        startActivityForResult(i, 5);
                    }
                }
        );

        plan = v.findViewById(R.id.marathonPlanSection);
        plan.setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent i = new Intent(getContext(), ShowMarathonPlanActivity.class);
                        startActivityForResult(i, 3);
                    }
                }
        );

        plan = v.findViewById(R.id.basic10kPlanSection);
        plan.setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent i = new Intent(getContext(), ShowBasic10kActivity.class);
                        startActivityForResult(i, 4);
                    }
                }
        );

        // Started without a result, so coming back from the order history never shows the wait
        // message.
        FloatingActionButton historyFab = (FloatingActionButton) v.findViewById(R.id.history_fab);
        historyFab.setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        startActivity(new Intent(getContext(), ShowOrderHistory.class));
                    }
                }
        );

        return v;
    }

    /**
     * requestCode is not checked, so any plan screen that returns RESULT_OK shows the same
     * Snackbar. A back press returns RESULT_CANCELED and shows nothing.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        if (resultCode == Activity.RESULT_OK) {
            // The anchor is looked up in the host activity, so that activity's layout must contain
            // content_frame for the Snackbar to have a parent.
            Snackbar.make(getActivity().findViewById(R.id.content_frame), "Please wait... Adding sessions to your plan", Snackbar.LENGTH_LONG).show();
        }

    }

    @Override
    public void onPurchasesUpdated(BillingResult responseCode, List<Purchase> purchases) {

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }

    @Override
    public void onResume() {
        super.onResume();

        // Set on every resume, so the title comes back after a plan screen or another fragment has
        // changed it.
        getActivity().setTitle(R.string.plans);
    }
}
