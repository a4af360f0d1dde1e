package app.download.net;

/**
 * A request parameter: a name and its value.
 */
public interface NamedValue {

    String getName();

    String getValue();
}
