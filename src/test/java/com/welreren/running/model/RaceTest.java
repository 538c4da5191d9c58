/*
 * Robolectric tests of Race's display values: a countdown in days or weeks, a target time with
 * pace added in the unit from the miles_or_km preference, and a description built from distance
 * and type.
 */
package com.welreren.running.model;

import static org.junit.Assert.assertEquals;

import android.content.Context;

import androidx.preference.PreferenceManager;

import com.google.firebase.Timestamp;

import org.joda.time.DateTime;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class RaceTest {

    private final Context context = RuntimeEnvironment.getApplication();

    @Before
    public void setUp() {
        // Only the constructor call matters here; the Home itself is dropped, and the tests rely
        // on what that construction sets up.
        new Home(context);
    }

    private static Race race(String distance, String type, String time) {
        Race race = new Race();
        race.setDistance(distance);
        race.setType(type);
        race.setTime(time);
        return race;
    }

    @Test
    public void countdownIsInDaysUpToTwentyThenInWeeks() {
        Race race = new Race();
        race.setDate(new Timestamp(DateTime.now().plusDays(1).toDate()));
        // One day is singular; 20 days are still shown in days, while 27 days show as 3 whole
        // weeks (27 / 7 rounded down).
        assertEquals("1 day", race.getCountdown() + " " + race.getCountdownUnit());
        race.setDate(new Timestamp(DateTime.now().plusDays(20).toDate()));
        assertEquals("20 days", race.getCountdown() + " " + race.getCountdownUnit());
        race.setDate(new Timestamp(DateTime.now().plusDays(27).toDate()));
        assertEquals("3 weeks", race.getCountdown() + " " + race.getCountdownUnit());
    }

    @Test
    public void targetTimeShowsPacePerMileOrPerKm() {
        // 1:45:30 is 6330 seconds; over a half marathon's roughly 13.1 miles that is about 483
        // seconds a mile, shown as 8:03.
        assertEquals("1:45:30 (8:03/mile)", race("Half Marathon", null, "1:45:30").getDisplayTime());
        // No pace is added when the distance has no unit ("10") or the time has no colon ("45"),
        // and text such as "sub 45" is kept as typed.
        assertEquals("25:00", race("10", null, "25:00").getDisplayTime());
        assertEquals("45", race("10km", null, "45").getDisplayTime());
        assertEquals("sub 45", race("10km", null, "sub 45").getDisplayTime());

        PreferenceManager.getDefaultSharedPreferences(context).edit().putString("miles_or_km", "2").commit();
        // In km, 25:00 over 5 km is 300 seconds, 5:00 a km; the half marathon's 6330 seconds over
        // about 21.1 km also gives 5:00.
        assertEquals("25:00 (5:00/km)", race("5km", null, "25:00").getDisplayTime());
        assertEquals("1:45:30 (5:00/km)", race("Half Marathon", null, "1:45:30").getDisplayTime());
    }

    @Test
    public void descriptionJoinsDistanceAndType() {
        // Missing or empty parts are dropped, and a space goes only between two parts that are
        // both present.
        assertEquals("10km Road", race("10km", "Road", null).getRaceDescription());
        assertEquals("Trail", race(null, "Trail", null).getRaceDescription());
        assertEquals("5km", race("5km", "", null).getRaceDescription());
        assertEquals("", race("", null, null).getRaceDescription());
    }
}
