/*
 * Empty abstract base type shared by the entry classes in this package.
 */
package app.download.model;

public abstract class BaseEntry {

}
