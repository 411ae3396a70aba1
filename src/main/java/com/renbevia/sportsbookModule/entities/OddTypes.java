package com.renbevia.sportsbookModule.entities;

/**
 * How prices are shown. Declaration order is the order of the odds_in_type_array resource, so a
 * spinner position indexes values() directly.
 */
public enum OddTypes {
    DECIMAL, FRACTIONAL, AMERICAN, HONG_KONG, MALAY, INDO;

    /**
     * Formats a decimal price in this odd type with Event's static converters, e.g. 2.5 gives
     * "2.50" as DECIMAL and "3/2" as FRACTIONAL.
     */
    public String format(float price) {
        switch (this) {
            case FRACTIONAL:
                return Event.getFractional(price);
            case AMERICAN:
                return Event.getAmerican(price);
            case HONG_KONG:
                return Event.getHongKong(price);
            case MALAY:
                return Event.getMalay(price);
            case INDO:
                return Event.getIndonesian(price);
            default:
                return Event.getDecimal(price);
        }
    }
}
