package com.welreren.running.activities;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.view.Gravity;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;

import androidx.annotation.NonNull;
import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.fragment.app.BackStackRecord;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.firebase.ui.auth.AuthUI;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.google.android.material.navigation.NavigationView;
import com.google.android.material.snackbar.Snackbar;
import com.google.android.play.core.review.ReviewInfo;
import com.google.android.play.core.review.ReviewManager;
import com.google.android.play.core.review.ReviewManagerFactory;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.auth.FirebaseUser;
import com.welreren.running.R;
import com.welreren.running.activities.connections.ConnectionsActivity;
import com.welreren.running.activities.connections.ProfileActivity;
import com.welreren.running.activities.templates.TemplatesActivity;

import app.callbacks.PlannerReviewListener;
import app.home.HomeFragment;
import app.home.PlansFragment;
import app.home.RacesFragment;
import app.home.SessionsFragment;
import app.text.TextHelper;

/**
 * This is the main screen. The drawer and the bottom navigation bar both swap fragments in
 * content_frame, and each keeps the other's checked item in step.
 */
public class PlannerActivity extends AppCompatActivity {

  public DrawerLayout drawerLayout;

  public final FragmentManager fragmentManager = getSupportFragmentManager();

  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);

    f.a.a.a_2 appRate;
    // Double-checked creation under the class lock, so only one instance is ever stored in d.
    // Later launches reuse it, and the context passed is the activity that first created it.
    if (f.a.a.a_2.d == null) {
      synchronized (f.a.a.a_2.class) {
        if (f.a.a.a_2.d == null) {
          f.a.a.a_2.d = new f.a.a.a_2(this);
        }
      }
    }
    appRate = f.a.a.a_2.d;
    // b and c are overwritten on every launch. Below, c is compared with the stored launch count
    // and b is passed along with the install date.
    appRate.b = 10;
    appRate.c = 5;

    // Ask for a review once the app has been launched and installed long enough
    if (appRate.a.getSharedPreferences("android_rate_pref_file", 0).
            getBoolean("android_rate_is_agree_show_dialog", true)
        && appRate.a.getSharedPreferences("android_rate_pref_file", 0).
            getInt("android_rate_launch_times", 0) >= appRate.c &&
            f.a.a.a_2.a(appRate.a.getSharedPreferences("android_rate_pref_file", 0).
                    getLong("android_rate_install_date", 0), appRate.b) &&
            f.a.a.a_2.a(appRate.a.getSharedPreferences("android_rate_pref_file", 0).
                    getLong("android_rate_remind_interval", 0), 1)) {

      // All four checks must pass. The agree flag defaults to true when absent. There must be at
      // least c = 5 recorded launches, and both date checks must succeed. A missing launch count
      // reads as 0, so a fresh install never qualifies.
      ReviewManager manager = ReviewManagerFactory.create(this);
      Task<ReviewInfo> request = manager.requestReviewFlow();
      // The review info arrives asynchronously. PlannerReviewListener receives both this activity
      // and the manager to act on the result.
      request.addOnCompleteListener(new PlannerReviewListener(this, manager));

    }

    // Obtain the FirebaseAnalytics instance.
    FirebaseAnalytics.getInstance(this);

    // Must precede every findViewById call below, since those views exist only after the layout is
    // set.
    setContentView(R.layout.activity_main);
    drawerLayout = findViewById(R.id.drawer_layout);

    FirebaseAuth mAuth = FirebaseAuth.getInstance();
    FirebaseUser currentUser = mAuth.getCurrentUser();
    // Requires a signed-in user, because getCurrentUser returns null when nobody is signed in.
    // FirebaseUIActivity opens this screen only after sign-in succeeds or when a user already
    // exists.
    if (currentUser.isAnonymous()) {
      Snackbar.make(drawerLayout, "Inactive guest accounts will be periodically deleted", Snackbar.LENGTH_LONG).show();
    }

    NavigationView navigationView = findViewById(R.id.nav_view);

    Toolbar toolbar = findViewById(R.id.toolbar);
    setSupportActionBar(toolbar);

    ActionBar actionBar = getSupportActionBar();
    actionBar.m(true);

    Button climbButton = findViewById(R.id.toolbarFriendButton);
    climbButton.setOnClickListener(new View.OnClickListener() {
      public void onClick(View view) {
        Intent connections = new Intent(getApplicationContext(), ConnectionsActivity.class);
        startActivity(connections);
      }
    });

    Context applicationContext = getApplicationContext();
    Resources resources = getResources();

    Drawable drawable = applicationContext.getDrawable(R.drawable.ic_menu_black_24dp);
    int color = resources.getColor(R.color.colorAccent);

    // SRC_IN keeps the icon's shape and replaces its colour with the accent colour.
    drawable.setColorFilter(new PorterDuffColorFilter(color, PorterDuff.Mode.SRC_IN));

    actionBar.n(drawable);

    Fragment fragment = new HomeFragment();

    BackStackRecord home = new BackStackRecord(fragmentManager);
    home.h(R.id.content_frame, fragment, null);
    home.e();

    BottomNavigationView view = findViewById(R.id.bottom_navigation);

    view.setOnNavigationItemSelectedListener(
        new BottomNavigationView.OnNavigationItemSelectedListener() {
          @Override
          public boolean onNavigationItemSelected(@NonNull MenuItem item) {
            Fragment fragment;
            // Each bottom tab also checks the matching drawer item so both menus show the same
            // selection.
            switch (item.getItemId()) {
              case R.id.bottom_nav_home: {
                FragmentManager fm = fragmentManager;
                // The pop state has no name, id -1 and flag 1 (POP_BACK_STACK_INCLUSIVE), which in
                // androidx covers the whole back stack. This runs before a fresh HomeFragment is
                // added.
                FragmentManager.PopBackStackState entry = fm.new PopBackStackState(null, -1, 1);
                fm.A(entry, false);
                navigationView.getMenu().findItem(R.id.nav_home).setChecked(true);
                fragment = new HomeFragment();
                break;
              }
              case R.id.bottom_nav_sessions: {
                navigationView.getMenu().findItem(R.id.nav_sessions).setChecked(true);
                fragment = new SessionsFragment();
                break;
              }
              case R.id.bottom_nav_plans: {
                navigationView.getMenu().findItem(R.id.nav_plans).setChecked(true);
                fragment = new PlansFragment();
                break;
              }
              case R.id.bottom_nav_races: {
                navigationView.getMenu().findItem(R.id.nav_races).setChecked(true);
                fragment = new RacesFragment();
                break;
              }
              // Any unrecognised tab id falls back to HomeFragment.
              default:
                fragment = new HomeFragment();
                break;
            }
            FragmentManager fragmentManager = PlannerActivity.this.fragmentManager;
            FragmentTransaction home = new BackStackRecord(fragmentManager);
            home.h(R.id.content_frame, fragment, null);
            home.c(null);
            home.e();
            return true;
          }
        });

    navigationView.setNavigationItemSelectedListener(
        new NavigationView.OnNavigationItemSelectedListener() {
          @Override
          public boolean onNavigationItemSelected(@NonNull MenuItem item) {
            // Checked before the switch, so the drawer highlight moves for every item, including
            // those that open another screen.
            item.setChecked(true);
            drawerLayout.c(false);
            // HomeFragment is the default. nav_settings breaks rather than returning, so it starts
            // SettingsActivity and also replaces the content with HomeFragment.
            Class fragmentClass = HomeFragment.class;
            switch (item.getItemId()) {
              case R.id.nav_home: {
                view.getMenu().findItem(R.id.bottom_nav_home).setChecked(true);
                fragmentClass = HomeFragment.class;
                break;
              }
              case R.id.nav_sessions: {
                fragmentClass = SessionsFragment.class;
                view.getMenu().findItem(R.id.bottom_nav_sessions).setChecked(true);
                break;
              }
              case R.id.nav_settings: {
                Intent settings = new Intent(getApplicationContext(), SettingsActivity.class);
                // Request code 1 is matched in onActivityResult, where a result code of 1
                // recreates this activity.
                startActivityForResult(settings, 1);
                break;
              }
              case R.id.nav_profile: {
                Intent profile = new Intent(getApplicationContext(), ProfileActivity.class);
                startActivity(profile);
                // Items that open another activity return early and leave the current fragment and
                // checked state untouched.
                return true;
              }
              case R.id.nav_races: {
                fragmentClass = RacesFragment.class;
                view.getMenu().findItem(R.id.bottom_nav_races).setChecked(true);
                break;
              }
              case R.id.nav_plans: {
                fragmentClass = PlansFragment.class;
                view.getMenu().findItem(R.id.bottom_nav_plans).setChecked(true);
                break;
              }
              case R.id.nav_connections: {
                Intent profile = new Intent(getApplicationContext(), ConnectionsActivity.class);
                startActivity(profile);
                return true;
              }
              case R.id.nav_templates: {
                Intent templates = new Intent(getApplicationContext(), TemplatesActivity.class);
                startActivity(templates);
                return true;
              }
              case R.id.nav_feedback: {
                AlertDialog.Builder builder = new AlertDialog.Builder(PlannerActivity.this);

                builder.setPositiveButton(R.string.rate,
                    new DialogInterface.OnClickListener() {
                      public void onClick(DialogInterface dialog, int id) {
                        startActivity(
                            new Intent("android.intent.action.VIEW", Uri.parse(
                                    "https://play.google.com/store/apps/details?id=com.welreren.running")));
                      }
                    });

                builder.setTitle(getString(R.string.feedback_info_title));
                builder.setMessage(getString(R.string.feedback_info));

                builder.show();
                return true;
              }
              case R.id.nav_strava: {
                AlertDialog.Builder builder = new AlertDialog.Builder(PlannerActivity.this);

                builder.setPositiveButton(R.string.join_strava,
                                          new DialogInterface.OnClickListener() {
                  public void onClick(DialogInterface dialog, int id) {
                    startActivity(
                            new Intent("android.intent.action.VIEW", Uri.parse(
                                    "https://www.strava.com/clubs/765194")));
                  }
                });

                builder.setTitle(getString(R.string.action_strava));
                builder.setMessage(getString(R.string.strava_info));

                builder.show();
                return true;
              }
              case R.id.nav_signout: {
                int backStackCount = fragmentManager.L();
                for (int index = 0; index < backStackCount; index++) {
                  fragmentManager.a0();
                }
                AuthUI.getInstance()
                    .signOut(getApplicationContext())
                    .addOnCompleteListener(new OnCompleteListener<Void>() {
                      // Sign-out completes asynchronously. Only after it finishes does the app
                      // open the sign-in screen and close this activity.
                      public void onComplete(@NonNull Task<Void> task) {
                        Intent logout;
                        logout = new Intent(getApplicationContext(), FirebaseUIActivity.class);
                        startActivity(logout);
                        finish();
                      }
                    });
                return true;
              }
              default:
                break;
            }
            Fragment fragment;
            try {
              // newInstance needs a public no-argument constructor. A reflection failure is
              // printed and leaves fragment null.
              fragment = (Fragment) fragmentClass.newInstance();
            } catch (Exception e) {
              e.printStackTrace();
              fragment = null;
            }

            BackStackRecord home;
            // Only when the back stack is empty is c(null) called. With entries present, the new
            // fragment is added without that call.
            if (fragmentManager.L() > 0) {
              FragmentManager fragmentManager = PlannerActivity.this.fragmentManager;
              home = new BackStackRecord(fragmentManager);
              home.h(R.id.content_frame, fragment, null);
            } else {
              FragmentManager fragmentManager = PlannerActivity.this.fragmentManager;
              home = new BackStackRecord(fragmentManager);
              home.h(R.id.content_frame, fragment, null);
              home.c(null);
            }
            home.e();
            return true;
          }
        });
  }

  /**
   * The toolbar home button opens the drawer at the START edge. It throws if the layout has no
   * drawer there.
   */
  public boolean onOptionsItemSelected(MenuItem item) {
    switch (item.getItemId()) {
      case android.R.id.home: {
        View drawerView = drawerLayout.findDrawerWithGravity(Gravity.START);
        if (drawerView == null) {
          throw new IllegalArgumentException(TextHelper.builderOf("No drawer view found with gravity ")
              .append(DrawerLayout.gravityToString(Gravity.START)).toString());
        }
        drawerLayout.n(drawerView, true);
        return true;
      }
    }
    return super.onOptionsItemSelected(item);
  }

  @Override
  public void onActivityResult(int requestCode, int resultCode, Intent intent) {
    super.onActivityResult(requestCode, resultCode, intent);
    // Code 1 is the settings request. A result code of 1 rebuilds this activity, and any other
    // result leaves it as it is.
    if (requestCode == 1) {

      if (resultCode == 1) {
        recreate();
      }
    }
  }

}
