package lib.common.text.log;

/**
 * Text building for URLs and log lines.
 */
public class Logger2 {

    /** A builder that starts with the given text. */
    public static StringBuilder startUrl(String start) {
        return new StringBuilder(start);
    }
}
