package com.renbevia.sportsbookModule.entities.horses;

/**
 * Prize money for one finishing position. Values are the XML attribute strings as read by Horse.init / Race.init.
 */
public class Prize {

    private String _position;

    private String _amount;

    public Prize(String _position, String _amount) {
        this._position = _position;
        this._amount = _amount;
    }

    @Override
    public String toString() {
        return "ClassPojo [_position = "+_position+", _amount = "+_amount+"]";
    }
}
