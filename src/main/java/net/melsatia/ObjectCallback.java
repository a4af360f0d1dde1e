package net.melsatia;

import net.welrolor.Price;

/**
 * Gives back a single price on success, or an error code and message.
 */
public interface ObjectCallback {
    void onSuccess(Price price);

    void onFailure(int code, String msg);
}
