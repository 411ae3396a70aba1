/*
 * Acts as the single store shared by the app's screens: the loaded app config, partner config,
 * signed-in profile, games, current game and fetched history data. Public static fields carry
 * settings and bet slip and quick bet state. init must run first, because resources and the
 * application context that the preferences and string lookups use are static and set only there.
 * Favorite game ids live in SharedPreferences as one comma-joined string, and each add or remove
 * rereads, changes and rewrites it, then refreshes the navbar count. Logging out drops the user's
 * profile and fetched data but keeps config, games and favorites.
 */
package com.renbevia.sportsbookModule.controllers;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.Resources;

import com.fasterxml.jackson.databind.ObjectMapper;
import com.renbevia.loginregistration.entity.History;
import com.renbevia.loginregistration.entity.UserProfileGlobal;
import com.renbevia.sportsbookModule.R;
import com.renbevia.sportsbookModule.betSlip.BetPriceType;
import com.renbevia.sportsbookModule.controllers.containers.AppData;
import com.renbevia.sportsbookModule.controllers.containers.IconsContainer;
import com.renbevia.sportsbookModule.entities.AppConfig;
import com.renbevia.sportsbookModule.entities.BetTotals;
import com.renbevia.sportsbookModule.entities.BetTypes;
import com.renbevia.sportsbookModule.entities.FormatTypes;
import com.renbevia.sportsbookModule.entities.Game;
import com.renbevia.sportsbookModule.entities.bonuses.FreeBets;
import com.renbevia.sportsbookModule.entities.OddTypes;
import com.renbevia.sportsbookModule.entities.PartnerConfig;
import com.renbevia.sportsbookModule.entities.ProfileData;
import com.renbevia.sportsbookModule.entities.settings.AppSettings;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Locale;
import java.util.Set;

/**
 * Holds what the app knows: the config, the settings, the signed-in profile, the games, the
 * favorites and the last answers of the history screens.
 */
public class DataController {

    /**
     * The preferences file that holds both the favorites and the bet history filter.
     */
    private static final String PREFS = "sportsbook_data";
    private static final String FAVORITES_KEY = "favorite_games";
    private static final String HISTORY_FILTER_KEY = "bet_history_filter";
    public static final String CONFIG_ASSET = "config/app_config.json";

    private static DataController instance;
    private static Resources resources;
    private static Context appContext;

    /**
     * These public static fields are read and written directly by other classes, with no
     * accessors.
     */
    public static AppSettings appSettings;
    public static IconsContainer iconsConteyner;
    public static int betBetSlipCount;
    public static boolean isQuickBetChecked;
    /**
     * The quick bet stake is kept as text, starting at "0".
     */
    public static String quickBetStakeAmount = "0";

    public AppConfig appConfig;
    private final AppData appData = new AppData();
    private PartnerConfig partnerConfig;
    private ProfileData profileData;
    private List<Game> games = new ArrayList<>();
    private Game currentGame;
    private BetTotals betTotals;
    private List<History> casinoHistoryList;
    private boolean languageChanged;

    private DataController() {
    }

    public static DataController getInstance() {
        if (instance == null) {
            instance = new DataController();
        }
        return instance;
    }

    /** Called once by MyApplication: resources, the config asset and the saved settings. */
    public static void init(Context context) {
        appContext = context.getApplicationContext();
        resources = appContext.getResources();
        DataController dataController = getInstance();
        // A config that is already set is kept, so calling init again does not reload the asset.
        if (dataController.appConfig == null) {
            dataController.appConfig = loadAppConfig(appContext);
        }
    }

    public static AppConfig loadAppConfig(Context context) {
        // try-with-resources closes the asset stream. A missing or unreadable asset becomes an
        // IllegalStateException, so startup fails instead of running without a config.
        try (InputStream in = context.getAssets().open(CONFIG_ASSET)) {
            return new ObjectMapper().readValue(in, AppConfig.class);
        } catch (IOException e) {
            throw new IllegalStateException("Cannot read " + CONFIG_ASSET, e);
        }
    }

    public static Resources getResources() {
        return resources;
    }

    public AppConfig getAppConfig() {
        return appConfig;
    }

    public AppData getAppData() {
        return appData;
    }

    public PartnerConfig getPartnerConfig() {
        return partnerConfig;
    }

    public void setPartnerConfig(PartnerConfig partnerConfig) {
        this.partnerConfig = partnerConfig;
    }

    public String getSiteName() {
        return resources.getString(R.string.app_name);
    }

    // ---- session ----

    public ProfileData getProfileData() {
        return profileData;
    }

    public void setProfileData(ProfileData profileData) {
        this.profileData = profileData;
    }

    public boolean isSignIn() {
        // Signed in means both the profile and its global part are present. The currency and
        // verification profile getters rely on this and return "" or null when signed out.
        return profileData != null && profileData.getUserProfileGlobal() != null;
    }

    /** The profile behind the account verification screen. */
    public UserProfileGlobal getCupisProfileData() {
        return isSignIn() ? profileData.getUserProfileGlobal() : null;
    }

    public String getCurrencyName() {
        return isSignIn() ? profileData.getUserProfileGlobal().getCurrencyName() : "";
    }

    /** Forgets the signed-in user and what was fetched for that user. */
    public void initLogOutFirstTime() {
        // Clears the profile, bet totals, casino history, all bets list and free bets. Config,
        // games, favorites and the current game stay.
        profileData = null;
        betTotals = null;
        casinoHistoryList = null;
        appData.setAllBetsList(null);
        FreeBets.getInstance().setFreeBets(null);
    }

    // ---- games ----

    public List<Game> getGames() {
        return games;
    }

    public void setGames(List<Game> games) {
        // Null becomes an empty list so callers can always iterate. Any other list is stored as
        // given.
        this.games = games == null ? new ArrayList<Game>() : games;
    }

    public Game getGameById(String id) {
        // The current game is checked first, so its own object is returned even if the games list
        // holds another object with the same id.
        if (currentGame != null && currentGame.getId().equals(id)) {
            return currentGame;
        }
        for (Game game : games) {
            if (game.getId().equals(id)) {
                return game;
            }
        }
        return null;
    }

    public Game getCurrentGame() {
        return currentGame;
    }

    public void setCurrentGame(Game currentGame) {
        this.currentGame = currentGame;
        // Clearing the current game with null leaves the last active game id in place.
        if (currentGame != null) {
            AppData.activeGameId = currentGame.getId();
        }
    }

    // ---- favorites, saved in SharedPreferences ----

    private SharedPreferences prefs() {
        // appContext is set only by init, so this fails if init has not run.
        return appContext.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }

    public List<String> getFavoriteGamesId() {
        String saved = prefs().getString(FAVORITES_KEY, "");
        List<String> ids = new ArrayList<>();
        // Empty pieces are skipped, so a stored "" gives an empty list and "12,,34" gives 12 and
        // 34.
        for (String id : saved.split(",")) {
            if (!id.isEmpty()) {
                ids.add(id);
            }
        }
        return ids;
    }

    private void saveFavoriteGamesId(Set<String> ids) {
        // Ids are joined with a comma and no trailing one, so the set {12, 34} is saved as
        // "12,34".
        StringBuilder builder = new StringBuilder();
        for (String id : ids) {
            if (builder.length() > 0) {
                builder.append(',');
            }
            builder.append(id);
        }
        prefs().edit().putString(FAVORITES_KEY, builder.toString()).apply();
    }

    public boolean isFavorite(String gameId) {
        // A null id is false without reading the preferences.
        return gameId != null && getFavoriteGamesId().contains(gameId);
    }

    public void addFavoriteGameId(String gameId) {
        // A LinkedHashSet keeps the saved order and drops duplicates, so an id added twice is
        // stored once and a new id goes to the end.
        Set<String> ids = new LinkedHashSet<>(getFavoriteGamesId());
        ids.add(gameId);
        saveFavoriteGamesId(ids);
        ViewController.getViewController().setFavoriteCountInNavbar();
    }

    public void removeFavoriteGameId(String gameId) {
        Set<String> ids = new LinkedHashSet<>(getFavoriteGamesId());
        // Removing an id that is not saved still rewrites the same string and refreshes the count.
        ids.remove(gameId);
        saveFavoriteGamesId(ids);
        ViewController.getViewController().setFavoriteCountInNavbar();
    }

    // ---- settings ----

    public OddTypes[] getOddTypes() {
        return OddTypes.values();
    }

    public BetPriceType[] getPriceTypes() {
        return BetPriceType.values();
    }

    public FormatTypes[] getFormatTypes() {
        return FormatTypes.values();
    }

    /** Names of the config's available languages, in the config's order. */
    public String[] getLanguageTypes() {
        String[] locales = appConfig.getMain().getAvailableLanguagesArray();
        String[] names = new String[locales.length];
        for (int i = 0; i < locales.length; i++) {
            // Each config language code is named in its own language, so "de" shows as "Deutsch".
            // appConfig must already be loaded.
            Locale locale = new Locale(locales[i]);
            names[i] = locale.getDisplayLanguage(locale);
        }
        return names;
    }

    public void setLanguageChanged(boolean languageChanged) {
        this.languageChanged = languageChanged;
    }

    /** Where the server serves its images (sport and region icons). */
    public String getNetworkConstants() {
        return appConfig.getMain().getImagesUrl();
    }

    // ---- history ----

    public List<BetTypes> getBetTypesArray() {
        // The list wraps a fresh values() array, so it cannot grow or shrink.
        return Arrays.asList(BetTypes.values());
    }

    /** The bet type filter: "All" and then every bet type. */
    public String[] getBetTypeHistoryValues() {
        String[] names = resources.getStringArray(R.array.bet_types_array);
        // One slot more than the names, with "All" first: three bet type names give four filter
        // values.
        String[] values = new String[names.length + 1];
        values[0] = resources.getString(R.string.all);
        System.arraycopy(names, 0, values, 1, names.length);
        return values;
    }

    public void saveBetHistoryFilter(String date, String filter, String withPoolBets) {
        // The three parts are stored directly after one another with no separator.
        prefs().edit().putString(HISTORY_FILTER_KEY, date + filter + withPoolBets).apply();
    }

    public BetTotals getBetTotals() {
        return betTotals;
    }

    public void setBetTotals(BetTotals betTotals) {
        this.betTotals = betTotals;
    }

    public List<History> getCasinoHistoryList() {
        return casinoHistoryList;
    }

    public void setCasinoHistoryList(List<History> casinoHistoryList) {
        this.casinoHistoryList = casinoHistoryList;
    }
}
