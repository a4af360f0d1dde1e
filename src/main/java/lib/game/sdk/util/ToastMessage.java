package lib.game.sdk.util;

import android.widget.Toast;

import com.zalleren.tiktok.ui.MYApplication;

/**
 * Shows a short toast when run (post it to the main thread).
 */
public class ToastMessage implements Runnable {
    public final String message;

    public ToastMessage(String message) {
        this.message = message;
    }

    @Override
    public void run() {
        Toast.makeText(MYApplication.sContext, message, Toast.LENGTH_SHORT).show();
    }
}
