/*
 * Shows DataController's current game as an expandable list of markets. For a live game whose
 * sport alias is "Soccer" or "Tennis", it also starts a match tracker above the list. onCreateView
 * builds the list and a SportTypeManager for the empty state, and hands the fragment to
 * ViewController. updateGame creates the adapter once and afterwards only swaps its market list.
 * showTracker creates at most one tracker manager per view, and onDestroyView stops and drops it,
 * so a recreated view can start a fresh one.
 */
package com.renbevia.sportsbookModule.fragments;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ExpandableListView;
import android.widget.TextView;

import com.renbevia.sportsbookModule.R;
import com.renbevia.sportsbookModule.adapters.types.GameDefaultTypeAdapter;
import com.renbevia.sportsbookModule.controllers.DataController;
import com.renbevia.sportsbookModule.controllers.ViewController;
import com.renbevia.sportsbookModule.entities.Game;
import com.renbevia.sportsbookModule.entities.MarketMarged;
import com.renbevia.sportsbookModule.entities.event_types.SoccerEventTypes;
import com.renbevia.sportsbookModule.entities.event_types.TennisEventTypes;
import com.renbevia.sportsbookModule.managers.SoccerManager;
import com.renbevia.sportsbookModule.managers.SportTypeManager;
import com.renbevia.sportsbookModule.managers.TennisManager;
import com.renbevia.sportsbookModule.utils.AnimatedExpandableListView;

import java.util.List;

/**
 * The active game's markets and events, one group a market; a live soccer or tennis game shows the
 * match tracker above them.
 */
public class GameFragment extends Fragment {

    /** Sport aliases of the games that have a match tracker. */
    private static final String SOCCER = "Soccer", TENNIS = "Tennis";

    /**
     * Null until onCreateView. updateGame returns early while it is null, so a call made before
     * the view exists does nothing.
     */
    private SportTypeManager manager;
    private AnimatedExpandableListView listView;
    private GameDefaultTypeAdapter adapter;
    /**
     * Holds the tracker views. showTracker only ever makes it visible and never hides it again.
     */
    private View tracker;
    /**
     * At most one of the two managers is set, because showTracker returns as soon as either
     * exists.
     */
    private SoccerManager soccerManager;
    private TennisManager tennisManager;

    public static GameFragment newInstance() {
        return new GameFragment();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_game, container, false);
        listView = (AnimatedExpandableListView) view.findViewById(R.id.game_markets_list);
        manager = new SportTypeManager(getActivity(), listView, view.findViewById(R.id.game_empty_view));
        tracker = view.findViewById(R.id.live_tracker);
        ViewController.getViewController().setGameDefaultTypeFragment(this);
        // Handling group clicks here and returning true suppresses the default instant expand and
        // collapse, so the animated versions run instead.
        listView.setOnGroupClickListener(new ExpandableListView.OnGroupClickListener() {
            @Override
            public boolean onGroupClick(ExpandableListView parent, View v, int groupPosition, long id) {
                if (listView.isGroupExpanded(groupPosition)) {
                    listView.collapseGroupWithAnimation(groupPosition);
                } else {
                    listView.expandGroupWithAnimation(groupPosition);
                }
                return true;
            }
        });
        // Fills the list at once from whatever game is already current.
        updateGame();
        return view;
    }

    @Override
    public void onDestroyView() {
        // Both managers are stopped and nulled with the view, so showTracker can build a new
        // tracker on the next view's tracker container.
        if (soccerManager != null) {
            soccerManager.stop();
        }
        if (tennisManager != null) {
            tennisManager.stop();
        }
        soccerManager = null;
        tennisManager = null;
        super.onDestroyView();
    }

    public SportTypeManager getManager() {
        return manager;
    }

    /** Redraws the current game's markets, keeping expanded groups open. */
    public void updateGame() {
        if (manager == null) {
            return;
        }
        Game game = DataController.getInstance().getCurrentGame();
        if (game != null) {
            showTracker(game);
            List<MarketMarged> markets = game.getMarketMargedList();
            // The first call builds the adapter and expands every group. Later calls keep the same
            // adapter, so groups the user opened or closed stay that way.
            if (adapter == null) {
                adapter = new GameDefaultTypeAdapter(markets);
                listView.setAdapter(adapter);
                for (int i = 0; i < adapter.getGroupCount(); i++) {
                    listView.expandGroup(i);
                }
            } else {
                adapter.setMarkets(markets);
                adapter.notifyDataSetChanged();
            }
        }
        // The empty view shows when no game has ever filled the list (no adapter) or the current
        // market list has no groups. With a null game, the previous list stays and only this check
        // runs.
        manager.toggleEmptyView(adapter == null || adapter.getGroupCount() == 0);
    }

    /** Shows the tracker, once, when the game is a live soccer or tennis game. */
    private void showTracker(Game game) {
        // Returns for a game that is not live, has no sport, or already has a tracker. A live game
        // with any other sport alias falls into the else branch below and gets no tracker.
        if (soccerManager != null || tennisManager != null || !game.isLive() || game.getSport() == null) {
            return;
        }
        String sport = game.getSport().getAlias();
        if (SOCCER.equals(sport)) {
            soccerManager = new SoccerManager(tracker);
        } else if (TENNIS.equals(sport)) {
            tennisManager = new TennisManager(tracker);
        } else {
            return;
        }
        ((TextView) tracker.findViewById(R.id.tracker_team1)).setText(game.getTeam1Name());
        ((TextView) tracker.findViewById(R.id.tracker_team2)).setText(game.getTeam2Name());
        tracker.setVisibility(View.VISIBLE);
    }

    /** Plays a pushed live event of the game on screen (side 1 is team 1, on the left). */
    public void showLiveEvent(String gameId, String sport, int eventType, int side) {
        Game game = DataController.getInstance().getCurrentGame();
        // Pushes for any game other than the current one are dropped.
        if (game == null || !game.getId().equals(gameId)) {
            return;
        }
        // An event plays only when a tracker exists for the same sport. Side 1 maps to true (team
        // 1), any other side to false. The tennis branch skips event ids that TennisEventTypes
        // does not map.
        if (soccerManager != null && SOCCER.equals(sport)) {
            soccerManager.play(SoccerEventTypes.getByTypeId(eventType), side == 1);
        } else if (tennisManager != null && TENNIS.equals(sport)) {
            TennisEventTypes type = TennisEventTypes.getByTypeId(eventType);
            if (type != null) {
                tennisManager.play(type, side == 1);
            }
        }
    }
}
