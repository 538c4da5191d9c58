/*
 * Follows the app from the manifest's launcher activity through sign-in to the planner. launch
 * signs out, builds the launcher and captures its sign-in request. signIn builds the sign-in
 * screen from that request, acts on it and hands its result back to the launcher. plannerStarted
 * then checks that the launcher started the planner and finished, and builds the planner from that
 * intent. launch must run before signIn, which reads the start and request fields it sets.
 */
package com.welreren.running.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import com.firebase.ui.auth.SignInActivity;
import com.google.firebase.auth.FirebaseAuth;
import com.welreren.running.R;

import app.home.HomeFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity.IntentForResult;

@RunWith(RobolectricTestRunner.class)
public class StartTest extends ShellSupport {
    private Activity start;
    private IntentForResult request;

    /** Starts, signed out, the launcher activity as the manifest declares it; it asks for sign-in. */
    private void launch() throws Exception {
        // Signing out first makes the launcher ask for sign-in instead of moving straight on to
        // the planner.
        FirebaseAuth.getInstance().signOut();
        Context app = RuntimeEnvironment.getApplication();
        Intent launcher = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        @SuppressWarnings("unchecked")
        Class<Activity> launcherClass = (Class<Activity>) Class.forName(launcher.getComponent().getClassName());
        start = Robolectric.buildActivity(launcherClass, launcher).setup().get();
        request = shadowOf(start).getNextStartedActivityForResult();
        // Intents started for a result also sit in the plain started queue; taking this one off
        // leaves plannerStarted's next() pointing at the planner start.
        next(start); // the same start, from the list of all starts
    }

    /** On the sign-in screen, enters the email (if any), taps the button and hands the result back. */
    private void signIn(String email, String button) {
        Activity screen = Robolectric.buildActivity(SignInActivity.class, request.intent).setup().get();
        View root = screen.getWindow().getDecorView();
        // A null email leaves the field untouched.
        if (email != null) {
            ((EditText) withHint(root, "Email")).setText(email);
        }
        // With no button the back press gives the launcher a cancelled result.
        if (button != null) {
            tap(withText(root, button));
        } else {
            screen.onBackPressed();
        }
        // Delivers the sign-in screen's result code and data to the launcher as the answer to the
        // captured request.
        shadowOf(start).receiveResult(request.intent, shadowOf(screen).getResultCode(), shadowOf(screen).getResultIntent());
    }

    private static View withHint(View v, String hint) {
        // String.valueOf turns a missing hint into "null", so an EditText without a hint never
        // matches.
        if (v instanceof EditText && hint.equals(String.valueOf(((EditText) v).getHint()))) {
            return v;
        }
        // The loop condition tests for ViewGroup first, so a plain view skips the loop and the
        // cast is never reached.
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            View found = withHint(((ViewGroup) v).getChildAt(i), hint);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    private PlannerActivity plannerStarted() {
        Intent planner = next(start);
        assertEquals(PlannerActivity.class.getName(), screen(planner));
        assertTrue(start.isFinishing());
        PlannerActivity main = Robolectric.buildActivity(PlannerActivity.class, planner).setup().get();
        idle();
        return main;
    }

    @Test
    public void launcherSignsInAndReachesPlanner() throws Exception {
        launch();
        assertTrue(start instanceof FirebaseUIActivity);
        assertEquals(123, request.requestCode);
        assertEquals(SignInActivity.class.getName(), screen(request.intent));

        signIn("runner@example.com", "Sign in");

        PlannerActivity main = plannerStarted();
        assertTrue(shown(main) instanceof HomeFragment);
        assertEquals(main.getString(R.string.app_name), main.getTitle().toString());
        assertFalse(FirebaseAuth.getInstance().getCurrentUser().isAnonymous());
    }

    @Test
    public void signedInStartGoesStraightToPlanner() {
        // Without launch the user from SignedInTest is still signed in, so the launcher starts the
        // planner with no sign-in request.
        start = Robolectric.buildActivity(FirebaseUIActivity.class).setup().get();
        plannerStarted();
    }

    @Test
    public void cancelledSignInLeavesTheScreen() throws Exception {
        launch();
        signIn(null, null);
        // A cancelled sign-in starts nothing and leaves the launcher running.
        assertNull(next(start));
        assertFalse(start.isFinishing());
    }

    @Test
    public void guestIsWarned() throws Exception {
        launch();
        signIn(null, "Continue as guest");
        PlannerActivity main = plannerStarted();
        assertTrue(FirebaseAuth.getInstance().getCurrentUser().isAnonymous());
        // The guest warning must appear as text somewhere in the planner's window.
        assertNotNull(withText(main.getWindow().getDecorView(), "Inactive guest accounts will be periodically deleted"));
    }
}
