/*
 * Backs the home screen through data binding. It holds the next race, the next session and this
 * week's and next week's runs keyed by string, and turns them into display text, colours and View
 * visibility constants. The constructor stores its Context in a static field, which
 * getWeeklyTotal, getShowPreferences, getTodaysRunColor and Race.calculatePace read, so a Home
 * must exist before any of them run. The "miles_or_km" preference chooses the units: "2" means
 * kilometres and anything else means miles.
 */
package com.welreren.running.model;

import android.content.Context;
import android.content.res.Resources;
import android.view.View;

import androidx.databinding.BaseObservable;
import androidx.preference.PreferenceManager;

import com.google.common.base.Strings;
import com.welreren.running.R;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

import org.joda.time.DateTime;

public class Home extends BaseObservable {

    /**
     * Static, so every Home shares one context and the most recently constructed instance sets it.
     */
    private static Context context;
    private Race nextRace;
    private Session nextSession;
    private Map<String, Run> thisWeeksRuns = new HashMap<>();
    private Map<String, Run> nextWeeksRuns = new HashMap<>();

    public Home(Context context) {
        Home.context = context;
    }

    public static Context getContext() {
        return Home.context;
    }

    // Sums the distances in whole kilometres, then converts to miles unless metric is selected
    private String getWeeklyTotal(Map<String, Run> runs) {
        // An unset preference falls back to "1", so totals are in miles unless the user chose "2".
        boolean metric = PreferenceManager.getDefaultSharedPreferences(context).getString("miles_or_km", "1").equals("2");

        // With no runs the result is a zero in the chosen unit, and the map is not read further.
        if (runs.isEmpty()) {
            return metric ? "0km" : "0mi";
        }

        int kilometresInt = 0;
        for (Run run : runs.values()) {
            String distance = run.getDistance();

            if (!Strings.isNullOrEmpty(distance)) {
                // Commas become decimal points. "Half Marathon" is replaced before "Marathon"; in
                // the other order the half would become "Half 26.2 Miles", and parsing "Half"
                // would fail.
                distance = distance.replaceAll(",", ".")
                        .replaceAll("Half Marathon", "13.1 Miles")
                        .replaceAll("Marathon", "26.2 Miles");

                try {
                    if (distance.toLowerCase().contains("km")) {
                        // Each run is rounded to whole kilometres before it is added. For example,
                        // "5,4km" becomes "5.4km" and adds 5, and "Half Marathon" becomes 13.1 ×
                        // 1.60934 = 21.08, which adds 21.
                        kilometresInt += Math.round(Double.valueOf(distance.split("km")[0]));
                    } else if (distance.toLowerCase().contains("mile")) {
                        kilometresInt += Math.round(Double.valueOf(distance.split(" ")[0]) * 1.60934);
                    }
                } catch (Exception ignored) {

                }
            }
        }

        if (metric) {
            return String.valueOf(kilometresInt) + "km";
        }

        // The conversion starts from the whole-kilometre total and rounds up. For example, one
        // half marathon stores 21 km, and 21 / 1.60934 = 13.05 gives "14mi".
        double milesDouble = Math.ceil(kilometresInt / 1.60934);
        int milesInt = (int) milesDouble;
        return String.valueOf(milesInt) + "mi";
    }

    private boolean isDateToday(Date date) {
        // Compares calendar days by formatting both dates as yyyyMMdd in the default time zone, so
        // the time of day is ignored.
        SimpleDateFormat fmt = new SimpleDateFormat("yyyyMMdd");
        return fmt.format(date).equals(fmt.format(new Date()));
    }

    public int getCurrentDay() {
        // Joda day of week, from 1 for Monday to 7 for Sunday.
        return DateTime.now().getDayOfWeek();
    }

    public Race getNextRace() {
        return nextRace;
    }

    public Session getNextSession() {
        return nextSession;
    }

    public String getNextWeekTotal() {
        return getWeeklyTotal(nextWeeksRuns);
    }

    public Map<String, Run> getNextWeeksRuns() {
        return nextWeeksRuns;
    }

    /**
     * getRaceVisible and getSessionVisible report whether there is anything to show at all.
     */
    public int getRaceVisible() {
        return nextRace != null ? View.VISIBLE : View.GONE;
    }

    public int getSessionVisible() {
        return this.nextSession != null ? View.VISIBLE : View.GONE;
    }

    /**
     * The getShow* methods return GONE only when their race or session exists and the field is
     * empty. With no race or session they return VISIBLE, and the two methods above report the
     * missing object.
     */
    public int getShowCooldown() {
        return nextSession != null && Strings.isNullOrEmpty(nextSession.getCooldown())
                ? View.GONE : View.VISIBLE;
    }

    public int getShowDescription() {
        return nextRace != null && Strings.isNullOrEmpty(nextRace.getRaceDescription())
                ? View.GONE : View.VISIBLE;
    }

    public int getShowDetails() {
        return nextRace != null && Strings.isNullOrEmpty(nextRace.getDetails())
                ? View.GONE : View.VISIBLE;
    }

    public int getShowMain() {
        return nextSession != null && Strings.isNullOrEmpty(nextSession.getSession())
                ? View.GONE : View.VISIBLE;
    }

    public int getShowPreferences() {
        // The preferences prompt shows only while "miles_or_km" is unset or still "0". Once the
        // user picks "1" or "2" it hides.
        return PreferenceManager.getDefaultSharedPreferences(Home.context)
                .getString("miles_or_km", "0")
                .equals("0") ? View.VISIBLE : View.GONE;
    }

    public int getShowRaceDivider() {
        // The divider hides only when the race has neither a description nor a target time.
        return nextRace != null && Strings.isNullOrEmpty(nextRace.getRaceDescription()) &&
                Strings.isNullOrEmpty(nextRace.getTime()) ? View.GONE : View.VISIBLE;
    }

    public int getShowSessionDetails() {
        // The details block hides only when warmup, main session and cooldown are all empty.
        return nextSession != null && Strings.isNullOrEmpty(nextSession.getWarmup()) &&
                Strings.isNullOrEmpty(nextSession.getSession()) &&
                Strings.isNullOrEmpty(nextSession.getCooldown())
                ? View.GONE : View.VISIBLE;
    }

    public int getShowSessionDistance() {
        return nextSession != null && Strings.isNullOrEmpty(nextSession.getDistance())
                ? View.GONE : View.VISIBLE;
    }

    public int getShowSessionType() {
        return nextSession != null && Strings.isNullOrEmpty(nextSession.getType())
                ? View.GONE : View.VISIBLE;
    }

    public int getShowTarget() {
        return nextRace != null && Strings.isNullOrEmpty(nextRace.getTime())
                ? View.GONE : View.VISIBLE;
    }

    public int getShowWarmup() {
        return nextSession != null && Strings.isNullOrEmpty(nextSession.getWarmup())
                ? View.GONE : View.VISIBLE;
    }

    public String getThisWeekTotal() {
        return getWeeklyTotal(thisWeeksRuns);
    }

    public Map<String, Run> getThisWeeksRuns() {
        return thisWeeksRuns;
    }

    public String getTodaysRun() {
        // A race today wins over a session today. The race's or session's date must be set,
        // because getDate().toDate() is called on it.
        if (this.nextRace != null && isDateToday(this.nextRace.getDate().toDate())) {
            return "Race Day";
        } else if (this.nextSession != null && isDateToday(this.nextSession.getDate().toDate())) {
            String name = this.nextSession.getName();

            // An empty session name shows as "Sessions", and a name longer than 30 characters is
            // cut to its first 30. The name must not be null.
            if (name.isEmpty()) {
                name = "Sessions";
            } else if (name.length() > 30) {
                name = name.substring(0, 30);
            }

            return name;
        } else {
            return "Rest";
        }
    }

    public int getTodaysRunColor() {
        Resources resources = context.getResources();
        // Uses the same race, session and rest order as getTodaysRun, so the label and its colour
        // always match.
        if (nextRace != null && isDateToday(nextRace.getDate().toDate())) {
            return resources.getColor(R.color.colorRaceDay);
        } else if (nextSession != null && isDateToday(nextSession.getDate().toDate())) {
            return resources.getColor(R.color.colorSession);
        } else {
            return resources.getColor(R.color.colorRest);
        }
    }

    public void setNextRace(Race nextRace) {
        this.nextRace = nextRace;
    }

    public void setNextSession(Session nextSession) {
        this.nextSession = nextSession;
    }

    /**
     * The setters store the caller's map itself, so later changes to that map show up in the
     * weekly totals.
     */
    public void setNextWeeksRuns(Map<String, Run> nextWeeksRuns) {
        this.nextWeeksRuns = nextWeeksRuns;
    }

    public void setThisWeeksRuns(Map<String, Run> thisWeeksRuns) {
        this.thisWeeksRuns = thisWeeksRuns;
    }
}
