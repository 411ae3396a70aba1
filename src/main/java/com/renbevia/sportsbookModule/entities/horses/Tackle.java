package com.renbevia.sportsbookModule.entities.horses;

/**
 * One item of tackle a horse wears. Values are the XML attribute strings as read by Horse.init / Race.init.
 */
public class Tackle {

    private String _type;

    private String _count;

    public Tackle(String _type, String _count) {
        this._type = _type;
        this._count = _count;
    }

    @Override
    public String toString() {
        return "ClassPojo [_type = "+_type+", _count = "+_count+"]";
    }
}
