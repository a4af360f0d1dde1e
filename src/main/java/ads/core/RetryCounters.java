/*
 * Static counters for connect, read and write retries, shared by all code in the process.
 */
package ads.core;

public final class RetryCounters {
    public static int connectRetries;
    public static int readRetries;
    public static int writeRetries;
}
