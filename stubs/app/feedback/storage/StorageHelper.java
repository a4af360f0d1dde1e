/*
 * Stand-in: the captcha/verify SDK's local store (renamed app.feedback.storage): the h5_storage table the verify
 * page saves into, in the app's database "turing_verify.db".
 */
package app.feedback.storage;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import app.feedback.VerifyController;

public final class StorageHelper {
    private static final StorageHelper instance = new StorageHelper();
    public SQLiteDatabase database;

    public static StorageHelper getInstance() {
        return instance;
    }

    /** Opens the database once; without a controller's context it stays closed. */
    public synchronized void open() {
        if (database != null && database.isOpen()) {
            return;
        }
        VerifyController controller = VerifyController.ControllerHolder.instance;
        Context context = controller == null || controller.config.builder == null ? null : controller.config.builder.context;
        if (context == null) {
            return;
        }
        database = context.openOrCreateDatabase("turing_verify.db", Context.MODE_PRIVATE, null);
        database.execSQL("CREATE TABLE IF NOT EXISTS h5_storage (primary_key TEXT PRIMARY KEY, time_stamp INTEGER, content TEXT)");
    }

    public static long currentTime() {
        return System.currentTimeMillis();
    }
}
