package com.renbevia.sportsbookModule.entities;

import com.fasterxml.jackson.annotation.JsonIgnore;
import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * One market of a game and its events. Markets of the same type (e.g. several totals with
 * different bases) are shown together as one MarketMarged.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class Market implements Comparable<Market> {

    private String id, name, type;
    private int order;
    private String expressId = "0";
    private boolean cashout;
    private List<Event> event = new ArrayList<>();
    private Game game;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public int getOrder() {
        return order;
    }

    public void setOrder(int order) {
        this.order = order;
    }

    public String getExpressId() {
        return expressId;
    }

    /**
     * "0" or "-1" mean the market has no express id; null is stored as "0".
     */
    @JsonProperty("express_id")
    public void setExpressId(String expressId) {
        this.expressId = expressId != null ? expressId : "0";
    }

    public boolean isCashout() {
        return cashout;
    }

    @JsonProperty("cashout")
    public void setCashout(boolean cashout) {
        this.cashout = cashout;
    }

    public List<Event> getEvent() {
        return event;
    }

    /**
     * Keeps the events sorted by order and points each one back at this market. A null list is
     * stored as an empty one.
     */
    @JsonProperty("events")
    public void setEvent(List<Event> event) {
        this.event = event != null ? event : new ArrayList<Event>();
        Collections.sort(this.event);
        for (Event e : this.event) {
            e.setCurrentMarket(this);
        }
    }

    /**
     * The event with this id, or null.
     */
    public Event getEventById(String eventId) {
        for (Event e : event) {
            if (e.getId() != null && e.getId().equals(eventId)) {
                return e;
            }
        }
        return null;
    }

    /**
     * The game holding this market; set by Game.setMarkets, null for a market built on its own.
     */
    @JsonIgnore
    public Game getGame() {
        return game;
    }

    @JsonIgnore
    public void setGame(Game game) {
        this.game = game;
    }

    @Override
    public int compareTo(Market another) {
        return order - another.getOrder();
    }
}
