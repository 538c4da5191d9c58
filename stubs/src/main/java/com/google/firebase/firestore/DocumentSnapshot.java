/*
 * Stand-in for Firestore's DocumentSnapshot (com.google.firebase.firestore.DocumentSnapshot; Firestore is
 * not served): a copy of one document's fields as read; toObject fills a bean through its setters.
 */
package com.google.firebase.firestore;

import com.google.firebase.Timestamp;

import java.lang.reflect.Method;
import java.util.Date;
import java.util.Map;

public class DocumentSnapshot {

    private final String id;
    private final Map<String, Object> data;

    @SuppressWarnings("unchecked")
    DocumentSnapshot(String id, Map<String, Object> data) {
        this.id = id;
        this.data = data == null ? null : (Map<String, Object>) FirebaseFirestore.normalize(data);
    }

    public String getId() {
        return id;
    }

    public boolean exists() {
        return data != null;
    }

    public Object get(String field) {
        return data == null ? null : data.get(field);
    }

    public String getString(String field) {
        return (String) get(field);
    }

    /** A new object whose setters get the stored fields of their names; null if there is no document. */
    public <T> T toObject(Class<T> valueType) {
        if (data == null) {
            return null;
        }
        try {
            T object = valueType.getDeclaredConstructor().newInstance();
            for (Method method : valueType.getMethods()) {
                String name = method.getName();
                if (!name.startsWith("set") || name.length() == 3 || method.getParameterCount() != 1) {
                    continue;
                }
                String field = FirebaseFirestore.propertyName(name.substring(3));
                if (data.containsKey(field)) {
                    Object value = data.get(field);
                    if (value instanceof Timestamp && method.getParameterTypes()[0] == Date.class) {
                        value = ((Timestamp) value).toDate();
                    }
                    // Apart from Timestamp to Date, the stored value reaches the setter unchanged;
                    // Firestore's mapper also converts numbers and nested maps to the setter's
                    // type.
                    method.invoke(object, value);
                }
            }
            return object;
        } catch (ReflectiveOperationException e) {
            throw new RuntimeException(e);
        }
    }
}
