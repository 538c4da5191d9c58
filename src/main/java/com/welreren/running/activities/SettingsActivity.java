/*
 * Shows a settings screen. onCreate inflates the bound layout, makes its toolbar the action bar
 * with an up arrow and the title Settings, then places a new SettingsFragment in
 * settings_container.
 */
package com.welreren.running.activities;

import android.os.Bundle;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.databinding.DataBindingUtil;

import app.home.SettingsFragment;

import com.welreren.running.R;

/**
 * Hosts SettingsFragment. Up and back only finish, so the result code the fragment sets reaches
 * PlannerActivity.
 */
public class SettingsActivity extends AppCompatActivity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // activity_settings is bound by SettingsBinding.
        DataBindingUtil.setContentView(this, R.layout.activity_settings);
        setSupportActionBar((Toolbar) findViewById(R.id.toolbar));
        ActionBar actionBar = getSupportActionBar();
        // actionBar is used without a null check; it comes from the toolbar installed just above.
        actionBar.setDisplayHomeAsUpEnabled(true);
        actionBar.setTitle("Settings");

        // The fragment is replaced rather than added, so a recreated activity that runs onCreate
        // again ends up with one fragment in the container, not two.
        getSupportFragmentManager().beginTransaction()
                .replace(R.id.settings_container, new SettingsFragment())
                .commit();
    }

    @Override
    public boolean onSupportNavigateUp() {
        finish();
        return true;
    }
}
