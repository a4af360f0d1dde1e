package app.context;

import android.content.Context;

/**
 * Hands out the application context.
 */
public interface ContextSupplier {

    Context getContext();
}
