/*
 * Holds the three totals of a bet history answer, filled by Jackson from snake_case keys and
 * skipping unknown ones. Each setter turns a null into 0.0, so the getters never hand back null.
 */
package com.renbevia.sportsbookModule.entities;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

/**
 * Totals of the bet history range (UKGC): amount staked, amount won and the profit.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class BetTotals {

    /**
     * Fields start at 0.0, so a key missing from the answer still reads as zero.
     */
    private Double amountTotal = 0.0;
    private Double winningAmountTotal = 0.0;
    private Double profitTotal = 0.0;

    public Double getAmountTotal() {
        return amountTotal;
    }

    @JsonProperty("amount_total")
    public void setAmountTotal(Double amountTotal) {
        // Without this check a JSON null would be stored, and unboxing the getter's result would
        // throw a NullPointerException.
        this.amountTotal = amountTotal != null ? amountTotal : 0.0;
    }

    public Double getWinningAmountTotal() {
        return winningAmountTotal;
    }

    @JsonProperty("winning_amount_total")
    public void setWinningAmountTotal(Double winningAmountTotal) {
        this.winningAmountTotal = winningAmountTotal != null ? winningAmountTotal : 0.0;
    }

    public Double getProfitTotal() {
        return profitTotal;
    }

    @JsonProperty("profit_total")
    public void setProfitTotal(Double profitTotal) {
        this.profitTotal = profitTotal != null ? profitTotal : 0.0;
    }
}
