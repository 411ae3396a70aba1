/*
 * Adapts a list of Bets to list rows, reusing recycled rows and setting every text field by id on
 * each call. The type and outcome labels come from the same string tables the history filters use:
 * typeName maps the bet's type through DataController's lists, and the static outcomeName maps an
 * outcome to an outcome_array entry. The outcome's text colour is chosen by outcomeColor from the
 * same outcome.
 */
package com.renbevia.sportsbookModule.adapters;

import android.app.Activity;
import android.content.res.Resources;
import android.support.v4.content.ContextCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.renbevia.sportsbookModule.R;
import com.renbevia.sportsbookModule.controllers.DataController;
import com.renbevia.sportsbookModule.entities.BetOutcome;
import com.renbevia.sportsbookModule.entities.Bets;

import java.util.List;

/**
 * Rows of the bet history: id, date, type, stake, odds, outcome and possible win of each bet.
 */
public class BetHistoryListAdapter extends BaseAdapter {

    /**
     * Used to inflate rows, read resources and resolve colours.
     */
    private final Activity context;
    private List<Bets> betHistoryList;

    public BetHistoryListAdapter(List<Bets> betHistoryList, Activity context) {
        this.betHistoryList = betHistoryList;
        this.context = context;
    }

    /** Shows another list; the caller calls notifyDataSetChanged. */
    public void setBetHistoryList(List<Bets> betHistoryList) {
        this.betHistoryList = betHistoryList;
    }

    @Override
    public int getCount() {
        // A null list gives zero rows, so the list shows nothing rather than failing.
        return betHistoryList == null ? 0 : betHistoryList.size();
    }

    @Override
    public Bets getItem(int position) {
        // Expects a position below getCount.
        return betHistoryList.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position serves as the id, so an id follows the row's place in the list, not the
        // bet.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A recycled row keeps its old views. Every field and the outcome colour are set below on
        // each call, so nothing from the earlier bet is left.
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.bet_history_list_item, parent, false);
        }
        Bets bet = getItem(position);
        // A null currency leaves the amounts bare; otherwise, for example, amount 10 with currency
        // USD shows "10 USD".
        String currency = bet.getCurrency() == null ? "" : " " + bet.getCurrency();
        setText(convertView, R.id.bet_history_item_id, bet.getId());
        setText(convertView, R.id.bet_history_item_date, bet.getFormattedDateFull());
        setText(convertView, R.id.bet_history_item_type, typeName(bet));
        setText(convertView, R.id.bet_history_item_amount, bet.getAmount() + currency);
        setText(convertView, R.id.bet_history_item_odds, bet.getCoefficient());
        setText(convertView, R.id.bet_history_item_possible_win,
                bet.getPossibleWin() == null ? "-" : bet.getPossibleWin() + currency);
        TextView outcome = (TextView) convertView.findViewById(R.id.bet_history_item_outcome);
        outcome.setText(outcomeName(context.getResources(), bet.getBetOutcome()));
        outcome.setTextColor(ContextCompat.getColor(context, outcomeColor(bet.getBetOutcome())));
        return convertView;
    }

    private static void setText(View row, int id, String text) {
        ((TextView) row.findViewById(id)).setText(text);
    }

    /** The name the type filter shows for this type (its entry 0 is "All"). */
    private String typeName(Bets bet) {
        DataController dataController = DataController.getInstance();
        // The bet's position in DataController's bet type list, or -1 when the bet has no type or
        // the list does not contain it.
        int index = bet.getBetTypes() == null ? -1 : dataController.getBetTypesArray().indexOf(bet.getBetTypes());
        // Shifted by one for the filter's leading entry, so a type at index 0 shows entry 1. With
        // no match, the bet's raw type string is shown.
        return index < 0 ? bet.getType() : dataController.getBetTypeHistoryValues()[index + 1];
    }

    /** The name the outcome filter shows for this outcome; declined bets have no filter entry. */
    public static String outcomeName(Resources resources, BetOutcome outcome) {
        // Entries 1 to 5 stand for unsettled, lost, returned, won and cashed out; this method
        // never reads entry 0.
        String[] names = resources.getStringArray(R.array.outcome_array);
        if (outcome == null) {
            // A null outcome is shown like an unsettled one, as entry 1.
            return names[1];
        }
        switch (outcome) {
            case LOST:
                return names[2];
            case RETURNED:
                return names[3];
            case WON:
                return names[4];
            case CASHED_OUT:
                return names[5];
            case DECLINED:
                return resources.getString(R.string.bet_history_declined);
            case UNSETTLED:
            default:
                return names[1];
        }
    }

    private static int outcomeColor(BetOutcome outcome) {
        // Every other outcome, including null and UNSETTLED, uses the plain text colour.
        if (outcome == BetOutcome.WON || outcome == BetOutcome.CASHED_OUT) {
            return R.color.greenCheckedBox;
        } else if (outcome == BetOutcome.LOST || outcome == BetOutcome.DECLINED) {
            return R.color.lose_negative;
        }
        return R.color.text_dark;
    }
}
