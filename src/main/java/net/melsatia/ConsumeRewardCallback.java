package net.melsatia;

import net.welrolor.Price;

/**
 * Gives back a consume task's reward request: its id and the reward granted, or an error code and message.
 */
public interface ConsumeRewardCallback {
    void onSuccess(String requestId, Price price);
    void onFailure(int code, String msg);
}
