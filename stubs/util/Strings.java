/*
 * Stand-in: the AppLog SDK's string helpers (renamed util.Strings).
 */
package util;

public final class Strings {

    private Strings() {
    }

    public static StringBuilder builder(String start) {
        return new StringBuilder(start);
    }

    public static String concat(StringBuilder builder, String... parts) {
        for (String part : parts) {
            builder.append(part);
        }
        return builder.toString();
    }
}
