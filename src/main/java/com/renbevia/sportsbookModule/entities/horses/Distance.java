package com.renbevia.sportsbookModule.entities.horses;

/**
 * Distance of a race. Values are the XML attribute strings as read by Horse.init / Race.init.
 */
public class Distance {

    private String _units;

    private String _value;

    private String _text;

    public Distance(String _units, String _value, String _text) {
        this._units = _units;
        this._value = _value;
        this._text = _text;
    }

    @Override
    public String toString() {
        return "ClassPojo [_units = "+_units+", _value = "+_value+", _text = "+_text+"]";
    }
}
