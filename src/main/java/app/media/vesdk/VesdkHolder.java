/*
 * Empty class with no fields or methods.
 */
package app.media.vesdk;

public class VesdkHolder {
}
