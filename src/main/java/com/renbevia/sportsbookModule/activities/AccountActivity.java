/*
 * Shows three account entries. TITLES and SCREENS are parallel arrays: the row at a position is
 * labelled from TITLES and opens the activity in SCREENS at the same index. The ViewController
 * context and a fresh drawer are set in onResume, every time the screen comes back.
 */
package com.renbevia.sportsbookModule.activities;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.renbevia.sportsbookModule.R;
import com.renbevia.sportsbookModule.controllers.ViewController;
import com.renbevia.sportsbookModule.navigationDrawer.NavigationDrawer;

/**
 * The account screens: bonuses, GamStop and bet status. It builds a drawer of its own.
 */
public class AccountActivity extends AppCompatActivity {

    /**
     * Must match SCREENS index for index; a title with no screen at its index makes a tap on that
     * row throw ArrayIndexOutOfBoundsException.
     */
    private static final int[] TITLES = {R.string.bonuses_account_view, R.string.gamstop_account_view, R.string.bet_status};
    private static final Class<?>[] SCREENS = {BonusesActivityTabs.class, GamStopActivity.class, BetStatusActivity.class};

    private NavigationDrawer navigationDrawer;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_account);
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setTitle(R.string.account);
        // Resource ids become strings here, because ArrayAdapter shows each item's toString and an
        // int id would show as a bare number.
        String[] titles = new String[TITLES.length];
        for (int i = 0; i < TITLES.length; i++) {
            titles[i] = getString(TITLES[i]);
        }
        ListView list = (ListView) findViewById(R.id.account_list);
        list.setAdapter(new ArrayAdapter<>(this, R.layout.account_list_item, titles));
        list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The position indexes SCREENS directly; for example, the second row (position 1)
                // opens GamStopActivity.
                startActivity(new Intent(AccountActivity.this, SCREENS[position]));
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs on every resume, so the shared ViewController points at this screen again after
        // another activity set itself there.
        ViewController.getViewController().setContext(this);
        // A new NavigationDrawer is built on each resume and replaces the previous one in the
        // field.
        navigationDrawer = new NavigationDrawer((DrawerLayout) findViewById(R.id.drawer_layout), this);
        navigationDrawer.setSignInView();
        navigationDrawer.setNavigationHeaderData();
    }
}
