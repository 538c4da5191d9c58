/*
 * Hosts the main signed-in screen, where a drawer and a bottom navigation bar both swap fragments
 * into content_frame through the shared fragmentManager, each checking the matching item in the
 * other menu. onCreate runs in a set order: rate-prompt bookkeeping and the Play review request,
 * setContentView, the guest notice, the toolbar with a tinted drawer icon, the first HomeFragment,
 * then both listeners. Other drawer items open activities, show link dialogs or sign out.
 * SettingsActivity is started with request code 1, and a result code of 1 recreates the activity.
 */
package com.welreren.running.activities;

import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;

import androidx.annotation.NonNull;
import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;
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
import hotchemi.android.rate.AppRate;

public class PlannerActivity extends AppCompatActivity {

  /**
   * Assigned in onCreate right after setContentView and null before that. onOptionsItemSelected
   * opens it and the drawer listener closes it after each pick.
   */
  public DrawerLayout drawerLayout;

  /**
   * Taken once when the activity object is constructed and shared by onCreate and both navigation
   * listeners, so every transaction and back stack call below goes through this one manager.
   */
  public final FragmentManager fragmentManager = getSupportFragmentManager();

  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);

    // Counts this launch (the first one also stores the install date), then asks for a review once
    // the app has been launched 5 times and installed 10 days.
    AppRate.with(this).setInstallDays(10).setLaunchTimes(5).monitor();

    // Ask for a review once the app has been launched and installed long enough
    if (AppRate.with(this).shouldShowRateDialog()) {

      // All four checks must pass: the agree flag (true when absent), at least 5 recorded
      // launches, the install date at least 10 days ago and the remind date at least 1 day ago.
      ReviewManager manager = ReviewManagerFactory.create(this);
      // The review request runs asynchronously. PlannerReviewListener gets this activity and the
      // same manager to handle its result, while onCreate carries on without waiting.
      Task<ReviewInfo> request = manager.requestReviewFlow();
      request.addOnCompleteListener(new PlannerReviewListener(this, manager));

    }

    // Obtain the FirebaseAnalytics instance.
    FirebaseAnalytics.getInstance(this);

    // Must precede every findViewById call below, which all look up views in this layout.
    setContentView(R.layout.activity_main);
    drawerLayout = findViewById(R.id.drawer_layout);

    FirebaseAuth mAuth = FirebaseAuth.getInstance();
    FirebaseUser currentUser = mAuth.getCurrentUser();
    // getCurrentUser is used without a null check, so the activity expects a signed-in user, as
    // there is when FirebaseUIActivity opens this screen. Anonymous users see the notice for
    // LENGTH_LONG.
    if (currentUser.isAnonymous()) {
      Snackbar.make(drawerLayout, "Inactive guest accounts will be periodically deleted", Snackbar.LENGTH_LONG).show();
    }

    NavigationView navigationView = findViewById(R.id.nav_view);

    Toolbar toolbar = findViewById(R.id.toolbar);
    setSupportActionBar(toolbar);

    ActionBar actionBar = getSupportActionBar();
    // The Up arrow slot is reused as the drawer button: its icon is replaced below, and presses
    // arrive in onOptionsItemSelected as android.R.id.home.
    actionBar.setDisplayHomeAsUpEnabled(true);

    Button connectionsButton = findViewById(R.id.toolbarFriendButton);
    connectionsButton.setOnClickListener(new View.OnClickListener() {
      public void onClick(View view) {
        Intent connections = new Intent(getApplicationContext(), ConnectionsActivity.class);
        startActivity(connections);
      }
    });

    Drawable drawable = getApplicationContext().getDrawable(R.drawable.ic_menu_black_24dp);
    int color = getResources().getColor(R.color.colorAccent);

    // SRC_IN keeps the icon's shape and paints it entirely in the accent color.
    drawable.setColorFilter(new PorterDuffColorFilter(color, PorterDuff.Mode.SRC_IN));

    actionBar.setHomeAsUpIndicator(drawable);

    Fragment fragment = new HomeFragment();

    FragmentTransaction transaction = fragmentManager.beginTransaction();
    // The first HomeFragment is not added to the back stack, so Back from it leaves the activity.
    // This also runs again after recreate.
    transaction.replace(R.id.content_frame, fragment, null);
    transaction.commit();

    BottomNavigationView bottomNavigation = findViewById(R.id.bottom_navigation);

    bottomNavigation.setOnNavigationItemSelectedListener(
        new BottomNavigationView.OnNavigationItemSelectedListener() {
          @Override
          public boolean onNavigationItemSelected(@NonNull MenuItem item) {
            Fragment fragment;
            switch (item.getItemId()) {
              case R.id.bottom_nav_home: {
                // No name with POP_BACK_STACK_INCLUSIVE pops the whole back stack. This runs before a
                // fresh HomeFragment is added.
                fragmentManager.popBackStack(null, FragmentManager.POP_BACK_STACK_INCLUSIVE);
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
              // Any other id falls back to a fresh HomeFragment, without clearing the back stack
              // as the Home tab does.
              default:
                fragment = new HomeFragment();
                break;
            }
            FragmentTransaction transaction = fragmentManager.beginTransaction();
            transaction.replace(R.id.content_frame, fragment, null);
            // Every bottom tab pick pushes a back stack entry. For example, Home, then Sessions,
            // then Plans leaves two entries, and Back returns to Sessions, then to Home. Picking
            // Home pops all entries first, so afterwards the stack holds only the new Home entry.
            transaction.addToBackStack(null);
            transaction.commit();
            // Returning true lets the bottom bar show the picked item as selected.
            return true;
          }
        });

    navigationView.setNavigationItemSelectedListener(
        new NavigationView.OnNavigationItemSelectedListener() {
          @Override
          public boolean onNavigationItemSelected(@NonNull MenuItem item) {
            item.setChecked(true);
            drawerLayout.closeDrawers();
            // HomeFragment is the default, so any case that breaks instead of returning,
            // nav_settings and unknown ids included, still ends in a HomeFragment replace below.
            Class fragmentClass = HomeFragment.class;
            switch (item.getItemId()) {
              case R.id.nav_home: {
                bottomNavigation.getMenu().findItem(R.id.bottom_nav_home).setChecked(true);
                fragmentClass = HomeFragment.class;
                break;
              }
              case R.id.nav_sessions: {
                fragmentClass = SessionsFragment.class;
                bottomNavigation.getMenu().findItem(R.id.bottom_nav_sessions).setChecked(true);
                break;
              }
              case R.id.nav_settings: {
                Intent settings = new Intent(getApplicationContext(), SettingsActivity.class);
                // Request code 1 is the one onActivityResult checks for a settings result.
                startActivityForResult(settings, 1);
                break;
              }
              case R.id.nav_profile: {
                Intent profile = new Intent(getApplicationContext(), ProfileActivity.class);
                startActivity(profile);
                // Items that open an activity or a dialog return here, so the content frame and
                // the bottom bar stay as they are.
                return true;
              }
              case R.id.nav_races: {
                fragmentClass = RacesFragment.class;
                bottomNavigation.getMenu().findItem(R.id.bottom_nav_races).setChecked(true);
                break;
              }
              case R.id.nav_plans: {
                fragmentClass = PlansFragment.class;
                bottomNavigation.getMenu().findItem(R.id.bottom_nav_plans).setChecked(true);
                break;
              }
              case R.id.nav_connections: {
                Intent connections = new Intent(getApplicationContext(), ConnectionsActivity.class);
                startActivity(connections);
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
                            new Intent(Intent.ACTION_VIEW, Uri.parse(
                                    "https://play.google.com/store/apps/details?id=com.welreren.running")));
                      }
                    });

                builder.setTitle(getString(R.string.feedback_info_title));
                builder.setMessage(getString(R.string.feedback_info));

                // Only a positive button is set, so the dialog is dismissed by Back or a tap
                // outside it.
                builder.show();
                return true;
              }
              case R.id.nav_strava: {
                AlertDialog.Builder builder = new AlertDialog.Builder(PlannerActivity.this);

                builder.setPositiveButton(R.string.join_strava,
                                          new DialogInterface.OnClickListener() {
                  public void onClick(DialogInterface dialog, int id) {
                    startActivity(
                            new Intent(Intent.ACTION_VIEW, Uri.parse(
                                    "https://www.strava.com/clubs/765194")));
                  }
                });

                builder.setTitle(getString(R.string.action_strava));
                builder.setMessage(getString(R.string.strava_info));

                builder.show();
                return true;
              }
              case R.id.nav_signout: {
                // The count is read once and each popBackStackImmediate removes one entry
                // synchronously, so the stack is empty before sign-out starts.
                int backStackCount = fragmentManager.getBackStackEntryCount();
                for (int index = 0; index < backStackCount; index++) {
                  fragmentManager.popBackStackImmediate();
                }
                // Sign-out finishes asynchronously. onComplete runs whether or not it succeeded,
                // since the task is not inspected, and then opens FirebaseUIActivity and closes
                // this one.
                AuthUI.getInstance()
                    .signOut(getApplicationContext())
                    .addOnCompleteListener(new OnCompleteListener<Void>() {
                      public void onComplete(@NonNull Task<Void> task) {
                        Intent logout = new Intent(getApplicationContext(), FirebaseUIActivity.class);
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
              // newInstance needs a public no-argument constructor. Any failure is printed and
              // leaves fragment null.
              fragment = (Fragment) fragmentClass.newInstance();
            } catch (Exception e) {
              e.printStackTrace();
              fragment = null;
            }

            FragmentTransaction transaction;
            // Only when the back stack is empty is addToBackStack(null) called. With entries
            // present, the new fragment is added without that call.
            if (fragmentManager.getBackStackEntryCount() > 0) {
              transaction = fragmentManager.beginTransaction();
              transaction.replace(R.id.content_frame, fragment, null);
            } else {
              transaction = fragmentManager.beginTransaction();
              transaction.replace(R.id.content_frame, fragment, null);
              transaction.addToBackStack(null);
            }
            // commit schedules the transaction on the main thread rather than running it at once.
            transaction.commit();
            return true;
          }
        });
  }

  /**
   * Only the home button is handled here, opening the drawer from the start edge. Other items go
   * to the superclass.
   */
  public boolean onOptionsItemSelected(MenuItem item) {
    switch (item.getItemId()) {
      case android.R.id.home: {
        drawerLayout.openDrawer(GravityCompat.START);
        return true;
      }
    }
    return super.onOptionsItemSelected(item);
  }

  @Override
  public void onActivityResult(int requestCode, int resultCode, Intent intent) {
    super.onActivityResult(requestCode, resultCode, intent);
    if (requestCode == 1) {

      // The check is for the literal 1, not RESULT_OK, which is -1. Only that code makes recreate
      // rebuild the activity and rerun onCreate, which puts a new HomeFragment back in place.
      if (resultCode == 1) {
        recreate();
      }
    }
  }

}
