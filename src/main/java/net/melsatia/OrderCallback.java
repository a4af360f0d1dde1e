package net.melsatia;

import net.welrolor.Price;

/**
 * Gives back a common task's reward request: its id and the reward granted, or an error.
 */
public interface OrderCallback {
    void onSuccess(String requestId, Price price);

    void onFailure(int code, String msg);
}
