/*
 * Shows the signed-in user's connections: every user document whose followedBy array holds the
 * current user's uid. onCreate first runs that query against the server, then loadConnections
 * reads the same query from the local cache, in lowerName order, into the shared results set and a
 * fresh ResultAdapter. onResume reloads the list the same way. Typing in the search box narrows
 * the shown list by name prefix, submitting a query opens a wider search, and tapping a row opens
 * that user's connection screen.
 */
package com.welreren.running.activities.connections;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.SearchView;
import androidx.appcompat.widget.Toolbar;

import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.auth.FirebaseUser;
import com.google.firebase.firestore.CollectionReference;
import com.google.firebase.firestore.FirebaseFirestore;
import com.google.firebase.firestore.QueryDocumentSnapshot;
import com.google.firebase.firestore.QuerySnapshot;
import com.google.firebase.firestore.Source;
import com.welreren.running.R;
import com.welreren.running.model.Result;

import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

public class ConnectionsActivity extends AppCompatActivity {

    public final FirebaseFirestore db = FirebaseFirestore.getInstance();

    /**
     * Read once when the activity is built. Every query below calls getUid on it, so the screen
     * needs a signed-in user.
     */
    public FirebaseUser currentUser = FirebaseAuth.getInstance().getCurrentUser();

    /**
     * Full, unfiltered list of loaded connections. A LinkedHashSet keeps insertion order, which is
     * the lowerName order of the cache query. The search filter always scans this set, not the
     * list on screen.
     */
    public final Set<Result> results = new LinkedHashSet<>();

    /**
     * Never updated in place: both loadConnections and the search listener build a new adapter
     * over a new list and set it on resultsList.
     */
    public ResultAdapter adapter;

    public ListView resultsList;

    public static final int DEFAULT_VALUE = 0;

    /**
     * Inner class so that getView can use the activity's layout inflater and startActivity.
     */
    public class ResultAdapter extends ArrayAdapter<Result> {

        public ResultAdapter(Context context, List<Result> results) {
            super(context, 0, results);
        }

        @Override
        public View getView(final int position, View v, ViewGroup parent) {

            final Result result = getItem(position);

            // A recycled row is reused as is. Its texts and click listener are set again below, so
            // it never keeps data from an earlier position.
            if (v == null) {
                v = getLayoutInflater().inflate(R.layout.fragment_result, parent, false);
            }

            TextView resultName = v.findViewById(R.id.resultName);
            TextView resultLocation = v.findViewById(R.id.resultLocation);

            resultName.setText(result.getName());
            resultLocation.setText(result.getLocation());

            LinearLayout resultLayout = v.findViewById(R.id.resultLayout);

            resultLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {

                    // Looks the item up again by the captured position when the row is tapped,
                    // then passes its database id and name to ShowConnectionActivity.
                    Result result = getItem(position);

                    Intent intent = new Intent(getApplicationContext(), ShowConnectionActivity.class);

                    intent.putExtra("resultId", result.getDbId());
                    intent.putExtra("name", result.getName());

                    startActivity(intent);
                }
            });

            return v;
        }
    }

    /**
     * Rebuilds the shown list from the Firestore local cache only, so it sees whatever the server
     * read in onCreate, or earlier reads, stored there. It returns at once, and the list changes
     * later in the completion callback.
     */
    public final void loadConnections() {

        CollectionReference users = db.collection("users");

        users
                .orderBy("lowerName")
                .whereArrayContains("followedBy", currentUser.getUid())
                .get(Source.CACHE)
                .addOnCompleteListener(new OnCompleteListener<QuerySnapshot>() {
                    @Override
                    public void onComplete(@NonNull Task<QuerySnapshot> task) {

                        // A failed read leaves the list as it is.
                        if (!task.isSuccessful()) {
                            return;
                        }
                        // Cleared only after a successful read, so the old entries stay until the
                        // new ones are ready.
                        results.clear();

                        for (QueryDocumentSnapshot document : task.getResult()) {

                            Result result = new Result();

                            result.setName(document.getString("name"));
                            result.setLocation(document.getString("location"));
                            result.setDbId(document.getId());
                            // A document with no followedBy field gives null here.
                            result.setFollowedBy((List<String>) document.get("followedBy"));

                            results.add(result);

                        }

                        // The adapter gets a list copy of the set, so later clearing of results
                        // does not change the rows it holds. Any search filter on screen is
                        // replaced by the full list at this point.
                        adapter = new ResultAdapter(getApplicationContext(), new ArrayList<>(results));
                        resultsList.setAdapter(adapter);
                        adapter.notifyDataSetChanged();
                    }
                });
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.friends_main);

        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);

        ActionBar actionBar = getSupportActionBar();
        actionBar.setDisplayHomeAsUpEnabled(true);
        actionBar.setTitle("Connections");

        resultsList = findViewById(R.id.resultsList);
        SearchView searchView = findViewById(R.id.searchView);
        searchView.setQueryHint("Search by Profile Name");
        searchView.setIconified(false);
        searchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextChange(String name) {

                // Filters from the full results set each time, so deleting characters widens the
                // list again. An empty query matches every name, since a zero-length region always
                // matches. A query longer than a name, such as "johnny" against "John", fails the
                // test.
                final List<Result> searchedResults = new ArrayList<>();

                // Keep the names that start with the typed text
                for (Result result : results) {
                    // Case-insensitive prefix test. For "jo", "John" and "Jozef" are kept.
                    if (result.getName().regionMatches(true, 0, name, 0, name.length())) {
                        searchedResults.add(result);
                    }
                }

                adapter = new ResultAdapter(getApplicationContext(), searchedResults);
                resultsList.setAdapter(adapter);
                adapter.notifyDataSetChanged();

                // Returning false leaves SearchView's own handling of the text change in place.
                return false;
            }

            @Override
            public boolean onQueryTextSubmit(String name) {

                // Short queries stay local: "abc" only shows a toast, while "abcd" opens
                // FindConnectionsActivity with the text as its "query" extra.
                if (name.length() < 4) {
                    Toast.makeText(getApplicationContext(), "Please enter at least 4 characters", Toast.LENGTH_LONG).show();
                }

                else {
                    Intent intent = new Intent(getApplicationContext(), FindConnectionsActivity.class);
                    intent.putExtra("query", name);
                    startActivity(intent);
                }

                return false;
            }
        });

        // Fetch from the server first, then show the cached results
        db.collection("users")
                .whereArrayContains("followedBy", currentUser.getUid())
                .get()
                .addOnCompleteListener(new OnCompleteListener<QuerySnapshot>() {
                    @Override
                    public void onComplete(@NonNull Task<QuerySnapshot> task) {

                        // The server result itself is not used. The callback only triggers a cache
                        // read, which by then holds what the server returned, and it runs whether
                        // or not the server read succeeded.
                        loadConnections();
                    }
                });
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Also runs on the first start, so the list can be loaded from cache before the server
        // read in onCreate completes, and then again after it.
        loadConnections();
    }
}
