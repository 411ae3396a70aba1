package com.renbevia.sportsbookModule.entities.horses;

/**
 * Who may enter a race. Values are the XML attribute strings as read by Horse.init / Race.init.
 */
public class Eligibility {

    private String _type;

    public Eligibility(String _type) {
        this._type = _type;
    }

    @Override
    public String toString() {
        return "ClassPojo [_type = "+_type+"]";
    }
}
