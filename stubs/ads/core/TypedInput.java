/*
 * Stand-in: the network SDK's request body part type.
 */
package ads.core;

public interface TypedInput {
}
