package com.renbevia.sportsbookModule.entities.horses;

/**
 * Saddle cloth number; Event(Horse) reads it as the event order. Values are the XML attribute strings as read by Horse.init / Race.init.
 */
public class Cloth {

    private String _number;

    public Cloth() {
    }

    public Cloth(String _number) {
        this._number = _number;
    }

    public String get_number() {
        return _number;
    }

    @Override
    public String toString() {
        return "ClassPojo [_number = "+_number+"]";
    }
}
