/*
 * Acts as a lazily created singleton that receives each raw JSON answer together with the rid of
 * the request it answers. Each rid picks a branch that parses the answer, with Jackson for entity
 * classes and org.json for single fields. The branch then writes the result into DataController,
 * BetSlipController or FreeBets and asks ViewController, or an open fragment, to redraw. Sign-in
 * and registration go through signIn, which stores the session token before setProfile. Both
 * setProfile and setBalance end in showBalance. Exceptions are caught for each answer and only
 * logged.
 */
package com.renbevia.sportsbookModule.utils.networker;

import com.fasterxml.jackson.core.type.TypeReference;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.renbevia.loginregistration.entity.UserProfileGlobal;
import com.renbevia.loginregistration.utils.LoginRegJsonParser;
import com.renbevia.payment.entities.ResponseStatus;
import com.renbevia.sportsbookModule.controllers.BetSlipController;
import com.renbevia.sportsbookModule.controllers.DataController;
import com.renbevia.sportsbookModule.controllers.NetworkController;
import com.renbevia.sportsbookModule.controllers.ViewController;
import com.renbevia.sportsbookModule.entities.BetItem;
import com.renbevia.sportsbookModule.entities.BetTotals;
import com.renbevia.sportsbookModule.entities.Bets;
import com.renbevia.sportsbookModule.entities.bonuses.FreeBets;
import com.renbevia.sportsbookModule.entities.Game;
import com.renbevia.sportsbookModule.entities.PartnerConfig;
import com.renbevia.sportsbookModule.entities.ProfileData;
import com.renbevia.sportsbookModule.utils.LogUtils;
import com.renbevia.sportsbookModule.utils.UtilsDevice;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.IOException;
import java.util.List;

/**
 * Turns the server's answers into DataController's state and tells ViewController what to
 * redraw. Answers to rids below 30 come through onReceive, the others through
 * onReceiveSportsbookResponse.
 */
public class MessageReceiver {

    private static final String TAG = MessageReceiver.class.getSimpleName();
    /**
     * The instance is created on the first getInstance call and then kept.
     */
    private static MessageReceiver instance;
    /**
     * One Jackson mapper is reused for every answer to bind JSON fields onto the entity classes.
     */
    private final ObjectMapper mapper = new ObjectMapper();

    private MessageReceiver() {
    }

    public static MessageReceiver getInstance() {
        if (instance == null) {
            instance = new MessageReceiver();
        }
        return instance;
    }

    /** A refusal carries a non-zero result; HttpResponseHandler has shown its text already. */
    private static boolean failed(String response) {
        try {
            // optInt defaults to 0, so an answer without a result field counts as success, for
            // example {"bets": []}, while {"result": 12} counts as a failure. Text that is not a
            // JSON object also counts as success, and any error then shows up in the caller's own
            // parsing.
            return new JSONObject(response).optInt("result", 0) != 0;
        } catch (JSONException e) {
            return false;
        }
    }

    /**
     * Anything thrown in a branch, by Jackson, by org.json or by a view, ends in the catch below
     * and is logged with the rid.
     */
    public void onReceive(String response, int rid) {
        DataController dataController = DataController.getInstance();
        ViewController viewController = ViewController.getViewController();
        try {
            switch (rid) {
                case NetworkController.RID_PARTNER_CONFIG:
                    // The whole body is bound as the partner config, and the view learns that the
                    // app data is ready only after it is stored.
                    dataController.setPartnerConfig(mapper.readValue(response, PartnerConfig.class));
                    viewController.onAppDataLoaded();
                    break;
                case NetworkController.RID_GAMES:
                    // The games array is taken out with org.json and turned back into text so that
                    // Jackson can bind it as a List<Game>; the anonymous TypeReference keeps the
                    // element type, which List.class alone would lose.
                    List<Game> games = mapper.readValue(new JSONObject(response).getJSONArray("games").toString(),
                            new TypeReference<List<Game>>() {
                            });
                    dataController.setGames(games);
                    viewController.updateGamesList();
                    break;
                case NetworkController.RID_GAME:
                    Game game = mapper.readValue(new JSONObject(response).getJSONObject("game").toString(), Game.class);
                    dataController.setCurrentGame(game);
                    viewController.updateGameView();
                    // The loader stops only after the view has been redrawn with the new game.
                    viewController.stopLoaderGameView();
                    break;
                case NetworkController.RID_PROFILE:
                    setProfile(response);
                    break;
                case NetworkController.RID_BET_HISTORY:
                    List<Bets> bets = mapper.readValue(new JSONObject(response).getJSONArray("bets").toString(),
                            new TypeReference<List<Bets>>() {
                            });
                    // The history is stored even while the bets screen is closed; the fragment is
                    // refreshed only if it exists.
                    dataController.getAppData().setAllBetsList(bets);
                    if (viewController.getAllBetsFragment() != null) {
                        viewController.getAllBetsFragment().initInfo();
                    }
                    break;
                case NetworkController.RID_BET_TOTALS:
                    dataController.setBetTotals(mapper.readValue(response, BetTotals.class));
                    if (viewController.getAllBetsFragment() != null) {
                        viewController.getAllBetsFragment().updateBetTotalsView();
                    }
                    break;
                case NetworkController.RID_CASINO_HISTORY:
                    dataController.setCasinoHistoryList(LoginRegJsonParser.getJsonParser().convertTransactionHistory(response));
                    if (viewController.getCasinoHistoryFragment() != null) {
                        viewController.getCasinoHistoryFragment().drawCasinoHistoryList();
                    }
                    break;
                case NetworkController.RID_TRANSFER:
                    // A refusal carries no status and was already shown by HttpResponseHandler.
                    JSONObject balances = new JSONObject(response);
                    // Only an OK status updates the balances; a missing balance field makes
                    // getDouble throw, and that is logged by the catch.
                    if (ResponseStatus.getResponseStatus(balances.optString("status")) == ResponseStatus.OK) {
                        ProfileData profileData = dataController.getProfileData();
                        if (profileData != null) {
                            // The casino balance is set directly, while the main balance goes
                            // through setBalance, which also redraws the drawer and the bet slip
                            // before the wallet view is updated.
                            profileData.getUserProfileGlobal().setCasinoBalance((float) balances.getDouble("casino_balance"));
                        }
                        setBalance((float) balances.getDouble("balance"));
                        viewController.updateWalletBalances();
                    }
                    break;
                case NetworkController.RID_TICKET_STATUS:
                    if (!failed(response)) {
                        viewController.showBetStatus(mapper.readValue(new JSONObject(response).getJSONObject("bet").toString(), Bets.class));
                    }
                    break;
                case NetworkController.RID_FREE_BETS:
                    FreeBets.getInstance().setFromResponse(response);
                    break;
                case NetworkController.RID_MAX_BET:
                    JSONObject maxBet = new JSONObject(response);
                    // The max bet belongs to the single bet currently selected in the slip; if no
                    // such bet is found, only the loader is stopped.
                    BetItem item = BetSlipController.getBetSlip().getBet(dataController.getAppData().getSelectedSingleBetId());
                    if (item != null) {
                        // The limit is stored as text with two decimals, so 25.5 is stored as
                        // "25.50".
                        item.setMaxBetValue(UtilsDevice.balanceWithFormat((float) maxBet.getDouble("max_bet")));
                        viewController.redrawBetSlip();
                    }
                    // The loader stops on both paths, whether or not a bet was found.
                    viewController.stopLoaderGameView();
                    break;
                default:
                    LogUtils.v(TAG, "unhandled rid " + rid);
                    break;
            }
        } catch (Exception e) {
            LogUtils.e(TAG, "rid " + rid + ": " + e);
        }
    }

    /**
     * Handles the answers to sign-in, registration and bet placement; as in onReceive, any
     * exception is logged together with the rid.
     */
    public void onReceiveSportsbookResponse(String response, int rid, String invalidRid) {
        try {
            switch (rid) {
                case NetworkController.RID_LOGIN:
                    if (failed(response)) {
                        // A refused login stores nothing and only calls checkClicking on the view.
                        ViewController.getViewController().checkClicking();
                        return;
                    }
                    signIn(response);
                    // Free bets are requested only after signIn has stored the session token.
                    NetworkController.getNetworkController().getFreeBetHistory();
                    break;
                case NetworkController.RID_REGISTRATION:
                    if (failed(response)) {
                        return;
                    }
                    signIn(response);
                    ViewController.getViewController().onRegistered();
                    break;
                case NetworkController.RID_PLACE_BET:
                    // The slip is unblocked and the loader stopped before the result is checked,
                    // so a refused bet also lets the user try again.
                    BetSlipController.sIsBetBlocked = false;
                    ViewController.getViewController().stopLoaderGameView();
                    if (!failed(response)) {
                        JSONObject answer = new JSONObject(response);
                        BetSlipController.getBetSlip().onBetPlaced(answer.optString("event_id"));
                        // a free bet used by this bet is no longer offered
                        NetworkController.getNetworkController().getFreeBetHistory();
                        // The balance in the answer replaces the stored one; with no stored
                        // profile, setBalance does nothing.
                        setBalance((float) answer.getDouble("balance"));
                    }
                    break;
                default:
                    LogUtils.v(TAG, "unhandled rid " + rid);
                    break;
            }
        } catch (Exception e) {
            LogUtils.e(TAG, "rid " + rid + ": " + e);
        }
    }

    /** A sign-in or registration answer: the session, then the profile it carries. */
    private void signIn(String response) throws IOException, JSONException {
        // The token is stored before the profile and before onSignedIn, so any request those
        // trigger already carries the session.
        NetworkController.getNetworkController().setSession(new JSONObject(response).getString("auth_token"));
        setProfile(response);
        ViewController.getViewController().onSignedIn();
    }

    /** The profile as the server sends it: {"data": {"profile": [ ... ]}}. */
    private void setProfile(String response) throws IOException {
        List<UserProfileGlobal> profiles = LoginRegJsonParser.getJsonParser().parseUserProfile(response);
        // Only the first profile is kept; a null or empty list leaves the previous profile in
        // place and skips the redraw.
        if (profiles != null && !profiles.isEmpty()) {
            DataController.getInstance().setProfileData(new ProfileData(profiles.get(0)));
            showBalance();
        }
    }

    private void setBalance(float balance) {
        // With no stored profile the balance is dropped and nothing is redrawn.
        ProfileData profileData = DataController.getInstance().getProfileData();
        if (profileData != null) {
            profileData.getUserProfileGlobal().setBalance(balance);
            showBalance();
        }
    }

    /** The drawer header and the bet slip show the profile's balance. */
    private static void showBalance() {
        ViewController.getViewController().setNavigationDrawerData();
        ViewController.getViewController().setBetSlipSwipeBalance();
    }
}
