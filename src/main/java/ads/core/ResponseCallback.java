package ads.core;

public interface ResponseCallback {

    Response.Builder build(boolean writable);

    ResponseBody wrap(Response response);

    BufferSink sink(Request proceed, long length);

    void start();

    /**
     * Only send declares a checked exception; the other callbacks throw none.
     */
    void send(Request request) throws SecurityIoException;

    void finish();

    void cancel();
}
