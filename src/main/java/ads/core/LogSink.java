package ads.core;

/**
 * Where the network SDK's log messages are written.
 */
public interface LogSink {
}
