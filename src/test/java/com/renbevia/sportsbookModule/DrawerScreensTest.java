/*
 * Drives the navigation drawer and the screens it reaches, against the data the SwarmServer
 * serves. The tests cover favorites with swipe-to-delete, the odds-format and time-period settings
 * and their effect on the main and game screens, and the language switch that restarts through the
 * welcome screen. They also cover account verification, and check that each drawer row starts the
 * expected screen or opens the expected web address. Every test begins from the base class's
 * startApp and, in most cases, signIn. Local helpers open the first game, open settings, tap a row
 * and read the listed game ids.
 */
package com.renbevia.sportsbookModule;

import android.app.Activity;
import android.content.Intent;
import android.os.SystemClock;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AppCompatActivity;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.renbevia.sportsbookModule.activities.AccountActivity;
import com.renbevia.sportsbookModule.activities.AccountVerificationActivity;
import com.renbevia.sportsbookModule.activities.BetStatusActivity;
import com.renbevia.sportsbookModule.activities.BonusesActivityTabs;
import com.renbevia.sportsbookModule.activities.ChangePasswordActivity;
import com.renbevia.sportsbookModule.activities.DepositLimitsActivity;
import com.renbevia.sportsbookModule.activities.FavoritesActivity;
import com.renbevia.sportsbookModule.activities.GamStopActivity;
import com.renbevia.sportsbookModule.activities.GameActivity;
import com.renbevia.sportsbookModule.activities.MainActivity;
import com.renbevia.sportsbookModule.activities.MessagesActivityTabs;
import com.renbevia.sportsbookModule.activities.PersonalDetailsTabs;
import com.renbevia.sportsbookModule.activities.RegistrationActivity;
import com.renbevia.sportsbookModule.activities.SelfExclusionActivity;
import com.renbevia.sportsbookModule.activities.SettingsActivity;
import com.renbevia.sportsbookModule.activities.TimeOutActivity;
import com.renbevia.sportsbookModule.activities.WelcomeViewActivity;
import com.renbevia.sportsbookModule.add_new_document.DocumentListActivity;
import com.renbevia.sportsbookModule.betSlip.BetPriceType;
import com.renbevia.sportsbookModule.controllers.DataController;
import com.renbevia.sportsbookModule.controllers.MyApplication;
import com.renbevia.sportsbookModule.entities.Game;
import com.renbevia.sportsbookModule.entities.LanguageTypes;
import com.renbevia.sportsbookModule.entities.OddTypes;
import com.renbevia.sportsbookModule.entities.settings.AppSettings;
import com.renbevia.sportsbookModule.entities.settings.SaveAppSettings;
import com.renbevia.sportsbookModule.entities.settings.TimePeriodTypes;
import com.renbevia.sportsbookModule.ourApps.activities.OurAppsActivity;
import com.rey.material.widget.Spinner;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.Callable;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class DrawerScreensTest extends AppTestSupport {

    /** Opens the first game (1001, Arsenal - Chelsea) from the main screen. */
    private GameActivity openFirstGame(MainActivity main) throws Exception {
        // The list fills only after sign-in completes, so its adapter is polled before any row is
        // clicked.
        final ListView games = (ListView) main.findViewById(R.id.games_list);
        waitFor("the games", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return games.getAdapter().getCount() > 0;
            }
        });
        // getView builds a row for position 0 without the list having to show it; that row is
        // passed with position 0 and id 0.
        games.performItemClick(games.getAdapter().getView(0, null, games), 0, 0);
        return startNext(main, GameActivity.class);
    }

    /**
     * Builds one motion event at the given point, sends it through the view's touch dispatch and
     * returns it to the pool. Every event of one gesture must share the same downTime.
     */
    private static void touch(View view, int action, long downTime, long time, float x, float y) {
        MotionEvent event = MotionEvent.obtain(downTime, time, action, x, y, 0);
        view.dispatchTouchEvent(event);
        event.recycle();
    }

    @Test
    public void starredGameIsListedAndASwipeDeletesIt() throws Exception {
        GameActivity game = openFirstGame(signIn(startApp(), "alice", "secret1"));
        TextView star = (TextView) game.findViewById(R.id.favorite_font);
        // The tap goes to the star's container rather than the star text. A yellow star and a
        // badge of 1 confirm the favorite was stored.
        game.findViewById(R.id.favorite_font_cont).performClick();
        assertEquals(ContextCompat.getColor(game, R.color.yellow), star.getCurrentTextColor());
        TextView badge = (TextView) game.findViewById(R.id.badge_favorite_count);
        assertEquals(View.VISIBLE, badge.getVisibility());
        assertEquals("1", badge.getText().toString());

        // The game screen has its own drawer, so the favorites row is tapped there.
        game.findViewById(R.id.item_my_lists).performClick();
        FavoritesActivity favorites = startNext(game, FavoritesActivity.class);
        final ListView list = (ListView) favorites.findViewById(R.id.favorites_list_view);
        // The favorites list is filled after the activity starts, so the row is waited for rather
        // than read at once.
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
        // Vertical center of the only row; the gesture starts 20 px in from the list's right edge.
        float y = row.getTop() + row.getHeight() / 2f;
        float x = list.getWidth() - 20;
        long down = SystemClock.uptimeMillis();
        // Five moves of 80 px each, 20 ms apart, drag from x to x - 400. The up event ends at the
        // same point, 120 ms after the down.
        touch(list, MotionEvent.ACTION_DOWN, down, down, x, y);
        for (int i = 1; i <= 5; i++) {
            touch(list, MotionEvent.ACTION_MOVE, down, down + i * 20, x - i * 80, y);
        }
        touch(list, MotionEvent.ACTION_UP, down, down + 120, x - 400, y);
        // Lets the menu's opening run before its views are checked.
        shadowOf(getMainLooper()).idle();
        // Relies on the row's first child holding the swipe menu and on that menu's first child
        // being the delete item.
        View deleteItem = ((ViewGroup) row.getChildAt(0)).getChildAt(0);
        assertEquals(View.VISIBLE, ((View) deleteItem.getParent()).getVisibility());
        deleteItem.performClick();

        waitFor("the row to go", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return list.getAdapter().getCount() == 0;
            }
        });
        // The removal has to reach three places: the stored favorite ids, the game screen's star
        // (back to light white) and its badge (invisible, not gone).
        assertTrue(DataController.getInstance().getFavoriteGamesId().isEmpty());
        assertEquals(ContextCompat.getColor(game, R.color.holo_white_light), star.getCurrentTextColor());
        assertEquals(View.INVISIBLE, badge.getVisibility());
    }

    /** Opens the settings from the main screen's drawer. */
    private ActivityController<SettingsActivity> openSettings(MainActivity main) {
        // Builds the settings screen directly from the intent the row started, consuming that
        // intent. The controller is returned so tests can pause, stop and destroy the screen.
        main.findViewById(R.id.item_settings).performClick();
        Intent intent = shadowOf(main).getNextStartedActivity();
        assertEquals(SettingsActivity.class.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(SettingsActivity.class, intent).setup();
    }

    @Test
    public void oddsFormatIsSavedOnLeavingAndChangesThePricesShown() throws Exception {
        MainActivity main = signIn(startApp(), "alice", "secret1");
        // A non-default price type is set first, so the test can show that saving the odds format
        // leaves the other choices unchanged.
        DataController.appSettings.setCurrentPriceType(BetPriceType.ACCEPT_HIGHER);
        ActivityController<SettingsActivity> settings = openSettings(main);
        ((Spinner) settings.get().findViewById(R.id.odds_in_spinner)).setSelection(OddTypes.FRACTIONAL.ordinal());
        // Back press, then the lifecycle down to destroy, after which the stored settings are read
        // from the main screen's context.
        settings.get().onBackPressed();
        settings.pause().stop().destroy();

        AppSettings saved = SaveAppSettings.getAppSettingsInfo(main);
        assertEquals(OddTypes.FRACTIONAL, saved.getCurrentOddType());
        // The pick of a spinner left alone stays as it was.
        assertEquals(BetPriceType.ACCEPT_HIGHER, saved.getCurrentPriceType());
        // The game is opened after the change, so its prices must already use the fractional
        // format.
        final GameActivity game = openFirstGame(main);
        // A one-slot array lets the anonymous Callable hand the matching row back, since the
        // locals it captures must be final.
        final View[] w1 = new View[1];
        waitFor("the fractional price", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                ViewGroup list = (ViewGroup) game.findViewById(R.id.game_markets_list);
                for (int i = 0; i < list.getChildCount(); i++) {
                    TextView odd = (TextView) list.getChildAt(i).findViewById(R.id.lv_child_bet_odd);
                    // The decimal price 2.10 less the stake unit is 1.10, which is written 11/10
                    // in fractional form.
                    if (odd != null && "11/10".equals(odd.getText().toString())) {
                        // The scan does not stop at a match, so the last matching row wins.
                        w1[0] = list.getChildAt(i);
                    }
                }
                return w1[0] != null;
            }
        });
        // The tapped price counts on the drawer's bet slip badge.
        w1[0].findViewById(R.id.game_main_layout).performClick();
        TextView badge = (TextView) game.findViewById(R.id.badge_contests);
        assertEquals(View.VISIBLE, badge.getVisibility());
        assertEquals("1", badge.getText().toString());
    }

    /** The ids of the games the main list shows. */
    private static List<String> listedGames(MainActivity main) {
        // Reads the adapter rather than the visible children, so games scrolled off screen are
        // counted too.
        ListView games = (ListView) main.findViewById(R.id.games_list);
        List<String> ids = new ArrayList<>();
        for (int i = 0; i < games.getAdapter().getCount(); i++) {
            // Assumes every adapter item is a Game.
            ids.add(((Game) games.getAdapter().getItem(i)).getId());
        }
        return ids;
    }

    @Test
    public void prematchTimePeriodLeavesOutPrematchGamesStartingLater() throws Exception {
        final MainActivity main = signIn(startApp(), "alice", "secret1");
        // Copied while lastStarted still holds the main screen's controller.
        ActivityController<?> mainController = lastStarted;
        // With the default period, five games are listed; the 12-hour period below has to shrink
        // that list.
        waitFor("the games", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return listedGames(main).size() == 5;
            }
        });
        // The main screen is paused here and resumed after settings close, so it goes through a
        // resume as in real navigation.
        mainController.pause();
        ActivityController<SettingsActivity> settings = openSettings(main);
        ((android.widget.Spinner) settings.get().findViewById(R.id.time_period_spinner))
                .setSelection(TimePeriodTypes.HOURS12.ordinal());
        // Lets the spinner's selection callback run before the screen is left.
        shadowOf(getMainLooper()).idle();
        settings.get().onBackPressed();
        settings.pause().stop().destroy();
        mainController.resume();

        // Live games stay; of the prematch ones only the race (in 3 hours) starts within 12 hours.
        waitFor("the shorter list", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // equals compares the lists element by element, so the order of the ids matters
                // too.
                return listedGames(main).equals(Arrays.asList("1002", "1003", "1004"));
            }
        });
        assertEquals(TimePeriodTypes.HOURS12, SaveAppSettings.getAppSettingsInfo(main).getCurrentTimePeriodTypes());
    }

    @Test
    public void languageChangeIsSavedAndRestartsThroughTheWelcomeScreen() throws Exception {
        MainActivity main = signIn(startApp(), "alice", "secret1");
        SettingsActivity settings = openSettings(main).get();
        ((Spinner) settings.findViewById(R.id.sett_league_spinner)).setSelection(1);
        // Gives the app 200 ms of main-looper time to store the choice and start the restart.
        shadowOf(getMainLooper()).idleFor(Duration.ofMillis(200));
        assertEquals(LanguageTypes.RUS, SaveAppSettings.getAppSettingsInfo(main).getCurrentLanguageType());
        // Choosing a language makes settings start the welcome screen, and the app locale has
        // already switched by then.
        final WelcomeViewActivity welcome = startNext(settings, WelcomeViewActivity.class);
        assertEquals("ru", MyApplication.locale.getLanguage());
        waitFor("the main screen", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // peek leaves the intent queued, so startNext below can still take it.
                return shadowOf(welcome).peekNextStartedActivity() != null;
            }
        });
        startNext(welcome, MainActivity.class);
    }

    @Test
    public void verifyAccountShowsTheProfileAndAcceptSendsOver18() throws Exception {
        MainActivity main = signIn(startApp(), "alice", "secret1");
        main.findViewById(R.id.sub_item_account_verify_account).performClick();
        AccountVerificationActivity verification = startNext(main, AccountVerificationActivity.class);
        assertEquals("Alice", ((TextView) verification.findViewById(R.id.v_info_first_name)).getText().toString());
        assertEquals("Smith", ((TextView) verification.findViewById(R.id.v_info_last_name)).getText().toString());
        // Compared with the app's own string resource, so the check holds in any locale.
        assertEquals(verification.getString(R.string.female), ((TextView) verification.findViewById(R.id.v_info_gender)).getText().toString());
        assertEquals("High Street", ((TextView) verification.findViewById(R.id.v_info_address)).getText().toString());
        assertEquals("34567", ((TextView) verification.findViewById(R.id.v_info_doc_number)).getText().toString());
        // Accepting closes the screen at once, while the server learns of it only later, hence the
        // poll.
        verification.findViewById(R.id.accept_account_info).performClick();
        assertTrue(verification.isFinishing());
        waitFor("the server to record over 18", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return server.isOver18("alice");
            }
        });

        // An address without the separators is shown whole.
        DataController.getInstance().getCupisProfileData().setAddress("12 High Street");
        main.findViewById(R.id.sub_item_account_verify_account).performClick();
        verification = startNext(main, AccountVerificationActivity.class);
        assertEquals("12 High Street", ((TextView) verification.findViewById(R.id.v_info_address)).getText().toString());
    }

    @Test
    public void gameScreenDrawerOpensOurApps() throws Exception {
        GameActivity game = openFirstGame(signIn(startApp(), "alice", "secret1"));
        // The game screen's drawer carries the same row as the main screen's.
        openRow(game, R.id.item_our_apps, OurAppsActivity.class, R.string.screen_title_our_apps);
    }

    /** Taps the row and checks the screen it starts and that screen's title. */
    private static <T extends AppCompatActivity> T openRow(Activity from, int rowId, Class<T> type, int titleId) {
        // The target must be an AppCompatActivity for getSupportActionBar. The title is compared
        // with the resource text, so the check holds in any locale.
        from.findViewById(rowId).performClick();
        T screen = startNext(from, type);
        assertEquals(screen.getString(titleId), screen.getSupportActionBar().getTitle().toString());
        return screen;
    }

    /**
     * Only the prefix is checked, so anything appended to the address does not fail the test; the
     * data string also serves as the failure message.
     */
    private static void assertOpensAddress(Activity from, int viewId, String address) {
        from.findViewById(viewId).performClick();
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, intent.getAction());
        assertTrue(intent.getDataString(), intent.getDataString().startsWith(address));
    }

    @Test
    public void drawerRowsOpenTheirScreensAndShowTheBadges() throws Exception {
        final MainActivity main = signIn(startApp(), "alice", "secret1");
        // The message badge shows 2 for this account right after sign-in.
        assertEquals("2", ((TextView) main.findViewById(R.id.badge_message)).getText().toString());
        assertEquals(View.VISIBLE, main.findViewById(R.id.badge_message).getVisibility());
        // The main screen marks the games row as current by giving its parent a background created
        // from the selected-item color.
        assertEquals(R.color.selectedMenuItemColor,
                shadowOf(((View) main.findViewById(R.id.item_games).getParent()).getBackground()).getCreatedFromResId());
        // Each openRow consumes its started intent, so rows can be checked one after another from
        // the same screen.
        openRow(main, R.id.item_my_lists, FavoritesActivity.class, R.string.favorites);
        openRow(main, R.id.item_messages, MessagesActivityTabs.class, R.string.screen_title_messages);
        openRow(main, R.id.item_our_apps, OurAppsActivity.class, R.string.screen_title_our_apps);
        openRow(main, R.id.sub_item_account_change_password, ChangePasswordActivity.class, R.string.screen_title_change_password);
        openRow(main, R.id.sub_item_account_deposit_limits, DepositLimitsActivity.class, R.string.screen_title_deposit_limits);
        openRow(main, R.id.sub_item_account_personal_details, PersonalDetailsTabs.class, R.string.screen_title_personal_details);
        openRow(main, R.id.sub_item_account_self_exclusion, SelfExclusionActivity.class, R.string.screen_title_self_exclusion);
        openRow(main, R.id.sub_item_account_timeout, TimeOutActivity.class, R.string.screen_title_time_out);
        openRow(main, R.id.sub_item_add_document, DocumentListActivity.class, R.string.screen_title_documents);
        // These three rows start a view intent for a web address instead of an app screen.
        assertOpensAddress(main, R.id.item_live_chat, "https://www.example.com/live-chat");
        assertOpensAddress(main, R.id.mga_logo, "https://www.authorisation.mga.org.mt/");
        assertOpensAddress(main, R.id.gamcare_logo, "http://www.gamcare.org.uk/");

        // The account screen builds its own drawer with the account row highlighted.
        AccountActivity account = openRow(main, R.id.item_account, AccountActivity.class, R.string.account);
        assertEquals(R.color.selectedMenuItemColor,
                shadowOf(((View) account.findViewById(R.id.item_account).getParent()).getBackground()).getCreatedFromResId());
        ListView list = (ListView) account.findViewById(R.id.account_list);
        // The screens expected for the first three rows of the account list, in order.
        Class<?>[] screens = {BonusesActivityTabs.class, GamStopActivity.class, BetStatusActivity.class};
        for (int i = 0; i < screens.length; i++) {
            // Position and id are both i, and the row view is built from the adapter as in
            // openFirstGame.
            list.performItemClick(list.getAdapter().getView(i, null, list), i, i);
            assertEquals(screens[i].getName(), shadowOf(account).getNextStartedActivity().getComponent().getClassName());
        }

        // The header switches to the secondary list once its animation ends.
        main.findViewById(R.id.signin_background).performClick();
        // One second of looper time covers the header animation before the drawer contents are
        // checked.
        shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals(View.VISIBLE, main.findViewById(R.id.nav_drawer_secondary_content).getVisibility());
        assertEquals(View.GONE, main.findViewById(R.id.nav_drawer_primary_content).getVisibility());
    }

    @Test
    public void configFlagsHideRowsAndTheSignedOutDrawerLinksToSignInAndRegister() throws Exception {
        // Set before startApp, so the flag is already in the config when the drawer is built.
        DataController.getInstance().getAppConfig().getMain().setHaveMessages(false);
        WelcomeViewActivity welcome = startApp();
        // Continue enters the app without signing in.
        welcome.findViewById(R.id.continue_button).performClick();
        MainActivity main = startNext(welcome, MainActivity.class);
        assertEquals(View.GONE, main.findViewById(R.id.navigation_drawer_messages_main_layout).getVisibility());
        // The time-out row stays visible while signed out, unlike the messages row that the flag
        // hides.
        assertEquals(View.VISIBLE, main.findViewById(R.id.navigation_drawer_timeout_main_layout).getVisibility());

        main.findViewById(R.id.item_sign_in).performClick();
        assertEquals(WelcomeViewActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
        TextView register = (TextView) main.findViewById(R.id.reg_text);
        // The registration text carries clickable spans. Calling the first span's onClick directly
        // avoids having to touch the span's exact position.
        ClickableSpan[] links = ((Spanned) register.getText()).getSpans(0, register.length(), ClickableSpan.class);
        links[0].onClick(register);
        assertEquals(RegistrationActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
    }
}
