package com.renbevia.sportsbookModule.betSlip;

/**
 * What the bet slip does when a selection's price changes. Declaration order is the order of the
 * bet_slip_price_change resource.
 */
public enum BetPriceType {
    ALWAYS_ASK, ACCEPT_HIGHER, ACCEPT_ANY
}
