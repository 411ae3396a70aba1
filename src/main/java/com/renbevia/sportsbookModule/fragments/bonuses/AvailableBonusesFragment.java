package com.renbevia.sportsbookModule.fragments.bonuses;

import com.renbevia.sportsbookModule.entities.bonuses.FreeBet;

/**
 * The bonuses tab of free bets the user can still use.
 */
public class AvailableBonusesFragment extends BonusesListFragment {

    public static AvailableBonusesFragment newInstance() {
        return new AvailableBonusesFragment();
    }

    @Override
    protected int getState() {
        return FreeBet.STATE_AVAILABLE;
    }
}
