/*
 * Counts down whole seconds from a start timestamp in milliseconds and a duration in seconds,
 * calling TickListener once on start() and then once per second through its MessageHandler until
 * the remaining time reaches 0.
 */
package app.login.share;

import android.os.Message;

import device.network.MessageHandler;

/**
 * 功能描述： 1.每一秒触发的倒计时回调。
 * 2.定时器按照秒来计时，倒计时时间=总倒计时-已经逝去的时间。
 */
public final class CountdownTimer implements MessageHandler.HandlerCallback {

    public MessageHandler handler;

    public long startTime;

    public long duration;

    public TickListener callback;

    /**
     * 剩余的秒数
     */
    public long remainingSeconds;

    public CountdownTimer(long startTime, int countdownTime /* s */, TickListener callback) {
        this.startTime = startTime;
        this.duration = countdownTime;
        this.callback = callback;
        this.handler = new MessageHandler(this);
    }

    /**
     * 开始倒计时
     */
    public void start() {
        // Example: started 2500 ms ago with duration 60, t is 2, so 58 is reported at once, then
        // 57, 56 and so on.
        long elapseTime = System.currentTimeMillis() - startTime;
        /* 将已经流逝的秒数 */
        long t = elapseTime / 1000;
        remainingSeconds = duration - t;
        if (remainingSeconds <= 0) {
            remainingSeconds = 0;
        } else {
            // Only rescheduled while time remains, so the tick reporting 0 ends the chain.
            handler.sendEmptyMessageDelayed(101, 1000);
        }
        if (callback != null) {
            callback.onTick(remainingSeconds);
        }
    }

    @Override
    public void handleMessage(Message msg) {
        --remainingSeconds;
        if (remainingSeconds <= 0) {
            remainingSeconds = 0;
        } else {
            handler.sendEmptyMessageDelayed(101, 1000);
        }
        if (callback != null) callback.onTick(remainingSeconds);
    }

    public interface TickListener {
        void onTick(long remainingSeconds);
    }
}
