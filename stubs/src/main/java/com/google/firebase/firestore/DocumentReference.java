/*
 * Stand-in for Firestore's DocumentReference (com.google.firebase.firestore.DocumentReference; Firestore is
 * not served): reads and writes one document of the in-memory store.
 */
package com.google.firebase.firestore;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;
import com.google.firebase.FirebaseException;

import java.util.Map;

public class DocumentReference {

    private final FirebaseFirestore firestore;
    private final String path;

    DocumentReference(FirebaseFirestore firestore, String path) {
        this.firestore = firestore;
        this.path = path;
    }

    public String getId() {
        return path.substring(path.lastIndexOf('/') + 1);
    }

    /** Replaces the document with the fields of a Map or the bean getters of an object. */
    @SuppressWarnings("unchecked")
    public Task<Void> set(Object data) {
        if (firestore.failure != null) {
            return Tasks.forException(firestore.failure);
        }
        firestore.documents.put(path, (Map<String, Object>) FirebaseFirestore.normalize(data));
        return Tasks.forResult(null);
    }

    /** Sets the given fields (field, value, field, value, ...); fails if the document does not exist. */
    public Task<Void> update(String field, Object value, Object... moreFieldsAndValues) {
        if (firestore.failure != null) {
            return Tasks.forException(firestore.failure);
        }
        Map<String, Object> document = firestore.documents.get(path);
        if (document == null) {
            return Tasks.forException(new FirebaseException("NOT_FOUND: No document to update: " + path));
        }
        // Field names are stored as given, so "a.b" becomes one top-level key here, while
        // Firestore reads it as a path to a nested field.
        apply(document, field, value);
        for (int i = 0; i < moreFieldsAndValues.length; i += 2) {
            apply(document, (String) moreFieldsAndValues[i], moreFieldsAndValues[i + 1]);
        }
        return Tasks.forResult(null);
    }

    private static void apply(Map<String, Object> document, String field, Object value) {
        document.put(field, value instanceof FieldValue
                ? ((FieldValue) value).applyTo(document.get(field))
                : FirebaseFirestore.normalize(value));
    }

    public Task<Void> delete() {
        if (firestore.failure != null) {
            return Tasks.forException(firestore.failure);
        }
        firestore.documents.remove(path);
        return Tasks.forResult(null);
    }

    public Task<DocumentSnapshot> get() {
        return get(Source.DEFAULT);
    }

    /** A missing document read from the cache fails, as Firestore's does; otherwise it reads as absent. */
    public Task<DocumentSnapshot> get(Source source) {
        if (firestore.failure != null) {
            return Tasks.forException(firestore.failure);
        }
        Map<String, Object> document = firestore.documents.get(path);
        if (document == null && source == Source.CACHE) {
            return Tasks.forException(new FirebaseException("Failed to get document from cache: " + path));
        }
        return Tasks.forResult(new DocumentSnapshot(getId(), document));
    }
}
