package ads.core;

/**
 * Hears the bytes received over each sampled interval and keeps the average bandwidth, in kilobits a second.
 */
public class TrafficListener {
    public double averageKbps = -1;

    public synchronized void onTrafficSample(long bytes, long millis) {
        if (millis <= 0 || bytes < 0) {
            return;
        }
        double kbps = bytes * 8.0 / millis;
        averageKbps = averageKbps < 0 ? kbps : averageKbps * 0.8 + kbps * 0.2;
    }

    public static final class SingletonHolder {
        public static final TrafficListener instance = new TrafficListener();
    }
}
