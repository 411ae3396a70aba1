/*
 * Lists the favorite games and opens the game screen for the row tapped. The rows come from the
 * list SportsbookController returns at construction. getFavoriteGamesList hands out that same
 * list, so a caller that removes a game from it changes the adapter's rows and then has to notify
 * the adapter itself.
 */
package com.renbevia.sportsbookModule.adapters;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.renbevia.sportsbookModule.R;
import com.renbevia.sportsbookModule.activities.GameActivity;
import com.renbevia.sportsbookModule.controllers.DataController;
import com.renbevia.sportsbookModule.controllers.SportsbookController;
import com.renbevia.sportsbookModule.entities.Game;

import java.util.List;

/**
 * The favorite games: teams on one line, competition below. A tap on a row makes that game the
 * current one and opens the game screen. The list is the adapter's own copy, so the favorites
 * screen removes a deleted row from it directly.
 */
public class FavoriteListAdapter extends BaseAdapter {

    private final Context context;
    private final List<Game> favoriteGamesList;

    public FavoriteListAdapter(Context context) {
        this.context = context;
        // The list is kept as returned, not copied here, so later changes to it show up after a
        // notifyDataSetChanged.
        this.favoriteGamesList = SportsbookController.getInstance().getFavoriteGames();
    }

    /**
     * This is the list the adapter draws from, so removing an element from it removes that row.
     */
    public List<Game> getFavoriteGamesList() {
        return favoriteGamesList;
    }

    @Override
    public int getCount() {
        return favoriteGamesList.size();
    }

    @Override
    public Game getItem(int position) {
        return favoriteGamesList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.favorite_list_item, parent, false);
        }
        // The game is final because the click listener below captures it, and a new listener is
        // set on every bind so a recycled row never opens the game it showed before.
        final Game game = getItem(position);
        ((TextView) convertView.findViewById(R.id.favorite_item_teams)).setText(game.getTitle());
        ((TextView) convertView.findViewById(R.id.favorite_item_competition))
                .setText(game.getCompetition() == null ? "" : game.getCompetition().getName());
        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The game is made current before the screen starts, so GameActivity can read it
                // from DataController.
                DataController.getInstance().setCurrentGame(game);
                Intent intent = new Intent(context, GameActivity.class);
                // Starting an activity from a context that is not an Activity needs
                // FLAG_ACTIVITY_NEW_TASK, so the flag is added only in that case.
                if (!(context instanceof Activity)) {
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                }
                context.startActivity(intent);
            }
        });
        return convertView;
    }
}
