/*
 * Shows one row per casino history entry, with its date, operation name, amount and balance after.
 * The Spring or Basalt names array is chosen once in the constructor from the app config, and
 * operationName looks codes up in it. getView reuses a recycled row when there is one and refills
 * all four fields, so no text from an earlier entry remains. Amount and balance carry the
 * signed-in currency name, or nothing when there is none.
 */
package com.renbevia.sportsbookModule.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.renbevia.loginregistration.entity.History;
import com.renbevia.sportsbookModule.R;
import com.renbevia.sportsbookModule.controllers.DataController;
import com.renbevia.sportsbookModule.utils.DateUtils;
import com.renbevia.sportsbookModule.utils.UtilsDevice;

import java.util.List;

/**
 * Rows of the casino transaction history: date, operation, amount and the balance after it. The
 * operation code indexes the transaction names of the server kind in use (Spring or Basalt).
 */
public class CasinoHistoryListAdapter extends BaseAdapter {

    private final Context context;
    private final List<History> historyList;
    private final String[] operationNames;

    public CasinoHistoryListAdapter(List<History> historyList, Context context) {
        this.historyList = historyList;
        this.context = context;
        // The choice is fixed for the adapter's lifetime, so a change of server kind in the config
        // only shows in a newly created adapter.
        operationNames = context.getResources().getStringArray(
                DataController.getInstance().appConfig.getMain().isServerSpring()
                        ? R.array.history_transactions_menu_index_spring
                        : R.array.history_transactions_menu_index_basalt);
    }

    @Override
    public int getCount() {
        return historyList.size();
    }

    @Override
    public History getItem(int position) {
        return historyList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.casino_history_list_item, parent, false);
        }
        History history = getItem(position);
        String currency = DataController.getInstance().getCurrencyName();
        // A missing or empty currency adds nothing, otherwise a leading space separates it from
        // the number, giving the formatted amount followed by " EUR".
        currency = currency == null || currency.isEmpty() ? "" : " " + currency;
        // The date is first stored in DateUtils and then read back by getFormattedDateFull, so
        // these two calls must stay in this order and next to each other.
        DateUtils.setDataTime(history.getDateTime());
        setText(convertView, R.id.casino_history_item_date, DateUtils.getFormattedDateFull());
        setText(convertView, R.id.casino_history_item_operation, operationName(history));
        setText(convertView, R.id.casino_history_item_amount, UtilsDevice.balanceWithFormat(history.getAmount()) + currency);
        setText(convertView, R.id.casino_history_item_balance, UtilsDevice.balanceWithFormat(history.getBalance()) + currency);
        return convertView;
    }

    private static void setText(View row, int id, String text) {
        ((TextView) row.findViewById(id)).setText(text);
    }

    /**
     * The name at the operation code's position; a code outside the names falls back to the name
     * the server sent, then to the code itself.
     */
    private String operationName(History history) {
        try {
            // A null operation throws NullPointerException here, and that is caught below like a
            // non-number. Surrounding spaces are trimmed first, so " 3 " reads as code 3.
            int code = Integer.parseInt(history.getOperation().trim());
            // With five names, code 3 gives operationNames[3], while -1 or 7 skips the lookup and
            // falls through to the server's name.
            if (code >= 0 && code < operationNames.length) {
                return operationNames[code];
            }
        } catch (NumberFormatException | NullPointerException e) {
            // not a code: fall through
        }
        return history.getOperationName() != null ? history.getOperationName() : history.getOperation();
    }
}
