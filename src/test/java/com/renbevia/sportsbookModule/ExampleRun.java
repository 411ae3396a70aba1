/*
 * Walks the usual path once, saving an image after each step: welcome, the games list, the drawer
 * opened, and one game. Native graphics mode makes Robolectric actually draw the views. The fixed
 * qualifiers give a 360 by 640 dp screen at xhdpi, so each run produces images of the same size.
 * Each image is taken only after that screen's own wait condition holds, and the file names are
 * prefixed in the order of the steps.
 */
package com.renbevia.sportsbookModule;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.widget.ListView;

import com.renbevia.sportsbookModule.activities.GameActivity;
import com.renbevia.sportsbookModule.activities.MainActivity;
import com.renbevia.sportsbookModule.activities.WelcomeViewActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;
import java.util.concurrent.Callable;

import static org.robolectric.Shadows.shadowOf;

/**
 * The README's start command: starts the server stand-in, launches the launcher under
 * Robolectric, signs in, opens a game and writes a screenshot of each screen to target/screens/.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class ExampleRun extends AppTestSupport {

    @Test
    public void run() throws Exception {
        WelcomeViewActivity welcome = startApp();
        screenshot(welcome, "1-welcome");
        MainActivity main = signIn(welcome, "alice", "secret1");
        final ListView games = (ListView) main.findViewById(R.id.games_list);
        waitFor("the games", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return games.getAdapter().getCount() > 0;
            }
        });
        screenshot(main, "2-games");
        ((android.support.v4.widget.DrawerLayout) main.findViewById(R.id.drawer_layout)).openDrawer(android.view.Gravity.START, false);
        // Lets the drawer lay out before it is drawn.
        shadowOf(android.os.Looper.getMainLooper()).idle();
        screenshot(main, "2b-drawer");
        ((android.support.v4.widget.DrawerLayout) main.findViewById(R.id.drawer_layout)).closeDrawers();
        // The drawer is closed first, then the first game is opened the same way the tests do it.
        games.performItemClick(games.getAdapter().getView(0, null, games), 0, 0);
        final GameActivity game = startNext(main, GameActivity.class);
        waitFor("the game's markets", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return game.findViewById(R.id.game_markets_list).getVisibility() == View.VISIBLE;
            }
        });
        screenshot(game, "3-game");
    }

    private static void screenshot(Activity activity, String name) throws Exception {
        View root = activity.getWindow().getDecorView().getRootView();
        // Sized from the root view; at xhdpi the 360 by 640 dp screen comes to 720 by 1280 px.
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        File dir = new File("target/screens");
        // Does nothing if the folder already exists; its result is not checked.
        dir.mkdirs();
        try (FileOutputStream out = new FileOutputStream(new File(dir, name + ".png"))) {
            // PNG is lossless, so the quality argument of 100 has no effect.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }
}
