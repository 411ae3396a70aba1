/*
 * A plain data holder that Jackson fills for one selection of a placed bet. Setters with
 * @JsonProperty read snake_case keys, and the others (id, team1, team2, coeff, outcome) read keys
 * equal to the property name. Nothing is converted or checked, so coeff and outcome stay text
 * exactly as sent. A key that is absent leaves the Java default: null for strings, 0 for the start
 * date and false for live.
 */
package com.renbevia.sportsbookModule.entities;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

/**
 * One selection of a placed bet, as the bet history lists it.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class BetEvents {

    /**
     * All of these may be null when the matching key is absent.
     */
    private String id, selectionId, gameId, team1, team2, sportName, competitionName, marketName,
            eventName, coeff, outcome;
    /**
     * 0 when game_start_date is missing.
     */
    private long gameStartDate;
    /**
     * The field is named isLive, but its accessors are isLive and setLive, and the JSON key comes
     * from the annotation on setLive.
     */
    private boolean isLive;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getSelectionId() {
        return selectionId;
    }

    /**
     * Reads the selection_id key; the plain id key goes to setId.
     */
    @JsonProperty("selection_id")
    public void setSelectionId(String selectionId) {
        this.selectionId = selectionId;
    }

    public String getGameId() {
        return gameId;
    }

    @JsonProperty("game_id")
    public void setGameId(String gameId) {
        this.gameId = gameId;
    }

    public String getTeam1() {
        return team1;
    }

    public void setTeam1(String team1) {
        this.team1 = team1;
    }

    public String getTeam2() {
        return team2;
    }

    public void setTeam2(String team2) {
        this.team2 = team2;
    }

    public String getSportName() {
        return sportName;
    }

    @JsonProperty("sport_name")
    public void setSportName(String sportName) {
        this.sportName = sportName;
    }

    public String getCompetitionName() {
        return competitionName;
    }

    @JsonProperty("competition_name")
    public void setCompetitionName(String competitionName) {
        this.competitionName = competitionName;
    }

    public String getMarketName() {
        return marketName;
    }

    @JsonProperty("market_name")
    public void setMarketName(String marketName) {
        this.marketName = marketName;
    }

    public String getEventName() {
        return eventName;
    }

    @JsonProperty("event_name")
    public void setEventName(String eventName) {
        this.eventName = eventName;
    }

    /**
     * The decimal price of the selection as sent.
     */
    public String getCoeff() {
        return coeff;
    }

    public void setCoeff(String coeff) {
        this.coeff = coeff;
    }

    /**
     * The selection's outcome code, with the same codes as Bets.setOutcome.
     */
    public String getOutcome() {
        return outcome;
    }

    public void setOutcome(String outcome) {
        this.outcome = outcome;
    }

    /**
     * Start of the game in seconds since the epoch.
     */
    public long getGameStartDate() {
        return gameStartDate;
    }

    @JsonProperty("game_start_date")
    public void setGameStartDate(long gameStartDate) {
        this.gameStartDate = gameStartDate;
    }

    public boolean isLive() {
        return isLive;
    }

    /**
     * Binds the is_live key, so the JSON does not need the bean name live.
     */
    @JsonProperty("is_live")
    public void setLive(boolean live) {
        isLive = live;
    }
}
