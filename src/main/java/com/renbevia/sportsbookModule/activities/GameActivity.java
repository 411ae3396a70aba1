/*
 * Hosts the view of a single game. On creation it registers itself with the shared ViewController
 * and checks that an icon set and a current game exist; if either is missing, it sends the user to
 * the welcome screen and finishes. Otherwise it adds the game fragment, requests the active game
 * from the NetworkController and watches layout changes to track the soft keyboard. Each resume
 * rebuilds the drawer, the bet slip and the favourite star and requests the active game again,
 * while stopping unsubscribes from it. Loading is shown through a delayed loader and a ghost
 * overlay.
 */
package com.renbevia.sportsbookModule.activities;

import android.content.res.Configuration;
import android.graphics.Rect;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.NavUtils;
import android.support.v4.content.ContextCompat;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.ActionBar;
import android.support.v7.app.ActionBarDrawerToggle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.renbevia.sportsbookModule.R;
import com.renbevia.sportsbookModule.controllers.DataController;
import com.renbevia.sportsbookModule.controllers.NetworkController;
import com.renbevia.sportsbookModule.controllers.ViewController;
import com.renbevia.sportsbookModule.controllers.containers.AppData;
import com.renbevia.sportsbookModule.controllers.containers.IconsTypeEnum;
import com.renbevia.sportsbookModule.customviews.CircularProgress;
import com.renbevia.sportsbookModule.entities.Game;
import com.renbevia.sportsbookModule.entities.LanguageTypes;
import com.renbevia.sportsbookModule.utils.BetSlipIncludedActivities;
import com.renbevia.sportsbookModule.utils.IconsUtils;
import com.renbevia.sportsbookModule.utils.LogUtils;
import com.renbevia.sportsbookModule.utils.UtilsDevice;
import com.sothree.slidinguppanel.SlidingUpPanelLayout;

public class GameActivity extends AppCompatActivity {
    public static final String TAG = GameActivity.class.getSimpleName();
    private DataController dataController;
    private NetworkController networkController;
    private ViewController viewController;
    private Toolbar mToolbar;
    private DrawerLayout mDrawerLayout;
    /**
     * Overlay shown while loading, set up in initGhostView.
     */
    private View mGhostView;
    private CircularProgress loader;
    private TextView menuFavoriteItem;
    /**
     * Created without a looper argument, so it posts to the thread that builds the activity.
     * startLoad posts to it, and stopLoad clears every post.
     */
    private final Handler loaderHandler = new Handler();
    /**
     * Captured in initToolbar from the current game. It stays null when the activity redirects to
     * the welcome screen.
     */
    private String currentGameId;
    /**
     * Set by initToolbar when the icon set or current game is missing. The activity is then
     * already finishing, so onCreate skips the rest of the setup.
     */
    private boolean redirectedToWelcome;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // onPause applies the same fade pair.
        overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
        setContentView(R.layout.activity_game);
        viewController = ViewController.getViewController();
        dataController = DataController.getInstance();
        networkController = NetworkController.getNetworkController();
        // Registers this instance and marks the game view active for the shared controller. onStop
        // and onDestroy clear the flag again.
        viewController.setGameActivity(this);
        viewController.setIsGameViewActive(true);
        initToolbar();
        // initToolbar must run first, because it is what sets this flag.
        if (!redirectedToWelcome) {
            initFragmentView(savedInstanceState);
            initKeyboardListener();
            initGhostView();
        }
    }

    /**
     * Keyboard visibility is inferred from layout. When the visible window frame is shorter than
     * the root view by at least an estimated keyboard height, the keyboard counts as shown.
     */
    private void initKeyboardListener() {
        final View mainView = findViewById(R.id.drawer_layout);
        try {
            mainView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                private final int DefaultKeyboardDP = 100;
                // 100 dp, plus 56 dp on Lollipop and later, giving 156 dp.
                private final int EstimatedKeyboardDP = DefaultKeyboardDP + (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP ? 56 : 0);
                private final Rect r = new Rect();
                private boolean wasOpened;

                @Override
                public void onGlobalLayout() {
                    float value = EstimatedKeyboardDP;
                    DisplayMetrics metrics = mainView.getResources().getDisplayMetrics();
                    // Converted to pixels for the current density: at density 3.0, 156 dp becomes
                    // 468 px.
                    int estimatedKeyboardHeight = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value, metrics);

                    mainView.getWindowVisibleDisplayFrame(r);
                    // Example: a root height of 1920 px and a visible frame from 0 to 1200 give a
                    // difference of 720. That is at least 468, so the keyboard counts as shown.
                    int heightDiff = mainView.getRootView().getHeight() - (r.bottom - r.top);
                    boolean isShown = heightDiff >= estimatedKeyboardHeight;

                    // Only a change of state goes on, so the bet slip is refreshed once per open
                    // or close instead of on every layout pass.
                    if (isShown == wasOpened) {
                        return;
                    }
                    // The static AppData flag is updated before the bet slip events are refreshed.
                    wasOpened = isShown;
                    AppData.isKeyboardShown = isShown;
                    ViewController.getViewController().updateBetSlipEvents();
                }
            });
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    private void initFragmentView(Bundle savedInstanceState) {
        // The fragment is added only on a fresh start. After recreation the fragment manager
        // restores it, and adding it again would stack a second copy. The active game is requested
        // in both cases, using the id kept in AppData.
        if (savedInstanceState == null) {
            viewController.setFragmentGame(getSupportFragmentManager(), R.id.main_activity_content_frame, ViewController.getViewController().getFragmentActiveGameNewInstance());
        }
        networkController.getActiveGame(AppData.activeGameId);
    }

    private void initToolbar() {
        mToolbar = findViewById(R.id.toolbar);
        mToolbar.setLayoutParams(UtilsDevice.setStatusBar(mToolbar, this));
        setSupportActionBar(mToolbar);
        RelativeLayout toolbarCont = mToolbar.findViewById(R.id.toolbar_cont);
        FrameLayout menuFavoriteItemCont = mToolbar.findViewById(R.id.favorite_font_cont);
        menuFavoriteItem = mToolbar.findViewById(R.id.favorite_font);

        // Both the icon container and its feature icon must exist; otherwise the screen is
        // abandoned for the welcome activity.
        if (DataController.iconsConteyner != null && DataController.iconsConteyner.icon_iconset_feature != null) {
            IconsUtils.setIcon(menuFavoriteItem, DataController.iconsConteyner.icon_iconset_feature, IconsTypeEnum.icon_iconset_feature);
            toolbarCont.setVisibility(View.VISIBLE);
            Game currentGame = dataController.getCurrentGame();
            // A missing current game also redirects. Returning here leaves the loader, the title
            // and the star's click handler unset.
            if (currentGame == null) {
                LogUtils.e(TAG, "DataController.getCurrentGame() is null. Moved to welcomeActivity");
                WelcomeViewActivity.startActivity(this, true);
                finish();
                redirectedToWelcome = true;
                return;
            }

            currentGameId = currentGame.getId();
            menuFavoriteItemCont.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Uses the game id captured when the toolbar was built.
                    setFavoriteColor(currentGameId);
                }
            });

            TextView toolbarTitle = mToolbar.findViewById(R.id.toolbar_title);
            toolbarTitle.setText(currentGame.getCompetition().getName());

            ActionBar mActionBar = getSupportActionBar();
            if (mActionBar != null) {
                mActionBar.setCustomView(View.inflate(getApplicationContext(), R.layout.spinner_actionbar, null));
                View customView = mActionBar.getCustomView();
                ViewGroup.LayoutParams lp = customView.getLayoutParams();
                // Stretches the inflated custom view to the full height of the action bar.
                lp.height = ViewGroup.LayoutParams.MATCH_PARENT;
                customView.setLayoutParams(lp);
            }
            loader = findViewById(R.id.loading_view);
            // Marked as started, so stopLoad, which checks isStarted, will end it even if
            // startLoad never ran.
            loader.setIsStarted(true);
        } else {
            WelcomeViewActivity.startActivity(this, true);
            finish();
            redirectedToWelcome = true;
        }
    }

    private void initGhostView() {
        mGhostView = findViewById(R.id.ghost_view);
        mGhostView.setOnClickListener(null);
    }

    /**
     * Called from onResume, so each resume attaches a new toggle and refreshes the drawer content
     * and the favourite count.
     */
    private void initDrawer() {
        mDrawerLayout = findViewById(R.id.drawer_layout);
        ActionBarDrawerToggle mDrawerToggle = new ActionBarDrawerToggle(this, mDrawerLayout, mToolbar, R.string.drawer_open, R.string.drawer_close) {
            @Override
            public void onDrawerClosed(View drawerView) {
            }

            @Override
            public void onDrawerOpened(View drawerView) {
            }
        };

        mDrawerLayout.setDrawerListener(mDrawerToggle);
        // Aligns the toolbar's drawer icon with the drawer's current open or closed state.
        mDrawerToggle.syncState();
        viewController.setMainNavigationDrawer(mDrawerLayout, this);
        viewController.updateNavigationDrawerView();
        viewController.setNavigationDrawerData();
        viewController.setFavoriteCountInNavbar();
    }

    /**
     * Also called on each resume. It hands the sliding panel to the ViewController tagged as the
     * game screen, then refreshes the balance and the bet count.
     */
    private void initBetslipView() {
        SlidingUpPanelLayout betSlipView = findViewById(R.id.sliding_layout);
        viewController.setBetSlipView(betSlipView, BetSlipIncludedActivities.GAME_ACTIVITY);
        viewController.setBetSlipSwipeBalance();
        viewController.setBetSlipCount(DataController.betBetSlipCount);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The locale is applied again on each resume, using the language currently held in the app
        // settings.
        UtilsDevice.setLocale(this, LanguageTypes.getLocaleByLanguageType(DataController.appSettings.getCurrentLanguageType()));
        viewController.setIsGameViewActive(true);
        viewController.setContext(this);
        // Called without an id, unlike the request in onCreate. It is paired with the unsubscribe
        // in onStop.
        networkController.getActiveGame();
        initDrawer();
        setFavouriteStarColor();
        initBetslipView();
        // Keeps the soft keyboard hidden when the screen comes back into view.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
    }

    @Override
    protected void onPause() {
        super.onPause();
        overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
    }

    @Override
    protected void onStop() {
        super.onStop();
        ViewController.getViewController().setIsGameViewActive(false);
        // Stops active-game updates while the screen is not visible. onResume requests them again.
        networkController.unsubscribeActiveGame();
    }

    @Override
    protected void onDestroy() {
        // Cleared before super.onDestroy, matching what onStop does.
        ViewController.getViewController().setIsGameViewActive(false);
        super.onDestroy();
    }

    /**
     * Resets the star to white only when the game is no longer a favourite, so a favourite keeps
     * its colour.
     */
    public void removeFavoriteColor() {
        if (!dataController.isFavorite(currentGameId)) {
            menuFavoriteItem.setTextColor(ContextCompat.getColor(getApplicationContext(),R.color.holo_white_light));
        }
    }

    /**
     * Toggles the favourite state. The colour is chosen from the state before the toggle: a
     * favourite turns white and is removed, and a non-favourite turns yellow and is added.
     */
    public void setFavoriteColor(String currentGameId) {
        boolean isFavorite = dataController.isFavorite(currentGameId);
        menuFavoriteItem.setTextColor(ContextCompat.getColor(getApplicationContext(),(isFavorite ? R.color.holo_white_light : R.color.yellow)));
        if (isFavorite) {
            dataController.removeFavoriteGameId(currentGameId);
        } else {
            dataController.addFavoriteGameId(currentGameId);
        }
    }

    public void startLoad() {
        // The loader and the overlay appear only after 500 ms, so a load that stopLoad ends sooner
        // shows nothing, because stopLoad cancels the pending post.
        loaderHandler.postDelayed(new Runnable() {
            public void run() {
                if (loader != null && mGhostView != null) {
                    loader.start();
                    mGhostView.setVisibility(View.VISIBLE);
                }
            }
        }, 500);
    }

    public void stopLoad() {
        // Removes every pending post on this handler, including a startLoad that has not run yet.
        loaderHandler.removeCallbacksAndMessages(null);
        if (loader != null && loader.isStarted()) {
            loader.end();
        }

        // The overlay is hidden even when the loader never started.
        if (mGhostView != null) {
            mGhostView.setVisibility(View.GONE);
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        viewController.betSlipOnConfigurationChanged(newConfig);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.options_menu, menu);
        // Search is hidden on this screen.
        menu.findItem(R.id.action_search).setVisible(false);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int itemId = item.getItemId();
        if (itemId == R.id.action_settings) {
            viewController.openSettingActivity(this);
            return true;
        } else if (itemId == android.R.id.home) {
            // Goes to the parent activity declared for this one, rather than simply finishing.
            NavUtils.navigateUpFromSameTask(this);
            return true;
        }

        return super.onOptionsItemSelected(item);

    }

    /**
     * Sets the star without toggling. A favourite shows the list cold-text colour here, while
     * setFavoriteColor uses yellow.
     */
    public void setFavouriteStarColor() {
        boolean isFavorite = dataController.isFavorite(currentGameId);
        menuFavoriteItem.setTextColor(ContextCompat.getColor(this, (isFavorite ? R.color.list_item_cold_text_color : R.color.holo_white_light)));
    }

    @Override
    public void onBackPressed() {
        // Back closes an open drawer first, then an open bet slip, and finishes the activity only
        // when both are closed.
        if (mDrawerLayout.isDrawerOpen(Gravity.START)) {
            mDrawerLayout.closeDrawers();
        } else {
            if (!viewController.betSlipIsClosed()) {
                viewController.closeBetSlip();
            } else {
                finish();
            }
        }
    }
}
