/*
 * Empty class with no fields or methods; nothing here gives it state.
 */
package app.image.target;

public class EmptyHolder {
}
