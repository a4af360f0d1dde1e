/*
 * Stand-in: the network SDK's call of a REST interface method: execute() sends it once and gives
 * the response; a failure to reach the server is thrown unchecked.
 */
package ads.core;

public interface RestCall<T> {
    Response<T> execute();
}
