package com.renbevia.sportsbookModule.entities.horses;

/**
 * Jockey riding a horse; the allowance is optional and stays null when the XML has none.
 */
public class Jockey {

    private String _id;

    private String _name;

    private Allowance Allowance;

    public Jockey(String _id, String _name) {
        this._id = _id;
        this._name = _name;
    }

    public void setAllowance(Allowance Allowance) {
        this.Allowance = Allowance;
    }

    @Override
    public String toString() {
        return "ClassPojo [_id = "+_id+", _name = "+_name+", Allowance = "+Allowance+"]";
    }
}
