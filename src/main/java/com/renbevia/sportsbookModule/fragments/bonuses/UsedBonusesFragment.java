package com.renbevia.sportsbookModule.fragments.bonuses;

import com.renbevia.sportsbookModule.entities.bonuses.FreeBet;

/**
 * The bonuses tab of free bets already used on a bet.
 */
public class UsedBonusesFragment extends BonusesListFragment {

    public static UsedBonusesFragment newInstance() {
        return new UsedBonusesFragment();
    }

    @Override
    protected int getState() {
        return FreeBet.STATE_USED;
    }
}
