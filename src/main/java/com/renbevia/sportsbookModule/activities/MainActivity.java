/*
 * Lists the games held by DataController, filtered by the time period set in the settings, and
 * opens GameActivity for a tapped game after storing it as the current game. If the shared icons
 * or partner config are not loaded, it sends the user to the welcome screen and finishes. On each
 * resume it registers again with the shared ViewController, rebuilds the drawer and bet slip views
 * and requests games from NetworkController. showGames is public and replaces the adapter's list
 * each time it is called.
 */
package com.renbevia.sportsbookModule.activities;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.renbevia.sportsbookModule.R;
import com.renbevia.sportsbookModule.controllers.DataController;
import com.renbevia.sportsbookModule.controllers.NetworkController;
import com.renbevia.sportsbookModule.controllers.ViewController;
import com.renbevia.sportsbookModule.entities.Game;
import com.renbevia.sportsbookModule.entities.LanguageTypes;
import com.renbevia.sportsbookModule.utils.BetSlipIncludedActivities;
import com.renbevia.sportsbookModule.utils.UtilsDevice;
import com.sothree.slidinguppanel.SlidingUpPanelLayout;

import java.util.ArrayList;
import java.util.List;

/**
 * The games the server offers; a tap opens the game screen.
 */
public class MainActivity extends AppCompatActivity {

    private ViewController viewController;
    private DrawerLayout drawerLayout;
    private final GamesAdapter gamesAdapter = new GamesAdapter();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // If either shared value is missing, this goes to the welcome screen and ends the
        // activity. The return skips all setup and leaves viewController null, which onResume
        // checks for.
        if (DataController.iconsConteyner == null || DataController.getInstance().getPartnerConfig() == null) {
            WelcomeViewActivity.startActivity(this, true);
            finish();
            return;
        }
        setContentView(R.layout.activity_main);
        viewController = ViewController.getViewController();
        // Registers this instance so getMainActivity can return it; onDestroy clears it again.
        viewController.setMainActivity(this);
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        drawerLayout = (DrawerLayout) findViewById(R.id.drawer_layout);
        ListView gamesList = (ListView) findViewById(R.id.games_list);
        // The empty view shows whenever the adapter has no games, including when the filter drops
        // all of them.
        gamesList.setEmptyView(findViewById(R.id.games_empty));
        gamesList.setAdapter(gamesAdapter);
        gamesList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                openGame(gamesAdapter.getItem(position));
            }
        });
        // Fills the list at once from data already held, before the request made in onResume.
        showGames(DataController.getInstance().getGames());
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Null only when onCreate left early for the welcome screen; none of the setup below may
        // run then.
        if (viewController == null) {
            return;
        }
        UtilsDevice.setLocale(this, LanguageTypes.getLocaleByLanguageType(DataController.appSettings.getCurrentLanguageType()));
        viewController.setContext(this);
        viewController.setMainActivity(this);
        viewController.setMainNavigationDrawer(drawerLayout, this);
        viewController.updateNavigationDrawerView();
        viewController.setNavigationDrawerData();
        viewController.setFavoriteCountInNavbar();
        viewController.setBetSlipView((SlidingUpPanelLayout) findViewById(R.id.sliding_layout), BetSlipIncludedActivities.MAIN_ACTIVITY);
        viewController.setBetSlipSwipeBalance();
        viewController.setBetSlipCount(DataController.betBetSlipCount);
        // Games are requested on every resume, not only when the activity is created.
        NetworkController.getNetworkController().getGames();
    }

    @Override
    protected void onDestroy() {
        // Clears the shared reference only if it still points here, so destroying an older
        // instance does not unset a newer MainActivity that has registered itself.
        if (viewController != null && viewController.getMainActivity() == this) {
            viewController.setMainActivity(null);
        }
        super.onDestroy();
    }

    /** Live games, and prematch games that start within the settings' time period (ALL: no limit). */
    public void showGames(List<Game> games) {
        // For example, with hours 24 and a current time of 1,000,000 seconds, until is 1,086,400:
        // a prematch game with startTs 1,090,000 is dropped and one at 1,050,000 is kept.
        int hours = DataController.appSettings.getCurrentTimePeriodTypes().getHours();
        // Works in seconds to match getStartTs; the 3600L makes the product a long, so a large
        // hour count cannot overflow int.
        long until = System.currentTimeMillis() / 1000 + hours * 3600L;
        // A new list replaces the old one instead of being cleared; getItem and getView read the
        // field, so they see it at once.
        gamesAdapter.games = new ArrayList<>();
        for (Game game : games) {
            // hours 0 lets every game through, and a game whose start has already passed is kept
            // because its start is before until.
            if (game.isLive() || hours == 0 || game.getStartTs() <= until) {
                gamesAdapter.games.add(game);
            }
        }
        // Without this call, the ListView keeps showing the old rows and count.
        gamesAdapter.notifyDataSetChanged();
    }

    private void openGame(Game game) {
        // The Intent carries no extras; the chosen game is passed only by storing it in
        // DataController before GameActivity starts.
        DataController.getInstance().setCurrentGame(game);
        startActivity(new Intent(this, GameActivity.class));
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.options_menu, menu);
        // Search is hidden here, and settings is the only item this class handles itself.
        menu.findItem(R.id.action_search).setVisible(false);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == R.id.action_settings) {
            viewController.openSettingActivity(this);
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onBackPressed() {
        // Back closes an open drawer first, then an open bet slip, and leaves the screen only when
        // both are closed.
        if (drawerLayout.isDrawerOpen(Gravity.START)) {
            drawerLayout.closeDrawers();
        } else if (!viewController.betSlipIsClosed()) {
            viewController.closeBetSlip();
        } else {
            super.onBackPressed();
        }
    }

    private class GamesAdapter extends BaseAdapter {
        private List<Game> games = new ArrayList<>();

        @Override
        public int getCount() {
            return games.size();
        }

        @Override
        public Game getItem(int position) {
            return games.get(position);
        }

        @Override
        public long getItemId(int position) {
            // The position doubles as the id, so ids change whenever showGames rebuilds the list.
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // Rows are recycled; every field is set again below, so nothing from an earlier game
            // stays on a reused row.
            if (convertView == null) {
                convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.game_list_item, parent, false);
            }
            Game game = getItem(position);
            ((TextView) convertView.findViewById(R.id.game_teams)).setText(game.getTitle());
            ((TextView) convertView.findViewById(R.id.game_competition)).setText(game.getCompetition().getName());
            // GONE rather than INVISIBLE, so the live marker takes no space on rows for games that
            // are not live.
            convertView.findViewById(R.id.game_live).setVisibility(game.isLive() ? View.VISIBLE : View.GONE);
            return convertView;
        }
    }
}
