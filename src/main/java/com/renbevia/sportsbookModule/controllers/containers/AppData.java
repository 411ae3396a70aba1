package com.renbevia.sportsbookModule.controllers.containers;

import com.renbevia.sportsbookModule.entities.Bets;

import java.util.List;

/**
 * Screen state shared between screens: the game on screen and the keyboard (static), the last
 * bet history answer and the selection whose max stake was asked for.
 */
public class AppData {

    public static String activeGameId;
    public static boolean isKeyboardShown;

    private List<Bets> allBetsList;
    private String selectedSingleBetId;

    public List<Bets> getAllBetsList() {
        return allBetsList;
    }

    public void setAllBetsList(List<Bets> allBetsList) {
        this.allBetsList = allBetsList;
    }

    public String getSelectedSingleBetId() {
        return selectedSingleBetId;
    }

    public void setSelectedSingleBetId(String selectedSingleBetId) {
        this.selectedSingleBetId = selectedSingleBetId;
    }
}
