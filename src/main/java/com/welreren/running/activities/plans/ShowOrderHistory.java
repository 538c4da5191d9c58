package com.welreren.running.activities.plans;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import app.callbacks.plans.DeleteSessionsListener;
import app.callbacks.plans.OrderHistoryDismissListener;
import app.callbacks.plans.PlanListLoader;

import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.google.common.base.Strings;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.auth.FirebaseUser;
import com.google.firebase.firestore.FirebaseFirestore;
import com.google.firebase.firestore.Query;
import com.google.firebase.firestore.Source;
import com.welreren.running.R;
import com.welreren.running.model.Plan;

import java.util.ArrayList;
import java.util.List;

/**
 * Lists the signed-in user's plans, newest first, with at most one row selected at a time and a
 * delete action for the selected plan.
 */
public class ShowOrderHistory extends AppCompatActivity {
    public static final int DEFAULT_INDEX = 0;
    /**
     * Read once when the activity is constructed; onCreate calls getUid on it without a null
     * check, so a user must be signed in before this activity starts.
     */
    public final FirebaseUser currentUser = FirebaseAuth.getInstance().getCurrentUser();
    public final FirebaseFirestore firestore = FirebaseFirestore.getInstance();
    /**
     * Holds at most one plan: the first click adds it, later clicks replace the entry at
     * DEFAULT_INDEX.
     */
    public final List<Plan> selectedPlans = new ArrayList<>();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_plan_history);

		/////////////////////////////Set toolbar and create title
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        ActionBar actionBar = getSupportActionBar();
        actionBar.setTitle("Order History");
        actionBar.setDisplayHomeAsUpEnabled(true);

		///////////////////////////////Create a new arrayList of the plans and get the list view
        ListView historyList = findViewById(R.id.historyList);
        // The query below uses Source.CACHE, so it reads only what Firestore already holds on the
        // device; plans that are not cached are not listed.
        List<Plan> plans = new ArrayList<>();

		/////////////////////////Retrieve the user's plans from the Firestore cache, newest first
        firestore.collection("users/" + currentUser.getUid() + "/plans")
                .orderBy("date", Query.Direction.DESCENDING)
                .get(Source.CACHE)
                .addOnCompleteListener(new PlanListLoader(this, plans, historyList));


        FloatingActionButton deleteButton = findViewById(R.id.fab_delete);

        // Kept in step with selectedPlans: both lists stay the same size, at most one element, and
        // index 0 is the highlighted row.
        List<View> selectedViews = new ArrayList<>();
        historyList.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			//////////////////If an item is already selected, move the highlight to the clicked item;
			//otherwise highlight it, enable deletion and remember the selected plan

            @Override
            public void onItemClick(AdapterView<?> parent, final View itemView, int position, long id) {

                Plan plan = (Plan) parent.getItemAtPosition(position);

                // A size of 1 means a selection already exists, so the row is swapped instead of
                // added, keeping both lists at one element.
                if (selectedViews.size() == 1) {
                    /////Reset the background of the previously selected view and highlight the new one
                    selectedViews.get(0).setBackgroundResource(R.color.menuBackground);
                    itemView.setBackgroundResource(R.drawable.border);
                    // Replacing instead of appending means delete always targets the most recently
                    // clicked plan.
                    selectedViews.set(0, itemView);
                    selectedPlans.set(DEFAULT_INDEX, plan);

                } else {
                    //////Add view to lists, enable the delete button
                    deleteButton.setEnabled(true); //make delete button clickable
                    itemView.setBackgroundResource(R.drawable.border);
                    selectedViews.add(itemView);
                    selectedPlans.add(plan);

                }
            }
        });

		/////////////////Upon clicking delete button, create a dialog that asks for confirmation

        deleteButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {

                // The outer activity is passed to both dialog listeners.
                final ShowOrderHistory context = ShowOrderHistory.this;

                Drawable icon = context.getResources().getDrawable(R.drawable.ic_delete_forever_black_24dp, null);
                icon.setTint(context.getResources().getColor(R.color.colorPrimaryDark));

                // The message reads selectedPlans.get(0), so this expects an item click to have
                // added a plan first.
                AlertDialog.Builder builder = new AlertDialog.Builder(ShowOrderHistory.this)
                        .setTitle("Delete Plan")
                        .setMessage(String.format("Permanently delete all sessions associated to the selected %s", selectedPlans.get(0).getName()))
                        .setIcon(icon)

                        .setPositiveButton("Delete", new DeleteSessionsListener(context))
                        .setNegativeButton("cancel", new OrderHistoryDismissListener(context));

                AlertDialog alert = builder.create();
                alert.show();

            }

        });

    }

    /**
     * Renders each plan with the historic_plan layout, showing its name, formatted date and, when
     * present, its time.
     */
    public class PlanAdapter extends ArrayAdapter<Plan> {

        public PlanAdapter(Context context, List<Plan> list) {

            super(context, android.R.layout.simple_selectable_list_item, list);

        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {

            View view = convertView;
            //////////Instantiate plan view from xml


            if (view == null) {
                // Casting the context requires the adapter to be built with an Activity. Passing
                // the parent with attachToRoot false gives the row its layout params without
                // adding it to the list.
                view = ((Activity) getContext()).getLayoutInflater().inflate(R.layout.historic_plan, parent, false);
            }


            ////////Get text views of certain layout elements
            TextView name = view.findViewById(R.id.plan_name);
            TextView date = view.findViewById(R.id.plan_date);
            TextView time = view.findViewById(R.id.plan_time);

            /////Get the plan at this position and show its attributes in the plan view
            Plan plan = getItem(position);
            name.setText(plan.getName());

            // A null or empty time hides the time field instead of showing a blank line.
            if (Strings.isNullOrEmpty(plan.getTime())) {

                time.setVisibility(View.GONE);

            } else {

                // Rows are recycled, so a view hidden for an earlier plan must be made visible
                // again here.
                time.setVisibility(View.VISIBLE);
                time.setText(plan.getTime());

            }

            date.setText(plan.getDateFormatted());
            // Rows are recycled, so the highlight follows the selected plan and not the view.
            view.setBackgroundResource(selectedPlans.contains(plan) ? R.drawable.border : R.color.menuBackground);

            return view;

        }

    }
}
