/*
 * Static helpers for joining strings and numbers, simple arithmetic, and small Android chores such
 * as building bundles, logging fragments and filling sessions. The StringBuilder methods either
 * return a new builder for more appends or add to the caller's builder and return its text. None
 * of them keep state.
 */
package app.text;

import android.os.Bundle;
import android.util.Log;
import android.util.SparseArray;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.google.firebase.Timestamp;
import com.welreren.running.model.Session;

import java.util.List;
import java.util.Collections;

import org.xmlpull.v1.XmlPullParser;

public class TextHelper {
    /**
     * Capacity is only the builder's starting size and does not limit the output length.
     */
    public static String buildStringWithInt(int capacity, String prefix, int value) {
        return new StringBuilder(capacity).append(prefix).append(value).toString();
    }

    /**
     * Example: (16, "Lap ", 3, " of ", 5) gives "Lap 3 of 5".
     */
    public static String buildStringWithInts(int capacity, String prefix, int value1, String separator,
                                             int value2) {
        return new StringBuilder(capacity)
                .append(prefix)
                .append(value1)
                .append(separator)
                .append(value2)
                .toString();
    }

    public static String buildStringThree(int capacity, String first, String second, String third) {
        return new StringBuilder(capacity).append(first).append(second).append(third).toString();
    }

    /**
     * Returns the builder rather than a String so the caller can keep appending.
     */
    public static StringBuilder newBuilderFour(int capacity, String first, String second, String third,
                                             String fourth) {
        return new StringBuilder(capacity).append(first).append(second).append(third).append(fourth);
    }

    /**
     * Example: (10, 4, 2, 1) gives (10 - 4) * 2 + 1 = 13.
     */
    public static float scaleAndOffset(float value, float subtrahend, float scale, float offset) {
        return (value - subtrahend) * scale + offset;
    }

    public static StringBuilder startBuilder(String value) {
        return new StringBuilder().append(value);
    }

    /**
     * Adds the given session and returns a new empty Session for the caller to fill next.
     */
    public static Session addSession(List<Session> sessions, Session session) {
        sessions.add(session);
        return new Session();
    }

    /**
     * Multiplies before dividing, and integer division truncates: (7, 3, 2, 1) gives 21 / 2 = 10,
     * plus 1 = 11. A large product can overflow int before the division.
     */
    public static int scaleIntAndOffset(int value, int multiplier, int divisor, int offset) {
        return value * multiplier / divisor + offset;
    }

    public static Bundle bundleOf(String key, String value) {
        Bundle bundle = new Bundle();
        bundle.putString(key, value);
        return bundle;
    }

    /**
     * Appends the fragment's toString to the caller's builder, which is changed, then logs it at
     * debug level.
     */
    public static void logFragment(StringBuilder message, Fragment fragment, String tag) {
        message.append(fragment);
        Log.d(tag, message.toString());
    }

    public static void putSingletonLists(String value1, SparseArray map, int key1,
                                         String value2, int key2,
                                         String value3, int key3,
                                         String value4, int key4) {
        // Each key maps to a one-element list that cannot be changed, and a repeated key replaces
        // the earlier entry.
        map.put(key1, Collections.singletonList(value1));
        map.put(key2, Collections.singletonList(value2));
        map.put(key3, Collections.singletonList(value3));
        map.put(key4, Collections.singletonList(value4));
    }

    public static void fillSession(Session session, Timestamp timestamp, String name, String type,
                                   String warmup) {
        session.setDate(timestamp);
        session.setName(name);
        session.setType(type);
        session.setWarmup(warmup);
    }

    public static void copyText(EditText source, TextView target) {
        // Copies the text as it is now; later edits to the source do not follow.
        target.setText(source.getText().toString());
    }

    public static StringBuilder newBuilderTwo(String first, String second) {
        return new StringBuilder().append(first).append(second);
    }

    public static StringBuilder newBuilderWithInt(String prefix, int value, String suffix) {
        return new StringBuilder().append(prefix).append(value).append(suffix);
    }

    public static int lengthWithOffset(String value, int offset) {
        // A null value becomes "null" through String.valueOf, so it counts as length 4 plus the
        // offset.
        return String.valueOf(value).length() + offset;
    }

    public static String appendPositionDescription(XmlPullParser parser, StringBuilder message,
                                                   String suffix) {
        // Adds the parser's position description and the suffix to the caller's builder, which is
        // changed.
        message.append(parser.getPositionDescription());
        message.append(suffix);
        return message.toString();
    }

    public static String appendThree(StringBuilder message, String value1, String value2,
                                     String value3) {
        // Changes the caller's builder and returns its whole text, not only the three added
        // values.
        message.append(value1);
        message.append(value2);
        message.append(value3);
        return message.toString();
    }

    public static String appendTwo(StringBuilder message, String value1, String value2) {
        message.append(value1);
        message.append(value2);
        return message.toString();
    }

    public static String concatThree(String first, String second, String third) {
        return first + second + third;
    }

    public static String concatTwo(String first, String second) {
        return first + second;
    }

    public static String concatWithObject(String prefix, Object value) {
        // String concatenation writes a null value as "null".
        return prefix + value;
    }

    public static String concatWithFragment(String prefix, Fragment fragment, String suffix) {
        // Uses the fragment's toString between prefix and suffix.
        return prefix + fragment + suffix;
    }

    public static String concatWithInt(String prefix, int value) {
        return prefix + value;
    }
}
