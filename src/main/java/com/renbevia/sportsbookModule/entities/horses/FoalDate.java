package com.renbevia.sportsbookModule.entities.horses;

/**
 * Date the horse was foaled. Values are the XML attribute strings as read by Horse.init / Race.init.
 */
public class FoalDate {

    private String _date;

    public FoalDate(String _date) {
        this._date = _date;
    }

    @Override
    public String toString() {
        return "ClassPojo [_date = "+_date+"]";
    }
}
