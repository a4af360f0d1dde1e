/*
 * TaskScheduler variant that drives a single timer using message code 1. startTimer replaces any
 * pending timer with one that fires after 2000 ms, and handling that message cancels the timer on
 * the shared instance.
 */
package ads.core;

import android.os.Message;

import java.util.concurrent.BlockingQueue;

public final class TimeoutHandler extends TaskScheduler {
  public TimeoutHandler(BlockingQueue<Task> queue, String name, String tag) {
    super(queue, name, tag);
  }

  @Override
  public final void handleMessage(Message msg) {
    if (msg == null) {
      return;
    }

    // Exceptions thrown while handling are caught and printed, so the handler keeps processing
    // later messages.
    try {
      if (msg.what == 1) {
        instance.cancelTimer();
      }
    } catch (Throwable e) {
      e.printStackTrace();
    }
  }

  @Override
  public final void startTimer() {
    cancelTimer();
    handler.sendEmptyMessageDelayed(1, 2000L);
  }

  @Override
  public final void cancelTimer() {
    handler.removeMessages(1);
  }

  @Override
  public final void cancelFor(PriorityTask task) {
    if (task != null) {
      task.handler.removeMessages(1);
    }
  }
}
