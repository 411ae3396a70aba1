package com.renbevia.sportsbookModule.betSlip;

/**
 * Mode of the bet slip: one bet per selection, or one combined bet over all selections.
 */
public enum BetType {
    SINGLE, EXPRESS, SYSTEM, CHAIN
}
