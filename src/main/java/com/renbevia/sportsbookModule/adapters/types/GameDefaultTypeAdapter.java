/*
 * Feeds an animated expandable list in which each group is a market and each child is one of that
 * market's events, backed by a sorted copy of the list passed in. Group rows show the market name,
 * a cashout icon, an expand arrow and an express id badge. Child rows show the event name, base
 * and price, with a background shape picked by the row's place in its group and colors picked by
 * whether the bet slip already holds the event. While binding, each child row's layout is tagged
 * with a ChildHelper, and the click listener reads that tag to add or remove the bet or to place a
 * quick bet. The manager that supplies context and list view is fetched from the view controller's
 * fragment when the adapter is created, so that fragment must exist first.
 */
package com.renbevia.sportsbookModule.adapters.types;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ExpandableListView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.renbevia.sportsbookModule.R;
import com.renbevia.sportsbookModule.controllers.BetSlipController;
import com.renbevia.sportsbookModule.controllers.DataController;
import com.renbevia.sportsbookModule.controllers.ViewController;
import com.renbevia.sportsbookModule.controllers.containers.IconsTypeEnum;
import com.renbevia.sportsbookModule.entities.Event;
import com.renbevia.sportsbookModule.entities.LanguageTypes;
import com.renbevia.sportsbookModule.entities.MarketMarged;
import com.renbevia.sportsbookModule.managers.SportTypeManager;
import com.renbevia.sportsbookModule.utils.AnimatedExpandableListView;
import com.renbevia.sportsbookModule.utils.IconsUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Group and child ids are positions, and rows are recycled through view holders stored as view
 * tags.
 */
public class GameDefaultTypeAdapter extends AnimatedExpandableListView.AnimatedExpandableListAdapter {
    //  manager
    private SportTypeManager mManager = ViewController.getViewController().getGameDefaultTypeFragment().getManager();
    //  Layout inflater
    private LayoutInflater inflater;
    //  main list view for this adapter
    private ExpandableListView mListView;
    //  list of markets
    private List<MarketMarged> mMarketList;
    //  bet slip controller
    private BetSlipController betSlipController;
    //  colors
    private final int COLOR_BET_SELECTED;
    private final int COLOR_BET_UNSELECTED;
    private final int COLOR_ODD_UNSELECTED;
    private final int COLOR_ODD_SELECTED;
    /**
     * Plain color ints used as backgrounds for middle children, which get colors rather than
     * shaped drawables.
     */
    private int bgColor, accent1Color;


    public GameDefaultTypeAdapter(List<MarketMarged> marketList) {
        Context sContext = mManager.context;
        mListView = mManager.listView;
        //set controllers
        betSlipController = BetSlipController.getBetSlip();
        // The list must exist before cloneMarket, which clears it first.
        mMarketList = new ArrayList<>();
        cloneMarket(marketList);
        inflater = LayoutInflater.from(sContext);
        bgColor = ContextCompat.getColor(sContext, R.color.section_child);
        accent1Color = ContextCompat.getColor(sContext, R.color.accent);

        COLOR_BET_SELECTED = ContextCompat.getColor(sContext, android.R.color.white);
        COLOR_BET_UNSELECTED = ContextCompat.getColor(sContext, R.color.text_dark);
        COLOR_ODD_UNSELECTED = ContextCompat.getColor(sContext, R.color.gold);
        COLOR_ODD_SELECTED = ContextCompat.getColor(sContext, R.color.white_color_odd);
    }

    //  Set markets into an adapter by cloning passed one
    public void setMarkets(List<MarketMarged> marketList) {
        // Reuses the same backing list object, so only its contents and order change.
        cloneMarket(marketList);
    }

    /**
     * Copies references, not markets, so the adapter shares MarketMarged objects with the caller.
     * If marketList is null, the exception is caught after the clear, leaving the adapter empty.
     * If sorting fails, the copy stays in the caller's order.
     */
    private void cloneMarket(List<MarketMarged> marketList) {
        try {
            mMarketList.clear();
            for (MarketMarged item : marketList) {

                mMarketList.add(item);
            }
            // Order comes from MarketMarged's own compareTo, so group positions may differ from
            // the caller's list.
            Collections.sort(mMarketList);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    @Override
    public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {

        if (convertView == null) {
            convertView = inflater.inflate(R.layout.type_game_group_item, parent, false);
            // GroupViewHolder's constructor already tags the view with itself; this stores the
            // same holder again.
            convertView.setTag(new GroupViewHolder(convertView)); //set a view holder based template
        }

        GroupViewHolder holder = (GroupViewHolder) convertView.getTag();
        MarketMarged currentMarket = getGroup(groupPosition);

        // getGroup gives null for an out-of-range position, and the recycled row is then returned
        // with whatever it showed before.
        if (currentMarket == null) return convertView;

        holder.title.setText(currentMarket.getName());

        // The cashout icon needs both the market flag and the app config switch; either one off
        // hides it.
        if (currentMarket.isCashoutEnabled() && DataController.getInstance().getAppConfig().getMain().isShowCashout()) {
            holder.icon2.setVisibility(View.VISIBLE);
            IconsUtils.setIcon(holder.icon2, DataController.iconsConteyner.icon_iconset_cashout, IconsTypeEnum.icon_iconset_cashout);
        } else {
            holder.icon2.setVisibility(View.GONE);
        }

        //  set up up/down arrow
        if (mListView.isGroupExpanded(groupPosition))
            IconsUtils.setIcon(holder.indicator, DataController.iconsConteyner.icon_iconset_opened_page, IconsTypeEnum.icon_iconset_opened_page);
        else
            IconsUtils.setIcon(holder.indicator, DataController.iconsConteyner.icon_iconset_open_page, IconsTypeEnum.icon_iconset_open_page);

        //check for express id
        if (currentMarket.getExpressId().equals("0") || currentMarket.getExpressId().equals("-1")) {
            // The express ids "0" and "-1" hide the chain icon and clear the text; any other id is
            // shown as given.
            holder.icon1.setVisibility(View.GONE);
            holder.expressId.setText("");
        } else {
            holder.icon1.setVisibility(View.VISIBLE);
            holder.expressId.setText("" + currentMarket.getExpressId());
        }

        return convertView;
    }

    /**
     * Binds one event row. The background depends on the group's child count and this row's
     * position, and the colors depend on bet slip membership. All of it is skipped when getChild
     * returns null, which leaves a recycled row showing its old event.
     */
    @Override
    public View getRealChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {


        if (convertView == null) {
            convertView = inflater.inflate(R.layout.type_game_list_item, parent, false);
            convertView.setTag(new ChildViewHolder(convertView)); //set a view holder based template
        }

        ChildViewHolder holder = (ChildViewHolder) convertView.getTag();

        Event currentEvent = getChild(groupPosition, childPosition);

        if (currentEvent != null) {
            holder.betName.setText(currentEvent.getName());
            float base = currentEvent.getBase();
            // Only a base that differs from Event.BASE_VALUE is shown. A positive base gets a
            // leading space: 1.5 prints " 1.5", while -1.5 prints "-1.5".
            if (base != Event.BASE_VALUE) {
                holder.betNameSecondary.setVisibility(View.VISIBLE);
                holder.betNameSecondary.setText(String.format(base > 0 ? " %s" : "%s", base));
            } else
                holder.betNameSecondary.setVisibility(View.GONE);
            // A negative price shows the sp_horse string instead of a formatted price.
            holder.betOdd.setText(currentEvent.getPrice() < 0 ? inflater.getContext().getString(R.string.sp_horse) : currentEvent.getEventPriceString());
            // Reset on every bind because rows are recycled; only the last row of a group with two
            // or more children turns it back on.
            holder.lastItem.setVisibility(View.GONE);

            int childCounter = getChildrenCount(groupPosition);

            // Checked once per bind so the text colors and the background agree.
            boolean isBetExist = betSlipController.isBetExist(currentEvent.getId());

            holder.betName.setTextColor(isBetExist ? COLOR_BET_SELECTED : COLOR_BET_UNSELECTED);
            holder.betNameSecondary.setTextColor(isBetExist ? COLOR_BET_SELECTED : COLOR_BET_UNSELECTED);
            holder.betOdd.setTextColor(isBetExist ? COLOR_ODD_SELECTED : COLOR_ODD_UNSELECTED);

            // For example, with 4 children, position 0 gets the top shape, positions 1 and 2 get
            // plain colors, and position 3 gets the bottom shape plus the end line. A single child
            // gets the single shape and no end line.
            if (childCounter == 1) {

                if (isBetExist)
                    holder.mainLayout.setBackgroundResource(R.drawable.shape_odd_selected_single);
                else
                    holder.mainLayout.setBackgroundResource(R.drawable.shape_odd_single);
                // Stores the unselected and selected backgrounds so the click listener can switch
                // them without knowing the row's position.
                holder.mainLayout.setTag(new ChildHelper(currentEvent, R.drawable.shape_odd_single, R.drawable.shape_odd_selected_single, false));

            } else if (childCounter == 2) {
                // With exactly two children, the only positions are 0 and 1, so both cases are
                // covered.
                if (childPosition == 0) {

                    if (isBetExist)
                        holder.mainLayout.setBackgroundResource(R.drawable.shape_odd_top_selected);
                    else
                        holder.mainLayout.setBackgroundResource(R.drawable.shape_odd_top);
                    holder.mainLayout.setTag(new ChildHelper(currentEvent, R.drawable.shape_odd_top, R.drawable.shape_odd_top_selected, false));
                } else if (childPosition == 1) {
                    if (isBetExist)
                        holder.mainLayout.setBackgroundResource(R.drawable.shape_odd_bottom_selected);
                    else
                        holder.mainLayout.setBackgroundResource(R.drawable.shape_odd_bottom);
                    holder.lastItem.setVisibility(View.VISIBLE);
                    holder.mainLayout.setTag(new ChildHelper(currentEvent, R.drawable.shape_odd_bottom, R.drawable.shape_odd_bottom_selected, false));
                }
            } else {

                if (childPosition == 0) {
                    if (isBetExist)
                        holder.mainLayout.setBackgroundResource(R.drawable.shape_odd_top_selected);
                    else
                        holder.mainLayout.setBackgroundResource(R.drawable.shape_odd_top);
                    holder.mainLayout.setTag(new ChildHelper(currentEvent, R.drawable.shape_odd_top, R.drawable.shape_odd_top_selected, false));

                } else if (childPosition == childCounter - 1) {
                    if (isBetExist) {
                        holder.mainLayout.setBackgroundResource(R.drawable.shape_odd_bottom_selected);
                    } else
                        holder.mainLayout.setBackgroundResource(R.drawable.shape_odd_bottom);
                    holder.lastItem.setVisibility(View.VISIBLE);
                    holder.mainLayout.setTag(new ChildHelper(currentEvent, R.drawable.shape_odd_bottom, R.drawable.shape_odd_bottom_selected, false));

                } else {
                    //  middle items use plain colors instead of drawables
                    if (isBetExist)
                        holder.mainLayout.setBackgroundColor(accent1Color);
                    else
                        holder.mainLayout.setBackgroundColor(bgColor);
                    // isInMiddle is true here because these values are colors, not drawable ids,
                    // and the listener must call setBackgroundColor with them.
                    holder.mainLayout.setTag(new ChildHelper(currentEvent, bgColor, accent1Color, true));
                }

            }
        }
        return convertView;
    }


    @Override
    public MarketMarged getGroup(int groupPosition) {
        // Any failure, including an out-of-range index, yields null instead of an exception;
        // callers check for null.
        try {
            return mMarketList.get(groupPosition);
        } catch (Exception e) {
            return null;
        }
    }

    @Override
    public int getGroupCount() {
        // As a side effect, each call shows or hides the manager's empty view to match the current
        // size.
        int size = mMarketList != null ? mMarketList.size() : 0;
        if (size == 0)
            mManager.toggleEmptyView(true);
        else
            mManager.toggleEmptyView(false);
        return size;
    }

    @Override
    public long getGroupId(int groupPosition) {
        return groupPosition;
    }

    @Override
    public Event getChild(int groupPosition, int childPosition) {
        try {
            return mMarketList.get(groupPosition).getEvent().get(childPosition);
        } catch (Exception e) {
            return null;
        }
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        // Child ids restart at 0 in every group, so they are only unique within a group.
        return childPosition;
    }

    @Override
    public int getRealChildrenCount(int groupPosition) {
        try {
            // A bad position or a failing getEvent call yields 0 children rather than an
            // exception.
            return mMarketList.get(groupPosition).getEvent().size();
        } catch (Exception e) {
            return 0;
        }
    }

    @Override
    public boolean hasStableIds() {
        return true;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        return true;
    }

    @Override
    public boolean isEmpty() {
        // Always reports non-empty; the empty state is shown through toggleEmptyView in
        // getGroupCount instead.
        return false;
    }

    //  Header view holder
    private class GroupViewHolder {
        TextView
                title,          //  group market title
                icon1,          //  large chain icon
                expressId,      //  express id text
                icon2,          //  cashout icon
                indicator;

        /**
         * Looks up the row views once. Under the FAS language the express icon is the forward
         * icon; every other language gets the chain icon.
         */
        public GroupViewHolder(View convertView) {

            title = (TextView) convertView.findViewById(R.id.game_group_title);
            icon1 = (TextView) convertView.findViewById(R.id.game_group_chain_icon);
            expressId = (TextView) convertView.findViewById(R.id.game_group_express_id);
            icon2 = (TextView) convertView.findViewById(R.id.game_group_dollar_icon);
            indicator = (TextView) convertView.findViewById(R.id.game_group_arrow_up_down_icon);

            //  icon based on settings language
            if (DataController.appSettings.getCurrentLanguageType() != LanguageTypes.FAS)
                IconsUtils.setIcon(icon1, DataController.iconsConteyner.icon_iconset_chain, IconsTypeEnum.icon_iconset_chain);
            else
                IconsUtils.setIcon(icon1, DataController.iconsConteyner.icon_iconset_forward, IconsTypeEnum.icon_iconset_forward);
            convertView.setTag(this);
        }
    }

    //  Body list item holder
    private class ChildViewHolder {

        //  event name
        TextView betName;
        //  secondary(base) parameter
        TextView betNameSecondary;
        //  event current price
        TextView betOdd;
        //  background view of an item
        LinearLayout mainLayout;
        //   view of last item viewed as a black line after last item
        View lastItem;

        public ChildViewHolder(View convertView) {
            betName = (TextView) convertView.findViewById(R.id.lv_child_bet_name);
            betNameSecondary = (TextView) convertView.findViewById(R.id.game_bet_base_tv);
            betOdd = (TextView) convertView.findViewById(R.id.lv_child_bet_odd);
            mainLayout = (LinearLayout) convertView.findViewById(R.id.game_main_layout);
            lastItem = convertView.findViewById(R.id.game_the_last_item);

            // Attached once per inflated row, so it reads the tag at click time and always acts on
            // the event currently bound to the recycled row.
            mainLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    try {
                        ChildHelper childHelper = (ChildHelper) v.getTag();

                        // In quick bet mode, the event is placed at once with the stored stake,
                        // and the row's look does not change. A stake string that fails to parse
                        // is caught below.
                        if (!DataController.isQuickBetChecked) {
                            // The choice between adding and removing comes from the bet slip, not
                            // from the row's current colors, and the row is restyled to match
                            // before the slip changes.
                            if (!betSlipController.isBetExist(childHelper.event.getId())) {
                                if (!childHelper.isInMiddle)
                                    mainLayout.setBackgroundResource(childHelper.selected);
                                else
                                    mainLayout.setBackgroundColor(childHelper.selected);
                                betName.setTextColor(COLOR_BET_SELECTED);
                                betNameSecondary.setTextColor(COLOR_BET_SELECTED);
                                betOdd.setTextColor(COLOR_ODD_SELECTED);

                                betSlipController.addBet(childHelper.event);
                            } else {
                                if (!childHelper.isInMiddle)
                                    mainLayout.setBackgroundResource(childHelper.notSelected);
                                else
                                    mainLayout.setBackgroundColor(childHelper.notSelected);

                                betName.setTextColor(COLOR_BET_UNSELECTED);
                                betNameSecondary.setTextColor(COLOR_BET_UNSELECTED);
                                betOdd.setTextColor(COLOR_ODD_UNSELECTED);

                                betSlipController.removeBet(childHelper.event);
                            }
                        } else
                            betSlipController.placeQucikBet(childHelper.event, Float.parseFloat(DataController.quickBetStakeAmount));

                    } catch (Exception e) {
                        // Covers a missing or wrong tag as well as slip or parse failures; the
                        // click is then dropped.
                        e.printStackTrace();
                    }

                }
            });

            convertView.setTag(this);
        }
    }

    //  Container for background manipulation of the selected view
    private class ChildHelper {
        /**
         * The event is the one bound on the latest bind of the row; notSelected and selected hold
         * drawable ids when isInMiddle is false and color ints when it is true.
         */
        public Event event;
        public final int notSelected;
        public final int selected;
        final boolean isInMiddle;

        public ChildHelper(Event event, int notSelected, int selected, boolean isInMiddle) {
            this.event = event;
            this.notSelected = notSelected;
            this.selected = selected;
            this.isInMiddle = isInMiddle;
        }
    }
}
