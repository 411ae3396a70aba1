/*
 * Collects sportsbook data that several screens share from DataController. getFavoriteGames walks
 * the saved favorite ids in their stored order and keeps only the ids that DataController can
 * resolve to a known game.
 */
package com.renbevia.sportsbookModule.controllers;

import com.renbevia.sportsbookModule.entities.Game;

import java.util.ArrayList;
import java.util.List;

/**
 * Sportsbook-wide lookups that several screens share.
 */
public class SportsbookController {

    private static SportsbookController instance;

    private SportsbookController() {
    }

    /**
     * Created on first call; later calls return the same instance.
     */
    public static SportsbookController getInstance() {
        if (instance == null) {
            instance = new SportsbookController();
        }
        return instance;
    }

    /** The known games whose ids are saved as favorites. */
    public List<Game> getFavoriteGames() {
        DataController dataController = DataController.getInstance();
        List<Game> favorites = new ArrayList<>();
        for (String id : dataController.getFavoriteGamesId()) {
            Game game = dataController.getGameById(id);
            // An id with no known game is skipped, so the list can be shorter than the saved ids,
            // and it is empty when there are none.
            if (game != null) {
                favorites.add(game);
            }
        }
        return favorites;
    }
}
