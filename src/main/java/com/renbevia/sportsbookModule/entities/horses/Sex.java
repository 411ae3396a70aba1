package com.renbevia.sportsbookModule.entities.horses;

/**
 * Sex of a horse. Values are the XML attribute strings as read by Horse.init / Race.init.
 */
public class Sex {

    private String _type;

    public Sex(String _type) {
        this._type = _type;
    }

    @Override
    public String toString() {
        return "ClassPojo [_type = "+_type+"]";
    }
}
