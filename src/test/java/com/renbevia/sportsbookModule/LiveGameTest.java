/*
 * Robolectric tests that sign in, open a game from the main list, push live events through the
 * test server and check what the game screen shows. openGame drives the navigation and waits until
 * both the market rows and the server-side subscription exist, so later pushes reach the screen.
 * rowNames and findRow read the market rows by their bet-name text. targets and animatorOf walk
 * the tree of the shared static SoccerAnimations.currentAnimation to find which views are animated
 * and which animator drives a given property. The race card test then places a starting-price bet
 * from a runner row and reads the stored bet back from the server.
 */
package com.renbevia.sportsbookModule;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.graphics.drawable.ColorDrawable;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.fasterxml.jackson.databind.node.ObjectNode;
import com.renbevia.sportsbookModule.activities.GameActivity;
import com.renbevia.sportsbookModule.activities.MainActivity;
import com.renbevia.sportsbookModule.animations.SoccerAnimations;
import com.renbevia.sportsbookModule.entities.FootballStatsList;
import com.renbevia.sportsbookModule.entities.Game;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.Callable;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/**
 * The Android framework runs on the JVM; server, waitFor, signIn, startApp and startNext come from
 * AppTestSupport.
 */
@RunWith(RobolectricTestRunner.class)
public class LiveGameTest extends AppTestSupport {

    /** Opens the game with this id from the main screen and waits for its markets and subscription. */
    private GameActivity openGame(final String gameId) throws Exception {
        // Every test here starts as alice, whose stored bets and balance the race card test later
        // checks.
        MainActivity main = signIn(startApp(), "alice", "secret1");
        final ListView games = (ListView) main.findViewById(R.id.games_list);
        // The games list fills after sign-in, and the loop below reads the adapter, so at least
        // one row must exist first.
        waitFor("the games", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return games.getAdapter().getCount() > 0;
            }
        });
        // Each row whose Game id matches is clicked, with a freshly built row view and the
        // position as both position and id; if no id matches, nothing is clicked.
        for (int i = 0; i < games.getAdapter().getCount(); i++) {
            if (gameId.equals(((Game) games.getAdapter().getItem(i)).getId())) {
                games.performItemClick(games.getAdapter().getView(i, null, games), i, i);
            }
        }
        // Picks up the GameActivity launched by the click.
        final GameActivity game = startNext(main, GameActivity.class);
        waitFor("the markets and the subscription", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // A subscriber count above zero for this game id means pushes from postLiveEvent
                // are delivered to this screen.
                return rowNames(game).size() > 0 && server.getSubscriberCount(gameId) > 0;
            }
        });
        return game;
    }

    /**
     * Reads only the laid-out children of the markets list, in on-screen order; children without a
     * bet-name view, such as non-market rows, are skipped.
     */
    private static List<String> rowNames(GameActivity game) {
        ViewGroup list = (ViewGroup) game.findViewById(R.id.game_markets_list);
        List<String> names = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            TextView betName = (TextView) list.getChildAt(i).findViewById(R.id.lv_child_bet_name);
            if (betName != null) {
                names.add(String.valueOf(betName.getText()));
            }
        }
        return names;
    }

    /**
     * Waits for an exact text match in the tracker's event name and returns that view so callers
     * can check its colour or alpha; the expected name also labels the wait.
     */
    private static TextView waitForName(GameActivity game, final String name) throws Exception {
        final TextView text = (TextView) game.findViewById(R.id.tracker_event_name);
        waitFor(name, new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return name.equals(text.getText().toString());
            }
        });
        return text;
    }

    /** The event row whose name is the given text. */
    private static View findRow(GameActivity game, String name) {
        ViewGroup list = (ViewGroup) game.findViewById(R.id.game_markets_list);
        for (int i = 0; i < list.getChildCount(); i++) {
            TextView betName = (TextView) list.getChildAt(i).findViewById(R.id.lv_child_bet_name);
            if (betName != null && name.equals(betName.getText().toString())) {
                return list.getChildAt(i);
            }
        }
        return null;
    }

    /** The views the animations of a set (and its inner sets) drive. */
    private static List<Object> targets(Animator animator) {
        List<Object> targets = new ArrayList<>();
        if (animator instanceof AnimatorSet) {
            for (Animator child : ((AnimatorSet) animator).getChildAnimations()) {
                targets.addAll(targets(child));
            }
        } else if (animator instanceof ObjectAnimator) {
            targets.add(((ObjectAnimator) animator).getTarget());
        }
        return targets;
    }

    /** The animator of a set (or its inner sets) that drives this property of the target. */
    private static ObjectAnimator animatorOf(Animator animator, Object target, String property) {
        if (animator instanceof AnimatorSet) {
            for (Animator child : ((AnimatorSet) animator).getChildAnimations()) {
                ObjectAnimator found = animatorOf(child, target, property);
                if (found != null) {
                    return found;
                }
            }
        } else if (animator instanceof ObjectAnimator && ((ObjectAnimator) animator).getTarget() == target
                && property.equals(((ObjectAnimator) animator).getPropertyName())) {
            return (ObjectAnimator) animator;
        }
        return null;
    }

    // Under Robolectric a started set runs to its end values on the first frame.
    @Test
    public void pushedSoccerEventsPlayOnTheTracker() throws Exception {
        // Game 1002 is a soccer game, so its live tracker is shown.
        GameActivity game = openGame("1002");
        assertEquals(View.VISIBLE, game.findViewById(R.id.live_tracker).getVisibility());
        View ball = game.findViewById(R.id.tracker_ball);

        // A corner for game 1002; the screen only reacts once the tracker shows its name.
        server.postLiveEvent("1002", FootballStatsList.Corner.getTypeId(), 1);
        waitForName(game, "Corner");
        assertTrue(targets(SoccerAnimations.currentAnimation).contains(ball));
        // The corner ends with the ball turned twice, 720 degrees.
        assertEquals(720f, ball.getRotation(), 0.1f);

        server.postLiveEvent("1002", FootballStatsList.YellowCard.getTypeId(), 2);
        TextView name = waitForName(game, "Yellow card");
        // The yellow card colours the event name as well as the card background.
        assertEquals(FootballStatsList.yellow, name.getCurrentTextColor());
        View card = game.findViewById(R.id.tracker_card);
        assertTrue(targets(SoccerAnimations.currentAnimation).contains(card));
        assertEquals(FootballStatsList.yellow, ((ColorDrawable) card.getBackground()).getColor());
        // Past 79% of its loop the card grows from full size towards 1.2 on both axes.
        animatorOf(SoccerAnimations.currentAnimation, card, "scaleX").setCurrentFraction(0.81f);
        animatorOf(SoccerAnimations.currentAnimation, card, "scaleY").setCurrentFraction(0.81f);
        assertEquals(1.1f, card.getScaleX(), 0.01f);
        assertEquals(1.1f, card.getScaleY(), 0.01f);
    }

    @Test
    public void pushedTennisAcePlaysOnTheTracker() throws Exception {
        GameActivity game = openGame("1003");
        // Event type 2 on tennis game 1003 is shown as an ace.
        server.postLiveEvent("1003", 2, 1);
        TextView name = waitForName(game, "Ace");
        // The ace spins the ball once, then fades its name in.
        assertEquals(360f, game.findViewById(R.id.tracker_ball).getRotation(), 0.1f);
        assertEquals(1f, name.getAlpha(), 0f);
    }

    @Test
    public void pushedTennisBallInPlayEndsWithItsShadowHidden() throws Exception {
        GameActivity game = openGame("1003");
        // Event type 4 is shown as ball in play: two full turns, 720 degrees, with the shadow
        // faded to alpha 0 at the end.
        server.postLiveEvent("1003", 4, 1);
        waitForName(game, "Ball in play");
        assertEquals(720f, game.findViewById(R.id.tracker_ball).getRotation(), 0.1f);
        assertEquals(0f, game.findViewById(R.id.tracker_shadow).getAlpha(), 0f);
    }

    @Test
    public void raceCardListsItsRunnersAndATappedRunnerIsAtStartingPrice() throws Exception {
        // Game 1004 is a race card whose rows are runners.
        final GameActivity game = openGame("1004");
        // Late Entry has no owner, so it is left out.
        assertEquals(Arrays.asList("Blue Comet", "Red Arrow", "Silver Lining"), rowNames(game));
        // A runner row shows SP instead of a numeric price.
        assertEquals("SP", ((TextView) findRow(game, "Red Arrow").findViewById(R.id.lv_child_bet_odd)).getText().toString());
        // Tapping the row's main layout adds the runner to the bet slip.
        findRow(game, "Red Arrow").findViewById(R.id.game_main_layout).performClick();
        final RecyclerView slip = (RecyclerView) game.findViewById(R.id.bet_slip_list);
        waitFor("the bet slip row", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // Exactly one slip row, the runner just added.
                return slip.getChildCount() == 1;
            }
        });
        View row = slip.getChildAt(0);
        assertEquals("SP", ((TextView) row.findViewById(R.id.bet_slip_price)).getText().toString());

        ((TextView) ((ViewGroup) row.findViewById(R.id.stake_ed_text_single)).getChildAt(0)).setText("10");
        row.findViewById(R.id.place_single_button).performClick();
        waitFor("the runner's bet to be stored", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // The assertion below reads index 5 as the new bet, so the wait is for a sixth
                // stored bet.
                return server.getBets("alice").size() == 6;
            }
        });
        ObjectNode bet = server.getBets("alice").get(5);
        assertEquals("SP", bet.path("k").asText());
        // With no fixed price the stored possible win is 0.00.
        assertEquals("0.00", bet.path("possible_win").asText());
        // Selection id and event name tie the stored bet to the Red Arrow runner.
        assertEquals("901-2", bet.path("events").path(0).path("selection_id").asText());
        assertEquals("Red Arrow", bet.path("events").path(0).path("event_name").asText());
        // The balance is 90.0 after the 10 stake.
        assertEquals(90.0, server.getBalance("alice"), 0.001);
    }
}
