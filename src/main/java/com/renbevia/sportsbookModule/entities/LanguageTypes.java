package com.renbevia.sportsbookModule.entities;

/**
 * Languages the app can run in, each with its locale code.
 */
public enum LanguageTypes {
    ENG("en"), RUS("ru"), FAS("fa");

    private final String locale;

    LanguageTypes(String locale) {
        this.locale = locale;
    }

    /**
     * The language for a locale code such as "ru" or "fa_IR"; unknown or null codes give ENG.
     */
    public static LanguageTypes getLanguageTypeByLocale(String locale) {
        if (locale != null) {
            String language = locale.toLowerCase().split("[_-]")[0];
            for (LanguageTypes type : values()) {
                if (type.locale.equals(language)) {
                    return type;
                }
            }
        }
        return ENG;
    }

    /**
     * The locale code of a language; null gives the code of ENG.
     */
    public static String getLocaleByLanguageType(LanguageTypes languageType) {
        return languageType != null ? languageType.locale : ENG.locale;
    }
}
