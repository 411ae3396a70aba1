/*
 * Holds references to the activities, fragments, drawer, bet slip panel and loaders that screens
 * register through setters, plus one current context. Update methods reach a screen only when its
 * reference is set, and fragment updates also need a created view, so a call for an absent screen
 * does nothing. Actions that belong to one screen test the current context with instanceof, so
 * they take effect only while that screen was the last to call setContext. Dialogs and toasts use
 * that context, and strings for the error toasts come from DataController's resources.
 */
package com.renbevia.sportsbookModule.controllers;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.TextView;
import android.widget.Toast;

import com.renbevia.loginregistration.entity.UserProfileGlobal;
import com.renbevia.sportsbookModule.R;
import com.renbevia.sportsbookModule.activities.BetStatusActivity;
import com.renbevia.sportsbookModule.activities.BonusesActivityTabs;
import com.renbevia.sportsbookModule.activities.GameActivity;
import com.renbevia.sportsbookModule.activities.MainActivity;
import com.renbevia.sportsbookModule.activities.MyBetsActivityTabs;
import com.renbevia.sportsbookModule.activities.RegistrationActivity;
import com.renbevia.sportsbookModule.activities.SettingsActivity;
import com.renbevia.sportsbookModule.activities.WelcomeViewActivity;
import com.renbevia.sportsbookModule.adapters.BetHistoryListAdapter;
import com.renbevia.sportsbookModule.betSlip.BetSlipView;
import com.renbevia.sportsbookModule.customviews.CircularProgress;
import com.renbevia.sportsbookModule.entities.Bets;
import com.renbevia.sportsbookModule.entities.ProfileData;
import com.renbevia.sportsbookModule.fragments.BetHistoryFragment;
import com.renbevia.sportsbookModule.fragments.CasinoHistoryFragment;
import com.renbevia.sportsbookModule.fragments.FavoritesFragment;
import com.renbevia.sportsbookModule.fragments.GameFragment;
import com.renbevia.sportsbookModule.fragments.SettingsPrematchFragment;
import com.renbevia.sportsbookModule.fragments.TransferFragment;
import com.renbevia.sportsbookModule.navigationDrawer.NavigationDrawer;
import com.renbevia.sportsbookModule.utils.BetSlipIncludedActivities;
import com.renbevia.sportsbookModule.utils.UtilsDevice;
import com.sothree.slidinguppanel.SlidingUpPanelLayout;

/**
 * Keeps the screens that are alive and redraws them when data arrives. Every screen registers
 * itself here; MessageReceiver tells this class what changed.
 */
public class ViewController {

    /**
     * Created lazily by getViewController and shared by every caller.
     */
    private static ViewController viewController;

    public static boolean isFirstHistoryCall = false;
    public static boolean loginFromSetting = false;

    /**
     * The screen last passed to setContext. Dialogs and toasts use it, and its type decides which
     * screen-specific action runs; a method that calls getString on it needs it set.
     */
    private Context context;
    private GameActivity gameActivity;
    private MainActivity mainActivity;
    /**
     * Gates startLoaderGameView and the favorite-star reset in updateFavoritesLists.
     */
    private boolean isGameViewActive;
    private boolean mainActivityExist;
    private NavigationDrawer mainNavigationDrawer;
    private SlidingUpPanelLayout betSlipSwipe;
    private BetSlipView betSlipView;
    private GameFragment gameFragment;
    private BetHistoryFragment allBetsFragment;
    private CasinoHistoryFragment casinoHistoryFragment;
    private FavoritesFragment favoritesFragment;
    private TransferFragment transferFragment;
    private SettingsPrematchFragment settingsPrematchFragment;
    private BonusesActivityTabs bonusesActivityTabs;
    private MyBetsActivityTabs myBetsActivityTabs;
    private CircularProgress bonusesActivityLoaderView;
    private CircularProgress walletActivityLoaderView;
    private CircularProgress myBetsActivityTabsLoaderView;
    /**
     * Starts true until enableCasinoHistoryCaller changes it.
     */
    private boolean casinoHistoryCallerEnabled = true;

    private ViewController() {
    }

    public static ViewController getViewController() {
        if (viewController == null) {
            viewController = new ViewController();
        }
        return viewController;
    }

    public Context getContext() {
        return context;
    }

    public void setContext(Context context) {
        this.context = context;
    }

    // ---- screens ----

    public void setGameActivity(GameActivity gameActivity) {
        this.gameActivity = gameActivity;
    }

    public void setMainActivity(MainActivity mainActivity) {
        this.mainActivity = mainActivity;
        // Follows whether an activity was passed, so setMainActivity(null) clears both fields.
        mainActivityExist = mainActivity != null;
    }

    public MainActivity getMainActivity() {
        return mainActivity;
    }

    public void setMainActivityExist(boolean exist) {
        mainActivityExist = exist;
    }

    public void setIsGameViewActive(boolean active) {
        isGameViewActive = active;
    }

    public Fragment getFragmentActiveGameNewInstance() {
        // Each call makes a new GameFragment the one that updateGameView and showLiveEvent reach.
        gameFragment = GameFragment.newInstance();
        return gameFragment;
    }

    public void setGameDefaultTypeFragment(GameFragment fragment) {
        gameFragment = fragment;
    }

    public GameFragment getGameDefaultTypeFragment() {
        return gameFragment;
    }

    public void setFragmentGame(FragmentManager fragmentManager, int containerId, Fragment fragment) {
        // commitAllowingStateLoss lets the replace run after the activity has saved its state,
        // where commit would throw; the change can be lost if that state is restored.
        fragmentManager.beginTransaction().replace(containerId, fragment).commitAllowingStateLoss();
    }

    public void setAllBetsFragment(BetHistoryFragment fragment) {
        allBetsFragment = fragment;
    }

    public BetHistoryFragment getAllBetsFragment() {
        return allBetsFragment;
    }

    /** Asks again for the bet history the open history screen shows. */
    public void refreshBetHistory() {
        // The fragment may be registered while its view is not created yet or has been destroyed,
        // and initFilter is only called when a view exists.
        if (allBetsFragment != null && allBetsFragment.getView() != null) {
            allBetsFragment.initFilter();
        }
    }

    public void setCasinoHistoryFragment(CasinoHistoryFragment fragment) {
        casinoHistoryFragment = fragment;
    }

    public CasinoHistoryFragment getCasinoHistoryFragment() {
        return casinoHistoryFragment;
    }

    public void enableCasinoHistoryCaller(boolean enable) {
        casinoHistoryCallerEnabled = enable;
    }

    public void setFavoritesFragment(FavoritesFragment fragment) {
        favoritesFragment = fragment;
    }

    public void setTransferFragment(TransferFragment fragment) {
        transferFragment = fragment;
    }

    /** Shows the profile's sport and casino balances on the wallet screen, while it is shown. */
    public void updateWalletBalances() {
        // Nothing is drawn unless the wallet screen has a view and a profile has been loaded.
        View view = transferFragment != null ? transferFragment.getView() : null;
        ProfileData profileData = DataController.getInstance().getProfileData();
        if (view == null || profileData == null) {
            return;
        }
        UserProfileGlobal profile = profileData.getUserProfileGlobal();
        String currency = profile.getCurrencyName();
        // With no casino balance object, the casino line shows 0 in the profile's currency.
        float casino = profile.getCasinoBalance() != null ? profile.getCasinoBalance().getBalance() : 0;
        ((TextView) view.findViewById(R.id.wallet_sport_balance)).setText(view.getResources().getString(
                R.string.wallet_sport_balance, UtilsDevice.balanceWithFormat(profile.getBalance()), currency));
        ((TextView) view.findViewById(R.id.wallet_casino_balance)).setText(view.getResources().getString(
                R.string.wallet_casino_balance, UtilsDevice.balanceWithFormat(casino), currency));
    }

    public void setSettingsPrematchFragment(SettingsPrematchFragment fragment) {
        settingsPrematchFragment = fragment;
    }

    public SettingsPrematchFragment getSettingsPrematchFragment() {
        return settingsPrematchFragment;
    }

    public void setBonusesActivityTabs(BonusesActivityTabs activity) {
        bonusesActivityTabs = activity;
    }

    public void setMyBetsActivityTabs(MyBetsActivityTabs activity) {
        myBetsActivityTabs = activity;
    }

    public MyBetsActivityTabs getMyBetsActivityTabs() {
        return myBetsActivityTabs;
    }

    /** The layout shows this loader from the start: it turns until the free-bet answer ends it. */
    public void setBonusesActivityLoaderView(CircularProgress loader) {
        bonusesActivityLoaderView = loader;
        loader.setIsStarted(true);
    }

    public void setWalletActivityLoaderView(CircularProgress loader) {
        walletActivityLoaderView = loader;
    }

    public CircularProgress getWalletActivityLoaderView() {
        return walletActivityLoaderView;
    }

    public void setMyBetsActivityTabsLoaderView(CircularProgress loader) {
        myBetsActivityTabsLoaderView = loader;
    }

    public CircularProgress getMyBetsActivityTabsLoaderView() {
        return myBetsActivityTabsLoaderView;
    }

    /** The history tabs share My bets' loader. */
    public CircularProgress getHistoryLoader() {
        return myBetsActivityTabsLoaderView;
    }

    public void openSettingActivity(Context from) {
        from.startActivity(new Intent(from, SettingsActivity.class));
    }

    public void goToLogin() {
        // Without a context there is nothing to start the welcome screen from, so the call is
        // ignored.
        Context from = context;
        if (from == null) {
            return;
        }
        WelcomeViewActivity.startActivity(from, false);
    }

    // ---- navigation drawer ----

    public void setMainNavigationDrawer(DrawerLayout drawerLayout, Activity activity) {
        // Each call builds a new drawer and drops the one before.
        mainNavigationDrawer = new NavigationDrawer(drawerLayout, activity);
    }

    public NavigationDrawer getMainNavigationDrawer() {
        return mainNavigationDrawer;
    }

    public void updateNavigationDrawerView() {
        if (mainNavigationDrawer == null) {
            return;
        }
        // The drawer's form follows DataController's sign-in state at the time of the call.
        if (DataController.getInstance().isSignIn()) {
            mainNavigationDrawer.setSignInView();
        } else {
            mainNavigationDrawer.setSignOutView();
        }
    }

    public void setNavigationDrawerData() {
        if (mainNavigationDrawer != null && DataController.getInstance().isSignIn()) {
            mainNavigationDrawer.setNavigationHeaderData();
        }
    }

    public void setFavoriteCountInNavbar() {
        if (mainNavigationDrawer != null) {
            // The badge counts every saved favorite id, including ids that getFavoriteGames would
            // skip for having no known game.
            mainNavigationDrawer.setFavoritesCount(DataController.getInstance().getFavoriteGamesId().size());
        }
    }

    /**
     * A favorite removed on one screen is removed from the others: the favorites list, the star
     * of the open game and the drawer badge.
     */
    public void updateFavoritesLists(String gameId) {
        // The star on the open game is reset only while its game view is active; the drawer badge
        // is recounted in either case.
        if (gameActivity != null && isGameViewActive) {
            gameActivity.removeFavoriteColor();
        }
        setFavoriteCountInNavbar();
    }

    /** Signed out: the session is forgotten here and at the server, the drawer shows its signed-out form. */
    public void logoutView() {
        // Runs NetworkController's logout first, then DataController's reset, then redraws the
        // drawer, so the drawer reads the state that reset left.
        NetworkController.getNetworkController().logout();
        DataController.getInstance().initLogOutFirstTime();
        updateNavigationDrawerView();
        if (betSlipView != null) {
            betSlipView.updateViews();
        }
    }

    /** The partner config has come: the welcome screen may go on. */
    public void onAppDataLoaded() {
        // Only the welcome screen reacts; with any other context the call does nothing.
        if (context instanceof WelcomeViewActivity) {
            ((WelcomeViewActivity) context).onLoaded();
        }
    }

    public void updateGamesList() {
        if (mainActivity != null) {
            mainActivity.showGames(DataController.getInstance().getGames());
        }
    }

    /** Signed in: the welcome screen goes on to the main screen, the drawer shows the profile. */
    public void onSignedIn() {
        // Steps run in order: the welcome screen opens the main screen if it is current, then the
        // drawer, its header, the bet slip balance and the bet slip rows are refreshed.
        if (context instanceof WelcomeViewActivity) {
            ((WelcomeViewActivity) context).openMainActivity();
        }
        updateNavigationDrawerView();
        setNavigationDrawerData();
        setBetSlipSwipeBalance();
        if (betSlipView != null) {
            betSlipView.updateViews();
        }
    }

    /** Registered (and signed in by then): the registration screen closes. */
    public void onRegistered() {
        if (context instanceof RegistrationActivity) {
            ((RegistrationActivity) context).finish();
        }
    }

    // ---- bet slip panel ----

    public void setBetSlipView(SlidingUpPanelLayout slidingLayout, BetSlipIncludedActivities creator) {
        betSlipSwipe = slidingLayout;
        // Each call builds a new BetSlipView over the given panel and replaces the old one.
        betSlipView = new BetSlipView(slidingLayout, creator);
    }

    public BetSlipView getBetSlipView() {
        return betSlipView;
    }

    public SlidingUpPanelLayout getBetSlipSwipe() {
        return betSlipSwipe;
    }

    public SlidingUpPanelLayout.PanelState getBetSlipSwipeState() {
        // Null when no panel is registered, so isBetSlipOpened is then false and betSlipIsClosed
        // true.
        return betSlipSwipe == null ? null : betSlipSwipe.getPanelState();
    }

    public void setBetSlipSwipeState(SlidingUpPanelLayout.PanelState state) {
        if (betSlipSwipe != null) {
            betSlipSwipe.setPanelState(state);
        }
    }

    public boolean isBetSlipOpened() {
        return getBetSlipSwipeState() == SlidingUpPanelLayout.PanelState.EXPANDED;
    }

    public boolean betSlipIsClosed() {
        return !isBetSlipOpened();
    }

    public void closeBetSlip() {
        // The panel is collapsed, not hidden.
        setBetSlipSwipeState(SlidingUpPanelLayout.PanelState.COLLAPSED);
    }

    public void betSlipOnConfigurationChanged(Configuration newConfig) {
        // Only the bet slip rows are refreshed.
        updateBetSlipEvents();
    }

    public void setBetSlipSwipeBalance() {
        if (betSlipView != null) {
            betSlipView.updateBalance();
        }
    }

    /**
     * The same count goes to the bet slip and to the drawer badge, each only if it is registered.
     */
    public void setBetSlipCount(int count) {
        if (betSlipView != null) {
            betSlipView.setCount(count);
        }
        if (mainNavigationDrawer != null) {
            mainNavigationDrawer.setBetSlipCount(count);
        }
    }

    public void updateBetSlipEvents() {
        if (betSlipView != null) {
            betSlipView.updateViews();
        }
    }

    /** Binds every bet slip row again, e.g. after the max stake came. */
    public void redrawBetSlip() {
        if (betSlipView != null) {
            betSlipView.redraw();
        }
    }

    public void updateGameView() {
        if (gameFragment != null) {
            gameFragment.updateGame();
        }
    }

    /** Passes a pushed live match event to the game screen. */
    public void showLiveEvent(String gameId, String sport, int eventType, int side) {
        if (gameFragment != null) {
            gameFragment.showLiveEvent(gameId, sport, eventType, side);
        }
    }

    public void openLoginMessageForBet() {
        showWarningDialog(context.getString(R.string.login_to_bet));
    }

    public void openMessageForStakeValue() {
        showWarningDialog(context.getString(R.string.enter_stake));
    }

    public void showEventBlockedDialog() {
        showWarningDialog(context.getString(R.string.event_blocked));
    }

    public void showEventDeletedDialog() {
        showWarningDialog(context.getString(R.string.event_deleted));
    }

    public void showLowStakeForCounterOfferDialog() {
        showWarningDialog(context.getString(R.string.low_stake_for_counter_offer));
    }

    /** Shows a ticket's bet on the bet status screen: its state and amounts. */
    public void showBetStatus(Bets bet) {
        // Does nothing unless the current context is the bet status screen.
        if (context instanceof BetStatusActivity) {
            Resources resources = context.getResources();
            String currency = bet.getCurrency() == null ? "" : bet.getCurrency();
            // A missing currency becomes "" and a missing payout "-": amount 10 in EUR with no
            // payout shows "10 EUR" and "-".
            String payout = bet.getPayout() == null ? "-" : bet.getPayout() + " " + currency;
            ((TextView) ((Activity) context).findViewById(R.id.bet_status_result)).setText(resources.getString(R.string.bet_status_result,
                    bet.getId(), BetHistoryListAdapter.outcomeName(resources, bet.getBetOutcome()),
                    bet.getAmount() + " " + currency, bet.getPossibleWin() + " " + currency, payout));
        }
    }

    // ---- loaders, buttons and messages ----

    public void startLoaderGameView() {
        // The loader starts only while the game view is active, but stopLoaderGameView stops it
        // whenever the activity is set.
        if (gameActivity != null && isGameViewActive) {
            gameActivity.startLoad();
        }
    }

    public void stopLoaderGameView() {
        if (gameActivity != null) {
            gameActivity.stopLoad();
        }
    }

    /** Hides the loader that waits for the answer with this rid. */
    public void disableLoaders(int rid) {
        CircularProgress loader = null;
        // Example: RID_TRANSFER picks the wallet loader. Both history rids share the My bets
        // loader and give the history fragment its spinners back, and any other rid picks no
        // loader.
        switch (rid) {
            case NetworkController.RID_FREE_BETS:
                loader = bonusesActivityLoaderView;
                break;
            case NetworkController.RID_TRANSFER:
                loader = walletActivityLoaderView;
                break;
            case NetworkController.RID_BET_HISTORY:
            case NetworkController.RID_CASINO_HISTORY:
                loader = myBetsActivityTabsLoaderView;
                if (allBetsFragment != null && allBetsFragment.getView() != null) {
                    allBetsFragment.enableOrDisableSpinners(true);
                }
                break;
            default:
                break;
        }
        // A loader is ended only if it is still turning, so a repeated call is harmless.
        if (loader != null && loader.isStarted()) {
            loader.end();
        }
    }

    /** Gives back the button that waits for the answer with this rid. */
    public void enableButtons(int rid) {
        // Only the transfer answer gives back a button.
        if (rid == NetworkController.RID_TRANSFER && transferFragment != null) {
            transferFragment.enableTransferButton();
        }
    }

    /** Called when a sign-in failed: the sign-in form may be used again. */
    public void checkClicking() {
        // The flag is reset even when the welcome screen is not the current context.
        WelcomeViewActivity.sCanSignIn = true;
        if (context instanceof WelcomeViewActivity) {
            ((WelcomeViewActivity) context).enableSignIn();
        }
    }

    public void closeKeyboard() {
        // The keyboard is hidden only for an activity context that has a focused view, since the
        // focused view supplies the window token.
        if (context instanceof Activity) {
            View focus = ((Activity) context).getCurrentFocus();
            if (focus != null) {
                InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow(focus.getWindowToken(), 0);
            }
        }
    }

    public void transferUnSuccess(String message) {
        showErrorMsg(message);
        if (transferFragment != null) {
            transferFragment.enableTransferButton();
        }
    }

    public void showErrorMsg(String message) {
        // The toast needs a context; on the welcome screen the message is also shown in the
        // screen's own error area.
        if (context != null) {
            Toast.makeText(context, message, Toast.LENGTH_LONG).show();
        }
        if (context instanceof WelcomeViewActivity) {
            ((WelcomeViewActivity) context).showError(message);
        }
    }

    public void showWarningDialog(String message) {
        // A dialog needs a live activity window, so any other context, or an activity that is
        // finishing, gets a toast instead.
        if (context instanceof Activity && !((Activity) context).isFinishing()) {
            new AlertDialog.Builder(context).setMessage(message).setPositiveButton(android.R.string.ok, null).show();
        } else {
            showErrorMsg(message);
        }
    }

    public void showNoInternetToast() {
        // The text comes from DataController's resources, but nothing is shown while no context is
        // registered.
        showErrorMsg(DataController.getResources().getString(R.string.no_internet));
    }

    public void showUnknownHostToast() {
        showErrorMsg(DataController.getResources().getString(R.string.unknown_host));
    }

    public void showUnknownException() {
        showErrorMsg(DataController.getResources().getString(R.string.unknown_exception));
    }
}
