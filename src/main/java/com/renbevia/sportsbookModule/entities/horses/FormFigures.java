package com.renbevia.sportsbookModule.entities.horses;

/**
 * Recent form figures of a horse. Values are the XML attribute strings as read by Horse.init / Race.init.
 */
public class FormFigures {

    private String _figures;

    private String _type;

    public FormFigures() {
    }

    public FormFigures(String _figures, String _type) {
        this._figures = _figures;
        this._type = _type;
    }

    @Override
    public String toString() {
        return "ClassPojo [_figures = "+_figures+", _type = "+_type+"]";
    }
}
