/*
 * Robolectric tests of the wallet screen, reached by signing in as alice and tapping the drawer's
 * wallet item. A transfer of 30 from the sport balance (100) to the casino balance (20) must
 * change both server balances, add one casino transaction and update the wallet and drawer texts.
 * The max button fills in the balance of the chosen source. Amounts below one, or above the source
 * balance, are refused with a toast and send nothing. With no profile loaded, a transfer leaves
 * the button enabled. openWallet sets the shared fields main and wallet; text and transfer read
 * wallet, so it must be assigned first.
 */
package com.renbevia.sportsbookModule;

import android.widget.TextView;

import com.renbevia.sportsbookModule.activities.MainActivity;
import com.renbevia.sportsbookModule.activities.WalletActivity;
import com.rey.material.widget.EditText;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.concurrent.Callable;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class WalletTest extends AppTestSupport {

    /**
     * Kept so a test can read the drawer of the main screen after a wallet change.
     */
    private MainActivity main;
    private WalletActivity wallet;

    private WalletActivity openWallet() throws Exception {
        main = signIn(startApp(), "alice", "secret1");
        main.findViewById(R.id.item_wallet).performClick();
        return startNext(main, WalletActivity.class);
    }

    /**
     * Reads a TextView of the wallet screen; wallet must already be set.
     */
    private String text(int id) {
        return ((TextView) wallet.findViewById(id)).getText().toString();
    }

    /**
     * The amount field is the material EditText, hence the cast to that class.
     */
    private void transfer(String amount) {
        ((EditText) wallet.findViewById(R.id.transfer_amount)).setText(amount);
        wallet.findViewById(R.id.transfer_button).performClick();
    }

    @Test
    public void transferMovesMoneyToTheCasinoAndShowsTheNewBalances() throws Exception {
        wallet = openWallet();
        assertEquals("Sport 100.00 EUR", text(R.id.wallet_sport_balance));
        assertEquals("Casino 20.00 EUR", text(R.id.wallet_casino_balance));
        transfer("30");
        // The button being enabled again is taken as the sign that the transfer's reply was
        // handled.
        waitFor("the transfer", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return wallet.findViewById(R.id.transfer_button).isEnabled();
            }
        });
        // 100 - 30 = 70 on the sport balance; the next line checks 20 + 30 = 50 on the casino
        // balance.
        assertEquals(70, server.getBalance("alice"), 0.001);
        assertEquals(50, server.getCasinoBalance("alice"), 0.001);
        // alice starts with four casino transactions, as the next test asserts, so index 4 is the
        // one this transfer added.
        assertEquals("6", server.getCasinoTransactions("alice").get(4).path("operation").asText());
        assertEquals("Sport 70.00 EUR", text(R.id.wallet_sport_balance));
        assertEquals("Casino 50.00 EUR", text(R.id.wallet_casino_balance));
        assertTrue(((TextView) main.findViewById(R.id.navigation_drawer_account_balance)).getText().toString().startsWith("70"));
        // Sport to casino is the chosen direction, so max takes the sport balance of 70.
        wallet.findViewById(R.id.max_button).performClick();
        assertTrue(((EditText) wallet.findViewById(R.id.transfer_amount)).getText().toString().startsWith("70"));
        // Switching to casino to main makes max take the casino balance of 50.
        wallet.findViewById(R.id.casino_to_main_radio_cont).performClick();
        wallet.findViewById(R.id.max_button).performClick();
        assertTrue(((EditText) wallet.findViewById(R.id.transfer_amount)).getText().toString().startsWith("50"));
    }

    @Test
    public void transferBelowOneOrAboveTheSourceBalanceIsRefusedWithoutARequest() throws Exception {
        wallet = openWallet();
        // 0.5 is below the minimum of one, so only the minimum-value toast is expected.
        transfer("0.5");
        assertEquals(wallet.getString(R.string.amount_min_value), ShadowToast.getTextOfLatestToast());
        // alice has 20 on the casino balance
        wallet.findViewById(R.id.casino_to_main_radio_cont).performClick();
        // 25 exceeds the casino balance of 20.
        transfer("25");
        assertEquals(wallet.getString(R.string.amount_shortage), ShadowToast.getTextOfLatestToast());
        assertTrue(wallet.findViewById(R.id.transfer_button).isEnabled());
        // Waits and runs the main looper so any request that was sent would have reached the
        // server before the balances are read.
        Thread.sleep(200);
        shadowOf(android.os.Looper.getMainLooper()).idle();
        assertEquals(100, server.getBalance("alice"), 0.001);
        assertEquals(20, server.getCasinoBalance("alice"), 0.001);
        // Still four transactions: neither refused transfer reached the server.
        assertEquals(4, server.getCasinoTransactions("alice").size());
    }

    @Test
    public void transferWithNoProfileLoadedIsRefused() throws Exception {
        // as when the wallet is restored before anyone has signed in again
        startApp();
        // Built directly, with no sign-in, so no profile is loaded.
        wallet = Robolectric.buildActivity(WalletActivity.class).setup().get();
        transfer("30");
        // The only check: the refused transfer must not leave the button disabled.
        assertTrue(wallet.findViewById(R.id.transfer_button).isEnabled());
    }
}
