/*
 * Firestore-mapped plan record with an id, name, timestamp and time string. getDateFormatted
 * renders the date with the pattern "EEE MMM dd, yyyy" in the default locale and time zone, or
 * returns an empty string when the date is unset.
 */
package com.welreren.running.model;

import androidx.databinding.BaseObservable;

import com.google.firebase.Timestamp;
import com.google.firebase.firestore.Exclude;

import java.text.SimpleDateFormat;

public class Plan extends BaseObservable {

    private String dbId;
    private String name;
    private Timestamp date;
    private String time;

    public Timestamp getDate() {
        return this.date;
    }

    @Exclude
    public String getDateFormatted() {
        if (this.getDate() != null) {
            return new SimpleDateFormat("EEE MMM dd, yyyy").format(getDate().toDate());
        } else {
            return "";
        }
    }

    public String getDbId() {
        return this.dbId;
    }

    public String getName() {
        return this.name;
    }

    public String getTime() {
        return this.time;
    }

    public void setDate(Timestamp date) {
        this.date = date;
    }

    public void setDbId(String dbId) {
        this.dbId = dbId;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setTime(String time) {
        this.time = time;
    }
}
