/*
 * Declares hooks an implementation supplies: building and wrapping responses, a request body sink,
 * sending, and start, finish and cancel.
 */
package ads.core;

import java.io.IOException;

import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;
import okio.Sink;

public interface ResponseCallback {

    Response.Builder build(boolean writable);

    ResponseBody wrap(Response response);

    Sink sink(Request proceed, long length);

    void start();

    void send(Request request) throws IOException;

    void finish();

    void cancel();
}
