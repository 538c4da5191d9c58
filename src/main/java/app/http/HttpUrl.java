/*
 * Represents a URL assembled from a builder. The scheme is kept as given, a missing port is filled
 * in from the scheme's default, and the percent-encoded path segments are decoded into an
 * unmodifiable list. equals, hashCode and toString all use the string the builder renders, not the
 * decoded segments.
 */
package app.http;

import okio.Buffer;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public final class HttpUrl {

    public final String url;
    public final String scheme;
    public final List<String> pathSegments;
    public final int port;

    private HttpUrl(HttpUrlBuilder builder) {
        canonicalize("", 0, 0, false);
        canonicalize("", 0, 0, false);
        this.scheme = builder.scheme;
        // A builder port of -1 means unset; then http gives 80, https gives 443, and any other
        // scheme gives -1.
        this.port =
                builder.port != -1
                        ? builder.port
                        : defaultPort(builder.scheme);
        this.pathSegments = canonicalizeList(builder.encodedPathSegments, false);
        this.url = builder.toString();
    }

    // Decodes %XX escapes (and '+' as a space when plusIsSpace is set) in the given range
    public static String canonicalize(String input, int pos, int limit, boolean plusIsSpace) {
        int codePoint;
        // Scans for the first '%' (37), or '+' (43) when plusIsSpace is set; if neither appears,
        // the range is returned unchanged as a substring.
        for(int i = pos; i < limit; i += Character.charCount(codePoint)) {
            codePoint = input.charAt(i);
            if (codePoint == 37 || codePoint == 43 && plusIsSpace) {
                Buffer out = new Buffer();
                out.writeUtf8(input, pos, i);
                int c;
                int d1;
                for(; i < limit; i += Character.charCount(c)) {
                    c = input.codePointAt(i);
                    // A '%' with fewer than two characters after it inside the range is copied
                    // literally, so "ab%4" stays "ab%4".
                    if (c != 37 || i + 2 >= limit) {
                        if (c == 43 && plusIsSpace) {
                            out.writeByte(32);
                        } else {
                            out.writeUtf8CodePoint(c);
                        }
                    } else {
                        d1 = hexDigit(input.charAt(i + 1));
                        int d2 = hexDigit(input.charAt(i + 2));
                        // Both hex digits must be valid: "%41" becomes the byte 0x41 and skips two
                        // characters, while "%zz" keeps its '%'.
                        if (d1 != -1 && d2 != -1) {
                            out.writeByte((d1 << 4) + d2);
                            i += 2;
                        } else {
                            out.writeUtf8CodePoint(c);
                        }
                    }
                }

                // The decoded bytes are read back as UTF-8, so a multi-byte escape such as
                // "%C3%A9" joins into one character.
                return out.readUtf8();
            }
        }

        return input.substring(pos, limit);
    }

    public final List<String> canonicalizeList(List<String> list, boolean plusIsSpace) {
        List<String> result = new ArrayList<>(list.size());
        for(String element : list) {
            result.add(element != null
                    ? canonicalize(element, 0, element.length(), plusIsSpace)
                    : null
            );
        }
        return Collections.unmodifiableList(result);
    }

    public static int hexDigit(char c) {
        // Maps '0'-'9', 'a'-'f' and 'A'-'F' to 0-15 and any other character to -1.
        return c >= 48 && c <= 57 ? c - 48 : (c >= 97 && c <= 102 ? c - 97 + 10 : (c >= 65 && c <= 70 ? c - 65 + 10 : -1));
    }

    public static int defaultPort(String scheme) {
        return scheme.equals("http")
                ? 80
                : scheme.equals("https")
                    ? 443
                    : -1;
    }

    @Override
    public boolean equals(Object other) {
        return other instanceof HttpUrl && ((HttpUrl)other).url.equals(this.url);
    }

    @Override
    public int hashCode() {
        return this.url.hashCode();
    }

    @Override
    public String toString() {
        return this.url;
    }

    public static final class HttpUrlBuilder {
        public String scheme;
        public String host;
        public int port = -1;
        public final List<String> encodedPathSegments = new ArrayList<>();

        public HttpUrlBuilder() {
            // Starts with one empty segment, so a URL without a path still renders a trailing '/'.
            this.encodedPathSegments.add("");
        }

        @Override
        public String toString() {
            StringBuilder result = new StringBuilder();
            result.append(this.scheme);
            result.append("://");
            // A colon marks an IPv6 literal, which must be wrapped in brackets so that its colons
            // are not read as a port separator.
            if (this.host.indexOf(':') != -1) {
                result.append('[');
                result.append(this.host);
                result.append(']');
            } else {
                result.append(this.host);
            }

            int effectivePort = this.port != -1 ? this.port : HttpUrl.defaultPort(this.scheme);
            // The port is written only when it differs from the scheme default: https with 443
            // renders no port, while https with 8443 renders ":8443".
            if (effectivePort != HttpUrl.defaultPort(this.scheme)) {
                result.append(':');
                result.append(effectivePort);
            }

            List<String> pathSegments = this.encodedPathSegments;

            for(int i = 0; i < pathSegments.size(); ++i) {
                result.append('/');
                result.append(pathSegments.get(i));
            }

            return result.toString();
        }
    }
}
