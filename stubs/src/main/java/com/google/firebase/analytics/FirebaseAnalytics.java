/*
 * Stand-in for Google Analytics for Firebase (com.google.firebase.analytics.FirebaseAnalytics; not served):
 * the app only obtains the instance and logs no events.
 */
package com.google.firebase.analytics;

import android.content.Context;

public final class FirebaseAnalytics {

    private static final FirebaseAnalytics instance = new FirebaseAnalytics();

    public static FirebaseAnalytics getInstance(Context context) {
        return instance;
    }
}
