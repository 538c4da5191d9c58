/*
 * Base record shared by Race and Session: a completion flag, a Firestore timestamp, a database id,
 * a free-text distance and a name. Firestore maps it through the getter and setter pairs, and the
 * @Exclude getDateFormatted supplies display text for the date.
 */
package com.welreren.running.model;

import androidx.databinding.BaseObservable;

import com.google.firebase.Timestamp;
import com.google.firebase.firestore.Exclude;

import java.text.SimpleDateFormat;

public class Run extends BaseObservable {

    private boolean complete;
    private Timestamp date;
    private String dbId;
    /**
     * Free text that Home and Race parse: a number followed by "km", a number followed by a space
     * and "Miles" or "mile", or "Marathon" or "Half Marathon". Any other text adds nothing to the
     * totals and gives no pace.
     */
    private String distance;
    private String name;

    public boolean getComplete() {
        return complete;
    }

    public Timestamp getDate() {
        return this.date;
    }

    @Exclude
    public String getDateFormatted() {
        // Formats with the pattern "EEE MMM dd, yyyy" in the default locale and time zone, or
        // returns an empty string when there is no date, so callers can set it straight into a
        // view.
        if (this.getDate() != null) {
            return new SimpleDateFormat("EEE MMM dd, yyyy").format(getDate().toDate());
        } else {
            return "";
        }
    }

    public String getDbId() {
        return dbId;
    }

    public String getDistance() {
        return distance;
    }

    public String getName() {
        return name;
    }

    public void setComplete(boolean complete) {
        this.complete = complete;
    }

    public void setDate(Timestamp date) {
        this.date = date;
    }

    public void setDbId(String dbId) {
        this.dbId = dbId;
    }

    public void setDistance(String distance) {
        this.distance = distance;
    }

    public void setName(String name) {
        this.name = name;
    }
}
