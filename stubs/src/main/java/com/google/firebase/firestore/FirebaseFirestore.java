/*
 * Stand-in for Cloud Firestore's client (com.google.firebase.firestore.FirebaseFirestore; Firestore is not
 * served): a small in-memory database, one store for all users, keyed by document path. Writes apply at
 * once and reads (cache or server alike) read the store, unless a test has set `failure`; the returned
 * Tasks are real gms Tasks.
 */
package com.google.firebase.firestore;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;
import com.google.firebase.Timestamp;

import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.TreeMap;

public class FirebaseFirestore {

    private static final FirebaseFirestore instance = new FirebaseFirestore();

    /** Document path ("users/uid/races/id") to its fields. */
    final TreeMap<String, Map<String, Object>> documents = new TreeMap<>();

    /** Set by a test: while it is set, every read and write fails with it, as when the server refuses them. */
    public Exception failure;

    public static FirebaseFirestore getInstance() {
        return instance;
    }

    /**
     * Settings are ignored here; Firestore applies them and throws if they are set after the
     * instance is in use.
     */
    public void setFirestoreSettings(FirebaseFirestoreSettings settings) {
    }

    public CollectionReference collection(String collectionPath) {
        return new CollectionReference(this, collectionPath);
    }

    public DocumentReference document(String documentPath) {
        return new DocumentReference(this, documentPath);
    }

    /** Empties the store. */
    public Task<Void> clearPersistence() {
        // This stub empties the whole store; Firestore's clearPersistence clears only the local
        // cache and fails while the instance is running.
        documents.clear();
        return Tasks.forResult(null);
    }

    /**
     * A value as Firestore stores it: a Date becomes a Timestamp, lists and maps are copied, and any
     * other object is mapped by its bean getters (without getClass and @Exclude getters).
     */
    static Object normalize(Object value) {
        if (value == null || value instanceof String || value instanceof Number
                || value instanceof Boolean || value instanceof Timestamp) {
            return value;
        }
        if (value instanceof Date) {
            return new Timestamp((Date) value);
        }
        if (value instanceof List) {
            List<Object> list = new ArrayList<>();
            for (Object element : (List<?>) value) {
                list.add(normalize(element));
            }
            return list;
        }
        Map<String, Object> map = new HashMap<>();
        if (value instanceof Map) {
            for (Map.Entry<?, ?> entry : ((Map<?, ?>) value).entrySet()) {
                map.put(String.valueOf(entry.getKey()), normalize(entry.getValue()));
            }
            return map;
        }
        try {
            for (Method method : value.getClass().getMethods()) {
                String name = method.getName();
                int prefix = name.startsWith("get") ? 3
                        : name.startsWith("is") && method.getReturnType() == boolean.class ? 2 : 0;
                if (prefix == 0 || name.length() == prefix || method.getParameterCount() > 0
                        || Modifier.isStatic(method.getModifiers()) || name.equals("getClass")
                        || method.isAnnotationPresent(Exclude.class)) {
                    continue;
                }
                map.put(propertyName(name.substring(prefix)), normalize(method.invoke(value)));
            }
        } catch (ReflectiveOperationException e) {
            throw new RuntimeException(e);
        }
        return map;
    }

    /** "DbId" from getDbId / setDbId becomes "dbId". */
    static String propertyName(String name) {
        char[] chars = name.toCharArray();
        for (int i = 0; i < chars.length && Character.isUpperCase(chars[i]); i++) {
            chars[i] = Character.toLowerCase(chars[i]);
        }
        return new String(chars);
    }

    /**
     * Orders two stored values of one kind: Timestamps by time, Strings lexicographically; equal values
     * of any kind are 0. Returns null when they cannot be compared.
     */
    static Integer compare(Object a, Object b) {
        if (Objects.equals(a, b)) {
            return 0;
        }
        if (a instanceof Timestamp && b instanceof Timestamp) {
            return ((Timestamp) a).compareTo((Timestamp) b);
        }
        if (a instanceof String && b instanceof String) {
            return ((String) a).compareTo((String) b);
        }
        // Numbers, Booleans and values of different kinds give null here, so a filter on them
        // drops the document and sorting leaves them in place; Firestore compares numbers by value
        // and orders mixed kinds by type.
        return null;
    }
}
