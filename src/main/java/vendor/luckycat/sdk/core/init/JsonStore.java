package vendor.luckycat.sdk.core.init;

import ads.core.Store;

/**
 * The store start-up gives the JSON uploader; with it set, the uploader sends requests.
 */
public final class JsonStore implements Store {
}
