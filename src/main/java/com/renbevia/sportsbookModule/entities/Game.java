package com.renbevia.sportsbookModule.entities;

import com.fasterxml.jackson.annotation.JsonIgnore;
import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.renbevia.sportsbookModule.entities.horses.Race;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;
import org.xml.sax.InputSource;

import java.io.StringReader;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import javax.xml.parsers.DocumentBuilderFactory;

/**
 * One game (match or race) with its sport, region, competition and markets. A horse race also
 * carries its race card XML, parsed on demand by getRace.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class Game {

    /**
     * Value of type for a live game; anything else is prematch.
     */
    public static final int TYPE_LIVE = 1;

    private String id;
    private int type;
    private String team1Name, team2Name;
    private long startTs;
    private boolean blocked;
    private Sport sport;
    private Region region;
    private Competition competition;
    private List<Market> markets = new ArrayList<>();
    private String raceCard;
    private Race race;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    @JsonIgnore
    public boolean isLive() {
        return type == TYPE_LIVE;
    }

    public String getTeam1Name() {
        return team1Name;
    }

    @JsonProperty("team1_name")
    public void setTeam1Name(String team1Name) {
        this.team1Name = team1Name;
    }

    public String getTeam2Name() {
        return team2Name;
    }

    /** "Team1 - Team2", or the one name of a game with a single side (a race). */
    @JsonIgnore
    public String getTitle() {
        return team2Name == null || team2Name.isEmpty() ? team1Name : team1Name + " - " + team2Name;
    }

    @JsonProperty("team2_name")
    public void setTeam2Name(String team2Name) {
        this.team2Name = team2Name;
    }

    /**
     * Start time in seconds since the epoch.
     */
    public long getStartTs() {
        return startTs;
    }

    @JsonProperty("start_ts")
    public void setStartTs(long startTs) {
        this.startTs = startTs;
    }

    public boolean isBlocked() {
        return blocked;
    }

    @JsonProperty("is_blocked")
    public void setBlocked(boolean blocked) {
        this.blocked = blocked;
    }

    public Sport getSport() {
        return sport;
    }

    public void setSport(Sport sport) {
        this.sport = sport;
    }

    public Region getRegion() {
        return region;
    }

    public void setRegion(Region region) {
        this.region = region;
    }

    public Competition getCompetition() {
        return competition;
    }

    public void setCompetition(Competition competition) {
        this.competition = competition;
    }

    /**
     * Keeps the markets sorted by order and points each one back at this game. A null list is
     * stored as an empty one.
     */
    @JsonProperty("markets")
    public void setMarkets(List<Market> markets) {
        this.markets = markets != null ? markets : new ArrayList<Market>();
        Collections.sort(this.markets);
        for (Market market : this.markets) {
            market.setGame(this);
        }
    }

    /**
     * The event with this id in any market of the game, or null.
     */
    public Event getEventById(String eventId) {
        for (Market market : markets) {
            Event event = market.getEventById(eventId);
            if (event != null) {
                return event;
            }
        }
        return null;
    }

    /**
     * Sets the price of the event with this id, which reformats its price text in the current odd
     * type. Returns false when the game has no such event.
     */
    public boolean updateEventPrice(String eventId, float price) {
        Event event = getEventById(eventId);
        if (event == null) {
            return false;
        }
        event.setPrice(String.valueOf(price));
        return true;
    }

    /**
     * The markets grouped by type for the game screen, sorted by order. A race with no markets of
     * its own gets one group: its runners at starting price (Race.getEmptyMarket), titled with the
     * race title, each named after its horse.
     */
    @JsonIgnore
    public List<MarketMarged> getMarketMargedList() {
        Map<String, MarketMarged> groups = new LinkedHashMap<>();
        for (Market market : markets) {
            String key = market.getType() != null ? market.getType() : "id:" + market.getId();
            MarketMarged group = groups.get(key);
            if (group == null) {
                groups.put(key, new MarketMarged(market));
            } else {
                group.addMarket(market);
            }
        }
        List<MarketMarged> list = new ArrayList<>(groups.values());
        if (list.isEmpty() && getRace() != null) {
            Market runners = race.getEmptyMarket();
            runners.setName(race.getTitle());
            for (Event runner : runners.getEvent()) {
                // Event(Horse) keeps the horse's name in type and gives no id; the cloth number
                // (the order) tells the race's runners apart.
                runner.setName(runner.getType());
                runner.setId(race.get_id() + "-" + runner.getOrder());
            }
            runners.setGame(this);
            list.add(new MarketMarged(runners));
        }
        Collections.sort(list);
        return list;
    }

    @JsonProperty("race_card")
    public void setRaceCard(String raceCard) {
        this.raceCard = raceCard;
        race = null;
    }

    /**
     * The race parsed from the first Race element of the race card, or null when the game has no
     * race card or it cannot be parsed. Parsed once and kept.
     */
    @JsonIgnore
    public Race getRace() {
        if (race == null && raceCard != null && !raceCard.isEmpty()) {
            try {
                Document document = DocumentBuilderFactory.newInstance().newDocumentBuilder()
                        .parse(new InputSource(new StringReader(raceCard)));
                Element root = document.getDocumentElement();
                Element raceElement = root;
                if (!"Race".equals(root.getTagName())) {
                    NodeList races = root.getElementsByTagName("Race");
                    raceElement = races.getLength() > 0 ? (Element) races.item(0) : null;
                }
                if (raceElement != null) {
                    Race parsed = new Race();
                    parsed.init(raceElement);
                    race = parsed;
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return race;
    }
}
