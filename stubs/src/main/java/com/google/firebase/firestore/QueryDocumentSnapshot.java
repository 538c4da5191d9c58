/*
 * Stand-in for Firestore's QueryDocumentSnapshot (com.google.firebase.firestore.QueryDocumentSnapshot;
 * Firestore is not served): a document a query found.
 */
package com.google.firebase.firestore;

import java.util.Map;

public class QueryDocumentSnapshot extends DocumentSnapshot {

    QueryDocumentSnapshot(String id, Map<String, Object> data) {
        super(id, data);
    }
}
