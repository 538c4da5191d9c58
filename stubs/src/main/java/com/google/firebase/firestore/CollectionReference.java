/*
 * Stand-in for Firestore's CollectionReference (com.google.firebase.firestore.CollectionReference;
 * Firestore is not served): a query over one collection of the in-memory store that also adds documents.
 */
package com.google.firebase.firestore;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

import java.util.UUID;

public class CollectionReference extends Query {

    CollectionReference(FirebaseFirestore firestore, String path) {
        super(firestore, path);
    }

    public DocumentReference document(String documentPath) {
        return new DocumentReference(firestore, path + "/" + documentPath);
    }

    /** Stores the data under a generated 20-character id. */
    public Task<DocumentReference> add(Object data) {
        if (firestore.failure != null) {
            return Tasks.forException(firestore.failure);
        }
        DocumentReference document = document(UUID.randomUUID().toString().replace("-", "").substring(0, 20));
        document.set(data);
        return Tasks.forResult(document);
    }
}
