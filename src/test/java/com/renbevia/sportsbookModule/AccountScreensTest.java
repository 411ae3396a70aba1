/*
 * Robolectric tests that start the app, sign in, open the account screen from the drawer and tap
 * one of its rows, then check the screen that row opens. openFromAccount chains startApp, signIn
 * and startNext, and rows are chosen by position: 0 for bonuses, 1 for GamStop and 2 for bet
 * status. Answers arrive on other threads, so the tests poll with waitFor and then idle the main
 * looper, so that posted UI work runs before the asserts.
 */
package com.renbevia.sportsbookModule;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.renbevia.sportsbookModule.activities.AccountActivity;
import com.renbevia.sportsbookModule.activities.BetStatusActivity;
import com.renbevia.sportsbookModule.activities.BonusesActivityTabs;
import com.renbevia.sportsbookModule.activities.GamStopActivity;
import com.renbevia.sportsbookModule.activities.MainActivity;
import com.renbevia.sportsbookModule.entities.bonuses.FreeBets;
import com.renbevia.sportsbookModule.fragments.bonuses.AvailableBonusesFragment;
import com.renbevia.sportsbookModule.fragments.bonuses.UsedBonusesFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.concurrent.Callable;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The screens the account screen lists: bonuses, GamStop and bet status. */
@RunWith(RobolectricTestRunner.class)
public class AccountScreensTest extends AppTestSupport {

    /** Signs in, opens the account screen from the drawer and taps its row. */
    private <T extends Activity> T openFromAccount(int row, Class<T> type) throws Exception {
        // Every screen tested here needs a signed-in user, so each test signs in first.
        MainActivity main = signIn(startApp(), "alice", "secret1");
        main.findViewById(R.id.item_account).performClick();
        AccountActivity account = startNext(main, AccountActivity.class);
        ListView list = (ListView) account.findViewById(R.id.account_list);
        // The row position is passed as both position and id, and no row view is given.
        list.performItemClick(null, row, row);
        return startNext(account, type);
    }

    private static ListView listOf(BonusesActivityTabs bonuses, Class<? extends Fragment> type) {
        for (Fragment fragment : bonuses.getSupportFragmentManager().getFragments()) {
            if (type.isInstance(fragment)) {
                // Fragments are found by class rather than by tab index, because both bonus lists
                // use the same view id.
                return (ListView) fragment.getView().findViewById(R.id.bonuses_list_view);
            }
        }
        // The test fails if the tab activity has not attached the requested fragment.
        throw new AssertionError("no " + type.getSimpleName());
    }

    private static String name(ListView list, int position) {
        // The adapter builds a fresh row, so the name can be read whether or not that row is on
        // screen.
        View row = list.getAdapter().getView(position, null, list);
        return ((TextView) row.findViewById(R.id.bonus_item_name)).getText().toString();
    }

    @Test
    public void bonusesListAvailableAndUsedFreeBetsAndATapOpensTheDetails() throws Exception {
        final BonusesActivityTabs bonuses = openFromAccount(0, BonusesActivityTabs.class);
        // Polling ends once FreeBets holds a list, which happens only after the free-bet answer
        // has been parsed.
        waitFor("the free bets", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return FreeBets.getInstance().getFreeBets() != null;
            }
        });
        // Idling the main looper runs the posted redraws, so the lists show the free bets.
        shadowOf(android.os.Looper.getMainLooper()).idle();
        ListView available = listOf(bonuses, AvailableBonusesFragment.class);
        ListView used = listOf(bonuses, UsedBonusesFragment.class);
        // A hidden loading view shows that the screen treated the load as finished.
        assertEquals(View.GONE, bonuses.findViewById(R.id.loading_view).getVisibility());
        assertEquals(1, available.getAdapter().getCount());
        assertEquals("Welcome free bet", name(available, 0));
        assertEquals(1, used.getAdapter().getCount());
        assertEquals("Weekend free bet", name(used, 0));

        // Tapping the used bet opens its details in the same activity, which is why the lookups
        // below go through bonuses.
        used.performItemClick(null, 0, 0);
        shadowOf(android.os.Looper.getMainLooper()).idle();
        assertEquals("Weekend free bet", ((TextView) bonuses.findViewById(R.id.bonus_details_name)).getText().toString());
        assertEquals("50002", ((TextView) bonuses.findViewById(R.id.bonus_details_bet_id)).getText().toString());
        assertEquals(bonuses.getString(R.string.bonuses_details), bonuses.getSupportActionBar().getTitle());
    }

    @Test
    public void betStatusShowsAStoredBetAndAnUnknownTicketsError() throws Exception {
        final BetStatusActivity status = openFromAccount(2, BetStatusActivity.class);
        final TextView ticket = (TextView) status.findViewById(R.id.get_status_et);
        final TextView result = (TextView) status.findViewById(R.id.bet_status_result);
        status.findViewById(R.id.get_status_button).performClick();
        // an empty ticket sends nothing
        Thread.sleep(200);
        shadowOf(android.os.Looper.getMainLooper()).idle();
        assertEquals("", result.getText().toString());
        assertNull(ShadowToast.getTextOfLatestToast());

        ticket.setText("50002");
        status.findViewById(R.id.get_status_button).performClick();
        waitFor("the status", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return result.getText().length() > 0;
            }
        });
        String shown = result.getText().toString();
        // Passing the shown text as the message makes a failure print what appeared on screen.
        assertTrue(shown, shown.contains("50002") && shown.contains("Won") && shown.contains("5.00 EUR") && shown.contains("9.50 EUR"));

        ticket.setText("99999");
        status.findViewById(R.id.get_status_button).performClick();
        waitFor("the error", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return ShadowToast.getTextOfLatestToast() != null;
            }
        });
        // An unknown ticket is reported with a toast rather than in the result text.
        assertEquals("Ticket 99999 not found", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void gamStopShowsTheAddressAndTheLogoOpensIt() throws Exception {
        GamStopActivity gamStop = openFromAccount(1, GamStopActivity.class);
        String text = ((TextView) gamStop.findViewById(R.id.activity_gamstop_content_tv2)).getText().toString();
        assertTrue(text, text.endsWith(" www.gamstop.co.uk"));
        gamStop.findViewById(R.id.activity_gamstop_content_iv).performClick();
        // getNextStartedActivity reads the intent the logo fired without launching anything, so
        // the view action and its address can be checked.
        Intent intent = shadowOf(gamStop).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, intent.getAction());
        assertEquals("https://www.gamstop.co.uk", intent.getDataString());
    }
}
