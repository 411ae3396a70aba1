/*
 * parseData decodes each pushed message and acts on its type field. A price push goes to
 * updatePrice and a live event goes straight to ViewController. A settled bet reloads the profile
 * and refreshes the history, but only while a user is signed in. Other types are ignored. The
 * singleton holds no state of its own; everything it changes lives in the controllers and the
 * views.
 */
package com.renbevia.sportsbookModule.utils.networker;

import com.renbevia.sportsbookModule.controllers.BetSlipController;
import com.renbevia.sportsbookModule.controllers.DataController;
import com.renbevia.sportsbookModule.controllers.NetworkController;
import com.renbevia.sportsbookModule.controllers.ViewController;
import com.renbevia.sportsbookModule.entities.Game;
import com.renbevia.sportsbookModule.utils.LogUtils;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Applies what the server pushes over the socket (rid 0) to the games and the bet slip.
 */
public class Update {

    private static final String TAG = Update.class.getSimpleName();
    /**
     * The parser is created on the first getUpdateParser call and then kept.
     */
    private static Update updateParser;

    private Update() {
    }

    public static Update getUpdateParser() {
        if (updateParser == null) {
            updateParser = new Update();
        }
        return updateParser;
    }

    public void parseData(String data) {
        try {
            JSONObject push = new JSONObject(data);
            // A push without a type matches no branch and is ignored.
            String type = push.optString("type");
            if ("price".equals(type)) {
                // If game_id, event_id or price is missing, getString or getDouble throws, and the
                // push is logged and dropped.
                updatePrice(push.getString("game_id"), push.getString("event_id"), (float) push.getDouble("price"));
            } else if ("live_event".equals(type)) {
                ViewController.getViewController().showLiveEvent(push.getString("game_id"), push.optString("sport"),
                        push.getInt("event_type"), push.getInt("side"));
            } else if ("bet_settled".equals(type) && DataController.getInstance().isSignIn()) {
                // a settled bet changes the balance and the bet history
                NetworkController.getNetworkController().getUserProfile();
                ViewController.getViewController().refreshBetHistory();
            }
        } catch (JSONException e) {
            LogUtils.e(TAG, e.toString());
        }
    }

    private void updatePrice(String gameId, String eventId, float price) {
        Game game = DataController.getInstance().getCurrentGame();
        // The game screen is redrawn only when the price belongs to the game that is currently
        // open.
        if (game != null && game.getId().equals(gameId)) {
            game.updateEventPrice(eventId, price);
            ViewController.getViewController().updateGameView();
        }
        // The bet slip is told about every price change, whatever game is open.
        BetSlipController.getBetSlip().onPriceChanged(eventId, price);
    }
}
