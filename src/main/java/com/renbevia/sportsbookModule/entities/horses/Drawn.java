package com.renbevia.sportsbookModule.entities.horses;

/**
 * Stall the horse is drawn in. Values are the XML attribute strings as read by Horse.init / Race.init.
 */
public class Drawn {

    private String _stall;

    public Drawn() {
    }

    public Drawn(String _stall) {
        this._stall = _stall;
    }

    @Override
    public String toString() {
        return "ClassPojo [_stall = "+_stall+"]";
    }
}
