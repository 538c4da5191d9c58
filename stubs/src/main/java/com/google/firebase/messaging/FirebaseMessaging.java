/*
 * Stand-in for Firebase Cloud Messaging (com.google.firebase.messaging.FirebaseMessaging; not served):
 * topic subscriptions are logged and kept in `topics`, readable by tests. No messages arrive.
 */
package com.google.firebase.messaging;

import android.util.Log;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

import java.util.LinkedHashSet;
import java.util.Set;

public class FirebaseMessaging {

    /** The topics subscribed to now. */
    public static final Set<String> topics = new LinkedHashSet<>();

    private static final String TAG = "FirebaseMessaging";
    private static final FirebaseMessaging instance = new FirebaseMessaging();

    public static FirebaseMessaging getInstance() {
        return instance;
    }

    public Task<Void> subscribeToTopic(String topic) {
        Log.i(TAG, "subscribe to topic " + topic);
        topics.add(topic);
        return Tasks.forResult(null);
    }

    public Task<Void> unsubscribeFromTopic(String topic) {
        Log.i(TAG, "unsubscribe from topic " + topic);
        topics.remove(topic);
        return Tasks.forResult(null);
    }
}
