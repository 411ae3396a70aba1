/*
 * Exercises the game screen's markets list and bet slip against the SwarmServer. The tests cover
 * adding a price to the slip, placing single bets, pushed price changes and accepting them, the
 * sign-in, balance and blocked-event refusals, free bets and counter offers. Each test opens a
 * game through openGame, which waits until the W1 row appears. Market rows are then found by their
 * shown name with findRow, and the slip's single row is reached through betSlipRow and stake.
 * Results are checked both in the app's state and on the server, where the test account starts
 * with five stored bets and a balance of 100, as the refusal tests assert.
 */
package com.renbevia.sportsbookModule;

import android.app.Dialog;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.ListView;
import android.widget.TextView;

import com.renbevia.sportsbookModule.activities.GameActivity;
import com.renbevia.sportsbookModule.activities.MainActivity;
import com.renbevia.sportsbookModule.activities.WelcomeViewActivity;
import com.renbevia.sportsbookModule.controllers.BetSlipController;
import com.renbevia.sportsbookModule.controllers.DataController;
import com.renbevia.sportsbookModule.entities.BetItem;
import com.renbevia.sportsbookModule.entities.bonuses.FreeBet;
import com.renbevia.sportsbookModule.entities.bonuses.FreeBets;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.concurrent.Callable;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class GameScreenTest extends AppTestSupport {

    /** Opens the first game (Arsenal - Chelsea) from the main screen and waits for its markets. */
    private GameActivity openFirstGame(MainActivity main) throws Exception {
        return openGame(main, 0);
    }

    /**
     * position selects the game in the main list; index 4 is the one the blocked-event test uses.
     */
    private GameActivity openGame(MainActivity main, int position) throws Exception {
        final ListView games = (ListView) main.findViewById(R.id.games_list);
        waitFor("the games", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return games.getAdapter().getCount() > 0;
            }
        });
        games.performItemClick(games.getAdapter().getView(position, null, games), position, 0);
        final GameActivity game = startNext(main, GameActivity.class);
        // Every test waits for the W1 row, so the markets have loaded before any row is searched.
        waitFor("the markets", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return findRow(game, "W1") != null;
            }
        });
        return game;
    }

    /** The event row whose name is the given text, as the list shows it. */
    private static View findRow(GameActivity game, String name) {
        ViewGroup list = (ViewGroup) game.findViewById(R.id.game_markets_list);
        // Only rows the list has currently built are searched, so a row scrolled out of view is
        // not found and null is returned.
        for (int i = 0; i < list.getChildCount(); i++) {
            TextView betName = (TextView) list.getChildAt(i).findViewById(R.id.lv_child_bet_name);
            if (betName != null && name.equals(betName.getText().toString())) {
                return list.getChildAt(i);
            }
        }
        return null;
    }

    /**
     * Waits for exactly one row, so callers must have added a single bet.
     */
    private static View betSlipRow(GameActivity game) throws Exception {
        final RecyclerView list = (RecyclerView) game.findViewById(R.id.bet_slip_list);
        waitFor("the bet slip row", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return list.getChildCount() == 1;
            }
        });
        return list.getChildAt(0);
    }

    @Test
    public void tappedPriceGoesToTheBetSlipAndASingleBetTakesTheStake() throws Exception {
        GameActivity game = openFirstGame(signIn(startApp(), "alice", "secret1"));
        // The price is shown with two decimals.
        assertEquals("2.10", ((TextView) findRow(game, "W1").findViewById(R.id.lv_child_bet_odd)).getText().toString());
        findRow(game, "W1").findViewById(R.id.game_main_layout).performClick();
        // The tap adds the bet to the slip at once, before the slip row is built.
        assertEquals(1, BetSlipController.getBetSlip().getBetList().size());

        View row = betSlipRow(game);
        ((TextView) ((ViewGroup) row.findViewById(R.id.stake_ed_text_single)).getChildAt(0)).setText("10");
        row.findViewById(R.id.place_single_button).performClick();
        // Placing happens later. The five stored bets plus this one make six, and the slip empties
        // once the bet succeeds.
        waitFor("the bet to be stored", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return server.getBets("alice").size() == 6 && BetSlipController.getBetSlip().getBetList().isEmpty();
            }
        });
        // 100 less the stake of 10 leaves 90, on the server, in the cached profile and on the
        // slip's balance line.
        assertEquals(90.0, server.getBalance("alice"), 0.001);
        assertEquals(90.0f, DataController.getInstance().getProfileData().getUserProfileGlobal().getBalance(), 0.001f);
        assertTrue(((TextView) game.findViewById(R.id.bet_slip_balance)).getText().toString().startsWith("90.00"));
    }

    @Test
    public void pushedPriceChangeReachesTheListAndTheBetSlip() throws Exception {
        final GameActivity game = openFirstGame(signIn(startApp(), "alice", "secret1"));
        findRow(game, "W1").findViewById(R.id.game_main_layout).performClick();
        final View row = betSlipRow(game);
        // Price changes are pushed only to subscribers, so the change waits until the app has
        // subscribed to game 1001.
        waitFor("the subscription", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return server.getSubscriberCount("1001") > 0;
            }
        });
        // Sets event 3001 to 2.5, which the app has to show in the W1 row and flag on the slip
        // bet.
        server.changePrice("1001", "3001", 2.5);
        waitFor("the new price", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                View w1 = findRow(game, "W1");
                return w1 != null && "2.50".equals(((TextView) w1.findViewById(R.id.lv_child_bet_odd)).getText().toString());
            }
        });
        waitFor("the accept button", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return row.findViewById(R.id.accept_button).getVisibility() == View.VISIBLE;
            }
        });
        // The slip shows the old 2.10 beside the new 2.50 until the change is accepted.
        assertEquals("2.10", ((TextView) row.findViewById(R.id.bet_slip_old_price)).getText().toString());
        assertEquals("2.50", ((TextView) row.findViewById(R.id.bet_slip_price)).getText().toString());

        // accepting the new price hides the old one and the button
        row.findViewById(R.id.accept_button).performClick();
        waitFor("the accepted price", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return row.findViewById(R.id.accept_button).getVisibility() != View.VISIBLE;
            }
        });
        // After accepting, the current price is 2.5 and the old price is -1, which marks that
        // there is none.
        assertEquals(2.5f, BetSlipController.getBetSlip().getBetList().get(0).getCurrentPrice(), 0.001f);
        assertEquals(-1f, BetSlipController.getBetSlip().getBetList().get(0).getOldPrice(), 0.001f);

        // leaving the screen ends the subscription
        lastStarted.pause().stop();
        waitFor("the unsubscription", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return server.getSubscriberCount("1001") == 0;
            }
        });
    }

    @Test
    public void signedOutBetAsksToSignIn() throws Exception {
        WelcomeViewActivity welcome = startApp();
        // Continuing without signing in still lets the slip take a bet, but placing it must be
        // refused.
        welcome.findViewById(R.id.continue_button).performClick();
        GameActivity game = openFirstGame(startNext(welcome, MainActivity.class));
        findRow(game, "W1").findViewById(R.id.game_main_layout).performClick();
        View row = betSlipRow(game);
        ((TextView) ((ViewGroup) row.findViewById(R.id.stake_ed_text_single)).getChildAt(0)).setText("10");
        row.findViewById(R.id.place_single_button).performClick();
        // The refusal is read from the latest dialog, and the server balance must still be 100.
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals(game.getString(R.string.login_to_bet),
                ((TextView) dialog.findViewById(android.R.id.message)).getText().toString());
        assertEquals(100.0, server.getBalance("alice"), 0.001);
    }

    @Test
    public void maxStakeComesFromTheServerAndAStakeAboveTheBalanceIsRefused() throws Exception {
        GameActivity game = openFirstGame(signIn(startApp(), "alice", "secret1"));
        findRow(game, "W1").findViewById(R.id.game_main_layout).performClick();
        // The max stake for this account comes back as 100.00, the whole balance.
        betSlipRow(game).findViewById(R.id.max_stake_button).performClick();
        final RecyclerView list = (RecyclerView) game.findViewById(R.id.bet_slip_list);
        waitFor("the max stake", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                View row = list.getChildAt(0);
                return row != null && "100.00".equals(stake(row).getText().toString());
            }
        });
        View row = list.getChildAt(0);
        // 150 is above the balance of 100; the bet count, checked straight after the click, stays
        // at five.
        stake(row).setText("150");
        row.findViewById(R.id.place_single_button).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals(game.getString(R.string.insufficient_balance),
                ((TextView) dialog.findViewById(android.R.id.message)).getText().toString());
        assertEquals(5, server.getBets("alice").size());
    }

    private static TextView stake(View betSlipRow) {
        // Assumes the wrapper's first child is the stake text field.
        return (TextView) ((ViewGroup) betSlipRow.findViewById(R.id.stake_ed_text_single)).getChildAt(0);
    }

    @Test
    public void eventOfABlockedGameCannotBeBet() throws Exception {
        // The game at list position 4 is the blocked one in the served data.
        GameActivity game = openGame(signIn(startApp(), "alice", "secret1"), 4);
        findRow(game, "W1").findViewById(R.id.game_main_layout).performClick();
        View row = betSlipRow(game);
        stake(row).setText("10");
        row.findViewById(R.id.place_single_button).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals(game.getString(R.string.event_blocked),
                ((TextView) dialog.findViewById(android.R.id.message)).getText().toString());
        assertEquals(5, server.getBets("alice").size());
    }

    @Test
    public void freeBetIsPlacedOnlyWhenCheckedWithItsBonusAndLeavesTheBalance() throws Exception {
        GameActivity game = openFirstGame(signIn(startApp(), "alice", "secret1"));
        waitForFreeBets();
        findRow(game, "W1").findViewById(R.id.game_main_layout).performClick();
        View row = betSlipRow(game);
        // The free-bet section shows because the account has an available free bet, which
        // waitForFreeBets ensured.
        assertEquals(View.VISIBLE, row.findViewById(R.id.free_bet_main_layout).getVisibility());
        // left unchecked, the typed stake is a cash bet
        stake(row).setText("10");
        row.findViewById(R.id.place_single_button).performClick();
        waitFor("the cash bet to be stored", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return server.getBets("alice").size() == 6 && BetSlipController.getBetSlip().getBetList().isEmpty();
            }
        });
        assertEquals(90.0, server.getBalance("alice"), 0.001);
        // A cash bet is stored without a bonus_id field.
        assertTrue(server.getBets("alice").get(5).path("bonus_id").isMissingNode());

        findRow(game, "W1").findViewById(R.id.game_main_layout).performClick();
        row = betSlipRow(game);
        ((CompoundButton) row.findViewById(R.id.free_bet_check)).setChecked(true);
        row.findViewById(R.id.place_single_button).performClick();
        waitFor("the free bet to be used", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return server.getBets("alice").size() == 7;
            }
        });
        // The balance stays at 90 and the stored bet carries bonus id 60001, so the free bet was
        // used rather than cash.
        assertEquals(90.0, server.getBalance("alice"), 0.001);
        assertEquals("60001", server.getBets("alice").get(6).path("bonus_id").asText());
    }

    private static void waitForFreeBets() throws Exception {
        waitFor("the free bets", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // Free bets load after sign-in, and the slip's free-bet section depends on them.
                return !FreeBets.getInstance().getFreeBetsByState(FreeBet.STATE_AVAILABLE).isEmpty();
            }
        });
    }

    @Test
    public void aRowBoundAgainShowsOnlyItsNewBetAndLeavesTheOldOne() throws Exception {
        GameActivity game = openFirstGame(signIn(startApp(), "alice", "secret1"));
        waitForFreeBets();
        // Two bets on the slip: W1 at index 0 and Over at index 1.
        findRow(game, "W1").findViewById(R.id.game_main_layout).performClick();
        findRow(game, "Over").findViewById(R.id.game_main_layout).performClick();
        RecyclerView list = (RecyclerView) game.findViewById(R.id.bet_slip_list);
        assertEquals(2, BetSlipController.getBetSlip().getBetList().size());
        BetItem w1 = BetSlipController.getBetSlip().getBetList().get(0);
        RecyclerView.Adapter adapter = list.getAdapter();
        // Holders are created and bound by hand to control which bet each shows, instead of
        // relying on the list's own layout.
        RecyclerView.ViewHolder w1Holder = adapter.createViewHolder(list, adapter.getItemViewType(0));
        adapter.bindViewHolder(w1Holder, 0);
        RecyclerView.ViewHolder overHolder = adapter.createViewHolder(list, adapter.getItemViewType(1));
        adapter.bindViewHolder(overHolder, 1);
        ((CompoundButton) w1Holder.itemView.findViewById(R.id.free_bet_check)).setChecked(true);
        ((com.rey.material.widget.Switch) overHolder.itemView.findViewById(R.id.counter_offer_switch)).setChecked(true);
        // The Over row shows its basis of 2.5 in brackets.
        assertEquals("(2.5)", ((TextView) overHolder.itemView.findViewById(R.id.event_basis_value)).getText().toString());

        // the holders swap bets, as recycling does
        adapter.onBindViewHolder(w1Holder, 1);
        // Binding the W1 holder to the Over bet must not clear the free-bet choice already stored
        // on the W1 bet.
        assertTrue(w1.isFreeBetChecked());
        adapter.onBindViewHolder(overHolder, 0);
        // Rebinding the Over holder to W1 clears the counter-offer switch, its text and the basis.
        // The Over bet itself keeps its counter offer enabled.
        assertFalse(((com.rey.material.widget.Switch) overHolder.itemView.findViewById(R.id.counter_offer_switch)).isChecked());
        assertEquals(View.GONE, overHolder.itemView.findViewById(R.id.counter_offer_text_layout).getVisibility());
        assertEquals("", ((TextView) overHolder.itemView.findViewById(R.id.event_basis_value)).getText().toString());
        assertTrue(BetSlipController.getBetSlip().getBetList().get(1).isCounterOfferEnable());
    }

    @Test
    public void counterOfferBelowTheMinimumIsRefusedAndAboveItIsStoredAtTheOfferedPrice() throws Exception {
        GameActivity game = openFirstGame(signIn(startApp(), "alice", "secret1"));
        waitForFreeBets();
        findRow(game, "W1").findViewById(R.id.game_main_layout).performClick();
        View row = betSlipRow(game);
        ((com.rey.material.widget.Switch) row.findViewById(R.id.counter_offer_switch)).setChecked(true);
        // With counter offer on, the slip shows 3.15 as the highest preferred price (2.10 × 1.5)
        // and 5.0 as the minimum stake.
        assertEquals("3.15", ((TextView) row.findViewById(R.id.prefer_odd_max_value)).getText().toString());
        assertEquals("5.0", ((TextView) row.findViewById(R.id.min_offer_value)).getText().toString());
        ((TextView) ((ViewGroup) row.findViewById(R.id.prefer_odd_edit_text)).getChildAt(0)).setText("3.00");
        stake(row).setText("3");
        // Possible win is stake times the offered price: 3 × 3.00 = 9.00.
        assertEquals("9.00", ((TextView) row.findViewById(R.id.poss_win_value)).getText().toString());
        // A stake of 3 is below the minimum of 5, so the bet is refused and nothing is stored.
        row.findViewById(R.id.place_single_button).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals(game.getString(R.string.low_stake_for_counter_offer),
                ((TextView) dialog.findViewById(android.R.id.message)).getText().toString());
        assertEquals(5, server.getBets("alice").size());

        stake(row).setText("10");
        // 10 × 3.00 = 30.00.
        assertEquals("30.00", ((TextView) row.findViewById(R.id.poss_win_value)).getText().toString());
        row.findViewById(R.id.place_single_button).performClick();
        waitFor("the offer to be stored", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return server.getBets("alice").size() == 6;
            }
        });
        // The bet is stored at the offered 3.00 as k, not the market's 2.10, and the stake of 10
        // comes off the balance of 100.
        assertEquals("3.00", server.getBets("alice").get(5).path("k").asText());
        assertEquals("10.00", server.getBets("alice").get(5).path("amount").asText());
        assertEquals(90.0, server.getBalance("alice"), 0.001);
    }
}
