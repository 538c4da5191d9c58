/*
 * Stand-in for Cloud Functions' HttpsCallableResult (com.google.firebase.functions; not served): the data
 * a function returned.
 */
package com.google.firebase.functions;

/**
 * Wraps data a function returned.
 */
public class HttpsCallableResult {

    private final Object data;

    HttpsCallableResult(Object data) {
        this.data = data;
    }

    public Object getData() {
        return data;
    }
}
