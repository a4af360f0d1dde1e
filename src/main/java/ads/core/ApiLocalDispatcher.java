/*
 * Runs a background loop that takes requests from one blocking queue and acts only on LocalRequest
 * instances; other request types are taken and dropped. An uncanceled request with IMMEDIATE
 * priority runs right here through RequestRunner. Any other priority is marked delivered and added
 * to the delivery queue for another consumer. While a request is handled, the thread is renamed
 * after its tag and then restored. To stop the loop, set quit and then interrupt the thread; an
 * interrupt without quit is ignored and the loop goes back to waiting.
 */
package ads.core;

import android.util.Log;

import java.util.concurrent.BlockingQueue;

/**
 * 本地请求分发
 */
public final class ApiLocalDispatcher extends Thread {
    public final BlockingQueue<ApiRequest> delivery;
    public volatile boolean quit = false;
    public final BlockingQueue<ApiRequest> queue;

    public ApiLocalDispatcher(BlockingQueue<ApiRequest> queue, BlockingQueue<ApiRequest> delivery) {
        super("ApiLocalDispatcher-Thread");
        this.queue = queue;
        this.delivery = delivery;
    }

    @Override
    public final void run() {
        LocalRequest request;
        // Android thread priority 10 is a background level, so this loop yields to UI work.
        android.os.Process.setThreadPriority(10);
        while (true) {
            try {
                ApiRequest apiRequest = this.queue.take();
                LocalRequest localRequest;
                if (apiRequest instanceof LocalRequest) {
                    localRequest = (LocalRequest) apiRequest;
                } else {
                    localRequest = null;
                }
                request = localRequest;
                if (request != null) {
                    String currentThreadName = Thread.currentThread().getName();
                    String traceId = request.tag;
                    try {
                        if (!request.canceled.get()) {
                            if (!CommonUtils.isNullOrEmpty(traceId) && !CommonUtils.isNullOrEmpty(currentThreadName)) {
                                // Renames only when both the tag and the current name are
                                // non-empty, the same test used for the restore below, so a
                                // renamed thread is always restored.
                                Thread.currentThread().setName("ApiLocalDispatcher-".concat(String.valueOf(traceId)));
                            }
                            if (request.priority == ApiRequest.Priority.IMMEDIATE) {
                                RequestRunner.run(request);
                            } else {
                                request.markDelivered();
                                this.delivery.add(request);
                            }
                        }
                    } catch (Throwable error) {
                        // Errors from one request are logged so the loop keeps serving the
                        // queue.
                        String message = "Unhandled exception: ".concat(String.valueOf(error));
                        Log.e("ApiLocalDispatcher", message, error);
                    }
                    // Sits after the catch, so the original name comes back even when handling
                    // threw.
                    if (!CommonUtils.isNullOrEmpty(traceId) && !CommonUtils.isNullOrEmpty(currentThreadName)) {
                        Thread.currentThread().setName(currentThreadName);
                    }
                }
            } catch (InterruptedException e) {
                // take() throws InterruptedException when the thread is interrupted; the loop ends
                // only if quit was set first.
                if (this.quit) {
                    return;
                }
            }
        }
    }
}
