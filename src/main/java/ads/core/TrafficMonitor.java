/*
 * Samples received network bytes, counting references. The first start2 starts a one-second
 * sampling loop on a dedicated HandlerThread; the last matching stop ends the loop, takes a final
 * sample and clears the baseline. Each sample reports to the listener the bytes received since the
 * previous sample and the milliseconds elapsed. If the thread or handler cannot be created, the
 * monitor disables itself and start2 and stop do nothing.
 */
package ads.core;

import android.net.TrafficStats;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.Message;
import android.os.SystemClock;

import java.util.concurrent.atomic.AtomicInteger;

public class TrafficMonitor {

    public boolean disabled = false;
    public final TrafficListener listener;
    public AtomicInteger refCount;
    /**
     * Static byte baseline, with -1 meaning none. A sample taken with no baseline only records the
     * current total, so the first loop sample after a start reports nothing.
     */
    public static long lastRxBytes = -1;
    public long lastSampleTime;
    public TrafficHandler trafficHandler;
    public HandlerThread thread;

    public TrafficMonitor(TrafficListener listener) {
        this.listener = listener;
        try {
            refCount = new AtomicInteger();
            thread = new HandlerThread("ParseThread");
            thread.start();
            trafficHandler = new TrafficHandler(thread.getLooper());
        } catch (Throwable t) {
            disabled = true;
        }
    }

    public final class TrafficHandler extends Handler {
        public TrafficHandler(Looper looper) {
            super(looper);
        }

        @Override
        public final void handleMessage(Message msg) {
            try {
                if (msg.what == 1) {
                    // Re-posts itself, so sampling runs every second until the last stop. It takes
                    // turns with start2 and stop on the monitor, so a sample under way when the last
                    // stop comes posts no more, and a start meanwhile keeps a single loop.
                    synchronized (TrafficMonitor.this) {
                        if (refCount.get() > 0) {
                            sampleTraffic();
                            removeMessages(1);
                            sendEmptyMessageDelayed(1, 1000);
                        }
                    }
                }
            } catch (Throwable t) {
                t.printStackTrace();
            }
        }
    }

    public final void start2() {
        try {
            if (disabled) {
                return;
            }
            synchronized (this) {
                if (refCount.getAndIncrement() == 0) {
                    trafficHandler.sendEmptyMessage(1);
                    // Set inside the lock that the handler also takes before sampling, so the
                    // first sample sees this start time even though the message was posted first.
                    lastSampleTime = SystemClock.elapsedRealtime();
                }
            }
        } catch (Throwable t) {
        }
    }

    public final void stop() {
        try {
            if (disabled) {
                return;
            }
            synchronized (this) {
                if (refCount.decrementAndGet() == 0) {
                    trafficHandler.removeMessages(1);
                    // Reports traffic since the last loop sample before the baseline is cleared,
                    // so bytes received between loop ticks are still counted.
                    sampleTraffic();
                    lastRxBytes = -1;
                }
            }
        } catch (Throwable t) {
        }
    }

    public final void sampleTraffic() {
        try {
            long rxBytes = TrafficStats.getTotalRxBytes();
            // E.g. a baseline of 1000 and a total of 5000 report 4000 bytes together with the time
            // since lastSampleTime; with a baseline of -1 the delta is discarded.
            long delta = rxBytes - lastRxBytes;
            if (lastRxBytes >= 0) {
                synchronized (this) {
                    long now = SystemClock.elapsedRealtime();
                    listener.onTrafficSample(delta, now - lastSampleTime);
                    lastSampleTime = now;
                }
            }
            lastRxBytes = rxBytes;
        } catch (Throwable t) {
            t.printStackTrace();
        }
    }

    public static final class SingletonHolder {
        /**
         * Created on first access to this holder class and bound to TrafficListener's shared
         * instance.
         */
        public static final TrafficMonitor instance = new TrafficMonitor(TrafficListener.SingletonHolder.instance);
    }
}
