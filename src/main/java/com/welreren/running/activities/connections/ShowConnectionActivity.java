/*
 * Shows another user's profile page: upcoming races, the next session, location, profile text and
 * a follow toggle. onCreate takes that user's document id and name from the launching intent. It
 * then starts independent Firestore reads under users/<id>, each filling its own views when it
 * completes, in no fixed order. Races become rows through ConnectionRacesListener, the next
 * session goes into the data-bound Home object, and the follow buttons add or remove the current
 * user's uid in that user's followedBy array. The two buttons swap visibility as follow and
 * unfollow writes succeed.
 */
package com.welreren.running.activities.connections;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.databinding.DataBindingUtil;

import app.callbacks.connection.CopyRaceClickListener;
import app.databinding.ConnectionProfileBinding;

import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.android.material.button.MaterialButton;
import com.google.common.base.Strings;
import com.google.firebase.Timestamp;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.auth.FirebaseUser;
import com.google.firebase.firestore.DocumentSnapshot;
import com.google.firebase.firestore.FieldValue;
import com.google.firebase.firestore.FirebaseFirestore;
import com.google.firebase.firestore.Query;
import com.google.firebase.firestore.QueryDocumentSnapshot;
import com.google.firebase.firestore.QuerySnapshot;
import com.google.firebase.firestore.Source;
import com.welreren.running.R;
import com.welreren.running.model.Home;
import com.welreren.running.model.Race;
import com.welreren.running.model.Session;

import java.util.ArrayList;

import org.joda.time.DateTime;

public class ShowConnectionActivity extends AppCompatActivity {

  public final FirebaseFirestore firestore = FirebaseFirestore.getInstance();
  public FirebaseUser user = FirebaseAuth.getInstance().getCurrentUser();
  /**
   * Handed to the layout binding; the session query below stores its result here.
   */
  public Home home;

  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    ConnectionProfileBinding binding = DataBindingUtil.setContentView(this, R.layout.friend);
    home = new Home(getApplicationContext());
    binding.setHome(home);

    Toolbar toolbar = findViewById(R.id.toolbar);
    setSupportActionBar(toolbar);
    ActionBar actionBar = getSupportActionBar();
    actionBar.setDisplayHomeAsUpEnabled(false);

    // Midnight at the start of today in the device's default time zone. Both the session and race
    // queries keep only documents dated at or after it, so an event earlier today still counts.
    DateTime startOfDay = new DateTime().withTimeAtStartOfDay();
    Intent intent = getIntent();
    // resultId comes from the row click in FindConnectionsActivity and forms every
    // users/<resultId> path below.
    final String resultId = intent.getStringExtra("resultId");
    String name = intent.getStringExtra("name");
    actionBar.setTitle(name);

    // limit(1) keeps at most one session dated from the start of today onward.
    Query query = firestore.collection("users/" + resultId + "/sessions")
        .whereGreaterThanOrEqualTo("date", new Timestamp(startOfDay.toDate()))
        .limit(1);
    final LinearLayout racesView = findViewById(R.id.racesView);

    // Fetches up to ten races from today onward, sorted by date ascending; the listener appends
    // them to racesView in that order.
    firestore.collection("users/" + resultId + "/races")
        .whereGreaterThanOrEqualTo("date", startOfDay.toDate())
        .limit(10)
        .orderBy("date")
        .get()
        .addOnCompleteListener(new ConnectionRacesListener(this, racesView));

    query.get().addOnCompleteListener(new OnCompleteListener<QuerySnapshot>() {
      @Override
      public void onComplete(@NonNull Task<QuerySnapshot> task) {
        if (task.isSuccessful()) {
          // Because of limit(1) the loop runs at most once. With no match, setNextSession is never
          // called.
          for (QueryDocumentSnapshot document : task.getResult()) {
            Session session = document.toObject(Session.class);
            home.setNextSession(session);
            home.notifyChange();
          }
        }
      }
    });

    // Follow is the default state. If the cache has no copy of the document, or reading it fails,
    // this state stays even for a user who already follows.
    final MaterialButton followButton = findViewById(R.id.follow_button);
    followButton.setVisibility(View.VISIBLE);
    final MaterialButton unfollowButton = findViewById(R.id.unfollow_button);
    unfollowButton.setVisibility(View.GONE);

    // Show the unfollow button if the current user already follows this connection
    firestore.document("users/" + resultId)
        .get(Source.CACHE)
        .addOnCompleteListener(new OnCompleteListener<DocumentSnapshot>() {
          @Override
          public void onComplete(@NonNull Task<DocumentSnapshot> task) {
            if (task.isSuccessful()) {
              Object value = task.getResult().get("followedBy");
              if (value != null) {
                // This expects followedBy to hold the uid strings that the buttons below write.
                ArrayList<String> followedBy = (ArrayList<String>) value;
                if (followedBy.contains(user.getUid())) {
                  followButton.setVisibility(View.GONE);
                  unfollowButton.setVisibility(View.VISIBLE);
                }
              }
            }
          }
        });

    followButton.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        // Hiding the button before the write stops a second tap from sending another update. The
        // callback shows whichever button fits the outcome.
        followButton.setVisibility(View.GONE);
        // arrayUnion adds the uid only if it is not already in the array, so repeated follows
        // leave a single copy.
        firestore.document("users/" + resultId)
            .update("followedBy", FieldValue.arrayUnion(user.getUid()))
            .addOnCompleteListener(new OnCompleteListener<Void>() {

              @Override
              public void onComplete(@NonNull Task<Void> task) {
                if (task.isSuccessful()) {
                  unfollowButton.setVisibility(View.VISIBLE);
                } else {
                  followButton.setVisibility(View.VISIBLE);
                }
              }
            });
      }
    });


    unfollowButton.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        unfollowButton.setVisibility(View.GONE);
        // arrayRemove removes every copy of the uid, and removing a uid that is absent still
        // succeeds.
        firestore.document("users/" + resultId)
            .update("followedBy", FieldValue.arrayRemove(user.getUid()))
            .addOnCompleteListener(new OnCompleteListener<Void>() {

              @Override
              public void onComplete(@NonNull Task<Void> task) {
                if (task.isSuccessful()) {
                  followButton.setVisibility(View.VISIBLE);
                } else {
                  unfollowButton.setVisibility(View.VISIBLE);
                }
              }
            });
      }
    });

    final TextView locationView = findViewById(R.id.connection_location);
    final TextView profileView = findViewById(R.id.connection_profile);

    // A default get tries the server first and falls back to the cache, unlike the cache-only
    // follow check above.
    firestore.document("users/" + resultId)
        .get()
        .addOnCompleteListener(new OnCompleteListener<DocumentSnapshot>() {
          @Override
          public void onComplete(@NonNull Task<DocumentSnapshot> task) {
            if (task.isSuccessful()) {
              DocumentSnapshot result = task.getResult();
              if (result != null) {
                String value = String.valueOf(result.get("location"));
                // String.valueOf turns a missing field into the text "null". This is why both
                // checks compare against "null" as well as empty.
                locationView.setText(Strings.isNullOrEmpty(value) || value.equals("null") ? "Unknown Location" : value);
                value = String.valueOf(result.get("profile"));
                // Uses the same rule as location: an absent or empty profile shows "Nothing to
                // say".
                profileView.setText(Strings.isNullOrEmpty(value) || value.equals("null") ? "Nothing to say" : value);
              }
            }
          }
        });

  }

  /**
   * Fills racesView with the connection's races. CopyRaceClickListener reaches the activity
   * through the field activity.
   */
  public class ConnectionRacesListener implements OnCompleteListener<QuerySnapshot> {

    public final ShowConnectionActivity activity;
    public final LinearLayout racesView;

    public ConnectionRacesListener(ShowConnectionActivity activity, LinearLayout racesView) {
      this.activity = activity;
      this.racesView = racesView;
    }

    @Override
    public void onComplete(@NonNull Task<QuerySnapshot> task) {
      if (task.isSuccessful()) {
        for (QueryDocumentSnapshot document : task.getResult()) {
          // Each race gets its own inflated row plus a divider, so ten races add twenty views to
          // racesView.
          final Race race = document.toObject(Race.class);
          // racesView is passed for layout parameters, but attachToRoot is false, so the row is
          // added only by the addView call below.
          LinearLayout layout = (LinearLayout) getLayoutInflater().inflate(R.layout.fragment_race, racesView, false);
          TextView name = layout.findViewById(R.id.raceName);
          TextView date = layout.findViewById(R.id.raceDate);
          TextView time = layout.findViewById(R.id.raceTime);
          TextView countdownTextView = layout.findViewById(R.id.raceCountdownView);
          TextView countdownUnitTextView = layout.findViewById(R.id.raceCountdownUnitView);
          TextView description = layout.findViewById(R.id.raceDescription);
          TextView details = layout.findViewById(R.id.raceDetails);
          LinearLayout detailsLayout = layout.findViewById(R.id.raceDetailsLayout);

          name.setText(race.getName());
          date.setText(race.getDateFormatted());
          time.setText(race.getDisplayTime());
          countdownTextView.setText(race.getCountdown());
          countdownUnitTextView.setText(race.getCountdownUnit());

          description.setText(race.getRaceDescription());
          details.setText(race.getDetails());

          // Optional parts are set to GONE when empty or null, so a race without details,
          // description or time takes no space for them. VISIBLE is set in the else branches as
          // well, so each row's visibility depends only on its own race.
          if (Strings.isNullOrEmpty(race.getDetails())) {
            detailsLayout.setVisibility(View.GONE);
          } else {
            detailsLayout.setVisibility(View.VISIBLE);
          }
          if (Strings.isNullOrEmpty(race.getRaceDescription())) {
            description.setVisibility(View.GONE);
          } else {
            description.setVisibility(View.VISIBLE);
          }

          if (Strings.isNullOrEmpty(race.getTime())) {
            time.setVisibility(View.GONE);
          } else {
            time.setVisibility(View.VISIBLE);
          }

          layout.setOnClickListener(new CopyRaceClickListener(this, race));

          racesView.addView(layout);
          // One-pixel divider between races
          View divider = new View(ShowConnectionActivity.this);
          // Converts 1 dp to pixels, rounded to the nearest whole pixel. At density 2.75 this
          // gives (int)(2.75 + 0.5) = 3 pixels.
          final int dividerHeight = (int) (getApplicationContext().getResources().getDisplayMetrics().density + 0.5f);
          divider.setLayoutParams(new LinearLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, dividerHeight));
          divider.setBackgroundColor(getApplicationContext().getResources().getColor(R.color.listDivider));
          racesView.addView(divider);
        }
      }
    }
  }

  @Override
  public void onResume() {
    super.onResume();
  }

  @Override
  public void onStart() {
    super.onStart();
  }
}
