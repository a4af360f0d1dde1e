/*
 * Supplies the application context held by the LoginSession singleton; the AdAppBase constructor
 * argument is not kept.
 */
package app.ad.core;

import android.content.Context;

import app.context.ContextSupplier;

import app.result.LoginSession;

public class AppContextProvider implements ContextSupplier {

    public AppContextProvider(AdAppBase appBase) {

    }

    public Context getContext() {

        return LoginSession.getInstance().appContext;
    }
}
