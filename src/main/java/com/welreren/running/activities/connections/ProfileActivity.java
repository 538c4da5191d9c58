/*
 * Shows and edits the signed-in user's own profile: a public name, a location and a free-text
 * profile. Each of the three sections opens an AlertDialog prefilled with the current text. On OK
 * the input is checked against a length rule, shown in the view and written to the user's
 * Firestore document, and a toast reports whether the write worked. At the end of onCreate the
 * views are filled from the locally cached copy of that document only, so nothing is fetched from
 * the server for the first display. Every read and write goes through userDocument.
 */
package com.welreren.running.activities.connections;

import android.content.DialogInterface;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.common.base.Strings;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.auth.FirebaseUser;
import com.google.firebase.firestore.DocumentReference;
import com.google.firebase.firestore.DocumentSnapshot;
import com.google.firebase.firestore.FirebaseFirestore;
import com.google.firebase.firestore.Source;
import com.welreren.running.R;

public class ProfileActivity extends AppCompatActivity {

  public final FirebaseFirestore firestore = FirebaseFirestore.getInstance();
  /**
   * This is read once when the activity is constructed. A signed-in user is required at that
   * point, because userDocument calls getUid during field initialization.
   */
  public FirebaseUser user = FirebaseAuth.getInstance().getCurrentUser();
  /**
   * Points at users/<uid>, the same document ShowConnectionActivity reads as users/<resultId> when
   * others view this profile.
   */
  public final DocumentReference userDocument = firestore.document("users/" + user.getUid());

  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.profile);
    Toolbar toolbar = findViewById(R.id.toolbar);
    setSupportActionBar(toolbar);
    ActionBar actionBar = getSupportActionBar();
    actionBar.setDisplayHomeAsUpEnabled(true);
    actionBar.setTitle("Profile");

    LinearLayout nameSection = findViewById(R.id.user_name_section);
    final TextView nameView = findViewById(R.id.user_name);
    // The hint shows whenever the view is empty, for example before the cached load fills it or
    // when no name is stored.
    nameView.setHint("Public profile name");

    nameSection.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        // Inflated with no parent because the dialog attaches it through setView.
        View subView = getLayoutInflater().inflate(R.layout.dialog_user_name, null);
        final EditText text = subView.findViewById(R.id.input_user_name);
        // The dialog starts from what the view currently shows, so the user edits the existing
        // value rather than typing from scratch.
        text.setText(nameView.getText());
        new AlertDialog.Builder(ProfileActivity.this)
            .setTitle("Name")
            .setView(subView)
            .setPositiveButton("OK", new DialogInterface.OnClickListener() {
              @Override
              public void onClick(DialogInterface dialog, int which) {
                // An empty name, or one of four or more characters, is accepted. One to three
                // characters are refused with a toast and nothing is written. For example "Bob" is
                // refused, while "" and "Bobby" are both saved.
                if (text.getText().toString().length() == 0 || text.getText().toString().length() > 3) {
                  // The view takes the new text before the write completes. If the write fails,
                  // the view keeps showing the unsaved value and only the toast reveals it.
                  nameView.setText(text.getText().toString());
                  // name and lowerName are written in one update. lowerName is the field
                  // FindConnectionsActivity range-queries, so leaving it out would make the new
                  // name unfindable by search.
                  userDocument
                      .update("name", text.getText().toString(),
                          "lowerName", text.getText().toString().toLowerCase())
                      .addOnCompleteListener(new OnCompleteListener<Void>() {
                        @Override
                        public void onComplete(@NonNull Task<Void> task) {
                          Toast.makeText(ProfileActivity.this,
                              task.isSuccessful() ? "Profile updated successfully" : "Something went wrong",
                              Toast.LENGTH_SHORT).show();
                        }
                      });
                } else {
                  Toast.makeText(ProfileActivity.this, "Please enter at least 4 characters", Toast.LENGTH_SHORT).show();
                }
              }
            })
            .setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
              public void onClick(DialogInterface dialog, int whichButton) {
                // Cancel discards the edit, and both the view and the document stay as they were.
                dialog.cancel();
              }
            }).show();
      }
    });

    LinearLayout locationSection = findViewById(R.id.user_location_section);
    final TextView locationView = findViewById(R.id.user_location);
    locationView.setHint("Your location");

    locationSection.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        View subView = getLayoutInflater().inflate(R.layout.dialog_user_location, null);
        final EditText text = subView.findViewById(R.id.input_user_location);
        text.setText(locationView.getText());
        new AlertDialog.Builder(ProfileActivity.this)
            .setTitle("Location")
            .setView(subView)
            .setPositiveButton("OK", new DialogInterface.OnClickListener() {
              @Override
              public void onClick(DialogInterface dialog, int which) {
                // Up to 40 characters are accepted, including an empty location. Longer input is
                // refused with its length in the message, for example "Location is too long
                // (45/40)".
                if (text.getText().toString().length() <= 40) {
                  locationView.setText(text.getText().toString());
                  userDocument.update("location", text.getText().toString())
                      .addOnCompleteListener(new OnCompleteListener<Void>() {
                        @Override
                        public void onComplete(@NonNull Task<Void> task) {
                          Toast.makeText(ProfileActivity.this,
                              task.isSuccessful() ? "Profile updated successfully" : "Something went wrong",
                              Toast.LENGTH_SHORT).show();
                        }
                      });
                } else {
                  Toast.makeText(ProfileActivity.this, "Location is too long (" + text.getText().toString().length() + "/40)", Toast.LENGTH_SHORT).show();
                }
              }
            })
            .setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
              public void onClick(DialogInterface dialog, int whichButton) {
                dialog.cancel();
              }
            }).show();
      }
    });

    LinearLayout profileSection = findViewById(R.id.user_profile_section);
    final TextView profileView = findViewById(R.id.user_profile);
    profileView.setHint("Profile (1000 character limit)");
    profileSection.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        View subView = getLayoutInflater().inflate(R.layout.dialog_user_profile, null);
        final EditText text = subView.findViewById(R.id.input_user_profile);
        text.setText(profileView.getText());
        new AlertDialog.Builder(ProfileActivity.this)
            .setTitle("Profile")
            .setView(subView)
            .setPositiveButton("OK", new DialogInterface.OnClickListener() {
              @Override
              public void onClick(DialogInterface dialog, int which) {
                // This follows the same flow as the location dialog with a 1000 character cap. A
                // 1200 character text is refused with "(1200/1000)", and neither the view nor the
                // document changes.
                if (text.getText().toString().length() <= 1000) {
                  profileView.setText(text.getText().toString());
                  userDocument.update("profile", text.getText().toString())
                      .addOnCompleteListener(new OnCompleteListener<Void>() {
                        @Override
                        public void onComplete(@NonNull Task<Void> task) {
                          Toast.makeText(ProfileActivity.this,
                              task.isSuccessful() ? "Profile updated successfully" : "Something went wrong",
                              Toast.LENGTH_SHORT).show();
                        }
                      });
                } else {
                  Toast.makeText(ProfileActivity.this, "Profile is too long (" + text.getText().toString().length() + "/1000)", Toast.LENGTH_SHORT).show();
                }
              }
            })
            .setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
              public void onClick(DialogInterface dialog, int whichButton) {
                dialog.cancel();
              }
            }).show();
      }
    });

    // Source.CACHE reads only the local Firestore cache. When the document is not cached, the task
    // fails and all three views keep their hints.
    userDocument.get(Source.CACHE).addOnCompleteListener(new OnCompleteListener<DocumentSnapshot>() {
      @Override
      public void onComplete(@NonNull Task<DocumentSnapshot> task) {
        if (task.isSuccessful()) {
          DocumentSnapshot result = task.getResult();
          if (result != null) {
            // String.valueOf turns a missing field into the text "null", which passes this check.
            // getString then returns null and the view is set to empty text, so its hint still
            // shows. A stored value is shown as it is.
            if (!Strings.isNullOrEmpty(String.valueOf(result.get("name")))) {
              nameView.setText(task.getResult().getString("name"));
            }
            if (!Strings.isNullOrEmpty(String.valueOf(result.get("location")))) {
              locationView.setText(task.getResult().getString("location"));
            }
            if (!Strings.isNullOrEmpty(String.valueOf(result.get("profile")))) {
              profileView.setText(task.getResult().getString("profile"));
            }
          }
        }
      }
    });
  }

  @Override
  public void onStart() {
    super.onStart();
  }
}
