package com.zaltavio.app.ezzerecharge.base;

import android.app.Application;
import android.content.Context;

/**
 * The app's Application, created by Android from the manifest.
 */
public class Jinjira extends Application {

    private static Context context;

    @Override
    public void onCreate() {
        super.onCreate();
        context = this;
    }

    public static Context getContext() {
        return context;
    }
}
