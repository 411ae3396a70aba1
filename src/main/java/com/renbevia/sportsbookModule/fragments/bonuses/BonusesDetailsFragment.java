/*
 * Looks up one free bet by its index in the FreeBets stored list. It fills the details layout with
 * the bet's name, amount, state, dates and minimum odds, plus the bet id for a used bet that has
 * one. A missing argument, an unloaded list or an out-of-range index leaves the layout unfilled.
 * Amounts and dates use BonusesListFragment's formatting, so both screens show them alike. When
 * the view is destroyed, the action bar gets the bonuses title back.
 */
package com.renbevia.sportsbookModule.fragments.bonuses;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.app.AppCompatActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.renbevia.sportsbookModule.R;
import com.renbevia.sportsbookModule.entities.bonuses.FreeBet;
import com.renbevia.sportsbookModule.entities.bonuses.FreeBets;

import java.util.List;
import java.util.Locale;

/**
 * Details of one free bet, laid over the bonuses tabs. The argument under the bonus_details_id
 * key is the bonus's position in the stored free bet list.
 */
public class BonusesDetailsFragment extends Fragment {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_bonus_details, container, false);
        // -1 stands for "no position" when there are no arguments or no such key; the range check
        // below rejects it.
        int position = getArguments() == null ? -1 : getArguments().getInt(getString(R.string.bonus_details_id), -1);
        List<FreeBet> freeBets = FreeBets.getInstance().getFreeBets();
        // The index points into the whole stored list, not a per-state list. It only finds the
        // right bet while that list keeps the order it had when the tab was tapped.
        if (freeBets == null || position < 0 || position >= freeBets.size()) {
            return view;
        }
        FreeBet freeBet = freeBets.get(position);
        setText(view, R.id.bonus_details_name, freeBet.getName());
        setText(view, R.id.bonus_details_amount, BonusesListFragment.formatAmount(freeBet));
        setText(view, R.id.bonus_details_state, getString(freeBet.isUsed() ? R.string.used : R.string.available));
        setText(view, R.id.bonus_details_start, BonusesListFragment.formatDate(freeBet.getStartDate()));
        setText(view, R.id.bonus_details_end, BonusesListFragment.formatDate(freeBet.getEndDate()));
        // Locale.US forces a dot as the decimal separator whatever the device language, so 1.5
        // shows as "1.50".
        setText(view, R.id.bonus_details_min_odds, String.format(Locale.US, "%.2f", freeBet.getMinOdds()));
        View betRow = view.findViewById(R.id.bonus_details_bet_row);
        // The bet row is hidden for available bets and for used bets without an id.
        if (freeBet.isUsed() && freeBet.getBetId() != null) {
            setText(view, R.id.bonus_details_bet_id, freeBet.getBetId());
            betRow.setVisibility(View.VISIBLE);
        } else {
            betRow.setVisibility(View.GONE);
        }
        return view;
    }

    @Override
    public void onDestroyView() {
        // Back removes the details: the toolbar shows the bonuses title again.
        if (getActivity() instanceof AppCompatActivity
                && ((AppCompatActivity) getActivity()).getSupportActionBar() != null) {
            ((AppCompatActivity) getActivity()).getSupportActionBar().setTitle(R.string.bonuses_account_view);
        }
        super.onDestroyView();
    }

    private static void setText(View view, int id, String text) {
        ((TextView) view.findViewById(id)).setText(text);
    }
}
