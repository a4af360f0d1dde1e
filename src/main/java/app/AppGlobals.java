package app;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;

import java.io.File;

import app.context.ContextSupplier;

/**
 * Globals set at the game SDK's init.
 */
public class AppGlobals {

    /** Where the SDK's parts get the application context; set by LoginSession.init. */
    public static ContextSupplier contextProvider;

    public static ContextSupplier getProvider() {
        return contextProvider;
    }

    public static boolean isEmpty(String text) {
        return text == null || text.length() == 0;
    }

    /** A file of that name in the folder (a path under the external storage), made if missing. */
    public static Uri buildDestUri(String dir, String fileName) {
        File folder = new File(Environment.getExternalStorageDirectory().getPath() + dir);
        folder.mkdirs();
        return Uri.fromFile(new File(folder, fileName));
    }

    /** Opens the URL in the browser, when a download cannot be made here. */
    public static void fallbackToBrowser(Context context, String url) {
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }
}
