/*
 * Stand-in: the captcha/verify SDK's result callback (renamed into app.feedback): the verify page's answer, or a
 * deferred step run on the SDK's thread.
 */
package app.feedback;

public interface ResultCallback {
    void onResult(String result);

    void invoke();
}
