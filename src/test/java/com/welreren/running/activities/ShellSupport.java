/*
 * Shared screen helpers for the shell tests, all running for the user that SignedInTest signs in.
 * planner builds and settles the main activity. tap, shown, next and screen perform a click, then
 * read the content fragment or the next started intent. withText searches a view tree, and seed
 * writes a run to the signed-in user's Firestore collection. Every action ends with idle, so
 * queued work completes before callers assert.
 */
package com.welreren.running.activities;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.google.firebase.Timestamp;
import com.google.firebase.firestore.FirebaseFirestore;
import com.welreren.running.R;
import com.welreren.running.SignedInTest;
import com.welreren.running.model.Run;

import org.joda.time.DateTime;
import org.robolectric.Robolectric;

/** The shell tests' screen helpers, for a signed-in user. */
abstract class ShellSupport extends SignedInTest {
    static PlannerActivity planner() {
        // setup drives the activity through create, start and resume; idle afterwards lets work
        // queued during startup finish.
        PlannerActivity a = Robolectric.buildActivity(PlannerActivity.class).setup().get();
        idle();
        return a;
    }

    static Fragment shown(PlannerActivity a) {
        return a.fragmentManager.findFragmentById(R.id.content_frame);
    }

    static void tap(View v) {
        v.performClick();
        idle();
    }

    static void tap(Activity a, int id) {
        tap(a.findViewById(id));
    }

    /**
     * Consumes the next started intent and returns null when none is queued; repeated calls walk
     * the queue in order.
     */
    static Intent next(Activity a) {
        return shadowOf(a).getNextStartedActivity();
    }

    static String screen(Intent i) {
        return i.getComponent().getClassName();
    }

    /** The shown view whose text is exactly this, or null. */
    static View withText(View v, String text) {
        // Only shown views count, so hidden text is skipped; the search is depth-first and returns
        // the first match.
        if (v instanceof TextView && v.isShown() && text.equals(((TextView) v).getText().toString())) {
            return v;
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                View found = withText(((ViewGroup) v).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** Adds a run to users/{uid}/{kind} as the new-run screens do. */
    <T extends Run> T seed(String kind, T run, String name, String distance, DateTime date) {
        run.setName(name);
        run.setDistance(distance);
        run.setDate(new Timestamp(date.toDate()));
        // The fields are set before add, so the stored document holds them; uid is the signed-in
        // user's id kept by SignedInTest.
        FirebaseFirestore.getInstance().collection("users/" + uid + "/" + kind).add(run);
        idle();
        return run;
    }
}
