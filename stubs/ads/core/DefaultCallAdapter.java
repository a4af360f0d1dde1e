/*
 * Stand-in: the network SDK's default call adapter: calls stay as they are.
 */
package ads.core;

public final class DefaultCallAdapter implements CallAdapter {
}
