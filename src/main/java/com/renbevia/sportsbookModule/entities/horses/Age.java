package com.renbevia.sportsbookModule.entities.horses;

/**
 * Age attribute of a Horse element: years. Values are the XML attribute strings as read by Horse.init / Race.init.
 */
public class Age {

    private String _years;

    public Age() {
    }

    public Age(String _years) {
        this._years = _years;
    }

    @Override
    public String toString() {
        return "ClassPojo [_years = "+_years+"]";
    }
}
