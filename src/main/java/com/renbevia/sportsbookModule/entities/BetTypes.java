package com.renbevia.sportsbookModule.entities;

/**
 * Bet types of the bet history, with the code the server uses for each (Bets.setType maps the
 * same codes back). The code is what the history filter sends as bet_type.
 */
public enum BetTypes {
    SINGLE(1), MULTIPLE(2), SYSTEM(3), CHAIN(4);

    private final int value;

    BetTypes(int value) {
        this.value = value;
    }

    public int getValue() {
        return value;
    }
}
