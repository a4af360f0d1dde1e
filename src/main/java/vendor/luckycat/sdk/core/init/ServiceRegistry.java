package vendor.luckycat.sdk.core.init;

import android.content.Context;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * The LuckyCat SDK's services: init registers each one under its interface, callers fetch it by that interface
 * (null when none was registered).
 */
public final class ServiceRegistry {
    public static Context context;

    private static final Map<Class<?>, Object> services = new ConcurrentHashMap<>();

    private ServiceRegistry() {
    }

    public static void register(Class<?> type, Object service) {
        services.put(type, service);
    }

    public static <T> T get(Class<T> type) {
        return type.cast(services.get(type));
    }
}
