package ads.core;

import java.net.ProtocolException;

/**
 * Final network step: writes the request, reads the response headers, and attaches a streaming
 * body.
 */
public final class RetryInterceptor implements RequestFactory {
  public final boolean upgradeAllowed;

  public RetryInterceptor(boolean upgradeAllowed) {
    this.upgradeAllowed = upgradeAllowed;
  }

  @Override
  public final HttpResponse create(RequestFactory.Options options) {
    try {
      RealChain chain = (RealChain) options;
      ExchangeCodec codec = chain.codec;
      Allocation allocation = chain.allocation;
      Canceler canceler = chain.canceler;
      HttpRequest request = chain.request;

      // The sent time is taken before the headers are written.
      long startMillis = System.currentTimeMillis();
      codec.writeRequestHeaders(request);

      HttpResponse.Builder responseBuilder = null;

      if (ResponseValidator.hasRequestBody(request.method) && request.body != null) {
        // With "Expect: 100-continue", headers go out first and the server's answer is read before
        // any body. A non-null builder means the server answered with a final response, so the
        // body is not sent.
        if ("100-continue".equalsIgnoreCase(request.headers.get("Expect"))) {
          codec.finishRequest();
          responseBuilder = codec.readResponseHeaders(true);
        }

        if (responseBuilder == null) {
          long contentLength = request.body.contentLength();
          ByteCountingSink sink = new ByteCountingSink(codec.createRequestBody(request, contentLength));
          BufferedSink bufferedSink = Okio.buffer(sink);
          request.body.writeTo(bufferedSink);
          bufferedSink.close();
        } else if (!canceler.isCanceled()) {
          allocation.noNewStreams();
        }
      }

      codec.flushRequest();

      // Normal path: read the response headers after the request is flushed.
      if (responseBuilder == null) {
        responseBuilder = codec.readResponseHeaders(false);
      }

      responseBuilder.request = request;
      responseBuilder.handshake = allocation.connection().protocol;
      responseBuilder.sentRequestAtMillis = startMillis;
      responseBuilder.receivedResponseAtMillis = System.currentTimeMillis();

      HttpResponse response = responseBuilder.build();
      int code = response.code;

      // A 100 read here is an interim response. The real headers follow, so they are read again
      // with fresh timestamps.
      if (code == 100) {
        responseBuilder = codec.readResponseHeaders(false);
        responseBuilder.request = request;
        responseBuilder.handshake = allocation.connection().protocol;
        responseBuilder.sentRequestAtMillis = startMillis;
        responseBuilder.receivedResponseAtMillis = System.currentTimeMillis();
        response = responseBuilder.build();
        code = response.code;
      }

      HttpResponse.Builder outputBuilder;
      // For an allowed 101 upgrade, the response gets an empty body instead of a stream opened
      // from the codec.
      if (upgradeAllowed && code == 101) {
        outputBuilder = new HttpResponse.Builder(response);
        outputBuilder.body = Util.EMPTY_RESPONSE_BODY;
        response = outputBuilder.build();
      } else {
        outputBuilder = new HttpResponse.Builder(response);
        outputBuilder.body = codec.openResponseBody(response);
        response = outputBuilder.build();
      }

      // "Connection: close" on either side stops further streams on this connection.
      if ("close".equalsIgnoreCase(response.request.headers.get("Connection"))
              || "close".equalsIgnoreCase(response.headers.get("Connection"))) {
        allocation.noNewStreams();
      }

      // 204 and 205 must carry no body, so a positive content length is a protocol error.
      if ((code == 204 || code == 205) && response.body.contentLength() > 0L) {
        throw new ProtocolException("HTTP " + code + " had non-zero Content-Length: " + response.body.contentLength());
      }

      return response;
    } catch (Throwable e) {
      // Any throwable, checked or not, is rethrown unchanged.
      throw sneakyThrow(e);
    }
  }

  // Rethrows checked exceptions without declaring them.
  @SuppressWarnings("unchecked")
  private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
    throw (T) thrown;
  }

  public static final class ByteCountingSink extends ForwardingSink {
    public long bytesWritten;

    public ByteCountingSink(BufferSink sink) {
      super(sink);
    }

    /**
     * Counts bytes only after the delegate write returns, so a failed write is not counted.
     */
    @Override
    public final void write(Buffer source, long byteCount) {
      delegate.write(source, byteCount);
      bytesWritten += byteCount;
    }
  }
}
