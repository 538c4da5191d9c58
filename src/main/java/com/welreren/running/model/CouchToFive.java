package com.welreren.running.model;

/**
 * Model holding only the selected days, kept as one string.
 */
public class CouchToFive extends b.l.a_2 {

    private String selectedDays;

    public String getSelectedDays() {
        return selectedDays;
    }

    public void setSelectedDays(String selectedDays) {
        this.selectedDays = selectedDays;
    }
}
