package net.melsatia;

import net.welrolor.Price;

/**
 * Gives back the created order string with its price, or an error.
 */
public interface OrderCallback {
    void onSuccess(String orderStr, Price price);

    void onFailure(int code, String msg);
}
