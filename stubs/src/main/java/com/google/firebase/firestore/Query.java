/*
 * Stand-in for Firestore's Query (com.google.firebase.firestore.Query; Firestore is not served): filters,
 * orders and limits the documents of one collection of the in-memory store. As in Firestore, a document
 * without a filtered or ordered field is left out, and without orderBy the results follow the first
 * inequality filter's field, then the document id.
 */
package com.google.firebase.firestore;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class Query {

    public enum Direction {
        ASCENDING,
        DESCENDING
    }

    final FirebaseFirestore firestore;
    final String path;
    private final List<Object[]> filters = new ArrayList<>();
    private final List<Object[]> orders = new ArrayList<>();
    private long limit = Long.MAX_VALUE;

    Query(FirebaseFirestore firestore, String path) {
        this.firestore = firestore;
        this.path = path;
    }

    private Query copy() {
        Query query = new Query(firestore, path);
        query.filters.addAll(filters);
        query.orders.addAll(orders);
        query.limit = limit;
        return query;
    }

    private Query where(String field, String operator, Object value) {
        Query query = copy();
        query.filters.add(new Object[] {field, operator, FirebaseFirestore.normalize(value)});
        return query;
    }

    public Query whereEqualTo(String field, Object value) {
        return where(field, "==", value);
    }

    public Query whereGreaterThanOrEqualTo(String field, Object value) {
        return where(field, ">=", value);
    }

    public Query whereLessThan(String field, Object value) {
        return where(field, "<", value);
    }

    public Query whereLessThanOrEqualTo(String field, Object value) {
        return where(field, "<=", value);
    }

    public Query whereArrayContains(String field, Object value) {
        return where(field, "array-contains", value);
    }

    public Query orderBy(String field) {
        return orderBy(field, Direction.ASCENDING);
    }

    public Query orderBy(String field, Direction direction) {
        Query query = copy();
        query.orders.add(new Object[] {field, direction});
        return query;
    }

    public Query limit(long limit) {
        Query query = copy();
        query.limit = limit;
        return query;
    }

    public Task<QuerySnapshot> get() {
        return get(Source.DEFAULT);
    }

    public Task<QuerySnapshot> get(Source source) {
        if (firestore.failure != null) {
            return Tasks.forException(firestore.failure);
        }
        // This stub does not check that the first orderBy is on the inequality field, a query
        // Firestore rejects with an exception.
        List<Object[]> order = new ArrayList<>(orders);
        for (Object[] filter : filters) {
            if (order.isEmpty() && !filter[1].equals("==") && !filter[1].equals("array-contains")) {
                order.add(new Object[] {filter[0], Direction.ASCENDING});
            }
        }
        String prefix = path + "/";
        List<QueryDocumentSnapshot> results = new ArrayList<>();
        for (Map.Entry<String, Map<String, Object>> entry
                : firestore.documents.subMap(prefix, prefix + Character.MAX_VALUE).entrySet()) {
            String id = entry.getKey().substring(prefix.length());
            if (id.indexOf('/') < 0 && matches(entry.getValue(), order)) {
                results.add(new QueryDocumentSnapshot(id, entry.getValue()));
            }
        }
        results.sort((a, b) -> {
            for (Object[] by : order) {
                Integer result = FirebaseFirestore.compare(a.get((String) by[0]), b.get((String) by[0]));
                if (result != null && result != 0) {
                    return by[1] == Direction.DESCENDING ? -result : result;
                }
            }
            // Ties keep store order, ascending by id; Firestore breaks ties by id in the direction
            // of the last orderBy.
            return 0;
        });
        return Tasks.forResult(new QuerySnapshot(results.subList(0, (int) Math.min(limit, results.size()))));
    }

    private boolean matches(Map<String, Object> document, List<Object[]> order) {
        for (Object[] by : order) {
            if (!document.containsKey((String) by[0])) {
                return false;
            }
        }
        for (Object[] filter : filters) {
            Object value = document.get((String) filter[0]);
            if (filter[1].equals("array-contains")) {
                if (!(value instanceof List) || !((List<?>) value).contains(filter[2])) {
                    return false;
                }
                continue;
            }
            Integer result = document.containsKey((String) filter[0])
                    ? FirebaseFirestore.compare(value, filter[2]) : null;
            if (result == null) {
                return false;
            }
            boolean kept;
            switch ((String) filter[1]) {
                case "==": kept = result == 0; break;
                case ">=": kept = result >= 0; break;
                case "<": kept = result < 0; break;
                default: kept = result <= 0; break;
            }
            if (!kept) {
                return false;
            }
        }
        return true;
    }
}
