package net.melsatia;

import net.welrolor.Price;

/**
 * Gives back a price (the reward a task would give), or an error code and message.
 */
public interface PriceCallback {
    void onSuccess(Price price);

    void onFailure(int code, String msg);
}
