/*
 * Stand-in for Firestore's Source (com.google.firebase.firestore.Source; Firestore is not served): all
 * three read the same in-memory store.
 */
package com.google.firebase.firestore;

public enum Source {
    DEFAULT,
    SERVER,
    CACHE
}
