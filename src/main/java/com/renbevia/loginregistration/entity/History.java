/*
 * Jackson holder for one row of the casino history. Its setters bind snake_case keys such as
 * date_time and operation_name to camelCase fields, and unknown keys are skipped. When a key is
 * absent, the primitive fields (date time, amount, balance) stay 0 and the String fields stay
 * null.
 */
package com.renbevia.loginregistration.entity;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

/**
 * One casino transaction of the casino history: when, what operation (a code the history_transactions_menu_index
 * arrays name), the amount and the balance after it.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class History {

    private String id;
    /**
     * A long taken from date_time as the server sends it; the class does no unit conversion.
     */
    private long dateTime;
    private String operation;
    /**
     * Filled from operation_name and stored apart from the operation code in operation; neither
     * value is derived from the other here.
     */
    private String operationName;
    private String game;
    private float amount;
    private float balance;

    public String getId() {
        return id;
    }

    @JsonProperty("id")
    public void setId(String id) {
        this.id = id;
    }

    public long getDateTime() {
        return dateTime;
    }

    @JsonProperty("date_time")
    public void setDateTime(long dateTime) {
        this.dateTime = dateTime;
    }

    public String getOperation() {
        return operation;
    }

    @JsonProperty("operation")
    public void setOperation(String operation) {
        this.operation = operation;
    }

    public String getOperationName() {
        return operationName;
    }

    @JsonProperty("operation_name")
    public void setOperationName(String operationName) {
        this.operationName = operationName;
    }

    public String getGame() {
        return game;
    }

    @JsonProperty("game")
    public void setGame(String game) {
        this.game = game;
    }

    public float getAmount() {
        return amount;
    }

    @JsonProperty("amount")
    public void setAmount(float amount) {
        this.amount = amount;
    }

    public float getBalance() {
        return balance;
    }

    @JsonProperty("balance")
    public void setBalance(float balance) {
        this.balance = balance;
    }
}
