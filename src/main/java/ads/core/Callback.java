/*
 * A single-method callback that signals completion through onComplete, passing no arguments and
 * returning no result.
 */
package ads.core;

public interface Callback {
    void onComplete();
}
