/*
 * Robolectric tests of signing in and out against the test's server object, using the helpers
 * inherited from AppTestSupport (startApp, signIn, waitFor). A valid sign-in must leave a session
 * id that the server knows, load the profile, show the balance in the drawer and switch the drawer
 * to its signed-in look. Logout must make the server drop that session and switch the drawer back.
 * A wrong password must show the message mapped from the server's error code and re-enable the
 * button. A reply without a status object must show a generic message with the raw code.
 */
package com.renbevia.sportsbookModule;

import android.view.View;
import android.widget.TextView;

import com.renbevia.sportsbookModule.activities.MainActivity;
import com.renbevia.sportsbookModule.activities.WelcomeViewActivity;
import com.renbevia.sportsbookModule.controllers.DataController;
import com.renbevia.sportsbookModule.controllers.NetworkController;
import com.renbevia.sportsbookModule.utils.networker.HttpResponseHandler;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.concurrent.Callable;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class SignInTest extends AppTestSupport {

    @Test
    public void signInFillsTheDrawerHeaderAndLogoutEmptiesIt() throws Exception {
        MainActivity main = signIn(startApp(), "alice", "secret1");
        String session = NetworkController.getNetworkController().getSession();
        // Ties the client to the server: the session id held by NetworkController must be one the
        // server has recorded.
        assertTrue(server.hasSession(session));
        assertEquals("7001", DataController.getInstance().getProfileData().getUserProfileGlobal().getId());
        TextView balance = (TextView) main.findViewById(R.id.navigation_drawer_account_balance);
        // Only checks that 100 appears in the text, so the formatting around the amount does not
        // matter.
        assertTrue(balance.getText().toString().contains("100"));
        assertEquals(View.VISIBLE, main.findViewById(R.id.signin_background).getVisibility());

        main.findViewById(R.id.item_logout).performClick();
        // The server's side of logout is polled rather than asserted right after the click.
        waitFor("the server to forget the session", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return !server.hasSession(session);
            }
        });
        // Checked only after the server has dropped the session, so the client's flag has had the
        // same time to clear.
        assertFalse(DataController.getInstance().isSignIn());
        final View signedOut = main.findViewById(R.id.signout_background);
        waitFor("the signed-out drawer", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return signedOut.getVisibility() == View.VISIBLE;
            }
        });
    }

    @Test
    public void wrongPasswordShowsTheServersMessageAndFreesTheButton() throws Exception {
        final WelcomeViewActivity welcome = startApp();
        ((TextView) welcome.findViewById(R.id.sign_in_username)).setText("alice");
        ((TextView) welcome.findViewById(R.id.sign_in_password)).setText("wrong");
        welcome.findViewById(R.id.sign_in_button).performClick();
        // The static flag is read right after the click, before any reply is handled, so it must
        // already block a second sign-in.
        assertFalse(WelcomeViewActivity.sCanSignIn);
        final TextView error = (TextView) welcome.findViewById(R.id.sign_in_error);
        waitFor("the error", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return error.getText().length() > 0;
            }
        });
        // Finds where "1002" sits in the index array and takes the message at the same position of
        // the message array, the text expected for this refused login.
        assertEquals(welcome.getResources().getStringArray(com.renbevia.networker.R.array.swarm_exceptions)[
                java.util.Arrays.asList(welcome.getResources().getStringArray(com.renbevia.networker.R.array.swarm_exception_indexes)).indexOf("1002")],
                error.getText().toString());
        assertTrue(welcome.findViewById(R.id.sign_in_button).isEnabled());
        assertFalse(DataController.getInstance().isSignIn());
    }

    @Test
    public void aRefusalWithoutAStatusObjectShowsItsCode() throws Exception {
        WelcomeViewActivity welcome = startApp();
        // Feeds a reply straight to the handler, with no network involved: code 12, data a plain
        // string instead of an object, and the login call id.
        new HttpResponseHandler(welcome).parseOnMessage(
                new JSONObject("{\"code\":12,\"rid\":79,\"data\":\"Wrong login\"}"), NetworkController.RID_LOGIN);
        // Expected text is the first entry of the generic message array followed by ": code 12".
        assertEquals(welcome.getResources().getStringArray(com.renbevia.networker.R.array.basalt_exceptions)[0] + ": code 12",
                ((TextView) welcome.findViewById(R.id.sign_in_error)).getText().toString());
    }
}
