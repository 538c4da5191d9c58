/*
 * Bindable holder for one selectedDays string; its setter raises no change notification for bound
 * views.
 */
package com.welreren.running.model;

import androidx.databinding.BaseObservable;

public class CouchToFive extends BaseObservable {

    private String selectedDays;

    public String getSelectedDays() {
        return selectedDays;
    }

    public void setSelectedDays(String selectedDays) {
        this.selectedDays = selectedDays;
    }
}
