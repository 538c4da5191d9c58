/*
 * At process start, turns on Firestore's on-device persistence for the shared instance and then
 * initializes Joda-Time for Android.
 */
package com.welreren.running;

import android.app.Application;

import com.google.firebase.firestore.FirebaseFirestore;
import com.google.firebase.firestore.FirebaseFirestoreSettings;

import net.danlew.android.joda.JodaTimeAndroid;

public class FirebaseApplication extends Application {
  public void onCreate() {
    super.onCreate();

    FirebaseFirestore db = FirebaseFirestore.getInstance();
    FirebaseFirestoreSettings settings = new FirebaseFirestoreSettings.Builder()
            .setPersistenceEnabled(true)
            .build();
    // Firestore accepts settings only before the instance is otherwise used, which is why this
    // runs in Application.onCreate.
    db.setFirestoreSettings(settings);

    JodaTimeAndroid.init(this);

  }

}
