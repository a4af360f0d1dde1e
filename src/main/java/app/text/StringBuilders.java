/*
 * Wraps the StringBuilder constructor that starts the buffer with the given text.
 */
package app.text;

/**
 * Starts string builders.
 */
public final class StringBuilders {

    private StringBuilders() {
    }

    public static StringBuilder newBuilder(String start) {
        return new StringBuilder(start);
    }
}
