package com.renbevia.sportsbookModule.entities.horses;

/**
 * Weight allowance claimed by a jockey. Values are the XML attribute strings as read by Horse.init / Race.init.
 */
public class Allowance {

    private String _units;

    private String _value;

    public Allowance(String _units, String _value) {
        this._units = _units;
        this._value = _value;
    }

    @Override
    public String toString() {
        return "ClassPojo [_units = "+_units+", _value = "+_value+"]";
    }
}
