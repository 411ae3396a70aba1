/*
 * Robolectric tests of the My Bets screen, opened from the drawer after sign-in. waitForBets reads
 * bet ids from an adapter that holds two extra rows around the bets, so bets sit at positions 1 to
 * count. pickRange drives the time period calendar dialog by child position, and the spinners
 * filter by outcome and bet type. Each change is checked by waiting for the list the server
 * returns. Other tests cover the totals, casino history, screen recreation, odds and time format
 * settings, and a settled bet pushed by the server.
 */
package com.renbevia.sportsbookModule;

import android.view.View;
import android.view.ViewGroup;
import android.widget.DatePicker;
import android.widget.ListView;
import android.widget.TextView;

import com.renbevia.loginregistration.entity.History;
import com.renbevia.sportsbookModule.activities.MainActivity;
import com.renbevia.sportsbookModule.activities.MyBetsActivityTabs;
import com.renbevia.sportsbookModule.controllers.DataController;
import com.renbevia.sportsbookModule.controllers.ViewController;
import com.renbevia.sportsbookModule.entities.BetOutcome;
import com.renbevia.sportsbookModule.entities.Bets;
import com.renbevia.sportsbookModule.entities.FormatTypes;
import com.renbevia.sportsbookModule.entities.OddTypes;
import com.renbevia.sportsbookModule.thirdviews.CustomCalendar;
import com.rey.material.widget.Spinner;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.List;
import java.util.concurrent.Callable;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class MyBetsTest extends AppTestSupport {

    /**
     * Signs in as alice and opens My Bets from the drawer item.
     */
    private MyBetsActivityTabs openMyBets() throws Exception {
        MainActivity main = signIn(startApp(), "alice", "secret1");
        main.findViewById(R.id.item_my_bets).performClick();
        return startNext(main, MyBetsActivityTabs.class);
    }

    /** The ids of the listed bets, once the list shows the expected count. */
    private static List<String> waitForBets(final ListView list, final int count) throws Exception {
        waitFor(count + " bets", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // The null check lets callers clear the adapter and wait for a fresh one; the two
                // extra rows are subtracted, so 4 bets means an adapter count of 6.
                return list.getAdapter() != null && list.getAdapter().getCount() - 2 == count;
            }
        });
        List<String> ids = new ArrayList<>();
        // Position 0 and the last position are not bets, so only 1 to count are read, in adapter
        // order.
        for (int i = 1; i <= count; i++) {
            ids.add(((Bets) list.getAdapter().getItem(i)).getId());
        }
        return ids;
    }

    /** Picks the range in the time period calendar and presses its done button. */
    private static void pickRange(MyBetsActivityTabs myBets, boolean editTo, int daysBack) {
        // Opens the time period menu item, then idles the main looper so the dialog fragment
        // tagged "dialog" is attached before it is looked up.
        shadowOf(myBets).clickMenuItem(R.id.action_time_period);
        shadowOf(android.os.Looper.getMainLooper()).idle();
        CustomCalendar calendar = (CustomCalendar) myBets.getSupportFragmentManager().findFragmentByTag("dialog");
        ViewGroup root = (ViewGroup) calendar.getView();
        ((ViewGroup) root.getChildAt(0)).getChildAt(editTo ? 2 : 0).performClick();
        Calendar day = Calendar.getInstance();
        // Calendar.add rolls months and years, so 25 days back from the 3rd lands in the previous
        // month.
        day.add(Calendar.DAY_OF_MONTH, -daysBack);
        ((DatePicker) root.getChildAt(1)).updateDate(day.get(Calendar.YEAR), day.get(Calendar.MONTH), day.get(Calendar.DAY_OF_MONTH));
        ((ViewGroup) root.getChildAt(2)).getChildAt(1).performClick();
    }

    @Test
    public void drawerOpensMyBetsWithTheLastWeeksBetsTotalsAndCasinoHistory() throws Exception {
        final MyBetsActivityTabs myBets = openMyBets();
        ListView list = (ListView) myBets.findViewById(R.id.all_bets_list_view);
        // alice has four bets in the last seven days and one older one
        assertEquals(Arrays.asList("50001", "50002", "50003", "50004"), waitForBets(list, 4));
        waitFor("the UKGC totals", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // The totals arrive on their own, so the wait is on the text starting with 39.
                return ((TextView) myBets.findViewById(R.id.total_amount_value)).getText().toString().startsWith("39");
            }
        });
        // The profit total for the same week starts with -15.5.
        assertTrue(((TextView) myBets.findViewById(R.id.total_profit_value)).getText().toString().startsWith("-15.5"));

        final ListView casino = (ListView) myBets.findViewById(R.id.casino_history_listView);
        waitFor("the casino history", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // The history adapter also holds non-entry rows; 6 is its expected full count.
                return casino.getAdapter() != null && casino.getAdapter().getCount() == 6;
            }
        });
        List<String> operations = new ArrayList<>();
        for (int i = 1; i <= 4; i++) {
            // Rows are built with getView so the shown operation text is read, not the entity.
            View row = casino.getAdapter().getView(i, null, casino);
            operations.add(((TextView) row.findViewById(R.id.casino_history_item_operation)).getText().toString());
        }
        assertEquals(Arrays.asList("Bet", "Win", "Bet", "Deposit"), operations);
        // The first history entry has id 80004.
        assertEquals("80004", ((History) casino.getAdapter().getItem(1)).getId());
    }

    @Test
    public void totalsAreShownAgainWhenTheScreenIsRecreated() throws Exception {
        openMyBets();
        // recreate gives a new activity instance, and the totals must be loaded into that instance
        // again.
        final MyBetsActivityTabs myBets = (MyBetsActivityTabs) lastStarted.recreate().get();
        waitFor("the UKGC totals", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return ((TextView) myBets.findViewById(R.id.total_amount_value)).getText().toString().startsWith("39");
            }
        });
        assertEquals(View.VISIBLE, myBets.findViewById(R.id.totals_view_header).getVisibility());
    }

    @Test
    public void calendarAndOutcomeFilterChangeWhatTheServerReturns() throws Exception {
        MyBetsActivityTabs myBets = openMyBets();
        ListView list = (ListView) myBets.findViewById(R.id.all_bets_list_view);
        waitForBets(list, 4);
        // Moving the start 25 days back brings in the older bet 50005.
        pickRange(myBets, false, 25);
        assertEquals(Arrays.asList("50001", "50002", "50003", "50004", "50005"), waitForBets(list, 5));

        ((Spinner) myBets.findViewById(R.id.bet_outcome_spinner)).setSelection(4);
        assertEquals(Arrays.asList("50002", "50005"), waitForBets(list, 2));

        // type position n is the n-th bet type: 2 is multiple
        ((Spinner) myBets.findViewById(R.id.bet_outcome_spinner)).setSelection(0);
        waitForBets(list, 5);
        ((Spinner) myBets.findViewById(R.id.bet_type_spinner)).setSelection(2);
        assertEquals(Arrays.asList("50004"), waitForBets(list, 1));
    }

    @Test
    public void anEmptyRangeShowsNoData() throws Exception {
        MyBetsActivityTabs myBets = openMyBets();
        ListView list = (ListView) myBets.findViewById(R.id.all_bets_list_view);
        waitForBets(list, 4);
        // The no-data view is a sibling of the list, so it is found through the list's parent.
        final View noData = ((View) list.getParent()).findViewById(R.id.no_data);
        assertTrue(noData.getVisibility() != View.VISIBLE);
        // the end moved before the start makes both the same day, thirty days ago: no bets
        pickRange(myBets, true, 30);
        waitFor("no data", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return noData.getVisibility() == View.VISIBLE;
            }
        });
        // Only the two extra rows remain, so no bets are listed.
        assertEquals(2, list.getAdapter().getCount());
    }

    @Test
    public void betsAtOddsOfOneAndAtStartingPriceAreListedInIndonesianOdds() throws Exception {
        // bob's bets are 50006 and 50007.
        MainActivity main = signIn(startApp(), "bob", "secret2");
        // The odds type is set before My Bets opens, so the list is loaded in Indonesian odds.
        DataController.appSettings.setCurrentOddType(OddTypes.INDO);
        main.findViewById(R.id.item_my_bets).performClick();
        ListView list = (ListView) startNext(main, MyBetsActivityTabs.class).findViewById(R.id.all_bets_list_view);
        assertEquals(Arrays.asList("50006", "50007"), waitForBets(list, 2));
        // Odds of one show as 1.00, and a starting-price bet keeps SP instead of a number.
        assertEquals("1.00", ((Bets) list.getAdapter().getItem(1)).getCoefficient());
        assertEquals("SP", ((Bets) list.getAdapter().getItem(2)).getCoefficient());
    }

    @Test
    public void aSettledBetIsPushedAndTheHistoryAndBalanceFollow() throws Exception {
        MyBetsActivityTabs myBets = openMyBets();
        final ListView list = (ListView) myBets.findViewById(R.id.all_bets_list_view);
        waitForBets(list, 4);
        // The server settles 50001 with result code 3; the first listed bet must turn WON and the
        // profile balance reach 121.
        server.settleBet("50001", 3);
        waitFor("the won bet and its payout", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                Bets first = (Bets) list.getAdapter().getItem(1);
                return first.getBetOutcome() == BetOutcome.WON
                        && DataController.getInstance().getProfileData().getUserProfileGlobal().getBalance() == 121f;
            }
        });
    }

    @Test
    public void betDatesFollowTheTimeFormatSetting() throws Exception {
        // The 24-hour format is the default before any setting changes.
        assertEquals(FormatTypes.HOURS24, DataController.appSettings.getCurrentFormatType());
        ListView list = (ListView) openMyBets().findViewById(R.id.all_bets_list_view);
        waitForBets(list, 4);
        String date24 = ((Bets) list.getAdapter().getItem(1)).getFormattedDateFull();
        // Two-digit day and month, four-digit year and a 24-hour time, with no AM or PM.
        assertTrue(date24, date24.matches("\\d\\d\\.\\d\\d\\.\\d{4} \\d\\d:\\d\\d"));
        DataController.appSettings.setCurrentFormatType(FormatTypes.HOURS12);
        // Clearing the adapter makes waitForBets wait for the refreshed list instead of returning
        // the old rows at once.
        list.setAdapter(null);
        ViewController.getViewController().refreshBetHistory();
        waitForBets(list, 4);
        // The row view is built so the displayed date, which must now carry AM or PM, is checked.
        View row = list.getAdapter().getView(1, null, list);
        String date = ((TextView) row.findViewById(R.id.bet_history_item_date)).getText().toString();
        assertTrue(date, date.matches("\\d\\d\\.\\d\\d\\.\\d{4} \\d\\d:\\d\\d [AP]M"));
    }
}
