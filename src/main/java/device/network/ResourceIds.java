/*
 * Looks up Android resource ids for the host app through one process-wide holder, which stores the
 * application context, its Resources and its package name in static fields. init must run before
 * getInstance, or getInstance throws. Ids can be read either by reflection on the package's R
 * classes or through Resources.getIdentifier. Both return 0 when the resource is not found.
 */
package device.network;

import android.content.Context;
import android.content.res.Resources;
import android.util.Log;

import java.lang.reflect.Field;

public class ResourceIds {
    public static String packageName;
    public static Resources resources;
    public static ResourceIds instance;
    public static Context context;

    /**
     * A null context leaves all the static fields unset, so later lookups fail and return 0.
     */
    public ResourceIds(Context con) {
        if (con != null) {
            context = con.getApplicationContext();
            resources = context.getResources();
            packageName = context.getPackageName();
        }
    }

    /**
     * Only the first call creates the instance; later calls with other contexts are ignored.
     */
    public static void init(Context con) {
        if (instance == null) {
            synchronized (ResourceIds.class) {
                if (instance == null) {
                    instance = new ResourceIds(con);
                }
            }
        }
    }

    public static ResourceIds getInstance() {
        ResourceIds current = instance;
        if (current == null) {
            throw new IllegalArgumentException("ResourcesId is not init");
        }
        return current;
    }

    // Reads the id from the app's generated R class by reflection
    public int getResourceId(String resType, String resName) {
        try {
            // For a resType of "layout", this loads the nested class "<packageName>.R$layout".
            Class cls = Class.forName(packageName + ".R$" + resType);
            Field declaredField = cls.getDeclaredField(resName);
            declaredField.setAccessible(true);
            Integer resId = (Integer) declaredField.get(null);
            if (resId != null) {
                return resId;
            }
        } catch (Exception e) {
            Log.e("ResourceIds", "no " + resType + " " + resName, e);
        }
        return 0;
    }

    public int getIdentifier(String resType, String resName) {
        Resources res = resources;
        if (res != null) {
            // Resources.getIdentifier gives 0 when there is no match.
            return res.getIdentifier(resName, resType, packageName);
        }
        return 0;
    }
}
