package com.renbevia.sportsbookModule.controllers;

import com.renbevia.sportsbookModule.betSlip.BetType;
import com.renbevia.sportsbookModule.entities.BetItem;
import com.renbevia.sportsbookModule.entities.BetSlipDataState;
import com.renbevia.sportsbookModule.entities.Event;
import com.renbevia.sportsbookModule.entities.bonuses.FreeBet;
import com.renbevia.sportsbookModule.entities.bonuses.FreeBets;
import com.renbevia.sportsbookModule.utils.UtilsDevice;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * The bet slip: the selections a user picked, the bet type and the requests that place them.
 */
public class BetSlipController {

    /** Set while a bet is being placed; the answer (rid 57) clears it. */
    public static boolean sIsBetBlocked = false;

    private static BetSlipController betSlip;

    private final List<BetItem> betList = new ArrayList<>();
    private boolean superBetEnabled;

    private BetSlipController() {
    }

    public static BetSlipController getBetSlip() {
        if (betSlip == null) {
            betSlip = new BetSlipController();
        }
        return betSlip;
    }

    public List<BetItem> getBetList() {
        return betList;
    }

    /** The bet slip places single bets. */
    public BetType getBetType() {
        return BetType.SINGLE;
    }

    public boolean isSuperBetEnabled() {
        return superBetEnabled;
    }

    public void setSuperBetEnabled(boolean superBetEnabled) {
        this.superBetEnabled = superBetEnabled;
    }

    public BetItem getBet(String eventId) {
        for (BetItem item : betList) {
            if (item.getBetId().equals(eventId)) {
                return item;
            }
        }
        return null;
    }

    public boolean isBetExist(String eventId) {
        return getBet(eventId) != null;
    }

    public void addBet(Event event) {
        if (!isBetExist(event.getId())) {
            BetItem item = new BetItem(event);
            if (event.isDeleted()) {
                item.setBetSlipDataState(BetSlipDataState.DELETED);
            } else if (item.getCurrentGame() != null && item.getCurrentGame().isBlocked()) {
                item.setBetSlipDataState(BetSlipDataState.BLOCKED);
            }
            setFreeBets(item);
            betList.add(item);
            updatebetSlipViews();
        }
    }

    /** Offers the user's available free bets whose minimum odds the selection reaches. */
    private void setFreeBets(BetItem item) {
        List<String> ids = new ArrayList<>();
        List<String> amounts = new ArrayList<>();
        List<FreeBet> freeBets = FreeBets.getInstance().getFreeBetsByState(FreeBet.STATE_AVAILABLE);
        if (DataController.getInstance().isSignIn()) {
            for (FreeBet freeBet : freeBets) {
                if (item.getCurrentPrice() >= freeBet.getMinOdds()) {
                    ids.add(freeBet.getId());
                    amounts.add(UtilsDevice.balanceWithFormat((float) freeBet.getAmount()));
                }
            }
        }
        item.setFreeBets(ids, amounts);
    }

    public void removeBet(Event event) {
        BetItem item = getBet(event.getId());
        if (item != null) {
            removeBetFromBetSlip(item);
        }
    }

    public void removeBetFromBetSlip(BetItem item) {
        betList.remove(item);
        updatebetSlipViews();
        ViewController.getViewController().updateGameView();
    }

    /** Redraws the bet slip panel, its count and the drawer badge. */
    public void updatebetSlipViews() {
        DataController.betBetSlipCount = betList.size();
        ViewController viewController = ViewController.getViewController();
        viewController.setBetSlipCount(betList.size());
        viewController.updateBetSlipEvents();
    }

    private JSONObject singleBet(BetItem item, float amount) throws JSONException {
        JSONObject bet = new JSONObject();
        bet.put("type", 1);
        bet.put("amount", (double) amount);
        JSONArray bets = new JSONArray();
        JSONObject selection = new JSONObject();
        selection.put("event_id", item.getBetId());
        // A selection at starting price (a race runner) has no price to send.
        if (!item.isSpPlaced()) {
            selection.put("price", (double) item.getCurrentPrice());
        }
        bets.put(selection);
        bet.put("bets", bets);
        bet.put("is_super_bet", superBetEnabled);
        return bet;
    }

    private void place(JSONObject bet) {
        sIsBetBlocked = true;
        NetworkController.getNetworkController().placeBet(bet);
    }

    public void placeSingleBet(BetItem item) {
        try {
            JSONObject bet = singleBet(item, item.getSingleStake());
            if (item.isCounterOfferEnable() && item.getCounterOfferStake() > 0) {
                bet.getJSONArray("bets").getJSONObject(0).put("price", (double) item.getCounterOfferStake());
                bet.put("is_offer", true);
            }
            place(bet);
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
    }

    /** With the free bet box unchecked there is no bonus id, and the typed stake is bet. */
    public void placeFreeSingleBet(BetItem item, String bonusId) {
        if (bonusId == null) {
            placeSingleBet(item);
            return;
        }
        try {
            JSONObject bet = singleBet(item, item.getSelectedFreeBetValue());
            bet.put("bonus_id", bonusId);
            place(bet);
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
    }

    /** One tap bet: the event is bet at once with the quick bet stake. */
    public void placeQucikBet(Event event, float stake) {
        BetItem item = new BetItem(event);
        try {
            place(singleBet(item, stake));
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
    }

    public void getMaxSingleBet(BetItem item) {
        NetworkController.getNetworkController().getMaxBet(item.getBetId());
    }

    /** A placed single bet leaves the bet slip. */
    public void onBetPlaced(String eventId) {
        BetItem item = getBet(eventId);
        if (item != null) {
            removeBetFromBetSlip(item);
        }
    }

    /** A pushed price change: the items on that event keep their old price until accepted. */
    public void onPriceChanged(String eventId, float price) {
        BetItem item = getBet(eventId);
        if (item != null) {
            item.changePrice(price);
            updatebetSlipViews();
        }
    }
}
