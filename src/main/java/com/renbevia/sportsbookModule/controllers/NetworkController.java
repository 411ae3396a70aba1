/*
 * Builds each server request as a JSON object and sends it through one HTTP connector, while a
 * separate socket carries pushes; handle turns either kind of answer into a JSONObject for
 * HttpResponseHandler. init must run first: it keeps the application context, opens the HTTP
 * connector and then the socket, and a request sent before it finds a null connector. The session
 * set after sign-in is copied into every request built later. subscribedGameId remembers the game
 * whose pushes were asked for, so a socket rebuilt after an error subscribes to it again.
 */
package com.renbevia.sportsbookModule.controllers;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.renbevia.networker.MainConnectionHandler;
import com.renbevia.networker.NetworkConnector;
import com.renbevia.networker.utils.ConnectionType;
import com.renbevia.networker.utils.http.RequestMethods;
import com.renbevia.networker.utils.interfaces.DataReceiver;
import com.renbevia.networker.utils.socket.SocketController;
import com.renbevia.sportsbookModule.controllers.containers.AppData;
import com.renbevia.sportsbookModule.entities.AppConfig;
import com.renbevia.sportsbookModule.utils.LogUtils;
import com.renbevia.sportsbookModule.utils.networker.HttpResponseHandler;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Writes every request as {"command", "params", "rid"} (plus the session once signed in) and
 * sends it over HTTP; pushes come over the socket with rid 0. Both paths end in
 * HttpResponseHandler.
 */
public class NetworkController {

    public static final String TAG = NetworkController.class.getSimpleName();

    // rids below 30 go to MessageReceiver.onReceive, the rest to onReceiveSportsbookResponse
    public static final int RID_PUSH = 0;
    /**
     * Each request method sends with one of these rids, and handle passes the callId reported with
     * the answer on to HttpResponseHandler unchanged.
     */
    public static final int RID_PARTNER_CONFIG = 1;
    public static final int RID_GAMES = 2;
    public static final int RID_GAME = 3;
    public static final int RID_BET_HISTORY = 5;
    public static final int RID_BET_TOTALS = 6;
    public static final int RID_CASINO_HISTORY = 8;
    public static final int RID_TRANSFER = 9;
    public static final int RID_FREE_BETS = 10;
    public static final int RID_TICKET_STATUS = 11;
    public static final int RID_OVER_18 = 12;
    public static final int RID_LOGOUT = 13;
    public static final int RID_PROFILE = 14;
    public static final int RID_MAX_BET = 15;
    public static final int RID_PLACE_BET = 57;
    public static final int RID_REGISTRATION = 62;
    public static final int RID_LOGIN = 79;

    /**
     * Codes for parseOnError: onError picks ERROR_NO_INTERNET only when the error text equals
     * NO_INTERNET exactly, and any other text gets ERROR_EXCEPTION.
     */
    private static final int ERROR_EXCEPTION = 1;
    private static final int ERROR_NO_INTERNET = 2;
    private static final String NO_INTERNET = "No Internet Connection";
    /**
     * Wait after a socket error before the socket is torn down and built again.
     */
    private static final long SOCKET_RETRY_MILLIS = 2000;

    /**
     * Created lazily by getNetworkController, and every later call returns this same instance.
     */
    private static NetworkController networkController;

    /**
     * Set true by each HTTP answer that passes isJSONValid; nothing in this class sets it back to
     * false.
     */
    public static boolean isConnected;

    /**
     * Runs error handling and socket retries on the main thread, where views may be touched.
     */
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private Context context;
    private HttpResponseHandler responseHandler;
    private NetworkConnector connector;
    private SocketController socketController;
    /**
     * Null while signed out; request adds it only when set, and logout clears it.
     */
    private String session;
    /**
     * The game last subscribed over the socket, or null; reconnection reads it to subscribe again.
     */
    private String subscribedGameId;

    private NetworkController() {
    }

    public static NetworkController getNetworkController() {
        if (networkController == null) {
            networkController = new NetworkController();
        }
        return networkController;
    }

    /** Opens the connection to the server named by the config. */
    public void init(Context context) {
        // The application context outlives the calling activity, and reconnectToSocket tests this
        // field for null to know whether init has run.
        this.context = context.getApplicationContext();
        responseHandler = new HttpResponseHandler(this.context);
        // The server URL comes from DataController's app config, so that config must be loaded
        // before init.
        AppConfig.MainConfig main = DataController.getInstance().getAppConfig().getMain();
        connector = new MainConnectionHandler().initConnection(ConnectionType.HTTP, this.context,
                main.getServerUrl(), new DataReceiver() {
                    @Override
                    public void onMessage(String data, int callId) {
                        // An answer that fails isJSONValid is dropped: handle is not called and
                        // isConnected is left as it was.
                        if (responseHandler.isJSONValid(data)) {
                            isConnected = true;
                            handle(data, callId);
                        }
                    }

                    /** A failed request or no network; the views are told on the main thread. */
                    @Override
                    public void onError(final String data, int callId) {
                        mainHandler.post(new Runnable() {
                            @Override
                            public void run() {
                                responseHandler.parseOnError(data, NO_INTERNET.equals(data) ? ERROR_NO_INTERNET : ERROR_EXCEPTION);
                            }
                        });
                    }
                }, RequestMethods.POST);
        // This runs after context is set, so the guard in reconnectToSocket lets the socket open.
        reconnectToSocket();
    }

    /** An answer or a push, to HttpResponseHandler with its rid. */
    private void handle(String data, int rid) {
        try {
            responseHandler.parseOnMessage(new JSONObject(data), rid);
        } catch (JSONException e) {
            // An answer that passed isJSONValid but still fails to parse is only logged and never
            // reaches the response handler.
            LogUtils.e(TAG, e.toString());
        }
    }

    public boolean isInitialized() {
        // connector is only set by init, so this tells whether requests can be sent yet.
        return connector != null;
    }

    public String getSession() {
        return session;
    }

    public void setSession(String session) {
        this.session = session;
    }

    private JSONObject request(String command, JSONObject params, int rid) {
        JSONObject request = new JSONObject();
        try {
            request.put("command", command);
            // A null params becomes {}, so the server always gets a params member.
            request.put("params", params == null ? new JSONObject() : params);
            request.put("rid", rid);
            if (session != null) {
                request.put("session", session);
            }
        } catch (JSONException e) {
            // put only fails on a null key or an invalid number, so a failure here is surfaced
            // unchecked.
            throw new IllegalStateException(e);
        }
        return request;
    }

    private void send(String command, JSONObject params, int rid) {
        // The request is built at send time, so it carries the session as it is at that moment.
        connector.sendData(request(command, params, rid).toString(), rid);
    }

    private static JSONObject params(Object... keyValues) {
        JSONObject params = new JSONObject();
        try {
            // keyValues alternate key and value: params("a", 1, "b", "x") gives {"a":1,"b":"x"}.
            // Keys must be Strings or the cast throws, and an odd count reads past the end of the
            // array.
            for (int i = 0; i < keyValues.length; i += 2) {
                params.put((String) keyValues[i], keyValues[i + 1]);
            }
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
        return params;
    }

    /** Parses a filter written as JSON members without braces, e.g. "\"outcome\":1,". */
    private static JSONObject filter(String... parts) {
        StringBuilder builder = new StringBuilder();
        // Parts are joined with no separator, so each part must carry its own trailing comma; a
        // null part is appended as the letters null and the parse then fails.
        for (String part : parts) {
            builder.append(part);
        }
        String body = builder.toString().trim();
        // Only one trailing comma is cut: "\"from\":1," plus "\"outcome\":0," gives
        // {"from":1,"outcome":0}, and no parts at all give {}.
        if (body.endsWith(",")) {
            body = body.substring(0, body.length() - 1);
        }
        try {
            return new JSONObject("{" + body + "}");
        } catch (JSONException e) {
            throw new IllegalArgumentException(body, e);
        }
    }

    // ---- socket ----

    public void reconnectToSocket() {
        // Nothing happens before init has set context, or while a socket is already connected.
        if (context == null || (socketController != null && socketController.isConnected())) {
            return;
        }
        AppConfig.MainConfig main = DataController.getInstance().getAppConfig().getMain();
        socketController = new MainConnectionHandler().initSocketController(context, main.getSocketUrl(), new DataReceiver() {
            @Override
            public void onMessage(String data, int callId) {
                if (responseHandler.isJSONValid(data)) {
                    // Every socket message is handled with RID_PUSH, whatever callId the socket
                    // reports.
                    handle(data, RID_PUSH);
                }
            }

            /** The connection dropped: it is opened again a moment later and the game subscribed again. */
            @Override
            public void onError(String data, int callId) {
                LogUtils.e(TAG, "socket: " + data);
                mainHandler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        // Checked again after the delay: if the socket came back, or
                        // disconnectToSocket set the field to null, nothing is done.
                        if (socketController != null && !socketController.isConnected()) {
                            socketController.disconnect();
                            // Clearing the field first lets reconnectToSocket pass its guard and
                            // build a new controller.
                            socketController = null;
                            reconnectToSocket();
                            if (subscribedGameId != null) {
                                sendOverSocket("subscribe", params("game_id", subscribedGameId));
                            }
                        }
                    }
                }, SOCKET_RETRY_MILLIS);
            }
        });
        socketController.connect();
    }

    public void disconnectToSocket() {
        if (socketController != null) {
            socketController.disconnect();
            socketController = null;
        }
    }

    private void sendOverSocket(String command, JSONObject params) {
        if (socketController != null) {
            // Socket requests also go out with rid 0 and the session, if one is set.
            socketController.send(request(command, params, RID_PUSH).toString());
        }
    }

    // ---- requests ----

    public void getPartnerConfig() {
        send("get_partner_config", null, RID_PARTNER_CONFIG);
    }

    public void getGames() {
        send("get_games", null, RID_GAMES);
    }

    /** Asks for one game with its markets and events. */
    public void getActiveGame(String gameId) {
        // A null id sends nothing.
        if (gameId != null) {
            send("get_game", params("game_id", gameId), RID_GAME);
        }
    }

    /** Subscribes to the pushes of the active game while its screen is visible. */
    public void getActiveGame() {
        // A null activeGameId clears subscribedGameId and sends nothing.
        subscribedGameId = AppData.activeGameId;
        if (subscribedGameId != null) {
            sendOverSocket("subscribe", params("game_id", subscribedGameId));
        }
    }

    public void unsubscribeActiveGame() {
        if (subscribedGameId != null) {
            sendOverSocket("unsubscribe", params("game_id", subscribedGameId));
            // Cleared so that a later socket rebuild does not subscribe to this game again.
            subscribedGameId = null;
        }
    }

    public void login(String username, String password) {
        send("login", params("username", username, "password", password), RID_LOGIN);
    }

    public void getUserProfile() {
        send("get_user", null, RID_PROFILE);
    }

    public void logout() {
        // The logout request is built inside send, before session is cleared, so it still carries
        // the session; when signed out nothing is sent.
        if (session != null) {
            send("logout", null, RID_LOGOUT);
            session = null;
        }
    }

    public void register(JSONObject user) {
        // The user object is nested under user_info rather than sent as the params themselves.
        send("register_user", params("user_info", user), RID_REGISTRATION);
    }

    public void placeBet(JSONObject bet) {
        // The bet object is sent as the params as it is.
        send("do_bet", bet, RID_PLACE_BET);
    }

    public void getMaxBet(String eventId) {
        send("get_max_bet", params("event_id", eventId), RID_MAX_BET);
    }

    public void getBetHistory(String date, String filter, String withPoolBets) {
        // The three fragments are joined into one filter object, as filter describes.
        send("bet_history", filter(date, filter, withPoolBets), RID_BET_HISTORY);
    }

    public void getBetHistoryTotalsData(String date) {
        send("bet_history_totals", filter(date), RID_BET_TOTALS);
    }

    public void getCasinoTransactionHistoryCall(String date) {
        send("casino_transactions", filter(date), RID_CASINO_HISTORY);
    }

    public void initBalanceTransfer(float amount, String from, String to) {
        // The float is boxed as a Double for JSONObject.
        send("transfer", params("amount", (double) amount, "from", from, "to", to), RID_TRANSFER);
    }

    public void getFreeBetHistory() {
        send("free_bets", null, RID_FREE_BETS);
    }

    public void getTicketBetStatusData(int ticket) {
        send("ticket_status", params("ticket", ticket), RID_TICKET_STATUS);
    }

    public void over18() {
        send("over_18", null, RID_OVER_18);
    }
}
