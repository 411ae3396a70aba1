/*
 * Base class for the Robolectric tests. Before each test it clears the static state of the listed
 * controllers and of WelcomeViewActivity, starts a SwarmServer from the JSON data file, reloads
 * the app config and points its server, socket and image URLs at that server, then clears the
 * DataController's session, games and partner config. After each test it closes the app's socket
 * and then stops the server. Subclasses drive screens through a chain of helpers: startApp builds
 * the launcher, signIn fills its form and hands off to startNext, and startNext builds whatever
 * activity the previous one requested and records its controller in lastStarted. All of them rely
 * on waitFor to poll for results that arrive later.
 */
package com.renbevia.sportsbookModule;

import android.app.Activity;
import android.view.View;
import android.widget.TextView;

import com.renbevia.sportsbookModule.activities.MainActivity;
import com.renbevia.sportsbookModule.activities.WelcomeViewActivity;
import com.renbevia.sportsbookModule.controllers.DataController;
import com.renbevia.sportsbookModule.controllers.NetworkController;
import com.renbevia.sportsbookModule.entities.AppConfig;
import com.renbevia.swarmstub.SwarmServer;

import org.junit.After;
import org.junit.Before;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.nio.file.Paths;
import java.util.concurrent.Callable;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;
import static android.os.Looper.getMainLooper;

/**
 * Starts the server stand-in for each test, points the app's config at it, and gives the app's
 * singletons a fresh start (Robolectric keeps static fields between the tests of a run).
 */
public abstract class AppTestSupport {

    /**
     * Fully qualified names, loaded by reflection in startServer; a class added here gets its
     * non-final statics cleared before every test. DataController is not in the list; its state is
     * reset field by field at the end of startServer instead.
     */
    private static final String[] SINGLETONS = {
            "com.renbevia.sportsbookModule.controllers.ViewController",
            "com.renbevia.sportsbookModule.controllers.NetworkController",
            "com.renbevia.sportsbookModule.controllers.BetSlipController",
            "com.renbevia.sportsbookModule.controllers.SportsbookController",
            "com.renbevia.sportsbookModule.utils.networker.MessageReceiver",
            "com.renbevia.sportsbookModule.utils.networker.Update",
            "com.renbevia.sportsbookModule.entities.bonuses.FreeBets",
    };

    /**
     * A new instance is started for each test and stopped in stopServer; subclasses ask it for
     * stored bets, balances and subscriber counts.
     */
    protected SwarmServer server;

    @Before
    public void startServer() throws Exception {
        // Runs first, so no controller instance or flag from the previous test is still set when
        // the config and URLs are prepared below.
        for (String name : SINGLETONS) {
            resetStatics(Class.forName(name));
        }
        resetStatics(WelcomeViewActivity.class);
        // resetStatics sets every static boolean to false, so sign-in has to be re-enabled
        // afterwards; swapping these two lines would leave sign-in switched off.
        WelcomeViewActivity.sCanSignIn = true;
        // The path is relative to the working directory the tests run in.
        server = SwarmServer.start(Paths.get("stubs/swarm/data.json"));
        // Replaces the config object on the surviving DataController, so URL overrides or flags
        // changed by an earlier test do not carry over.
        DataController.getInstance().appConfig = DataController.loadAppConfig(RuntimeEnvironment.getApplication());
        AppConfig.MainConfig main = DataController.getInstance().getAppConfig().getMain();
        // These overrides must be in place before any activity is built, so that every request the
        // app makes goes to this test's server.
        main.setServerUrl(server.getHttpUrl());
        main.setSocketUrl(server.getSocketUrl());
        main.setImagesUrl(server.getImagesUrl());
        // Resets the session through the controller's own method, then clears the games, current
        // game and partner config, which the singleton would otherwise keep from the last test.
        DataController.getInstance().initLogOutFirstTime();
        DataController.getInstance().setGames(null);
        DataController.getInstance().setCurrentGame(null);
        DataController.getInstance().setPartnerConfig(null);
    }

    @After
    public void stopServer() throws Exception {
        // The app's connection is closed before the server it points at goes away.
        NetworkController.getNetworkController().disconnectToSocket();
        server.stop();
    }

    /** Clears the non-final static fields that hold objects or flags of the app's own classes. */
    private static void resetStatics(Class<?> type) throws IllegalAccessException {
        // Only fields declared by this class are touched, not inherited ones. Static fields of
        // primitive types other than boolean keep their values, and final fields are skipped.
        for (Field field : type.getDeclaredFields()) {
            int modifiers = field.getModifiers();
            if (Modifier.isStatic(modifiers) && !Modifier.isFinal(modifiers)) {
                // Needed because the fields may be private.
                field.setAccessible(true);
                Class<?> fieldType = field.getType();
                if (fieldType == boolean.class) {
                    field.setBoolean(null, false);
                } else if (!fieldType.isPrimitive()) {
                    field.set(null, null);
                }
            }
        }
    }

    /** Idles the main looper until the condition holds, for at most ten seconds. */
    protected static void waitFor(String what, Callable<Boolean> condition) throws Exception {
        // Wall-clock deadline; with the 20 ms pause between rounds, about 500 checks fit before
        // the test fails.
        long end = System.currentTimeMillis() + 10000;
        while (System.currentTimeMillis() < end) {
            // Runs the main looper's queued tasks each round, so callbacks posted to the main
            // thread can update views before the condition is checked.
            shadowOf(getMainLooper()).idle();
            // Comparing with Boolean.TRUE treats a null result as "not yet".
            if (Boolean.TRUE.equals(condition.call())) {
                return;
            }
            // Gives work on other threads time to finish between checks.
            Thread.sleep(20);
        }
        // Reached only after the deadline; fail throws, so a timeout never returns normally.
        fail("Timed out waiting for " + what);
    }

    /** Starts the launcher and waits until its welcome screen shows. */
    protected WelcomeViewActivity startApp() throws Exception {
        // setup() takes the activity through create, start and resume, but the welcome container
        // can still be hidden at that point, hence the wait.
        ActivityController<WelcomeViewActivity> controller = Robolectric.buildActivity(WelcomeViewActivity.class).setup();
        final WelcomeViewActivity welcome = controller.get();
        waitFor("the welcome screen", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return welcome.findViewById(R.id.welcome_container).getVisibility() == View.VISIBLE;
            }
        });
        return welcome;
    }

    /** Signs in through the welcome screen's form and waits for the main screen it opens. */
    protected MainActivity signIn(WelcomeViewActivity welcome, String username, String password) throws Exception {
        ((TextView) welcome.findViewById(R.id.sign_in_username)).setText(username);
        ((TextView) welcome.findViewById(R.id.sign_in_password)).setText(password);
        // The click starts the sign-in, which finishes later; the welcome screen then requests
        // MainActivity, which startNext builds.
        welcome.findViewById(R.id.sign_in_button).performClick();
        waitFor("sign in", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return DataController.getInstance().isSignIn();
            }
        });
        return startNext(welcome, MainActivity.class);
    }

    /** The controller of the activity startNext built last, to move it through its lifecycle. */
    protected static ActivityController<?> lastStarted;

    /** Builds the activity that the given one started, as the system would. */
    @SuppressWarnings("unchecked")
    protected static <T extends Activity> T startNext(Activity from, Class<T> type) {
        // Takes the most recent started intent off the activity's shadow queue, so each request
        // can be consumed only once.
        android.content.Intent intent = shadowOf(from).getNextStartedActivity();
        // Fails both when nothing was started and when a different screen was; the message shows
        // the intent that was found.
        if (intent == null || !type.getName().equals(intent.getComponent().getClassName())) {
            fail("Expected " + type.getSimpleName() + " to be started, got " + intent);
        }
        // Building from the intent keeps its extras, as a system launch would.
        ActivityController<T> controller = Robolectric.buildActivity(type, intent).setup();
        // Overwritten on every call, so a test that needs an earlier screen's controller must copy
        // it before starting the next screen.
        lastStarted = controller;
        return controller.get();
    }
}
