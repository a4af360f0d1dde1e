/*
 * Task callback that passes an API task's response tag to its ResultDispatcher. An empty result
 * sends the tag with an empty message; a result whose code is in the accepted range sends the
 * response's own message.
 */
package ads.core;

public final class ErrorRetryListener extends TaskCallback {
   public final ResultDispatcher owner;

   public ErrorRetryListener(ResultDispatcher owner) {
      this.owner = owner;
   }

   @Override
   public final void onEmpty(Task task) {
      // Assumes every task reaching this listener is an ApiTask holding an ApiResponse; any other
      // kind throws ClassCastException.
      ApiTask apiTask = (ApiTask) task;
      ResultDispatcher owner = this.owner;
      owner.dispatch(((ApiResponse) apiTask.response).tag, "", owner.listener);
   }

   @Override
   public final void onMessage(Task task, String msg) {
   }

   @Override
   public final void onResult(Task task, int result) {
      ApiTask apiTask = (ApiTask) task;
      int code = ((ApiResponse) apiTask.response).code;
      // only codes strictly between 1100 and 1199 are forwarded
      if (code > 1100 && code < 1199 && ((ApiResponse) apiTask.response).isValid()) {
         ResultDispatcher owner = this.owner;
         ApiResponse response = (ApiResponse) apiTask.response;
         owner.dispatch(response.tag, response.message, owner.listener);
      }
   }
}
