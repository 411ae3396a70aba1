package com.renbevia.sportsbookModule.entities.horses;

/**
 * Owner of a horse. Values are the XML attribute strings as read by Horse.init / Race.init.
 */
public class Owner {

    private String _name;

    public Owner(String _name) {
        this._name = _name;
    }

    @Override
    public String toString() {
        return "ClassPojo [_name = "+_name+"]";
    }
}
