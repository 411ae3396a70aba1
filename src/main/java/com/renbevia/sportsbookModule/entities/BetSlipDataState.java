package com.renbevia.sportsbookModule.entities;

/**
 * State of a bet slip selection: placeable, blocked by the server, or removed from the game.
 */
public enum BetSlipDataState {
    ACTIVE, BLOCKED, DELETED
}
