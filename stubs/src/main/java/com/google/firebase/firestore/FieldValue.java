/*
 * Stand-in for Firestore's FieldValue (com.google.firebase.firestore.FieldValue; Firestore is not served):
 * arrayUnion and arrayRemove, applied to the stored array by DocumentReference.update.
 */
package com.google.firebase.firestore;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class FieldValue {

    private final boolean union;
    private final List<?> elements;

    private FieldValue(boolean union, Object[] elements) {
        this.union = union;
        this.elements = (List<?>) FirebaseFirestore.normalize(Arrays.asList(elements));
    }

    public static FieldValue arrayUnion(Object... elements) {
        return new FieldValue(true, elements);
    }

    public static FieldValue arrayRemove(Object... elements) {
        return new FieldValue(false, elements);
    }

    /** The new array: a field that is not an array counts as empty. */
    Object applyTo(Object current) {
        List<Object> array = current instanceof List ? new ArrayList<Object>((List<?>) current) : new ArrayList<>();
        if (!union) {
            array.removeAll(elements);
            return array;
        }
        for (Object element : elements) {
            if (!array.contains(element)) {
                array.add(element);
            }
        }
        return array;
    }
}
