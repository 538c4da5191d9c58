/*
 * Lets the user search other profiles by name prefix and open one of them. onCreate attaches a
 * SearchListener to the search box and submits the "query" extra from the launching intent, so a
 * search can start as soon as the screen opens. A submit of four or more characters sends a range
 * query on each user's lowerName. QueryResultListener then turns the returned documents into
 * Result objects in the shared results set and installs a fresh ResultAdapter over a copy of that
 * set. Tapping a row starts ShowConnectionActivity with the chosen document id and name.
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
import androidx.annotation.Nullable;
import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.SearchView;
import androidx.appcompat.widget.Toolbar;

import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.auth.FirebaseUser;
import com.google.firebase.firestore.FirebaseFirestore;
import com.google.firebase.firestore.QueryDocumentSnapshot;
import com.google.firebase.firestore.QuerySnapshot;
import com.welreren.running.R;
import com.welreren.running.model.Result;

import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

public class FindConnectionsActivity extends AppCompatActivity {

  public final FirebaseFirestore firestore = FirebaseFirestore.getInstance();
  private final FirebaseUser user = FirebaseAuth.getInstance().getCurrentUser();
  /**
   * Keeps results in query order, and entries equal under Result's equals and hashCode are stored
   * once. It is cleared at the start of every successful search, so it holds only the latest
   * query's matches.
   */
  public final Set<Result> results = new LinkedHashSet<>();
  public ResultAdapter adapter;

  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);

    setContentView(R.layout.friends_main);

    Toolbar toolbar = findViewById(R.id.toolbar);

    setSupportActionBar(toolbar);
    ActionBar actionBar = getSupportActionBar();
    actionBar.setDisplayHomeAsUpEnabled(true);
    actionBar.setTitle("Find New Connections");

    ListView listView = findViewById(R.id.resultsList);
    SearchView searchView = findViewById(R.id.searchView);
    searchView.setQueryHint("Search by Profile Name");
    searchView.setIconified(false);
    searchView.setOnQueryTextListener(new SearchListener(this, listView));

    Intent intent = getIntent();
    String query = intent.getStringExtra("query");
    // Passing true runs onQueryTextSubmit at once with the extra, so a caller that passes four or
    // more characters gets results on open.
    searchView.setQuery(query, true);
  }

  @Override
  public void onStart() {
    super.onStart();
  }

  public class ResultAdapter extends ArrayAdapter<Result> {

    public ResultAdapter(@NonNull Context context, @NonNull List<Result> resultList) {
      super(context, 0, resultList);
    }

    @NonNull
    @Override
    public View getView(final int position, @Nullable View convertView, @NonNull ViewGroup parent) {
      final Result result = getItem(position);

      // A row is inflated only when the ListView has no recycled view to reuse. A recycled row
      // keeps its children and only has its texts and click listener replaced below.
      if (convertView == null) {
        convertView = getLayoutInflater().inflate(R.layout.fragment_result, parent, false);
      }

      TextView resultName = convertView.findViewById(R.id.resultName);
      TextView resultLocation = convertView.findViewById(R.id.resultLocation);

      resultName.setText(result.getName());

      resultLocation.setText(result.getLocation());

      LinearLayout linearLayout = convertView.findViewById(R.id.resultLayout);
      // The listener is set again on every bind, so a recycled row opens the item at its current
      // position, not the one it was first built for.
      linearLayout.setOnClickListener(new View.OnClickListener() {
        @Override
        public void onClick(View v) {
          final Result result = getItem(position);
          Intent intent = new Intent(getApplicationContext(), ShowConnectionActivity.class);
          // The document id is what ShowConnectionActivity uses to build its users/<id> paths, and
          // the name becomes its title.
          intent.putExtra("resultId", result.getDbId());
          intent.putExtra("name", result.getName());
          startActivity(intent);
        }
      });
      return convertView;
    }
  }

  public class SearchListener implements SearchView.OnQueryTextListener {

    public final FindConnectionsActivity activity;
    public final ListView resultsList;


    public SearchListener(FindConnectionsActivity activity, ListView resultsList) {
      this.activity = activity;
      this.resultsList = resultsList;
    }

    @Override
    public boolean onQueryTextSubmit(String query) {
      if (query.length() < 4) {
        Toast.makeText(activity.getApplicationContext(), "Please enter at least 4 characters",
            Toast.LENGTH_LONG).show();
      } else {
        // Prefix search on the lowercase profile name
        firestore.collection("users")
            .whereGreaterThanOrEqualTo("lowerName", query.toLowerCase())
            .whereLessThanOrEqualTo("lowerName", query.toLowerCase() + "\uf8ff")
            .get()
            .addOnCompleteListener(new QueryResultListener(this));
      }
      // Returning false leaves the SearchView free to apply its own default submit handling as
      // well.
      return false;
    }

    @Override
    public boolean onQueryTextChange(String newText) {
      return false;
    }

    public class QueryResultListener implements OnCompleteListener<QuerySnapshot> {

      public final SearchListener searchListener;

      public QueryResultListener(SearchListener searchListener) {
        this.searchListener = searchListener;
      }

      @Override
      public void onComplete(Task<QuerySnapshot> task) {
        // On failure the previous list stays on screen, since neither results nor the adapter is
        // touched.
        if (!task.isSuccessful()) {
          Toast.makeText(searchListener.activity.getApplicationContext(),
              "Something went wrong",
              Toast.LENGTH_LONG).show();
          return;
        }
        searchListener.activity.results.clear();
        // An empty result still goes on to install an empty adapter, which clears the rows from
        // the previous search.
        if (task.getResult().isEmpty()) {
          Toast.makeText(searchListener.activity.getApplicationContext(),
              "No exact match found",
              Toast.LENGTH_LONG).show();
        }
        for (QueryDocumentSnapshot doc : task.getResult()) {
          Result result = new Result();

          result.setName(doc.getString("name"));

          result.setLocation(doc.getString("location"));

          result.setDbId(doc.getId());

          // followedBy is taken as a raw list of whatever the document holds, or null when the
          // field is absent.
          List followedBy = (List) doc.get("followedBy");

          result.setFollowedBy(followedBy);

          searchListener.activity.results.add(result);
        }
        // Each search builds a new adapter over a copy of the set, so later changes to results
        // reach the list only when the next search replaces the adapter.
        searchListener.activity.adapter =
            searchListener.activity.new ResultAdapter(
                searchListener.activity.getApplicationContext(),
                new ArrayList<>(searchListener.activity.results));
        searchListener.resultsList.setAdapter(searchListener.activity.adapter);
        searchListener.activity.adapter.notifyDataSetChanged();
      }
    }
  }
}
