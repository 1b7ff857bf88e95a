package com.syralix.android.rngpass;

import android.app.Application;
import android.content.Context;

/**
 * The application class of the manifest. It hands its context to the code that has none of its
 * own: the database, the view model's toasts and the list's date text.
 */
public class App extends Application {

    private static Context appContext;

    @Override
    public void onCreate() {
        super.onCreate();
        appContext = getApplicationContext();
    }

    public static Context getAppContext() {
        return appContext;
    }

}
