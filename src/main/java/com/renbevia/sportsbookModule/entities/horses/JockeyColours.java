package com.renbevia.sportsbookModule.entities.horses;

/**
 * Silks of a jockey. Values are the XML attribute strings as read by Horse.init / Race.init.
 */
public class JockeyColours {

    private String _filename;

    private String _description;

    public JockeyColours(String _filename, String _description) {
        this._filename = _filename;
        this._description = _description;
    }

    @Override
    public String toString() {
        return "ClassPojo [_filename = "+_filename+", _description = "+_description+"]";
    }
}
