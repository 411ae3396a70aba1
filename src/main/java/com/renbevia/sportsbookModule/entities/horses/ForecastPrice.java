package com.renbevia.sportsbookModule.entities.horses;

/**
 * Forecast price as a fraction, e.g. 5 and 2 for 5/2. Values are the XML attribute strings as read by Horse.init / Race.init.
 */
public class ForecastPrice {

    private String _numerator;

    private String _denominator;

    public ForecastPrice(String _numerator, String _denominator) {
        this._numerator = _numerator;
        this._denominator = _denominator;
    }

    @Override
    public String toString() {
        return "ClassPojo [_numerator = "+_numerator+", _denominator = "+_denominator+"]";
    }
}
