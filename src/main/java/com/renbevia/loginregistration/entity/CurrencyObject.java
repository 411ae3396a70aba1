/*
 * Jackson data holder for a currency. Each setter's @JsonProperty names the JSON key it is filled
 * from, and keys the class does not declare are skipped, so extra server fields do not fail the
 * parse.
 */
package com.renbevia.loginregistration.entity;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

/**
 * Currency of the user's account: its id, name, rate and the decimals amounts are rounded to.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class CurrencyObject {

    private String id;
    private String name;
    /**
     * Kept as a float; a key absent from the JSON leaves it at 0.
     */
    private float rate;
    /**
     * An int count, left at 0 when the JSON lacks the rounding key.
     */
    private int rounding;

    public String getId() {
        return id;
    }

    @JsonProperty("id")
    public void setId(String id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    @JsonProperty("name")
    public void setName(String name) {
        this.name = name;
    }

    public float getRate() {
        return rate;
    }

    @JsonProperty("rate")
    public void setRate(float rate) {
        this.rate = rate;
    }

    public int getRounding() {
        return rounding;
    }

    @JsonProperty("rounding")
    public void setRounding(int rounding) {
        this.rounding = rounding;
    }
}
