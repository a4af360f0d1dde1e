package ads.core;

/**
 * The store of the JSON uploader; the uploader sends nothing until it has one.
 */
public interface Store {
}
