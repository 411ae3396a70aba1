/*
 * Writes AppSettings to the private "app_settings" SharedPreferences file and rebuilds it from
 * there. Saving stores each enum by its constant name and the boolean as is. Loading starts from a
 * new AppSettings, applies the configured default time format, then layers the saved values on top
 * through setSavedInfo. Its null-skipping setters keep the default wherever a saved value is
 * unusable. So if an enum constant is renamed, that setting quietly returns to its default instead
 * of failing.
 */
package com.renbevia.sportsbookModule.entities.settings;

import android.content.Context;
import android.content.SharedPreferences;

import com.renbevia.sportsbookModule.betSlip.BetPriceType;
import com.renbevia.sportsbookModule.controllers.DataController;
import com.renbevia.sportsbookModule.entities.AppConfig;
import com.renbevia.sportsbookModule.entities.FormatTypes;
import com.renbevia.sportsbookModule.entities.LanguageTypes;
import com.renbevia.sportsbookModule.entities.OddTypes;

/**
 * Keeps AppSettings in SharedPreferences, each enum under its name.
 */
public class SaveAppSettings {

    private static final String PREFS = "app_settings";
    private static final String ODD_TYPE = "odd_type";
    private static final String PRICE_TYPE = "price_type";
    private static final String FORMAT_TYPE = "format_type";
    private static final String LANGUAGE_TYPE = "language_type";
    private static final String PREMATCH_MULTI_SELECTION = "prematch_multi_selection";
    private static final String TIME_PERIOD_TYPE = "time_period_type";

    public static void saveAppSettingsInfo(AppSettings appSettings, Context context) {
        // commit() writes synchronously on the calling thread, and its boolean result is ignored.
        // Calling .name() on each getter relies on AppSettings never holding a null enum.
        context.getSharedPreferences(PREFS, Context.MODE_PRIVATE).edit()
                .putString(ODD_TYPE, appSettings.getCurrentOddType().name())
                .putString(PRICE_TYPE, appSettings.getCurrentPriceType().name())
                .putString(FORMAT_TYPE, appSettings.getCurrentFormatType().name())
                .putString(LANGUAGE_TYPE, appSettings.getCurrentLanguageType().name())
                .putBoolean(PREMATCH_MULTI_SELECTION, appSettings.isPrematchMultiSelection())
                .putString(TIME_PERIOD_TYPE, appSettings.getCurrentTimePeriodTypes().name())
                .commit();
    }

    /**
     * The saved settings; anything never saved, or saved under a name no longer known, comes back
     * as the AppSettings default, the time format as the config's default.
     */
    public static AppSettings getAppSettingsInfo(Context context) {
        SharedPreferences prefs = context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
        AppSettings settings = new AppSettings();
        // The config may be null; the time format then stays HOURS12.
        AppConfig config = DataController.getInstance().getAppConfig();
        // A config default of 24-hour time replaces HOURS12, but only as a fallback. A saved
        // FORMAT_TYPE name still overrides it in setSavedInfo.
        if (config != null && !config.getMain().isDefaultTimeFormat12()) {
            settings.setCurrentFormatType(FormatTypes.HOURS24);
        }
        // Argument order must match setSavedInfo, with price type before odd type. The boolean
        // falls back to the fresh instance's value, false.
        settings.setSavedInfo(
                valueOf(BetPriceType.class, prefs.getString(PRICE_TYPE, null)),
                valueOf(OddTypes.class, prefs.getString(ODD_TYPE, null)),
                valueOf(FormatTypes.class, prefs.getString(FORMAT_TYPE, null)),
                valueOf(LanguageTypes.class, prefs.getString(LANGUAGE_TYPE, null)),
                prefs.getBoolean(PREMATCH_MULTI_SELECTION, settings.isPrematchMultiSelection()),
                valueOf(TimePeriodTypes.class, prefs.getString(TIME_PERIOD_TYPE, null)));
        return settings;
    }

    /**
     * Null when the name is null or not a constant of the type; setSavedInfo then keeps the default.
     */
    private static <T extends Enum<T>> T valueOf(Class<T> type, String name) {
        // A stored "HOURS6" for TimePeriodTypes yields HOURS6. An unknown name makes Enum.valueOf
        // throw IllegalArgumentException, which is turned into null.
        if (name == null) {
            return null;
        }
        try {
            return Enum.valueOf(type, name);
        } catch (IllegalArgumentException e) {
            return null;
        }
    }
}
