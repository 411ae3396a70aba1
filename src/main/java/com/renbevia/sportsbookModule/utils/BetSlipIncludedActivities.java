package com.renbevia.sportsbookModule.utils;

/**
 * The activities that hold a bet slip panel.
 */
public enum BetSlipIncludedActivities {
    GAME_ACTIVITY,
    MAIN_ACTIVITY
}
