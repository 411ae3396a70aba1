/*
 * Robolectric tests of app start and of the HTTP layer's failure path. Continuing from the welcome
 * screen must open the main screen, whose games list fills from the server with exactly five
 * entries. With no active network, building the welcome screen must show the no-internet toast. An
 * HttpController request that is refused, or sent while offline, must reach the receiver's onError
 * and never onMessage, with the call id passed to sendData. Tests change the shadowed
 * ConnectivityManager, so each one that needs to be offline clears the active network itself.
 */
package com.renbevia.sportsbookModule;

import android.content.Context;
import android.net.ConnectivityManager;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.renbevia.networker.utils.ConnectionType;
import com.renbevia.networker.utils.http.HttpController;
import com.renbevia.networker.utils.http.RequestMethods;
import com.renbevia.networker.utils.interfaces.DataReceiver;
import com.renbevia.sportsbookModule.activities.MainActivity;
import com.renbevia.sportsbookModule.activities.WelcomeViewActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.Callable;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static android.os.Looper.getMainLooper;

@RunWith(RobolectricTestRunner.class)
public class StartTest extends AppTestSupport {

    @Test
    public void launcherLoadsThenMainScreenListsTheServersGames() throws Exception {
        WelcomeViewActivity welcome = startApp();
        welcome.findViewById(R.id.continue_button).performClick();
        // startNext yields the MainActivity that the continue click launched.
        MainActivity main = startNext(welcome, MainActivity.class);
        final ListView games = (ListView) main.findViewById(R.id.games_list);
        waitFor("the games", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return games.getAdapter().getCount() > 0;
            }
        });
        // Five is the number of games the server is expected to serve; the earlier wait only
        // proved the list was non-empty.
        assertEquals(5, games.getAdapter().getCount());
        assertTrue(main.findViewById(R.id.games_empty).getVisibility() != View.VISIBLE);
    }

    @Test
    public void withoutANetworkTheNoInternetToastShows() throws Exception {
        ConnectivityManager connectivity = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        // With no active NetworkInfo the app sees the device as offline.
        shadowOf(connectivity).setActiveNetworkInfo(null);
        // Built only after the network is cleared, so its start-up already sees no connection.
        Robolectric.buildActivity(WelcomeViewActivity.class).setup();
        waitFor("the toast", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return ShadowToast.getTextOfLatestToast() != null;
            }
        });
        assertEquals(RuntimeEnvironment.getApplication().getString(R.string.no_internet), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void aRefusedOrOfflineRequestReachesOnlyOnError() throws Exception {
        startApp();
        // Records every callback in arrival order, so the final assertion checks both which
        // callbacks ran and in what order.
        final List<String> calls = new ArrayList<>();
        DataReceiver receiver = new DataReceiver() {
            @Override
            public void onMessage(String data, int callId) {
                calls.add("message " + callId);
            }

            @Override
            public void onError(String data, int callId) {
                calls.add("error " + callId);
            }
        };
        // Nothing listens on port 1.
        new HttpController(ConnectionType.HTTP, RuntimeEnvironment.getApplication(), "http://127.0.0.1:1/", receiver, RequestMethods.POST).sendData("{}", 1);
        waitFor("the refused request", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return !calls.isEmpty();
            }
        });
        ConnectivityManager connectivity = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(connectivity).setActiveNetworkInfo(null);
        // Aimed at the working server, so a failure here can only come from the offline check and
        // not from a refused connection.
        new HttpController(ConnectionType.HTTP, RuntimeEnvironment.getApplication(), server.getHttpUrl(), receiver, RequestMethods.POST).sendData("{}", 2);
        waitFor("the offline request", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return calls.size() > 1;
            }
        });
        // Gives late callbacks, such as a stray onMessage, time to arrive and be run on the main
        // looper before the exact comparison.
        Thread.sleep(200);
        shadowOf(getMainLooper()).idle();
        // Exactly one error per request and no message entries.
        assertEquals(Arrays.asList("error 1", "error 2"), calls);
    }
}
