package com.talbevel.pay2india;

import android.app.Application;

import com.talbevel.pay2india.util.AppPreferences;

/** The application: holds the preferences that the screens store sender data in. */
public class BaseAppClass extends Application {
    private static AppPreferences preferences;

    @Override
    public void onCreate() {
        super.onCreate();
        preferences = new AppPreferences(this);
    }

    public static AppPreferences getPreferences() {
        return preferences;
    }
}
