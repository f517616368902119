package com.peltanix.module_base;

import android.app.Application;

/**
 * Application base of the app. It adds nothing yet; MyApp extends it and calls super.onCreate()
 * before its own set-up.
 */
public class BaseApplication extends Application {

    @Override
    public void onCreate() {
        super.onCreate();
    }
}
