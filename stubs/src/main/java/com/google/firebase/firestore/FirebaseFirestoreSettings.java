/*
 * Stand-in for Firestore's settings (com.google.firebase.firestore.FirebaseFirestoreSettings; Firestore is
 * not served): accepted; the in-memory store has no separate cache to switch, so nothing is kept.
 */
package com.google.firebase.firestore;

public class FirebaseFirestoreSettings {

    public static final class Builder {

        public Builder setPersistenceEnabled(boolean value) {
            return this;
        }

        public FirebaseFirestoreSettings build() {
            return new FirebaseFirestoreSettings();
        }
    }
}
