/*
 * Base class for tests that need a signed-in user. Before each test it signs in, runs the main
 * looper until the sign-in completes and stores the uid. After each test it clears stored data,
 * signs out, and resets recorded function calls and injected failures so no test sees the last
 * one's state.
 */
package com.welreren.running;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.firestore.FirebaseFirestore;
import com.google.firebase.functions.FirebaseFunctions;

import org.junit.After;
import org.junit.Before;

/** A signed-in user (a@example.com) for each test, and an empty store, no user and no function calls afterwards. */
public abstract class SignedInTest {
    protected String uid;

    @Before
    public void signIn() {
        FirebaseAuth.getInstance().signInWithEmailAndPassword("a@example.com", "pw");
        // Sign-in finishes on the main looper, so the looper is run before the current user is
        // read. Otherwise getCurrentUser could still be null.
        idle();
        uid = FirebaseAuth.getInstance().getCurrentUser().getUid();
    }

    @After
    public void reset() {
        FirebaseFirestore.getInstance().clearPersistence();
        FirebaseAuth.getInstance().signOut();
        // Clears the recorded callable calls and the injected failures so that one test's failure
        // setting cannot leak into the next.
        FirebaseFunctions.calls.clear();
        FirebaseFunctions.failure = null;
        FirebaseFirestore.getInstance().failure = null;
    }

    protected static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }
}
