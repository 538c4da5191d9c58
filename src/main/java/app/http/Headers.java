/*
 * Holds HTTP headers as one flat array of alternating names and values copied from a builder list,
 * and renders them as one "name: value" line per pair.
 */
package app.http;

import java.util.ArrayList;
import java.util.List;

public final class Headers {

    public final String[] namesAndValues;

    private Headers(HeadersBuilder builder) {
        this.namesAndValues = builder.namesAndValues.toArray(new String[builder.namesAndValues.size()]);
    }

    public String value(int i) {
        // Pair i's value sits at 2i+1; for i=1 that is index 3, and indexes beyond the array give
        // null.
        int valueIndex = i * 2 + 1;
        return valueIndex >= 0 && valueIndex < this.namesAndValues.length ? this.namesAndValues[valueIndex] : null;
    }

    public String toString() {
        StringBuilder result = new StringBuilder();

        // Halving drops a trailing name that has no value.
        for (int i = 0; i < this.namesAndValues.length / 2; ++i) {
            int nameIndex = i * 2;
            String name =
                    nameIndex >= 0 && nameIndex < this.namesAndValues.length
                            ? this.namesAndValues[nameIndex]
                            : null;
            result.append(name).append(": ").append(this.value(i)).append("\n");
        }

        return result.toString();
    }

    public static final class HeadersBuilder {
        public final List<String> namesAndValues = new ArrayList<>(20);
    }
}
