package com.renbevia.sportsbookModule.entities.settings;

/**
 * How far ahead the prematch lists look, in hours; ALL has no limit (0).
 */
public enum TimePeriodTypes {
    ALL(0), HOURS3(3), HOURS6(6), HOURS12(12), HOURS24(24), HOURS72(72);

    private final int hours;

    TimePeriodTypes(int hours) {
        this.hours = hours;
    }

    public int getHours() {
        return hours;
    }

    /**
     * Positions follow declaration order; any other value gives ALL.
     */
    public static TimePeriodTypes getTimePeriodType(int position) {
        TimePeriodTypes[] values = values();
        return position >= 0 && position < values.length ? values[position] : ALL;
    }
}
