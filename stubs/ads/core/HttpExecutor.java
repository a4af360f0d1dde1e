/*
 * Stand-in: the network SDK's HTTP executor; the TerminalInterceptor sends the requests.
 */
package ads.core;

public final class HttpExecutor {
}
