package ads.core;

import app.AppGlobals;
import app.context.ContextSupplier;

/**
 * Gives the app's environment, from the context the game SDK's init set.
 */
public final class AppRegistry {

    private AppRegistry() {
    }

    public static Object get() {
        ContextSupplier supplier = AppGlobals.contextProvider;
        return new AppEnvironment(supplier == null ? null : supplier.getContext());
    }
}
