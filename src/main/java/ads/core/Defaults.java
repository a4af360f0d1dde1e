/*
 * Declares an empty final class with no members.
 */
package ads.core;

public final class Defaults {
}
