/*
 * A Run with a target time, a type and details, plus @Exclude getters that Firestore mapping skips
 * and the views read. getDisplayTime appends the pace from calculatePace to the time,
 * getRaceDescription joins the distance and the type, and getCountdown and getCountdownUnit both
 * count days from today to the race date. The countdown pair must share the same 20-day threshold
 * so that the number and its unit agree. calculatePace reads the unit preference through
 * Home.getContext, so a Home must already have been constructed.
 */
package com.welreren.running.model;

import androidx.preference.PreferenceManager;

import com.google.common.base.Strings;
import com.google.firebase.firestore.Exclude;

import org.joda.time.DateTime;
import org.joda.time.Days;
import org.joda.time.LocalDate;

public class Race extends Run {

    private String details;
    private String time;
    private String type;

    /**
     * Pace from a time of "h:mm:ss" or "mm:ss" plus the distance, in the unit chosen by
     * "miles_or_km". Returns "" when the time fails to parse, or when the distance has no km or
     * mile unit, fails to parse, or is zero.
     */
    @Exclude
    private String calculatePace() {
        // A time with no colon splits into one part, so reading goalArray[1] throws, and the catch
        // returns an empty string.
        String[] goalArray = time.split(":");

        double totalSeconds;
        try {
            if (goalArray.length == 3) {
                double hours = Double.parseDouble(goalArray[0]);
                double minutes = Double.parseDouble(goalArray[1]);
                double seconds = Double.parseDouble(goalArray[2]);
                totalSeconds = (hours * 3600) + (minutes * 60) + seconds;
            } else {
                double minutes = Double.parseDouble(goalArray[0]);
                double seconds = Double.parseDouble(goalArray[1]);
                totalSeconds = (minutes * 60) + seconds;
            }
        } catch (Exception e) {
            return "";
        }

        String pace = "";
        double paceDouble;

        // Same unit rule as Home: only "2" means kilometres, and an unset preference counts as
        // miles.
        boolean metric = PreferenceManager.getDefaultSharedPreferences(Home.getContext()).getString("miles_or_km", "1").equals("2");
        // "Half Marathon" is replaced before "Marathon" so that the longer name keeps its own
        // distance.
        String distance = getDistance().replaceAll("Half Marathon", "13.1 Miles").replaceAll("Marathon", "26.2 Miles");

        if (metric) {
            double km;
            try {
                if (distance.toLowerCase().contains("km")) {
                    km = Double.parseDouble(distance.split("km")[0]);
                } else if (distance.toLowerCase().contains("mile")) {
                    km = Double.parseDouble(distance.split(" ")[0]) * 1.60934;
                } else {
                    return "";
                }
            } catch (Exception e) {
                return "";
            }

            if (km == 0) {
                return "";
            }

            // For example, a time of "50:00" is 3000 s, and with "10km" that gives 300 s/km, so
            // minutes 5 and seconds 0 make " (5:00/km)".
            paceDouble = totalSeconds / km;
            int minutes = (int) Math.floor(paceDouble / 60);
            int seconds = (int) Math.round(paceDouble - (minutes * 60));

            // Rounding the leftover can give 60. For example, 359.6 s gives 5 minutes and
            // round(59.6) = 60, which is carried over to 6:00.
            if (seconds == 60) {
                seconds = 0;
                minutes += 1;
            }

            String secondsString = String.valueOf(seconds);
            // Pads single-digit seconds so that 7 seconds shows as ":07".
            if (seconds < 10) {
                secondsString = "0" + String.valueOf(seconds);
            }

            pace = " (" + String.valueOf(minutes) + ":" + secondsString + "/km)";
            return pace;
        } else {
            double miles;
            try {
                if (distance.toLowerCase().contains("km")) {
                    miles = Double.parseDouble(distance.split("km")[0]) / 1.60934;
                } else if (distance.toLowerCase().contains("mile")) {
                    miles = Double.parseDouble(distance.split(" ")[0]);
                } else {
                    return "";
                }
            } catch (Exception e) {
                return "";
            }

            if (miles == 0) {
                return "";
            }

            // For example, "Half Marathon" with "1:45:00" gives 6300 s / 13.1 = 480.9 s per mile,
            // which is 8 minutes and round(0.9) = 1 second, so the result is " (8:01/mile)".
            paceDouble = totalSeconds / miles;
            int minutes = (int) Math.floor(paceDouble / 60);
            int seconds = (int) Math.round(paceDouble - (minutes * 60));

            if (seconds == 60) {
                seconds = 0;
                minutes += 1;
            }

            String secondsString = String.valueOf(seconds);
            if (seconds < 10) {
                secondsString = "0" + String.valueOf(seconds);
            }

            pace = " (" + String.valueOf(minutes) + ":" + secondsString + "/mile)";
            return pace;
        }
    }

    @Exclude
    public String getCountdown() {

        if (this.getDate() != null) {
            // Counts whole days between local dates, so the time of day is ignored. The count is
            // negative once the race has passed.
            LocalDate today = new DateTime().toLocalDate();
            LocalDate race = new DateTime(this.getDate().toDate()).toLocalDate();
            int daysUntilRace = Days.daysBetween(today, race).getDays();
            String value = String.valueOf(daysUntilRace);

            if (Math.abs(daysUntilRace) > 20) {
                // The division is already integer division, which truncates toward zero before
                // Math.floor runs. So 30 days gives 4 weeks and -30 days gives -4.
                double weeks = Math.floor(daysUntilRace / 7);
                value = String.valueOf((int) weeks);
            }

            return value;
        }

        return "";
    }

    @Exclude
    public String getCountdownUnit() {
        if (this.getDate() != null) {
            LocalDate today = new DateTime().toLocalDate();
            LocalDate race = new DateTime(this.getDate().toDate()).toLocalDate();
            int daysUntilRace = Days.daysBetween(today, race).getDays();
            String value = "days";

            // More than 20 days in either direction uses "weeks", matching getCountdown. Exactly
            // one day before or after uses "day", and every other count, including 0, uses "days".
            if (Math.abs(daysUntilRace) > 20) {
                value = "weeks";
            } else if (Math.abs(daysUntilRace) == 1) {
                value = "day";
            }

            return value;
        }

        return "";
    }

    public String getDetails() {
        return this.details;
    }

    @Exclude
    public String getDisplayTime() {
        // With no time the result is empty, and with a time but no distance it is the time alone.
        // Otherwise the pace is appended, which may itself be empty if parsing fails.
        if (Strings.isNullOrEmpty(this.time)) {
            return "";
        }

        if (Strings.isNullOrEmpty(getDistance())) {
            return this.time;
        }

        return this.time + calculatePace();
    }

    @Exclude
    public String getRaceDescription() {
        // Leaves out whichever of distance and type is empty, so no stray space appears.
        if (Strings.isNullOrEmpty(this.type) && Strings.isNullOrEmpty(getDistance())) {
            return "";
        } else if (Strings.isNullOrEmpty(getDistance())) {
            return this.type;
        } else if (Strings.isNullOrEmpty(this.type)) {
            return getDistance();
        } else {
            return getDistance() + " " + this.type;
        }
    }

    public String getTime() {
        return this.time;
    }

    public String getType() {
        return this.type;
    }

    public void setDetails(String details) {
        this.details = details;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public void setType(String type) {
        this.type = type;
    }
}
