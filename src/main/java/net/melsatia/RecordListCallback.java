/*
 * Hands back a list of balances, or an error code and message.
 */
package net.melsatia;

import java.util.List;

import net.welrolor.Balance;

public interface RecordListCallback {

    void onSuccess(List<Balance> records);

    void onFailure(int code, String msg);
}
