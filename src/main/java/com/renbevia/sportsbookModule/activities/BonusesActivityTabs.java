/*
 * Hosts a two-tab pager of available and used bonuses, with a details fragment laid on top when a
 * bonus is chosen. init builds a back-only toolbar, hands the loader view and this activity to
 * ViewController, attaches the adapter and tab strip, then asks NetworkController for free-bet
 * history. goToBonusesDetailsFragment pushes the details fragment onto the back stack and switches
 * the title, and onBackPressed pops it and restores the list title. showToast may be called from
 * any thread because it posts its work to the UI thread.
 */
package com.renbevia.sportsbookModule.activities;

import android.content.Context;
import android.content.res.Resources;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.widget.Toast;

import com.renbevia.sportsbookModule.R;
import com.renbevia.sportsbookModule.controllers.DataController;
import com.renbevia.sportsbookModule.controllers.NetworkController;
import com.renbevia.sportsbookModule.controllers.ViewController;
import com.renbevia.sportsbookModule.customviews.CircularProgress;
import com.renbevia.sportsbookModule.entities.LanguageTypes;
import com.renbevia.sportsbookModule.fragments.bonuses.AvailableBonusesFragment;
import com.renbevia.sportsbookModule.fragments.bonuses.BonusesDetailsFragment;
import com.renbevia.sportsbookModule.fragments.bonuses.UsedBonusesFragment;
import com.renbevia.sportsbookModule.thirdviews.CustomViewPager;
import com.renbevia.sportsbookModule.utils.UtilsDevice;
import com.rey.material.app.ToolbarManager;

public class BonusesActivityTabs extends AppCompatActivity implements ToolbarManager.OnToolbarGroupChangedListener {
    private ToolbarManager mToolbarManager;
    private Resources resources;
    private ViewController viewController;

    /**
     * Each tab holds the string resource for its title, so the label follows the current locale
     * when it is resolved.
     */
    public enum Tab {

        AVAILABLE(R.string.available), USED(R.string.used);
        private final int resId;

        Tab(int stringRes) {
            resId = stringRes;
        }

        public String getString(Resources res) {
            return res.getString(resId);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_bonuses);
        viewController = ViewController.getViewController();
        init();
    }

    private void init() {
        resources = getResources();
        CircularProgress bonusesActivityTabsloader = (CircularProgress) findViewById(R.id.loading_view);
        // The order of this array sets the page order: position 0 is AVAILABLE and position 1 is
        // USED.
        Tab[] mItems = {Tab.AVAILABLE, Tab.USED};
        DrawerLayout mDrawerLayout = (DrawerLayout) findViewById(R.id.main_dl);
        mDrawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED);
        Toolbar mToolbar = (Toolbar) findViewById(R.id.main_toolbar);
        mToolbar.setLayoutParams(UtilsDevice.setStatusBar(mToolbar, this));
        viewController = ViewController.getViewController();
        viewController.setBonusesActivityLoaderView(bonusesActivityTabsloader);
        setSupportActionBar(mToolbar);
        // The title starts as the list title, and changeToolbarName(true) switches it only while
        // the details fragment is shown.
        changeToolbarName(false);
        CustomViewPager vp = (CustomViewPager) findViewById(R.id.main_vp);
        TabLayout tpi = (TabLayout) findViewById(R.id.main_tpi);
        mToolbarManager = new ToolbarManager(getDelegate(), mToolbar, 0, R.style.ToolbarRippleStyle, R.anim.abc_fade_in, R.anim.abc_fade_out);
        // No drawer is passed and sliding sync is off, so the navigation button acts only as back
        // and finishes the screen.
        mToolbarManager.setNavigationManager(new ToolbarManager.BaseNavigationManager(R.style.NavigationDrawerDrawable, getSupportFragmentManager(), mToolbar, null) {
            @Override
            public void onNavigationClick() {
                finish();
            }

            @Override
            public boolean isBackState() {
                return true;
            }

            @Override
            protected boolean shouldSyncDrawerSlidingProgress() {
                return false;
            }
        });
        mToolbarManager.registerOnToolbarGroupChangedListener(this);
        mToolbar.setNavigationIcon(DataController.appSettings.getCurrentLanguageType() != LanguageTypes.FAS ? R.drawable.ic_action_arrow_left : R.drawable.ic_action_arrow_right);
        PagerAdapter mPagerAdapter = new PagerAdapter(this, mItems);
        vp.setAdapter(mPagerAdapter);
        // ViewPager raises any limit below 1 to 1, so the neighbouring page is still kept alive.
        vp.setOffscreenPageLimit(0);
        tpi.setupWithViewPager(vp);
        ViewController.getViewController().setBonusesActivityTabs(this);
        NetworkController.getNetworkController().getFreeBetHistory();
    }

    public void goToBonusesDetailsFragment(int positionOfDetails) {
        FragmentManager fragmentManager = getSupportFragmentManager();
        FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
        BonusesDetailsFragment bonusesDetailsFragment = new BonusesDetailsFragment();
        Bundle bundle = new Bundle();
        // The bundle key is the text of a string resource, so the details fragment must read it
        // with the same resource.
        bundle.putInt(getString(R.string.bonus_details_id), positionOfDetails);
        bonusesDetailsFragment.setArguments(bundle);
        // add() rather than replace() keeps the pager underneath, and the back-stack entry is what
        // lets onBackPressed remove the details fragment.
        fragmentTransaction.add(R.id.bonuses_container, bonusesDetailsFragment, null).addToBackStack(null).commit();
        changeToolbarName(true);
    }

    @Override
    public void onBackPressed() {
        // The list title is restored after every back press, including the one that closes the
        // activity.
        super.onBackPressed();
        changeToolbarName(false);
        overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
    }

    private void changeToolbarName(boolean isDetails) {
        if (getSupportActionBar() != null) {
            String toolbarTitle = isDetails ? resources.getString(R.string.bonuses_details) : resources.getString(R.string.bonuses_account_view);
            getSupportActionBar().setTitle(toolbarTitle);
        }
    }

    /**
     * Caches one fragment per position so repeated getItem calls for a position return the same
     * instance, for example the USED page at position 1 is created once.
     */
    private class PagerAdapter extends FragmentStatePagerAdapter {

        Context context;
        Tab[] mTabs;
        Fragment[] mFragments;

        public PagerAdapter(AppCompatActivity activity, Tab[] tabs) {
            super(activity.getSupportFragmentManager());
            context = activity;
            mTabs = tabs;
            mFragments = new Fragment[mTabs.length];
        }

        @Override
        public Fragment getItem(int position) {
            if (mFragments[position] == null) {
                // The switch covers both Tab values; an unknown value would leave the slot null.
                switch (mTabs[position]) {
                    case AVAILABLE:
                        mFragments[position] = AvailableBonusesFragment.newInstance();
                        break;
                    case USED:
                        mFragments[position] = UsedBonusesFragment.newInstance();
                        break;
                }
            }
            return mFragments[position];
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return mTabs[position].getString(context.getResources()).toUpperCase();
        }

        @Override
        public int getCount() {
            // The count equals the tab count, because mFragments is sized from mTabs in the
            // constructor.
            return mFragments.length;
        }
    }


    @Override
    protected void onResume() {
        super.onResume();
        ViewController.getViewController().setContext(this);
    }

    @Override
    public void onToolbarGroupChanged(int oldGroupId, int groupId) {
    }

    public void showToast(final String text) {
        // Posting to the UI thread lets network callbacks call this without touching views off the
        // main thread.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                Toast.makeText(getApplicationContext(), text, Toast.LENGTH_LONG).show();
            }
        });
    }
}
