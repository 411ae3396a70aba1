package com.renbevia.sportsbookModule.entities.horses;

/**
 * Coat colour of a horse. Values are the XML attribute strings as read by Horse.init / Race.init.
 */
public class Colour {

    private String _type;

    public Colour(String _type) {
        this._type = _type;
    }

    @Override
    public String toString() {
        return "ClassPojo [_type = "+_type+"]";
    }
}
