/*
 * Tests the settings screen for a signed-in user by clicking its preference rows as a user would.
 * setUp builds the activity, lets pending work finish and keeps the preference fragment held in
 * settings_container. click finds a preference's row in that fragment's RecyclerView and clicks
 * the row's view. Each test then checks stored preferences, the activity's result code, the latest
 * toast or the messaging log.
 */
package com.welreren.running.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.SharedPreferences;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;
import androidx.preference.Preference;
import androidx.preference.PreferenceFragmentCompat;
import androidx.preference.PreferenceGroupAdapter;
import androidx.preference.PreferenceManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.firestore.FirebaseFirestore;
import com.welreren.running.R;
import com.welreren.running.SignedInTest;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class SettingsActivityTest extends SignedInTest {
    private SettingsActivity activity;
    private PreferenceFragmentCompat fragment;

    @Before
    public void setUp() {
        // the drawer's Settings item starts it for a result
        activity = Robolectric.buildActivity(SettingsActivity.class).setup().get();
        idle();
        // The fragment is looked up after idle, so it has been committed and its list bound.
        fragment = (PreferenceFragmentCompat) activity.getSupportFragmentManager()
                .findFragmentById(R.id.settings_container);
    }

    /**
     * Goes through the laid-out row; findViewHolderForAdapterPosition returns null, and this
     * method throws, if that row is not on screen.
     */
    private Preference click(String key) {
        Preference preference = fragment.findPreference(key);
        RecyclerView list = fragment.getListView();
        // the row the user taps
        int position = ((PreferenceGroupAdapter) list.getAdapter()).getPreferenceAdapterPosition(preference);
        list.findViewHolderForAdapterPosition(position).itemView.performClick();
        idle();
        return preference;
    }

    @Test
    public void choosingKmStoresItAndSetsResultOne() {
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(activity);
        // not chosen until the user picks one
        assertFalse(prefs.contains("miles_or_km"));

        click("miles_or_km");
        // The list dialog is found by the tag the preference library gives its dialog fragments;
        // clicking position 1, the second entry, stores the value "2".
        DialogFragment dialog = (DialogFragment) fragment.getParentFragmentManager()
                .findFragmentByTag("androidx.preference.PreferenceFragment.DIALOG");
        ((AlertDialog) dialog.getDialog()).getListView().performItemClick(null, 1, 1);
        idle();

        assertEquals("2", prefs.getString("miles_or_km", null));
        // Result code 1 is what the planner receives back for its request once a setting has
        // changed.
        assertEquals(1, shadowOf(activity).getResultCode());
    }

    @Test
    public void loadMyDataReadsEverythingFromTheServer() {
        String uid = FirebaseAuth.getInstance().getCurrentUser().getUid();
        Map<String, Object> doc = new HashMap<>();
        doc.put("name", "x");
        // One document in each of the four collections gives the sync something to read from every
        // one.
        for (String name : new String[]{"races", "sessions", "templates", "plans"}) {
            FirebaseFirestore.getInstance().collection("users/" + uid + "/" + name).add(doc);
        }
        idle();

        // After loading, the button stays disabled and the result code is 1, the same code a
        // changed setting gives.
        Preference syncButton = click("syncButton");

        assertFalse(syncButton.isEnabled());
        assertEquals(1, shadowOf(activity).getResultCode());
        assertEquals("Successfully loaded data", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void notificationsSubscribeAndUnsubscribe() {
        // off at first: nothing subscribes at first start
        assertNull(lastMessagingLog());

        // Each click toggles the switch, and the last FirebaseMessaging log line shows whether a
        // subscribe or an unsubscribe was issued.
        click("notifications");
        assertEquals("subscribe to topic runplan", lastMessagingLog());

        click("notifications");
        assertEquals("unsubscribe from topic runplan", lastMessagingLog());
    }

    /** The messaging service's last log line. */
    private static String lastMessagingLog() {
        // Returns null when nothing was logged under the tag, which the first assertion relies on.
        List<ShadowLog.LogItem> items = ShadowLog.getLogsForTag("FirebaseMessaging");
        return items.isEmpty() ? null : items.get(items.size() - 1).msg;
    }
}
