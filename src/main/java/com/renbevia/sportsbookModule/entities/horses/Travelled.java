package com.renbevia.sportsbookModule.entities.horses;

/**
 * Distance the horse travelled to the course. Values are the XML attribute strings as read by Horse.init / Race.init.
 */
public class Travelled {

    private String _units;

    private String _value;

    public Travelled(String _units, String _value) {
        this._units = _units;
        this._value = _value;
    }

    @Override
    public String toString() {
        return "ClassPojo [_units = "+_units+", _value = "+_value+"]";
    }
}
