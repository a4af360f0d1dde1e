package ads.core;

import java.io.IOException;

import okhttp3.Interceptor;
import okhttp3.Response;
import okio.Buffer;
import okio.ForwardingSink;
import okio.Sink;

/**
 * Final network step: the request is written and the response read with its streaming body. OkHttp's own last
 * step does that (including Expect: 100-continue, interim 100 responses, the 101 upgrade, Connection: close and
 * the 204/205 body check), so this one hands the request on to it.
 */
public final class CallServerInterceptor implements Interceptor {
  public final boolean upgradeAllowed;

  public CallServerInterceptor(boolean upgradeAllowed) {
    this.upgradeAllowed = upgradeAllowed;
  }

  @Override
  public final Response intercept(Interceptor.Chain chain) throws IOException {
    return chain.proceed(chain.request());
  }

  public static final class ByteCountingSink extends ForwardingSink {
    public long bytesWritten;

    public ByteCountingSink(Sink sink) {
      super(sink);
    }

    /**
     * Counts bytes only after the delegate write returns, so a failed write is not counted.
     */
    @Override
    public final void write(Buffer source, long byteCount) throws IOException {
      delegate().write(source, byteCount);
      bytesWritten += byteCount;
    }
  }
}
