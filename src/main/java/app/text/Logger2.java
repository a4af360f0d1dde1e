package app.text;

/**
 * Starts string builders.
 */
public final class Logger2 {

    private Logger2() {
    }

    public static StringBuilder newBuilder(String start) {
        return new StringBuilder(start);
    }
}
