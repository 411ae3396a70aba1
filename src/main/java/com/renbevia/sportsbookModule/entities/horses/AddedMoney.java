package com.renbevia.sportsbookModule.entities.horses;

/**
 * Added money of a race. Values are the XML attribute strings as read by Horse.init / Race.init.
 */
public class AddedMoney {

    private String _currency;

    private String _amount;

    public AddedMoney(String _currency, String _amount) {
        this._currency = _currency;
        this._amount = _amount;
    }

    @Override
    public String toString() {
        return "ClassPojo [_currency = "+_currency+", _amount = "+_amount+"]";
    }
}
