/*
 * Builds a settings screen with four spinners (time format, language, price-change handling, odds
 * display) and keeps the choices in a local AppSettings copy. The option arrays come from
 * DataController, and if any of them or the language list is missing, the screen is dropped and
 * the welcome activity is started instead. Price, odds and format choices only update
 * localSettings, which other code reads through getLocalSettings. A language choice writes the
 * shared DataController.appSettings, merged with the prematch fragment's settings, saves it,
 * switches the locale and restarts from the welcome screen after a short delay. Saved choices are
 * restored before the format rule from the app config is applied, so that rule gets the last word.
 */
package com.renbevia.sportsbookModule.fragments;

import android.content.res.Resources;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.NonNull;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;

import com.renbevia.sportsbookModule.R;
import com.renbevia.sportsbookModule.activities.WelcomeViewActivity;
import com.renbevia.sportsbookModule.betSlip.BetPriceType;
import com.renbevia.sportsbookModule.controllers.DataController;
import com.renbevia.sportsbookModule.controllers.MyApplication;
import com.renbevia.sportsbookModule.controllers.NetworkController;
import com.renbevia.sportsbookModule.controllers.ViewController;
import com.renbevia.sportsbookModule.entities.AppConfig;
import com.renbevia.sportsbookModule.entities.FormatTypes;
import com.renbevia.sportsbookModule.entities.LanguageTypes;
import com.renbevia.sportsbookModule.entities.OddTypes;
import com.renbevia.sportsbookModule.entities.settings.AppSettings;
import com.renbevia.sportsbookModule.entities.settings.SaveAppSettings;
import com.renbevia.sportsbookModule.utils.UtilsDevice;
import com.rey.material.widget.Spinner;

public class SettingsGlobalFragment2 extends Fragment {

    /**
     * The price and odds spinners are kept as fields so setSavedSettingsOptions can set their
     * positions after the adapters are in place.
     */
    private Spinner formatTypeSpinner, priceChangesSpinner, oddsInSpinner;
    /**
     * Each of these arrays is indexed by a spinner position, so its order must match the order of
     * the matching names resource.
     */
    private OddTypes[] oddTypes;
    private BetPriceType[] priceTypes;
    private FormatTypes[] formatTypes;
    private DataController dataController = DataController.getInstance();
    private AppSettings localSettings = new AppSettings();
    /**
     * Positions of the saved or chosen odds and price types, kept in step with the listeners
     * below.
     */
    private int oddsCheckedIndex = 0;
    private int priceCheckedIndex = 0;
    /**
     * Language codes read from the app config; a language spinner position is used as an index
     * here, so this array must be in the same order as the language names shown.
     */
    private String[] localeArray;

    @NonNull
    public static Fragment newInstance() {
        return new SettingsGlobalFragment2();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The view is not attached to the container here; the fragment manager adds it.
        View view = inflater.inflate(R.layout.fragment_settings_global2, container, false);
        oddTypes = dataController.getOddTypes();
        priceTypes = dataController.getPriceTypes();
        formatTypes = dataController.getFormatTypes();

        String[] languageTypes = dataController.getLanguageTypes();
        Resources resources = getActivity().getResources();

        // Every option array must be present, because the listeners index into them directly;
        // otherwise the else branch leaves the screen.
        if (resources != null && languageTypes != null && formatTypes != null && priceTypes != null && oddTypes != null) {
            String[] oddsInNames = resources.getStringArray(R.array.odds_in_type_array);
            String[] priceChangeNames = resources.getStringArray(R.array.bet_slip_price_change);
            // This assumes the app config and its main section are loaded whenever the checks
            // above pass.
            localeArray = DataController.getInstance().getAppConfig().getMain().getAvailableLanguagesArray();

            formatTypeSpinner = (Spinner) view.findViewById(R.id.sett_format_spinner);
            Spinner langTypeSpinner = (Spinner) view.findViewById(R.id.sett_league_spinner);
            priceChangesSpinner = (Spinner) view.findViewById(R.id.price_changes_spinner);
            oddsInSpinner = (Spinner) view.findViewById(R.id.odds_in_spinner);

            // The format names come from a resource, but the listener maps a position into
            // formatTypes, so both lists must line up.
            ArrayAdapter<String> formatAdapter = new ArrayAdapter<>(getContext(), R.layout.settings_spinner_custom_item, resources.getStringArray(R.array.format_type_spinner));
            ArrayAdapter<String> langAdapter = new ArrayAdapter<>(getContext(), R.layout.settings_spinner_custom_item, languageTypes);
            ArrayAdapter<String> priceChangesAdapter = new ArrayAdapter<>(getContext(), R.layout.settings_spinner_custom_item, priceChangeNames);
            ArrayAdapter<String> oddsInAdapter = new ArrayAdapter<>(getContext(), R.layout.settings_spinner_custom_item, oddsInNames);

            formatAdapter.setDropDownViewResource(R.layout.row_spn_dropdown);
            langAdapter.setDropDownViewResource(R.layout.row_spn_dropdown);
            priceChangesAdapter.setDropDownViewResource(R.layout.row_spn_dropdown);
            oddsInAdapter.setDropDownViewResource(R.layout.row_spn_dropdown);

            formatTypeSpinner.setAdapter(formatAdapter);
            langTypeSpinner.setAdapter(langAdapter);
            priceChangesSpinner.setAdapter(priceChangesAdapter);
            oddsInSpinner.setAdapter(oddsInAdapter);

            // Only the language part of the current locale is compared, for example "en", against
            // the config codes.
            String selectedLang = MyApplication.locale.getLanguage();
            // Falls back to the first available language when the current locale is not listed
            int selItem = 0;
            // The first matching code wins because of the break; with codes {"fa","ru","en"} and
            // locale "en", selItem becomes 2.
            for (int i = 0; i < localeArray.length; i++) {
                if (localeArray[i].equals(selectedLang)) {
                    selItem = i;
                    break;
                }

            }
            langTypeSpinner.setSelection(selItem);

            // Seeds the local language so that a later save carries the shown language even if the
            // user never touches this spinner.
            localSettings.setCurrentLanguageType(LanguageTypes.getLanguageTypeByLocale(localeArray[selItem]));
            langTypeSpinner.setOnItemSelectedListener(new Spinner.OnItemSelectedListener() {
                @Override
                public void onItemSelected(Spinner parent, View view, final int position, long id) {
                    // Both the shared and the local settings are updated, so the value saved next
                    // and the value shown agree.
                    DataController.appSettings.setCurrentLanguageType(LanguageTypes.getLanguageTypeByLocale(localeArray[position]));
                    localSettings.setCurrentLanguageType(LanguageTypes.getLanguageTypeByLocale(localeArray[position]));
                    // The prematch fragment must already be registered with ViewController, since
                    // its multi-selection and time-period values are needed for the save.
                    AppSettings prematchSettings = ViewController.getViewController().getSettingsPrematchFragment().getLocalSettings();
                    // Price, odds and format are taken from this screen's unsaved local choices,
                    // so changing the language also commits them.
                    DataController.appSettings.setSavedInfo(localSettings.getCurrentPriceType(), localSettings.getCurrentOddType(),
                            localSettings.getCurrentFormatType(), localSettings.getCurrentLanguageType(),
                            prematchSettings.isPrematchMultiSelection(), prematchSettings.getCurrentTimePeriodTypes());
                    // Settings are saved before the locale switch and the restart, so the
                    // restarted app reads the new language.
                    SaveAppSettings.saveAppSettingsInfo(DataController.appSettings, getActivity().getApplicationContext());
                    UtilsDevice.setLocale(getActivity(), localeArray[position]);
                    ViewController.loginFromSetting = true;
                    ViewController.getViewController().setMainActivityExist(false);
                    // After 100 ms the welcome activity is started, the socket is reconnected, and
                    // the language-changed flag is set for other code to react to.
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            WelcomeViewActivity.startActivity(getActivity(), true);
                            NetworkController.getNetworkController().disconnectToSocket();
                            NetworkController.getNetworkController().reconnectToSocket();
                            DataController.getInstance().setLanguageChanged(true);
                        }
                    }, 100);

                }

            });

            // Runs after the adapters are set, because setSelection needs populated spinners.
            setSavedSettingsOptions();
            allowTimeFormatChange();

            priceChangesSpinner.setOnItemSelectedListener(new Spinner.OnItemSelectedListener() {
                @Override
                public void onItemSelected(Spinner parent, View view, int position, long id) {
                    // The position indexes priceTypes directly; for example, position 1 picks
                    // priceTypes[1].
                    priceCheckedIndex = position;
                    localSettings.setCurrentPriceType(priceTypes[priceCheckedIndex]);
                }
            });

            oddsInSpinner.setOnItemSelectedListener(new Spinner.OnItemSelectedListener() {
                @Override
                public void onItemSelected(Spinner parent, View view, int position, long id) {
                    oddsCheckedIndex = position;
                    localSettings.setCurrentOddType(oddTypes[oddsCheckedIndex]);
                }
            });

            formatTypeSpinner.setOnItemSelectedListener(new Spinner.OnItemSelectedListener() {
                @Override
                public void onItemSelected(Spinner parent, View view, int position, long id) {
                    // The format choice is stored only locally and is saved when the language
                    // changes.
                    localSettings.setCurrentFormatType(formatTypes[position]);
                }
            });
        } else {
            // With missing data the activity is finished and the method returns null, so no view
            // is shown.
            WelcomeViewActivity.startActivity(getActivity(), true);
            getActivity().finish();
            return null;
        }
        return view;
    }

    /**
     * Restores the spinners from the shared saved settings. It assumes the current odds and price
     * types there are non-null, since equals is called on them.
     */
    public void setSavedSettingsOptions() {
        if (DataController.appSettings != null) {
            // There is no break, so the last matching entry decides the index. If nothing matches,
            // the index and the spinner keep their previous positions.
            for (int i = 0; i < dataController.getOddTypes().length; i++) {
                if (DataController.appSettings.getCurrentOddType().equals(dataController.getOddTypes()[i])) {
                    oddsCheckedIndex = i;
                    oddsInSpinner.setSelection(oddsCheckedIndex);
                }
            }

            for (int i = 0; i < dataController.getPriceTypes().length; i++) {
                if (DataController.appSettings.getCurrentPriceType().equals(dataController.getPriceTypes()[i])) {
                    priceCheckedIndex = i;
                    priceChangesSpinner.setSelection(priceCheckedIndex);
                }
            }

            AppConfig appConfig = DataController.getInstance().getAppConfig();

            if (appConfig != null) {
                // With a 12-hour default, position 0 is chosen whatever was saved. Otherwise the
                // saved FormatTypes ordinal is used, so the enum order must match the format name
                // array.
                if (appConfig.getMain().isDefaultTimeFormat12()) {
                    // Posting defers the selection until the spinner's message queue runs.
                    formatTypeSpinner.post(new Runnable() {
                        @Override
                        public void run() {
                            formatTypeSpinner.setSelection(0);
                        }
                    });
                } else {
                    FormatTypes formatType = DataController.appSettings.getCurrentFormatType();
                    final int spinnerPosition = formatType.ordinal();
                    formatTypeSpinner.post(new Runnable() {
                        @Override
                        public void run() {
                            formatTypeSpinner.setSelection(spinnerPosition);
                        }
                    });
                }
            }
        }
    }

    /**
     * Enables the format spinner according to the config. When the default is not 12-hour, it
     * forces position 1 with a post that is queued after the one from setSavedSettingsOptions, so
     * position 1 wins.
     */
    private void allowTimeFormatChange() {
        AppConfig appConfig = dataController.getAppConfig();

        if (appConfig != null) {
            AppConfig.MainConfig main = appConfig.getMain();

            if (main != null) {
                formatTypeSpinner.setEnabled(main.isAllowTimeFormatChange());
                if (!main.isDefaultTimeFormat12()) {
                    formatTypeSpinner.post(new Runnable() {
                        @Override
                        public void run() {
                            formatTypeSpinner.setSelection(1);
                        }
                    });
                }

            }
        }
    }

    /**
     * Returns the same instance that the spinner listeners change, not a snapshot.
     */
    public AppSettings getLocalSettings() {
        return localSettings;
    }
}
