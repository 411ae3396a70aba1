package com.renbevia.sportsbookModule;

import android.content.Intent;
import android.os.SystemClock;
import android.support.v4.content.ContextCompat;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.renbevia.sportsbookModule.activities.FavoritesActivity;
import com.renbevia.sportsbookModule.activities.GameActivity;
import com.renbevia.sportsbookModule.activities.MainActivity;
import com.renbevia.sportsbookModule.activities.SettingsActivity;
import com.renbevia.sportsbookModule.activities.WelcomeViewActivity;
import com.renbevia.sportsbookModule.betSlip.BetPriceType;
import com.renbevia.sportsbookModule.controllers.MyApplication;
import com.renbevia.sportsbookModule.entities.LanguageTypes;
import com.renbevia.sportsbookModule.entities.OddTypes;
import com.renbevia.sportsbookModule.entities.settings.AppSettings;
import com.renbevia.sportsbookModule.entities.settings.SaveAppSettings;
import com.rey.material.widget.Spinner;
import com.renbevia.sportsbookModule.controllers.DataController;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.time.Duration;

import java.util.concurrent.Callable;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static android.os.Looper.getMainLooper;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class DrawerScreensTest extends AppTestSupport {

    /** Opens the first game (1001, Arsenal - Chelsea) from the main screen. */
    private GameActivity openFirstGame(MainActivity main) throws Exception {
        final ListView games = (ListView) main.findViewById(R.id.games_list);
        waitFor("the games", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return games.getAdapter().getCount() > 0;
            }
        });
        games.performItemClick(games.getAdapter().getView(0, null, games), 0, 0);
        return startNext(main, GameActivity.class);
    }

    private static void touch(View view, int action, long downTime, long time, float x, float y) {
        MotionEvent event = MotionEvent.obtain(downTime, time, action, x, y, 0);
        view.dispatchTouchEvent(event);
        event.recycle();
    }

    @Test
    public void starredGameIsListedAndASwipeDeletesIt() throws Exception {
        GameActivity game = openFirstGame(signIn(startApp(), "alice", "secret1"));
        TextView star = (TextView) game.findViewById(R.id.favorite_font);
        game.findViewById(R.id.favorite_font_cont).performClick();
        assertEquals(ContextCompat.getColor(game, R.color.yellow), star.getCurrentTextColor());
        TextView badge = (TextView) game.findViewById(R.id.badge_favorite_count);
        assertEquals(View.VISIBLE, badge.getVisibility());
        assertEquals("1", badge.getText().toString());

        game.findViewById(R.id.item_my_lists).performClick();
        FavoritesActivity favorites = startNext(game, FavoritesActivity.class);
        final ListView list = (ListView) favorites.findViewById(R.id.favorites_list_view);
        waitFor("the favorite row", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return list.getChildCount() == 1;
            }
        });
        assertEquals("Arsenal - Chelsea",
                ((TextView) list.getChildAt(0).findViewById(R.id.favorite_item_teams)).getText().toString());

        // A swipe to the left opens the row's menu; its delete item removes the favorite.
        ViewGroup row = (ViewGroup) list.getChildAt(0);
        float y = row.getTop() + row.getHeight() / 2f;
        float x = list.getWidth() - 20;
        long down = SystemClock.uptimeMillis();
        touch(list, MotionEvent.ACTION_DOWN, down, down, x, y);
        for (int i = 1; i <= 5; i++) {
            touch(list, MotionEvent.ACTION_MOVE, down, down + i * 20, x - i * 80, y);
        }
        touch(list, MotionEvent.ACTION_UP, down, down + 120, x - 400, y);
        shadowOf(getMainLooper()).idle();
        View deleteItem = ((ViewGroup) row.getChildAt(0)).getChildAt(0);
        assertEquals(View.VISIBLE, ((View) deleteItem.getParent()).getVisibility());
        deleteItem.performClick();

        waitFor("the row to go", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return list.getAdapter().getCount() == 0;
            }
        });
        assertTrue(DataController.getInstance().getFavoriteGamesId().isEmpty());
        assertEquals(ContextCompat.getColor(game, R.color.holo_white_light), star.getCurrentTextColor());
        assertEquals(View.INVISIBLE, badge.getVisibility());
    }

    /** Opens the settings from the main screen's drawer. */
    private ActivityController<SettingsActivity> openSettings(MainActivity main) {
        main.findViewById(R.id.item_settings).performClick();
        Intent intent = shadowOf(main).getNextStartedActivity();
        assertEquals(SettingsActivity.class.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(SettingsActivity.class, intent).setup();
    }

    @Test
    public void oddsFormatIsSavedOnLeavingAndChangesThePricesShown() throws Exception {
        MainActivity main = signIn(startApp(), "alice", "secret1");
        DataController.appSettings.setCurrentPriceType(BetPriceType.ACCEPT_HIGHER);
        ActivityController<SettingsActivity> settings = openSettings(main);
        ((Spinner) settings.get().findViewById(R.id.odds_in_spinner)).setSelection(OddTypes.FRACTIONAL.ordinal());
        settings.get().onBackPressed();
        settings.pause().stop().destroy();

        AppSettings saved = SaveAppSettings.getAppSettingsInfo(main);
        assertEquals(OddTypes.FRACTIONAL, saved.getCurrentOddType());
        // The pick of a spinner left alone stays as it was.
        assertEquals(BetPriceType.ACCEPT_HIGHER, saved.getCurrentPriceType());
        final GameActivity game = openFirstGame(main);
        waitFor("the fractional price", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                ViewGroup list = (ViewGroup) game.findViewById(R.id.game_markets_list);
                for (int i = 0; i < list.getChildCount(); i++) {
                    TextView odd = (TextView) list.getChildAt(i).findViewById(R.id.lv_child_bet_odd);
                    if (odd != null && "11/10".equals(odd.getText().toString())) {
                        return true;
                    }
                }
                return false;
            }
        });
    }

    @Test
    public void languageChangeIsSavedAndRestartsThroughTheWelcomeScreen() throws Exception {
        MainActivity main = signIn(startApp(), "alice", "secret1");
        SettingsActivity settings = openSettings(main).get();
        ((Spinner) settings.findViewById(R.id.sett_league_spinner)).setSelection(1);
        shadowOf(getMainLooper()).idleFor(Duration.ofMillis(200));
        assertEquals(LanguageTypes.RUS, SaveAppSettings.getAppSettingsInfo(main).getCurrentLanguageType());
        final WelcomeViewActivity welcome = startNext(settings, WelcomeViewActivity.class);
        assertEquals("ru", MyApplication.locale.getLanguage());
        waitFor("the main screen", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return shadowOf(welcome).peekNextStartedActivity() != null;
            }
        });
        startNext(welcome, MainActivity.class);
    }
}
