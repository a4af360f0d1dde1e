/*
 * Stand-in: the network SDK's call adapter, which gives calls in the form a REST interface returns.
 */
package ads.core;

public interface CallAdapter {

    abstract class Factory {
        public abstract CallAdapter create();
    }
}
