/*
 * Keeps process-wide state made once in onCreate: a context and one shared Localization, reachable
 * through static getters. Both are null until onCreate has run.
 */
package com.dalratia.bartaapp;

import android.app.Application;
import android.content.Context;
import android.preference.PreferenceManager;
import android.text.TextUtils;

import com.dalratia.bartaapp.datamodel.Localization;

import java.util.Locale;

public class BartaApplication extends Application {
    private static Context context;
    private static Localization localization;


    @Override
    public void onCreate() {
        super.onCreate();
        localization = new Localization();
        context = this;
    }

    public static Context getContext() {
        return context;
    }

    public static Localization getLocalization() {
        return localization;
    }

    public static String getCurrentLanguage(){
        String lang = PreferenceManager.getDefaultSharedPreferences(context).getString("language_preference", null);
        // A missing preference (null) and an empty stored value both fall back to the device
        // locale's language code.
        if (TextUtils.isEmpty(lang))
            return Locale.getDefault().getLanguage();

        return lang;
    }
}
