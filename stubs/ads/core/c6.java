/*
 * Stand-in: the network SDK's call of a REST interface method (renamed c6): execute() sends it once and gives
 * the response; a failure to reach the server is thrown unchecked.
 */
package ads.core;

public interface c6<T> {
    Response<T> execute();
}
