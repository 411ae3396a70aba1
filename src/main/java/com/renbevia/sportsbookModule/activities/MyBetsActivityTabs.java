/*
 * Builds the my bets screen from a toolbar, a tab strip and a pager whose fragments are made on
 * demand by an inline adapter. onCreate hands this activity and its loader to the ViewController
 * singleton, so code elsewhere can reach the screen, for example to call stopLoad. The tab count
 * is fixed from the payment config when the screen is created. The menu's time period item is
 * passed to the bet history fragment that ViewController holds, and only while the first tab
 * shows.
 */
package com.renbevia.sportsbookModule.activities;

import android.content.res.Resources;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;

import com.renbevia.sportsbookModule.R;
import com.renbevia.sportsbookModule.controllers.DataController;
import com.renbevia.sportsbookModule.controllers.ViewController;
import com.renbevia.sportsbookModule.customviews.CircularProgress;
import com.renbevia.sportsbookModule.entities.LanguageTypes;
import com.renbevia.sportsbookModule.fragments.BetHistoryFragment;
import com.renbevia.sportsbookModule.fragments.CasinoHistoryFragment;
import com.renbevia.sportsbookModule.thirdviews.CustomViewPager;
import com.renbevia.sportsbookModule.utils.UtilsDevice;

/**
 * My bets: the bet history tab and, where the config has a casino, the casino history tab.
 */
public class MyBetsActivityTabs extends AppCompatActivity {

    /**
     * Registered with ViewController in onCreate; stopLoad ends it only while it runs.
     */
    private CircularProgress loader;
    /**
     * Read by onOptionsItemSelected to tell whether the bet history tab, position 0, is the one
     * showing.
     */
    private CustomViewPager pager;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_bonuses);
        loader = (CircularProgress) findViewById(R.id.loading_view);
        ViewController viewController = ViewController.getViewController();
        // Both the activity and its loader go to ViewController, so other code can stop the loader
        // through this screen.
        viewController.setMyBetsActivityTabs(this);
        viewController.setMyBetsActivityTabsLoaderView(loader);
        ((DrawerLayout) findViewById(R.id.main_dl)).setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED);
        Toolbar toolbar = (Toolbar) findViewById(R.id.main_toolbar);
        toolbar.setLayoutParams(UtilsDevice.setStatusBar(toolbar, this));
        setSupportActionBar(toolbar);
        getSupportActionBar().setTitle(R.string.my_bets);
        // For LanguageTypes.FAS the arrow points right; for any other language it points left, as
        // PlainScreenActivity does.
        toolbar.setNavigationIcon(DataController.appSettings.getCurrentLanguageType() != LanguageTypes.FAS ? R.drawable.ic_action_arrow_left : R.drawable.ic_action_arrow_right);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        // Read once per creation, so getCount stays at the value the config had when the screen
        // was built.
        final boolean withCasino = DataController.getInstance().getAppConfig().getPayment().isHaveCasino();
        final Resources resources = getResources();
        pager = (CustomViewPager) findViewById(R.id.main_vp);
        // A state pager adapter may drop off-screen fragments and ask getItem again, so getItem
        // builds a new fragment on each call instead of keeping one.
        pager.setAdapter(new FragmentStatePagerAdapter(getSupportFragmentManager()) {
            @Override
            public Fragment getItem(int position) {
                // Position 0 is bet history; any other position, which exists only when withCasino
                // is true, is casino history.
                if (position != 0) {
                    return CasinoHistoryFragment.newInstance();
                }
                // The history fragment draws its answers through this activity.
                BetHistoryFragment fragment = (BetHistoryFragment) BetHistoryFragment.newInstance();
                fragment.setContext(MyBetsActivityTabs.this);
                return fragment;
            }

            @Override
            public CharSequence getPageTitle(int position) {
                // toUpperCase() without an argument uses the default locale; for example, position
                // 0 gives the bet_history string in capitals.
                return resources.getString(position == 0 ? R.string.bet_history : R.string.casino_history).toUpperCase();
            }

            @Override
            public int getCount() {
                return withCasino ? 2 : 1;
            }
        });
        ((TabLayout) findViewById(R.id.main_tpi)).setupWithViewPager(pager);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Other screens set their own context in their onResume, so this screen points
        // ViewController back at itself each time it returns to the front.
        ViewController.getViewController().setContext(this);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.my_bets_menu, menu);
        return true;
    }

    /** The time period item opens the bet history's calendar while its tab shows. */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The fragment comes from ViewController rather than from the pager and may be null; in
        // that case, on the casino tab or for any other item, the default handling runs.
        BetHistoryFragment history = ViewController.getViewController().getAllBetsFragment();
        if (item.getItemId() == R.id.action_time_period && pager.getCurrentItem() == 0 && history != null) {
            history.openCalendarView();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Ends the loader only while it has started, so a second call, or a call before it starts,
     * does nothing.
     */
    public void stopLoad() {
        if (loader != null && loader.isStarted()) {
            loader.end();
        }
    }
}
