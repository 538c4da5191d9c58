/*
 * Stand-in for Firestore's settings (com.google.firebase.firestore.FirebaseFirestoreSettings; Firestore is
 * not served): accepted and kept; the in-memory store has no separate cache to switch.
 */
package com.google.firebase.firestore;

public class FirebaseFirestoreSettings {

    private final boolean persistenceEnabled;

    private FirebaseFirestoreSettings(Builder builder) {
        this.persistenceEnabled = builder.persistenceEnabled;
    }

    public static final class Builder {

        private boolean persistenceEnabled = true;

        public Builder setPersistenceEnabled(boolean value) {
            this.persistenceEnabled = value;
            return this;
        }

        public FirebaseFirestoreSettings build() {
            return new FirebaseFirestoreSettings(this);
        }
    }
}
