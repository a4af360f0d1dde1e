package lib.common.text.log;

/**
 * Text building for URLs and log lines.
 */
public class TextBuilder {

    /** A builder that starts with the given text. */
    public static StringBuilder start(String start) {
        return new StringBuilder(start);
    }
}
