package app.ad.core;

import android.content.Context;

import app.context.ContextSupplier;

import app.result.LoginManager;

public class AppContextProvider implements ContextSupplier {

    public AppContextProvider(AdAppBase t) {

    }

    public Context getContext() {

        return LoginManager.getInstance().context;
    }
}
