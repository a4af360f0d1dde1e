package app.net.callback;

import app.net.model.ErrorInfo;
import app.net.model.TradeInfo;

public interface ResponseListener {

    void onError(ErrorInfo info);

    void onSuccess(TradeInfo info);
}
