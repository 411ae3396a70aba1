package com.renbevia.sportsbookModule.entities;

/**
 * Settlement state of a bet; Bets.setOutcome maps the server codes (0 unsettled, 1 lost,
 * 2 returned, 3 won, 5 cashed out, -4 declined) onto these.
 */
public enum BetOutcome {
    UNSETTLED, LOST, RETURNED, WON, CASHED_OUT, DECLINED
}
