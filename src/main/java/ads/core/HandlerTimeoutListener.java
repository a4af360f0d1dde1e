/*
 * Queues message 1000 on the RefreshController's handler, ten minutes later, after each task
 * completion or progress report; a null handler skips this.
 */
package ads.core;

import android.os.Handler;

public final class HandlerTimeoutListener extends TaskListener {
   public final RefreshController owner;

   public HandlerTimeoutListener(RefreshController owner) {
      this.owner = owner;
   }

   @Override
   public final void onTaskDone(Task task) {
      Handler handler = this.owner.handler;
      if (handler != null) {
         // Copies already queued are not removed, so repeated reports leave several pending.
         handler.sendEmptyMessageDelayed(1000, 600000L);
      }
   }

   @Override
   public final void onTaskProgress(Task task, int progress) {
      Handler handler = this.owner.handler;
      if (handler != null) {
         handler.sendEmptyMessageDelayed(1000, 600000L);
      }
   }
}
