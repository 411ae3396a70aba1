package com.renbevia.sportsbookModule.entities.horses;

/**
 * Official rating of a horse. Values are the XML attribute strings as read by Horse.init / Race.init.
 */
public class Rating {

    private String _type;

    private String _value;

    public Rating(String _type, String _value) {
        this._type = _type;
        this._value = _value;
    }

    @Override
    public String toString() {
        return "ClassPojo [_type = "+_type+", _value = "+_value+"]";
    }
}
