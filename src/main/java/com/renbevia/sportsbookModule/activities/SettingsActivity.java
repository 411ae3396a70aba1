/*
 * Hosts the global settings fragment and the prematch settings fragment in their two containers.
 * Before the global fragment is shown, its local settings are seeded from
 * DataController.appSettings. The prematch fragment is handed to ViewController so that onPause
 * can fetch it back. When the screen finishes, onPause merges both fragments' local settings into
 * appSettings and writes them to storage.
 */
package com.renbevia.sportsbookModule.activities;

import android.os.Bundle;

import com.renbevia.sportsbookModule.R;
import com.renbevia.sportsbookModule.controllers.DataController;
import com.renbevia.sportsbookModule.controllers.ViewController;
import com.renbevia.sportsbookModule.entities.settings.AppSettings;
import com.renbevia.sportsbookModule.entities.settings.SaveAppSettings;
import com.renbevia.sportsbookModule.fragments.SettingsGlobalFragment2;
import com.renbevia.sportsbookModule.fragments.SettingsPrematchFragment;

/**
 * Settings: the global settings and the prematch ones. Leaving the screen saves them.
 */
public class SettingsActivity extends PlainScreenActivity {

    /**
     * Kept for onPause; the prematch fragment is reached through ViewController instead.
     */
    private SettingsGlobalFragment2 globalFragment;

    @Override
    protected int getTitleResId() {
        return R.string.settings;
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_settings;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        SettingsPrematchFragment prematchFragment = new SettingsPrematchFragment();
        // Registered so that onPause can get it back from ViewController.
        ViewController.getViewController().setSettingsPrematchFragment(prematchFragment);
        globalFragment = (SettingsGlobalFragment2) SettingsGlobalFragment2.newInstance();
        // The fragment's listeners record only the spinners the user moves; the others keep the
        // current settings, not AppSettings' defaults.
        AppSettings current = DataController.appSettings;
        globalFragment.getLocalSettings().setSavedInfo(current.getCurrentPriceType(), current.getCurrentOddType(),
                current.getCurrentFormatType(), current.getCurrentLanguageType(),
                current.isPrematchMultiSelection(), current.getCurrentTimePeriodTypes());
        // replace, not add, so each container ends up holding only the fragment given for it.
        getSupportFragmentManager().beginTransaction()
                .replace(R.id.settings_global_container, globalFragment)
                .replace(R.id.settings_prematch_container, prematchFragment)
                .commit();
    }

    /** The picks of both fragments are saved when the screen closes. */
    @Override
    protected void onPause() {
        super.onPause();
        // isFinishing limits saving to the screen closing, not to another screen covering it. The
        // view check skips saving when the global fragment's view was never created.
        if (isFinishing() && globalFragment.getView() != null) {
            AppSettings local = globalFragment.getLocalSettings();
            AppSettings prematch = ViewController.getViewController().getSettingsPrematchFragment().getLocalSettings();
            // Price, odd, format and language come from the global fragment; multi-selection and
            // the time period come from the prematch fragment.
            DataController.appSettings.setSavedInfo(local.getCurrentPriceType(), local.getCurrentOddType(),
                    local.getCurrentFormatType(), local.getCurrentLanguageType(),
                    prematch.isPrematchMultiSelection(), prematch.getCurrentTimePeriodTypes());
            // Written with the application context, which stays valid after this activity is gone.
            SaveAppSettings.saveAppSettingsInfo(DataController.appSettings, getApplicationContext());
        }
    }
}
