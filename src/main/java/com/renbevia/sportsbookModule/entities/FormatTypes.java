/*
 * Maps a list position to a 12- or 24-hour format, with 0 or any unmatched position giving
 * HOURS12.
 */
package com.renbevia.sportsbookModule.entities;

public enum FormatTypes {
    HOURS12, HOURS24;

    public static FormatTypes getFormatType(int position) {
        switch(position) {
            case 0: return FormatTypes.HOURS12;
            case 1: return FormatTypes.HOURS24;
        }
        return FormatTypes.HOURS12;
    }
}
