package app;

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
}
