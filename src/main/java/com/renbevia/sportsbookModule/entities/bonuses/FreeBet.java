/*
 * Data object Jackson fills from one free_bets entry: snake_case keys map through the JsonProperty
 * setters, the rest by field name, and unknown keys are skipped. The state code drives isUsed, and
 * FreeBets filters its list by exact state.
 */
package com.renbevia.sportsbookModule.entities.bonuses;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

/**
 * One free bet of the signed-in user, as the server lists it in the free_bets answer.
 * Dates are Unix seconds.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class FreeBet {

    /**
     * Server state codes; any other value is not used for isUsed yet matches neither constant in a
     * state filter.
     */
    public static final int STATE_AVAILABLE = 0;
    public static final int STATE_USED = 1;

    private String id;
    private String name;
    private double amount;
    private String currency;
    /**
     * Stays 0, i.e. STATE_AVAILABLE, when the answer omits state.
     */
    private int state;
    /**
     * Both dates stay 0 when their keys are missing.
     */
    private long startDate;
    private long endDate;
    /**
     * Stays 0 when the answer has no min_odds.
     */
    private double minOdds;
    private String betId;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public double getAmount() {
        return amount;
    }

    public void setAmount(double amount) {
        this.amount = amount;
    }

    public String getCurrency() {
        return currency;
    }

    public void setCurrency(String currency) {
        this.currency = currency;
    }

    /** STATE_AVAILABLE or STATE_USED. */
    public int getState() {
        return state;
    }

    public void setState(int state) {
        this.state = state;
    }

    /**
     * True only for code 1; 0 or any unknown code counts as not used.
     */
    public boolean isUsed() {
        return state == STATE_USED;
    }

    public long getStartDate() {
        return startDate;
    }

    @JsonProperty("start_date")
    public void setStartDate(long startDate) {
        this.startDate = startDate;
    }

    public long getEndDate() {
        return endDate;
    }

    @JsonProperty("end_date")
    public void setEndDate(long endDate) {
        this.endDate = endDate;
    }

    public double getMinOdds() {
        return minOdds;
    }

    @JsonProperty("min_odds")
    public void setMinOdds(double minOdds) {
        this.minOdds = minOdds;
    }

    /** The bet the free bet was used on; null while it is available. */
    public String getBetId() {
        return betId;
    }

    @JsonProperty("bet_id")
    public void setBetId(String betId) {
        this.betId = betId;
    }
}
