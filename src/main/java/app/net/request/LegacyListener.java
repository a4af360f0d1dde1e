/*
 * Empty marker listener interface; ApiTask holds one shared anonymous instance.
 */
package app.net.request;

@Deprecated
public interface LegacyListener {
}
