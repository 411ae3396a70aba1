/*
 * Jackson holder for a single value read from the balance key; unknown keys are skipped.
 */
package com.renbevia.loginregistration.entity;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

/**
 * The user's casino balance, kept apart from the sports balance.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class UserCasinoBalance {

    private float balance;

    /**
     * Jackson uses this no-argument constructor to build the object before calling setBalance; the
     * float constructor lets code build one directly.
     */
    public UserCasinoBalance() {
    }

    public UserCasinoBalance(float balance) {
        this.balance = balance;
    }

    public float getBalance() {
        return balance;
    }

    @JsonProperty("balance")
    public void setBalance(float balance) {
        this.balance = balance;
    }
}
