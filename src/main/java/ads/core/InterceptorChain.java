/*
 * Runs a list of RequestExecutors as a chain. Each proceed call builds the next link at index + 1,
 * hands it to the executor at the current index, and then checks the response that comes back. The
 * interceptor list, connection and listener are shared by all links, while each link keeps its own
 * call counter.
 */
package ads.core;

import java.util.List;

public final class InterceptorChain implements RequestExecutor.Chain {
  public final List<RequestExecutor> interceptors;
  public final ChainRequest request;
  public final Connection connection;
  public final int index;
  public EventListener listener;
  public int callCount;

  public InterceptorChain(List<RequestExecutor> interceptors, int index, ChainRequest request, Connection connection, EventListener listener) {
    this.interceptors = interceptors;
    this.index = index;
    this.request = request;
    this.connection = connection;
    this.listener = listener;
  }

  public final ChainResponse proceed(ChainRequest request) {
    // Calling proceed on a link past the last executor is a programming error.
    if (index >= interceptors.size()) {
      throw new AssertionError();
    }

    callCount++;

    // When the same link calls proceed again, every HttpCall in the list has its executed flag
    // reset so the call can run once more.
    if (callCount > 1) {
      for (RequestExecutor interceptor : interceptors) {
        if (interceptor instanceof HttpCall) {
          ((HttpCall) interceptor).resetExecuted();
        }
      }
    }

    InterceptorChain next =
        new InterceptorChain(interceptors, index + 1, request, connection, listener);
    RequestExecutor interceptor = interceptors.get(index);
    if (interceptor != null) {
      interceptor.toString();
    }
    String name = request.tag;
    ChainResponse ssResponse = interceptor.intercept(next);

    // Every executor except the last must call proceed on the next link at least once. The last
    // executor is exempt because it produces the response itself.
    if (index + 1 < interceptors.size() && next.callCount <= 0) {
      throw new IllegalStateException("interceptor " + interceptor + " must call proceed() at least once");
    }

    if (ssResponse == null) {
      throw new NullPointerException("interceptor " + interceptor + " returned null");
    }

    // A response without a body is rejected, so callers can rely on body being set.
    if (ssResponse.body == null) {
      throw new IllegalStateException("interceptor " + interceptor + " returned a ssResponse with no body");
    }

    return ssResponse;
  }
}
