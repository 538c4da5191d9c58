/*
 * Gates entry to the app on Firebase sign-in. If a user already exists, the activity opens
 * PlannerActivity at once and finishes. Otherwise it launches the FirebaseUI sign-in screen
 * offering email, Facebook, Google and anonymous sign-in under request code 123, and
 * onActivityResult opens PlannerActivity only when that screen returns RESULT_OK.
 */
package com.welreren.running.activities;

import android.content.Intent;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import com.firebase.ui.auth.AuthUI;
import com.firebase.ui.auth.IdpResponse;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.auth.FirebaseUser;
import com.welreren.running.R;

import java.util.Arrays;
import java.util.List;

public class FirebaseUIActivity extends AppCompatActivity {
  @Override
  public void onActivityResult(int requestCode, int resultCode, Intent data) {
    super.onActivityResult(requestCode, resultCode, data);

    // 123 must match the request code passed to startActivityForResult in onCreate.
    if (requestCode == 123) {
      // The parsed response is discarded. On cancel or failure nothing else happens and this
      // activity stays open without retrying.
      IdpResponse.fromResultIntent(data);
      if (resultCode == RESULT_OK) {
        Intent planner = new Intent(this, PlannerActivity.class);
        startActivity(planner);
        // Finishing removes the sign-in step, so Back from the planner does not return here.
        finish();
      }
    }

  }

  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);

    FirebaseAuth mAuth = FirebaseAuth.getInstance();
    FirebaseUser currentUser = mAuth.getCurrentUser();

    if (currentUser == null) {

      List<AuthUI.IdpConfig> providers = Arrays.asList(
              new AuthUI.IdpConfig.EmailBuilder().build(),
              new AuthUI.IdpConfig.FacebookBuilder().build(),
              new AuthUI.IdpConfig.GoogleBuilder().build(),
              new AuthUI.IdpConfig.AnonymousBuilder().build()
      );

      // Create and launch sign-in intent
      startActivityForResult(
              AuthUI.getInstance()
                  .createSignInIntentBuilder()
                  .setLogo(R.mipmap.logo)
                  .setAvailableProviders(providers)
                  .setTheme(R.style.LoginTheme)
                  .build(),
              123);
    } else {
      Intent planner = new Intent(this, PlannerActivity.class);
      startActivity(planner);
      finish();
    }

  }
}
