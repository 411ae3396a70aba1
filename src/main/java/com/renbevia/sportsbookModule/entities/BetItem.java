package com.renbevia.sportsbookModule.entities;

import com.renbevia.sportsbookModule.betSlip.BetPriceType;
import com.renbevia.sportsbookModule.controllers.DataController;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.ArrayList;
import java.util.List;

/**
 * One selection in the bet slip: the game, market and event, the stake typed for it, its price
 * (and the price it had before an unaccepted change), the free bets it may use and its state.
 * Prices are shown in the odd type current when a getter is called.
 */
public class BetItem {

    /**
     * Value of oldPrice while no price change waits to be accepted.
     */
    public static final float NO_OLD_PRICE = -1F;

    private final Game game;
    private final Market market;
    private final Event event;
    private float currentPrice;
    private float oldPrice = NO_OLD_PRICE;
    private float singleStake;
    private float counterOfferStake;
    private boolean counterOfferEnable;
    private String maxBetValue = "";
    private boolean spPlaced;
    private boolean betIncompatible;
    private BetSlipDataState betSlipDataState = BetSlipDataState.ACTIVE;
    private ArrayList<String> freeAmountValues = new ArrayList<>();
    private ArrayList<String> freeBonusIds = new ArrayList<>();
    private boolean freeBetChecked;
    private int selectedFreeBet;
    private String selectedFreeBetValue;

    /**
     * A selection of an event of a game. A null game is taken from the event's market, then from
     * the event's single market game, then from the game on screen.
     */
    public BetItem(Game game, Market market, Event event) {
        this.event = event;
        this.market = market != null ? market : event.getCurrentMarket();
        if (game == null && this.market != null) {
            game = this.market.getGame();
        }
        if (game == null) {
            game = event.getSingleMarketGame();
        }
        if (game == null) {
            game = DataController.getInstance().getCurrentGame();
        }
        this.game = game;
        currentPrice = event.getPrice();
        // An event without a price (a runner of a race card) is bet at starting price.
        spPlaced = currentPrice <= 0;
    }

    public BetItem(Event event) {
        this(null, null, event);
    }

    public Game getCurrentGame() {
        return game;
    }

    /**
     * The id of the selected event, which is what a bet is placed on.
     */
    public String getBetId() {
        return event.getId();
    }

    public String getTeam1Name() {
        return game != null ? game.getTeam1Name() : null;
    }

    public String getTeam2Name() {
        return game != null ? game.getTeam2Name() : null;
    }

    /**
     * The game's region; an empty Region when unknown, so getAlias() is safe.
     */
    public Region getRegion() {
        return game != null && game.getRegion() != null ? game.getRegion() : new Region();
    }

    /**
     * The game's competition; an empty Competition when unknown, so getName() is safe.
     */
    public Competition getCompetition() {
        return game != null && game.getCompetition() != null ? game.getCompetition() : new Competition();
    }

    public String getSportAlias() {
        return game != null && game.getSport() != null ? game.getSport().getAlias() : null;
    }

    public boolean isLive() {
        return game != null && game.isLive();
    }

    public String getMarketName() {
        return market != null ? market.getName() : null;
    }

    /**
     * The event's name; a race runner has only its horse name, held in type.
     */
    public String getPick() {
        return event.getName() != null ? event.getName() : event.getType();
    }

    /**
     * The event's base as text, "-9999.0" when it has none (Event.BASE_VALUE).
     */
    public String getBases() {
        return String.valueOf(event.getBase());
    }

    // ---- price ----

    public float getCurrentPrice() {
        return currentPrice;
    }

    /**
     * The price before a change the user has not accepted yet, or -1F when there is none.
     */
    public float getOldPrice() {
        return oldPrice;
    }

    public String getCurrentBetPriceString() {
        return formatPrice(currentPrice);
    }

    public String getOldBetPriceString() {
        return oldPrice == NO_OLD_PRICE ? "" : formatPrice(oldPrice);
    }

    private static String formatPrice(float price) {
        if (price <= 0) {
            return "null";
        }
        return DataController.appSettings.getCurrentOddType().format(price);
    }

    /**
     * A new price for the selection. Whether it needs accepting follows the current price type:
     * ALWAYS_ASK keeps the first unaccepted price as old price, ACCEPT_HIGHER takes a higher price
     * silently and asks for a lower one, ACCEPT_ANY takes any price. Returns whether the price
     * changed.
     */
    public boolean changePrice(float newPrice) {
        if (newPrice == currentPrice) {
            return false;
        }
        BetPriceType priceType = DataController.appSettings.getCurrentPriceType();
        boolean silent = priceType == BetPriceType.ACCEPT_ANY
                || (priceType == BetPriceType.ACCEPT_HIGHER && newPrice > currentPrice);
        if (!silent && oldPrice == NO_OLD_PRICE) {
            oldPrice = currentPrice;
        }
        currentPrice = newPrice;
        if (oldPrice == currentPrice) {
            oldPrice = NO_OLD_PRICE;
        }
        spPlaced = currentPrice <= 0;
        return true;
    }

    /**
     * Accepts the changed price: the current price stays and the old one is forgotten.
     */
    public void updateCurrentPrice() {
        oldPrice = NO_OLD_PRICE;
    }

    public boolean isSpPlaced() {
        return spPlaced;
    }

    // ---- stake ----

    public float getSingleStake() {
        return singleStake;
    }

    public void setSingleStake(float singleStake) {
        this.singleStake = singleStake;
    }

    /**
     * The possible win of the single stake: stake times the price, or times the offered price
     * while a counter offer is on. Two decimals, e.g. 10 at 2.5 gives "25.00".
     */
    public String getSingleWinStr() {
        float price = counterOfferEnable && counterOfferStake > 0 ? counterOfferStake : currentPrice;
        if (price <= 0 || singleStake <= 0) {
            return "0.0";
        }
        return new BigDecimal(Float.toString(singleStake)).multiply(new BigDecimal(Float.toString(price)))
                .setScale(2, RoundingMode.HALF_UP).toString();
    }

    /**
     * The max stake the server allowed for this selection, "" when not asked or cleared.
     */
    public String getMaxBetValue() {
        return maxBetValue;
    }

    public void setMaxBetValue(String maxBetValue) {
        this.maxBetValue = maxBetValue != null ? maxBetValue : "";
    }

    // ---- counter offer ----

    public boolean isCounterOfferEnable() {
        return counterOfferEnable;
    }

    public void setCounterOfferEnable(boolean counterOfferEnable) {
        this.counterOfferEnable = counterOfferEnable;
    }

    /**
     * The price the user offers instead of the current one.
     */
    public float getCounterOfferStake() {
        return counterOfferStake;
    }

    public void setCounterOfferStake(float counterOfferStake) {
        this.counterOfferStake = counterOfferStake;
    }

    // ---- state ----

    public BetSlipDataState getBetSlipDataState() {
        return betSlipDataState;
    }

    public void setBetSlipDataState(BetSlipDataState betSlipDataState) {
        this.betSlipDataState = betSlipDataState;
    }

    /**
     * True when this selection cannot be combined with the others in the slip (e.g. another
     * selection of the same game); the bet slip controller decides.
     */
    public boolean isBetIncompatible() {
        return betIncompatible;
    }

    // ---- free bets ----

    /**
     * The free bets this selection may use, as parallel lists of bonus ids and amounts. Null
     * lists clear them.
     */
    public void setFreeBets(List<String> bonusIds, List<String> amounts) {
        freeBonusIds = bonusIds != null ? new ArrayList<>(bonusIds) : new ArrayList<String>();
        freeAmountValues = amounts != null ? new ArrayList<>(amounts) : new ArrayList<String>();
        if (selectedFreeBet >= freeAmountValues.size()) {
            selectedFreeBet = 0;
        }
    }

    /**
     * The free bet amounts offered, in the order of the spinner.
     */
    public ArrayList<String> getFreeAmountValues() {
        return freeAmountValues;
    }

    /**
     * True when the selection has free bets to offer and no counter offer is on: the two never go
     * together.
     */
    public boolean isFreeBetEnabled() {
        return !freeAmountValues.isEmpty() && !counterOfferEnable;
    }

    public boolean isFreeBetChecked() {
        return freeBetChecked;
    }

    public void setIsFreeBetChecked(boolean freeBetChecked) {
        this.freeBetChecked = freeBetChecked;
    }

    public int getSelectedFreeBet() {
        return selectedFreeBet;
    }

    public void setSelectedFreeBet(int selectedFreeBet) {
        this.selectedFreeBet = selectedFreeBet;
    }

    /**
     * The selected free amount as text; the amount at the selected position when none was set.
     */
    private String getSelectedFreeAmount() {
        if (selectedFreeBetValue == null && selectedFreeBet < freeAmountValues.size()) {
            return freeAmountValues.get(selectedFreeBet);
        }
        return selectedFreeBetValue;
    }

    /**
     * The selected free amount, 0 when there is none or it is not a number.
     */
    public float getSelectedFreeBetValue() {
        String amount = getSelectedFreeAmount();
        try {
            return amount != null ? Float.parseFloat(amount) : 0;
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    public void setSelectedFreeBetValue(String selectedFreeBetValue) {
        this.selectedFreeBetValue = selectedFreeBetValue;
    }

    /**
     * The bonus id of the selected free amount, or null when the free bet box is not checked or
     * there is none.
     */
    public String getBonusIdByAmount() {
        if (!freeBetChecked || freeAmountValues.isEmpty()) {
            return null;
        }
        int index = selectedFreeBet;
        String amount = getSelectedFreeAmount();
        if (amount != null && (index >= freeAmountValues.size() || !amount.equals(freeAmountValues.get(index)))) {
            index = freeAmountValues.indexOf(amount);
        }
        return index >= 0 && index < freeBonusIds.size() ? freeBonusIds.get(index) : null;
    }
}
