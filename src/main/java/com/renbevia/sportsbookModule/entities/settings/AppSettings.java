/*
 * Holds the user's display and betting preferences in memory, starting from fixed defaults. Every
 * enum setter ignores null, so none of the five enum fields can become null through this class.
 * setSavedInfo just routes each argument through its own setter. SaveAppSettings relies on this:
 * it passes null for anything it could not read, and the default or earlier value survives. The
 * boolean has no null case and is always overwritten.
 */
package com.renbevia.sportsbookModule.entities.settings;

import com.renbevia.sportsbookModule.betSlip.BetPriceType;
import com.renbevia.sportsbookModule.entities.FormatTypes;
import com.renbevia.sportsbookModule.entities.LanguageTypes;
import com.renbevia.sportsbookModule.entities.OddTypes;

/**
 * The user's settings. A new instance holds the defaults: decimal odds, always ask on price
 * changes, 12-hour time, English, single prematch selection and no time limit.
 */
public class AppSettings {

    /**
     * The defaults are field initialisers, so each new AppSettings starts from them.
     * SaveAppSettings builds on a fresh instance and may change the format to HOURS24 before
     * loading saved values.
     */
    private OddTypes currentOddType = OddTypes.DECIMAL;
    private BetPriceType currentPriceType = BetPriceType.ALWAYS_ASK;
    private FormatTypes currentFormatType = FormatTypes.HOURS12;
    private LanguageTypes currentLanguageType = LanguageTypes.ENG;
    private boolean prematchMultiSelection = false;
    /**
     * ALL means no time limit; its getHours is 0.
     */
    private TimePeriodTypes currentTimePeriodTypes = TimePeriodTypes.ALL;

    /**
     * Sets every value at once; a null enum keeps the value held before.
     */
    public void setSavedInfo(BetPriceType priceType, OddTypes oddType, FormatTypes formatType,
                             LanguageTypes languageType, boolean prematchMultiSelection,
                             TimePeriodTypes timePeriodType) {
        // Each setter touches only its own field, so the order of these calls does not matter. A
        // null leaves that field unchanged: setSavedInfo(null, OddTypes.DECIMAL, ...) keeps the
        // current price type.
        setCurrentPriceType(priceType);
        setCurrentOddType(oddType);
        setCurrentFormatType(formatType);
        setCurrentLanguageType(languageType);
        // The boolean is written unconditionally, so callers must pass the value they want kept,
        // not a placeholder.
        setPrematchMultiSelection(prematchMultiSelection);
        setCurrentTimePeriodTypes(timePeriodType);
    }

    public OddTypes getCurrentOddType() {
        return currentOddType;
    }

    public void setCurrentOddType(OddTypes currentOddType) {
        // A missing value keeps the previous odd type instead of clearing it. The other enum
        // setters follow the same rule.
        if (currentOddType != null) {
            this.currentOddType = currentOddType;
        }
    }

    public BetPriceType getCurrentPriceType() {
        return currentPriceType;
    }

    public void setCurrentPriceType(BetPriceType currentPriceType) {
        if (currentPriceType != null) {
            this.currentPriceType = currentPriceType;
        }
    }

    public FormatTypes getCurrentFormatType() {
        return currentFormatType;
    }

    public void setCurrentFormatType(FormatTypes currentFormatType) {
        if (currentFormatType != null) {
            this.currentFormatType = currentFormatType;
        }
    }

    public LanguageTypes getCurrentLanguageType() {
        return currentLanguageType;
    }

    public void setCurrentLanguageType(LanguageTypes currentLanguageType) {
        if (currentLanguageType != null) {
            this.currentLanguageType = currentLanguageType;
        }
    }

    public boolean isPrematchMultiSelection() {
        return prematchMultiSelection;
    }

    public void setPrematchMultiSelection(boolean prematchMultiSelection) {
        this.prematchMultiSelection = prematchMultiSelection;
    }

    public TimePeriodTypes getCurrentTimePeriodTypes() {
        return currentTimePeriodTypes;
    }

    public void setCurrentTimePeriodTypes(TimePeriodTypes currentTimePeriodTypes) {
        if (currentTimePeriodTypes != null) {
            this.currentTimePeriodTypes = currentTimePeriodTypes;
        }
    }
}
