package com.renbevia.sportsbookModule.entities.horses;

/**
 * Trainer of a horse. Values are the XML attribute strings as read by Horse.init / Race.init.
 */
public class Trainer {

    private String _nationality;

    private String _id;

    private String _name;

    private String _location;

    public Trainer() {
    }

    public Trainer(String _nationality, String _id, String _name, String _location) {
        this._nationality = _nationality;
        this._id = _id;
        this._name = _name;
        this._location = _location;
    }

    @Override
    public String toString() {
        return "ClassPojo [_nationality = "+_nationality+", _id = "+_id+", _name = "+_name+", _location = "+_location+"]";
    }
}
