/*
 * Drives the sliding bet slip panel: its header with the selection count, balance and total
 * possible win, and a RecyclerView of selections. The constructor inflates the panel into the
 * container when it is empty, binds the views, makes the header the drag handle and fills the
 * header once. updateViews refreshes the rows in place when the selections are unchanged, or hands
 * the adapter a fresh copy when they differ, then refreshes the header. The tax, super bet and
 * counter offer helpers read the partner config and treat a missing config as no tax, hidden super
 * bet and an empty offer.
 */
package com.renbevia.sportsbookModule.betSlip;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.renbevia.sportsbookModule.R;
import com.renbevia.sportsbookModule.controllers.BetSlipController;
import com.renbevia.sportsbookModule.controllers.DataController;
import com.renbevia.sportsbookModule.entities.BetItem;
import com.renbevia.sportsbookModule.entities.PartnerConfig;
import com.renbevia.sportsbookModule.utils.BetSlipIncludedActivities;
import com.renbevia.sportsbookModule.utils.UtilsDevice;
import com.sothree.slidinguppanel.SlidingUpPanelLayout;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * The bet slip panel at the bottom of a screen: its header (count and balance) and the list of
 * selections drawn by BetSlipRecyclerAdapter.
 */
public class BetSlipView {

    private final TextView title;
    private final TextView balance;
    private final TextView possibleWin;
    private final RecyclerView list;
    private final BetSlipRecyclerAdapter adapter;

    public BetSlipView(SlidingUpPanelLayout slidingLayout, BetSlipIncludedActivities creator) {
        ViewGroup container = (ViewGroup) slidingLayout.findViewById(R.id.bet_slip_container);
        // Inflating only into an empty container means a second BetSlipView on the same layout
        // binds to the panel already there instead of adding another copy.
        if (container.getChildCount() == 0) {
            LayoutInflater.from(slidingLayout.getContext()).inflate(R.layout.bet_slip_panel, container, true);
        }
        title = (TextView) container.findViewById(R.id.bet_slip_title);
        balance = (TextView) container.findViewById(R.id.bet_slip_balance);
        possibleWin = (TextView) container.findViewById(R.id.bet_slip_possible_win);
        list = (RecyclerView) container.findViewById(R.id.bet_slip_list);
        // Only the header starts a drag of the sliding panel, so scrolling the list does not move
        // the panel.
        slidingLayout.setDragView(container.findViewById(R.id.bet_slip_header));
        list.setLayoutManager(new LinearLayoutManager(slidingLayout.getContext()));
        adapter = new BetSlipRecyclerAdapter(slidingLayout.getContext());
        list.setAdapter(adapter);
        setTExtView();
        updateBalance();
    }

    public void setTExtView() {
        setCount(BetSlipController.getBetSlip().getBetList().size());
    }

    public void setCount(int count) {
        title.setText(title.getResources().getString(R.string.bet_slip_title, count));
    }

    public void updateBalance() {
        if (DataController.getInstance().isSignIn()) {
            balance.setText(UtilsDevice.balanceWithFormat(DataController.getInstance().getProfileData().getUserProfileGlobal().getBalance())
                    + " " + DataController.getInstance().getCurrencyName());
        } else {
            balance.setText("");
        }
    }

    /**
     * Draws the bet slip again. With the same selections only the rows' prices and states are
     * refreshed, so typed stakes stay.
     */
    public void updateViews() {
        List<BetItem> items = BetSlipController.getBetSlip().getBetList();
        // List equality compares element by element in order. For the same selections, each row
        // gets a partial update with its item as payload, which keeps typed stakes. For any
        // difference the adapter gets a copy, so later changes to the controller's list do not
        // reach the adapter until the next update.
        if (items.equals(adapter.getBetItems())) {
            for (int i = 0; i < items.size(); i++) {
                adapter.notifyItemChanged(i, items.get(i));
            }
        } else {
            adapter.setBetItems(new ArrayList<>(items));
            adapter.notifyDataSetChanged();
        }
        setTExtView();
        updateBalance();
        updatePossibleWin();
    }

    /**
     * Unlike updateViews this always rebinds every row and leaves the header alone.
     */
    public void redraw() {
        adapter.setBetItems(new ArrayList<>(BetSlipController.getBetSlip().getBetList()));
        adapter.notifyDataSetChanged();
    }

    private float taxPercent() {
        PartnerConfig config = DataController.getInstance().getPartnerConfig();
        return config == null ? 0 : config.getTaxPercent();
    }

    public void setTaxPercent(TextView taxPercentText) {
        // The doubled percent sign prints a literal "%", so a tax of 13 shows as the formatted 13
        // followed by "%".
        taxPercentText.setText(String.format(Locale.US, "%s%%", UtilsDevice.balanceWithFormat(taxPercent())));
    }

    public void showTaxLayout(View taxLayout) {
        taxLayout.setVisibility(taxPercent() > 0 ? View.VISIBLE : View.GONE);
    }

    public void updateTaxNumber(TextView taxValue, float stake) {
        // A stake of 50 at 10 percent tax shows 5. With no partner config the tax is 0.
        taxValue.setText(UtilsDevice.balanceWithFormat(stake * taxPercent() / 100));
    }

    public void showSuperBet(View superBetLayout) {
        PartnerConfig config = DataController.getInstance().getPartnerConfig();
        // The panel shows only when both the app config and the partner config allow super bets on
        // prematch. A missing partner config hides it.
        boolean shown = DataController.getInstance().getAppConfig().getMain().isSuperBetEnabled()
                && config != null && config.getIsSuperbetOnPrematch();
        superBetLayout.setVisibility(shown ? View.VISIBLE : View.GONE);
    }

    /** The highest price a counter offer on this selection may ask for. */
    public String calculateCounterOffer(int position) {
        List<BetItem> items = adapter.getBetItems();
        PartnerConfig config = DataController.getInstance().getPartnerConfig();
        // The position indexes the adapter's copy, not the controller's list. A position beyond
        // that copy, or no partner config, gives an empty string.
        if (position >= items.size() || config == null) {
            return "";
        }
        // A price of 2.0 with a coefficient of 1.5 gives the formatted 3.0.
        return UtilsDevice.balanceWithFormat(items.get(position).getCurrentPrice() * config.getMaxOfferCoefficient());
    }

    /** The sum of the possible wins of the stakes typed; a starting price bet adds nothing yet. */
    public void updatePossibleWin() {
        // Adds the possible win of every selection in the controller's list, not the adapter's
        // copy.
        float total = 0;
        for (BetItem item : BetSlipController.getBetSlip().getBetList()) {
            total += Float.parseFloat(item.getSingleWinStr());
        }
        possibleWin.setText(UtilsDevice.balanceWithFormat(total));
    }

    /**
     * True as soon as one selection is live, false for an empty list.
     */
    public boolean betIsLive(List<BetItem> items) {
        for (BetItem item : items) {
            if (item.isLive()) {
                return true;
            }
        }
        return false;
    }
}
