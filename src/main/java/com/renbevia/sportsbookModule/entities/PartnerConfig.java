package com.renbevia.sportsbookModule.entities;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

/**
 * Betting rules the server sends for the partner (site): counter offer, super bet and tax.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class PartnerConfig {

    private float minOfferAmount;
    private int isCounterOfferAvailable;
    private boolean isSuperbetOnPrematch;
    private boolean isSuperbetOnLive;
    private float taxPercent;
    private float maxOfferCoefficient = 1;

    /**
     * The lowest stake a counter offer may have.
     */
    public float getMinOfferAmount() {
        return minOfferAmount;
    }

    @JsonProperty("min_offer_amount")
    public void setMinOfferAmount(float minOfferAmount) {
        this.minOfferAmount = minOfferAmount;
    }

    /**
     * 1 when counter offers are allowed.
     */
    public int getIsCounterOfferAvailable() {
        return isCounterOfferAvailable;
    }

    @JsonProperty("is_counter_offer_available")
    public void setIsCounterOfferAvailable(int isCounterOfferAvailable) {
        this.isCounterOfferAvailable = isCounterOfferAvailable;
    }

    public boolean getIsSuperbetOnPrematch() {
        return isSuperbetOnPrematch;
    }

    @JsonProperty("is_superbet_on_prematch")
    public void setIsSuperbetOnPrematch(boolean isSuperbetOnPrematch) {
        this.isSuperbetOnPrematch = isSuperbetOnPrematch;
    }

    public boolean getIsSuperbetOnLive() {
        return isSuperbetOnLive;
    }

    @JsonProperty("is_superbet_on_live")
    public void setIsSuperbetOnLive(boolean isSuperbetOnLive) {
        this.isSuperbetOnLive = isSuperbetOnLive;
    }

    /**
     * Tax taken from winnings, in percent (0 for none).
     */
    public float getTaxPercent() {
        return taxPercent;
    }

    @JsonProperty("tax_percent")
    public void setTaxPercent(float taxPercent) {
        this.taxPercent = taxPercent;
    }

    /**
     * The highest price a counter offer may ask, as a multiple of the current price.
     */
    public float getMaxOfferCoefficient() {
        return maxOfferCoefficient;
    }

    @JsonProperty("max_offer_coefficient")
    public void setMaxOfferCoefficient(float maxOfferCoefficient) {
        this.maxOfferCoefficient = maxOfferCoefficient;
    }
}
