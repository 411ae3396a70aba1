package com.renbevia.sportsbookModule.controllers;

import android.app.Application;

import com.renbevia.sportsbookModule.entities.LanguageTypes;
import com.renbevia.sportsbookModule.entities.settings.SaveAppSettings;
import com.sjl.foreground.Foreground;

import java.util.Locale;

/**
 * Starts the app's state before any screen: foreground tracking, resources and config, and the
 * saved settings with their language.
 */
public class MyApplication extends Application {

    public static Locale locale;

    @Override
    public void onCreate() {
        super.onCreate();
        Foreground.init(this);
        DataController.init(this);
        DataController.appSettings = SaveAppSettings.getAppSettingsInfo(this);
        locale = new Locale(LanguageTypes.getLocaleByLanguageType(DataController.appSettings.getCurrentLanguageType()));
    }
}
