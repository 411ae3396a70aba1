package com.renbevia.sportsbookModule.entities.horses;

/**
 * Penalty value of a race. Values are the XML attribute strings as read by Horse.init / Race.init.
 */
public class PenaltyValue {

    private String _currency;

    private String _amount;

    public PenaltyValue(String _currency, String _amount) {
        this._currency = _currency;
        this._amount = _amount;
    }

    @Override
    public String toString() {
        return "ClassPojo [_currency = "+_currency+", _amount = "+_amount+"]";
    }
}
