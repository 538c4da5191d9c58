/*
 * Robolectric tests of Home's home-screen summaries. They cover today's run label and colour,
 * chosen from the next race and the next session; the fallback and 30-character cut for a session
 * name; and the weekly distance totals, shown in miles or km according to the miles_or_km
 * preference. Each test gets a new Home built with the application context.
 */
package com.welreren.running.model;

import static org.junit.Assert.assertEquals;

import android.content.Context;

import androidx.preference.PreferenceManager;

import com.google.firebase.Timestamp;
import com.welreren.running.R;

import org.joda.time.DateTime;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class HomeTest {

    private final Context context = RuntimeEnvironment.getApplication();
    private final Home home = new Home(context);

    private static Session session(String name, DateTime date, String distance) {
        Session session = new Session();
        session.setName(name);
        session.setDate(new Timestamp(date.toDate()));
        session.setDistance(distance);
        return session;
    }

    @Test
    public void todaysRunIsRaceDayThenTodaysSessionElseRest() {
        // With the next session tomorrow, today counts as a rest day.
        home.setNextSession(session("Tempo", DateTime.now().plusDays(1), null));
        assertEquals("Rest", home.getTodaysRun());
        assertEquals(context.getColor(R.color.colorRest), home.getTodaysRunColor());

        home.setNextSession(session("Tempo", DateTime.now(), null));
        assertEquals("Tempo", home.getTodaysRun());
        assertEquals(context.getColor(R.color.colorSession), home.getTodaysRunColor());

        // A race dated today overrides the session set for today just above.
        Race race = new Race();
        race.setDate(new Timestamp(DateTime.now().toDate()));
        home.setNextRace(race);
        assertEquals("Race Day", home.getTodaysRun());
        assertEquals(context.getColor(R.color.colorRaceDay), home.getTodaysRunColor());
    }

    @Test
    public void todaysSessionNameIsNamedWhenEmptyAndCutToThirty() {
        // An empty name falls back to "Sessions".
        home.setNextSession(session("", DateTime.now(), null));
        assertEquals("Sessions", home.getTodaysRun());
        // This 38-character name keeps only its first 30 characters.
        home.setNextSession(session("Long run along the river and back home", DateTime.now(), null));
        assertEquals("Long run along the river and b", home.getTodaysRun());
    }

    @Test
    public void weekTotalsAreWholeKmOrRoundedUpMiles() {
        home.getThisWeeksRuns().put("a", session("a", DateTime.now(), "5.4km"));
        home.getThisWeeksRuns().put("b", session("b", DateTime.now(), "3 Miles"));
        home.getThisWeeksRuns().put("c", session("c", DateTime.now(), "Half Marathon"));
        // "easy" has no readable distance and adds nothing to the total.
        home.getThisWeeksRuns().put("d", session("d", DateTime.now(), "easy"));
        // 5 + 5 + 21 km
        assertEquals("20mi", home.getThisWeekTotal());
        // No sessions were added for next week, so its total is zero.
        assertEquals("0mi", home.getNextWeekTotal());

        // commit() writes synchronously, and the same home reports in km straight afterwards, so
        // the totals read the preference on every call: 5 + 5 + 21 gives 31km.
        PreferenceManager.getDefaultSharedPreferences(context).edit().putString("miles_or_km", "2").commit();
        assertEquals("31km", home.getThisWeekTotal());
        assertEquals("0km", home.getNextWeekTotal());
    }
}
