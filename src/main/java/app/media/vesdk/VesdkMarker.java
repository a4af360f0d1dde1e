/*
 * Empty interface; implementing it adds no methods.
 */
package app.media.vesdk;

public interface VesdkMarker {

}
