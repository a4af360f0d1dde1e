package ads.core;

/**
 * Runs a request on the calling thread.
 */
public final class RequestRunner {

    private RequestRunner() {
    }

    public static void run(ApiRequest request) {
        request.run();
    }
}
