/*
 * Stand-in for Cloud Functions for Firebase's client (com.google.firebase.functions.FirebaseFunctions; not
 * served): its callables run the stand-in of the server's plan functions (HttpsCallableReference). Each
 * call is recorded in `calls` (function name and data) for tests to read, and fails while a test has set
 * `failure`.
 */
package com.google.firebase.functions;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class FirebaseFunctions {

    /** Every call made, oldest first: the function's name and the data sent. */
    public static final List<Map.Entry<String, Object>> calls = new ArrayList<>();

    /** Set by a test: while it is set, every call fails with it, as when the function fails on the server. */
    public static Exception failure;

    private static final FirebaseFunctions instance = new FirebaseFunctions();

    public static FirebaseFunctions getInstance() {
        return instance;
    }

    public HttpsCallableReference getHttpsCallable(String name) {
        return new HttpsCallableReference(name);
    }
}
