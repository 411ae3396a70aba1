package com.renbevia.sportsbookModule.entities.horses;

/**
 * One ancestor (sire, dam, ...) of a horse. Values are the XML attribute strings as read by Horse.init / Race.init.
 */
public class Breeding {

    private String _type;

    private String _name;

    private String _bred;

    private String _yearBorn;

    public Breeding(String _type, String _name, String _bred, String _yearBorn) {
        this._type = _type;
        this._name = _name;
        this._bred = _bred;
        this._yearBorn = _yearBorn;
    }

    @Override
    public String toString() {
        return "ClassPojo [_type = "+_type+", _name = "+_name+", _bred = "+_bred+", _yearBorn = "+_yearBorn+"]";
    }
}
