/*
 * Jackson holder for three deposit caps read from snake_case keys, with unknown keys ignored. The
 * fields are primitive floats, so a missing key reads as 0, the same value the class comment gives
 * for no limit.
 */
package com.renbevia.loginregistration.entity;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

/**
 * The user's deposit limits per day, week and month; 0 means no limit.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class DepositLimits {

    /**
     * Set only by setMaxDayDeposit, whose annotation binds it to max_day_deposit; the week and
     * month fields follow the same pattern.
     */
    private float maxDayDeposit;
    private float maxWeekDeposit;
    private float maxMonthDeposit;

    public float getMaxDayDeposit() {
        return maxDayDeposit;
    }

    @JsonProperty("max_day_deposit")
    public void setMaxDayDeposit(float maxDayDeposit) {
        this.maxDayDeposit = maxDayDeposit;
    }

    public float getMaxWeekDeposit() {
        return maxWeekDeposit;
    }

    @JsonProperty("max_week_deposit")
    public void setMaxWeekDeposit(float maxWeekDeposit) {
        this.maxWeekDeposit = maxWeekDeposit;
    }

    public float getMaxMonthDeposit() {
        return maxMonthDeposit;
    }

    @JsonProperty("max_month_deposit")
    public void setMaxMonthDeposit(float maxMonthDeposit) {
        this.maxMonthDeposit = maxMonthDeposit;
    }
}
