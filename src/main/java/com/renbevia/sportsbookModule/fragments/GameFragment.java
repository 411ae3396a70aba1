package com.renbevia.sportsbookModule.fragments;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ExpandableListView;

import com.renbevia.sportsbookModule.R;
import com.renbevia.sportsbookModule.adapters.types.GameDefaultTypeAdapter;
import com.renbevia.sportsbookModule.controllers.DataController;
import com.renbevia.sportsbookModule.controllers.ViewController;
import com.renbevia.sportsbookModule.entities.Game;
import com.renbevia.sportsbookModule.managers.SportTypeManager;
import com.renbevia.sportsbookModule.utils.AnimatedExpandableListView;

/**
 * The active game's markets and events, one group a market.
 */
public class GameFragment extends Fragment {

    private SportTypeManager manager;
    private AnimatedExpandableListView listView;
    private GameDefaultTypeAdapter adapter;

    public static GameFragment newInstance() {
        return new GameFragment();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_game, container, false);
        listView = (AnimatedExpandableListView) view.findViewById(R.id.game_markets_list);
        manager = new SportTypeManager(getActivity(), listView, view.findViewById(R.id.game_empty_view));
        ViewController.getViewController().setGameDefaultTypeFragment(this);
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
        updateGame();
        return view;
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
        if (game != null && game.getMarketMargedList() != null) {
            if (adapter == null) {
                adapter = new GameDefaultTypeAdapter(game.getMarketMargedList());
                listView.setAdapter(adapter);
                for (int i = 0; i < adapter.getGroupCount(); i++) {
                    listView.expandGroup(i);
                }
            } else {
                adapter.setMarkets(game.getMarketMargedList());
                adapter.notifyDataSetChanged();
            }
        }
        manager.toggleEmptyView(adapter == null || adapter.getGroupCount() == 0);
    }
}
