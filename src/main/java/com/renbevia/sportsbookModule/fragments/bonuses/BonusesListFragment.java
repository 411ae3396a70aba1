/*
 * Base class for the bonus tabs: a subclass only names a FreeBet state, and this class lists the
 * stored free bets in that state. It listens to the FreeBets singleton from onCreateView to
 * onDestroyView. On each change it copies the matching bets into its own list, which is all the
 * adapter reads. A tapped row is mapped back to its index in the full stored list, which is what
 * BonusesDetailsFragment reads. formatAmount and formatDate are package-private, so the details
 * screen formats the same way.
 */
package com.renbevia.sportsbookModule.fragments.bonuses;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.renbevia.sportsbookModule.R;
import com.renbevia.sportsbookModule.activities.BonusesActivityTabs;
import com.renbevia.sportsbookModule.entities.bonuses.FreeBet;
import com.renbevia.sportsbookModule.entities.bonuses.FreeBets;
import com.renbevia.sportsbookModule.utils.DateUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * A tab of the bonuses screen: the user's free bets in one state. A tap opens the bonus's details.
 * The list is redrawn whenever a new free_bets answer is stored.
 */
public abstract class BonusesListFragment extends Fragment implements FreeBets.Listener {

    private ListView listView;
    private TextView noData;
    /**
     * The adapter's only data. It is refilled in place, so the adapter always reads this same list
     * object.
     */
    private final List<FreeBet> shown = new ArrayList<>();
    private final FreeBetAdapter adapter = new FreeBetAdapter();

    /** FreeBet.STATE_AVAILABLE or FreeBet.STATE_USED. */
    protected abstract int getState();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_bonuses_list, container, false);
        listView = (ListView) view.findViewById(R.id.bonuses_list_view);
        noData = (TextView) view.findViewById(R.id.bonuses_no_data);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The details read the position in the whole stored list, whichever tab this is.
                int positionOfDetails = FreeBets.getInstance().getFreeBets().indexOf(shown.get(position));
                // indexOf compares with FreeBet.equals and gives -1 when the tapped bet is no
                // longer stored; nothing opens then. Details also open only when the host is a
                // BonusesActivityTabs.
                if (getActivity() instanceof BonusesActivityTabs && positionOfDetails >= 0) {
                    ((BonusesActivityTabs) getActivity()).goToBonusesDetailsFragment(positionOfDetails);
                }
            }
        });
        // The first fill runs right after registering, so the tab shows what is already stored
        // without waiting for a change. The listener is removed in onDestroyView.
        FreeBets.getInstance().addListener(this);
        onFreeBetsChanged();
        return view;
    }

    @Override
    public void onDestroyView() {
        FreeBets.getInstance().removeListener(this);
        super.onDestroyView();
    }

    @Override
    public void onFreeBetsChanged() {
        // A change reported before onCreateView has set the views does nothing.
        if (listView == null) {
            return;
        }
        boolean loaded = FreeBets.getInstance().getFreeBets() != null;
        shown.clear();
        // The copy is cleared and refilled before notifyDataSetChanged, so the adapter sees only
        // the new bets for this tab's state.
        shown.addAll(FreeBets.getInstance().getFreeBetsByState(getState()));
        adapter.notifyDataSetChanged();
        // Nothing is said until the answer is in; then an empty tab says so.
        noData.setVisibility(loaded && shown.isEmpty() ? View.VISIBLE : View.GONE);
    }

    static String formatAmount(FreeBet freeBet) {
        // Prints the amount with two decimals and a dot, then the currency. trim drops the
        // trailing space when there is no currency: 10 with "EUR" gives "10.00 EUR", and 10 with
        // null gives "10.00".
        return String.format(Locale.US, "%.2f %s", freeBet.getAmount(),
                freeBet.getCurrency() == null ? "" : freeBet.getCurrency()).trim();
    }

    /**
     * Works through DateUtils' shared state: setDataTime stores the time, and getFormattedDateFull
     * reads it. The two calls must stay together, with nothing that sets another time in between.
     */
    static String formatDate(long seconds) {
        DateUtils.setDataTime(seconds);
        return DateUtils.getFormattedDateFull();
    }

    private class FreeBetAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            return shown.size();
        }

        @Override
        public FreeBet getItem(int position) {
            return shown.get(position);
        }

        @Override
        public long getItemId(int position) {
            // The position doubles as the id, so ids are not stable across refills.
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // Rows are reused, and every text is set on each call, so a reused row never shows
            // another bet's values.
            if (convertView == null) {
                convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.bonus_list_item, parent, false);
            }
            FreeBet freeBet = getItem(position);
            ((TextView) convertView.findViewById(R.id.bonus_item_name)).setText(freeBet.getName());
            ((TextView) convertView.findViewById(R.id.bonus_item_amount)).setText(formatAmount(freeBet));
            ((TextView) convertView.findViewById(R.id.bonus_item_date)).setText(freeBet.isUsed()
                    ? getString(R.string.bonus_used_on_bet, freeBet.getBetId() == null ? "-" : freeBet.getBetId())
                    : getString(R.string.bonus_valid_until, formatDate(freeBet.getEndDate())));
            return convertView;
        }
    }
}
