package net.melsatia;

import net.welrolor.Price;

/**
 * Gives back receipt data with its price on success, or an error code and message.
 */
public interface UserInfoCallback {
    void onSuccess(String receiptData, Price price);
    void onFailure(int code, String msg);
}
