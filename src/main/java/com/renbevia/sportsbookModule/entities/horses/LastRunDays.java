package com.renbevia.sportsbookModule.entities.horses;

/**
 * Days since the horse last ran in a race of the given type. Values are the XML attribute strings as read by Horse.init / Race.init.
 */
public class LastRunDays {

    private String _type;

    private String _days;

    public LastRunDays() {
    }

    public LastRunDays(String _type, String _days) {
        this._type = _type;
        this._days = _days;
    }

    @Override
    public String toString() {
        return "ClassPojo [_type = "+_type+", _days = "+_days+"]";
    }
}
