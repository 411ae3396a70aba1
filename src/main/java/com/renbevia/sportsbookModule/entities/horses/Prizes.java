package com.renbevia.sportsbookModule.entities.horses;

import java.util.Arrays;

/**
 * Prize money of a race: the currency and one Prize per paid position, in XML order.
 */
public class Prizes {

    private String _currency;

    private Prize[] Prize = new Prize[0];

    public Prizes(String _currency) {
        this._currency = _currency;
    }

    public void setPrize(Prize[] Prize) {
        this.Prize = Prize;
    }

    @Override
    public String toString() {
        return "ClassPojo [_currency = "+_currency+", Prize = "+Arrays.toString(Prize)+"]";
    }
}
