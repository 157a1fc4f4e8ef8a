package com.talbevel.pay2india;

import android.app.Application;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.talbevel.pay2india.util.AppPreferences;

/**
 * The application: holds the preferences that the screens store sender data in, and configures
 * the image loader that the OperatorAdapters share.
 */
public class BaseAppClass extends Application {
    private static AppPreferences preferences;

    @Override
    public void onCreate() {
        super.onCreate();
        preferences = new AppPreferences(this);
        ImageLoader.getInstance().init(ImageLoaderConfiguration.createDefault(this));
    }

    public static AppPreferences getPreferences() {
        return preferences;
    }
}
