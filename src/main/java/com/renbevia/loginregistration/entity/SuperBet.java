package com.renbevia.loginregistration.entity;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

/**
 * State of one super bet (a bet sent to the bookmaker for approval), kept in the profile's super_bet map
 * under the bet id. Status: 0 waiting, 1 accepted, -1 declined, 2 counter offered.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class SuperBet {

    private String betId;
    private int status;
    private float amount;
    private float price;

    public String getBetId() {
        return betId;
    }

    @JsonProperty("bet_id")
    public void setBetId(String betId) {
        this.betId = betId;
    }

    public int getStatus() {
        return status;
    }

    @JsonProperty("status")
    public void setStatus(int status) {
        this.status = status;
    }

    public float getAmount() {
        return amount;
    }

    @JsonProperty("amount")
    public void setAmount(float amount) {
        this.amount = amount;
    }

    public float getPrice() {
        return price;
    }

    @JsonProperty("price")
    public void setPrice(float price) {
        this.price = price;
    }
}
