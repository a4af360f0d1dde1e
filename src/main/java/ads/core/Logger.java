package ads.core;

/**
 * The network SDK's log: messages at the level or above go to the sink.
 */
public final class Logger {
    public volatile Level level = Level.WARN;
    public volatile LogSink sink;

    public enum Level {
        DEBUG, INFO, WARN, ERROR
    }

    public static final class Holder {
        public static final Logger instance = new Logger();
    }
}
