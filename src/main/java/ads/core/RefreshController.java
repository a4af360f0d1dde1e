package ads.core;

import android.os.Handler;

/**
 * Refreshes on the messages its handler gets; without a handler nothing is refreshed.
 */
public class RefreshController {
    public Handler handler;
}
