package com.renbevia.sportsbookModule.entities;

import java.util.ArrayList;
import java.util.List;

/**
 * Markets of one type shown as a single group on the game screen: the first market's name and
 * express id, the cashout flag if any market has it, and all their events in market order.
 */
public class MarketMarged implements Comparable<MarketMarged> {

    private final List<Event> event = new ArrayList<>();
    private String name, expressId;
    private boolean cashoutEnabled;
    private int order;

    public MarketMarged(Market market) {
        name = market.getName();
        expressId = market.getExpressId();
        order = market.getOrder();
        addMarket(market);
    }

    /**
     * Adds a market's events after those already held; the group takes the lowest order.
     */
    public void addMarket(Market market) {
        event.addAll(market.getEvent());
        cashoutEnabled |= market.isCashout();
        order = Math.min(order, market.getOrder());
    }

    public String getName() {
        return name;
    }

    public String getExpressId() {
        return expressId;
    }

    public boolean isCashoutEnabled() {
        return cashoutEnabled;
    }

    public int getOrder() {
        return order;
    }

    public List<Event> getEvent() {
        return event;
    }

    @Override
    public int compareTo(MarketMarged another) {
        return order - another.getOrder();
    }
}
