package com.renbevia.sportsbookModule.entities.horses;

/**
 * One race history statistic of a horse. Values are the XML attribute strings as read by Horse.init / Race.init.
 */
public class RaceHistoryStat {

    private String _type;

    private String _value;

    public RaceHistoryStat(String _type, String _value) {
        this._type = _type;
        this._value = _value;
    }

    @Override
    public String toString() {
        return "ClassPojo [_type = "+_type+", _value = "+_value+"]";
    }
}
