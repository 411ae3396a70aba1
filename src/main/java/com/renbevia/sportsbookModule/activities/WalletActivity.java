/*
 * Hosts TransferFragment in the fragment host layout and hands the loader view to ViewController.
 * It also asks ViewController to refresh the balances every time the screen resumes.
 */
package com.renbevia.sportsbookModule.activities;

import android.os.Bundle;

import com.renbevia.sportsbookModule.R;
import com.renbevia.sportsbookModule.controllers.ViewController;
import com.renbevia.sportsbookModule.customviews.CircularProgress;
import com.renbevia.sportsbookModule.fragments.TransferFragment;

/**
 * The wallet: the sport and casino balances and transfers between them.
 */
public class WalletActivity extends PlainScreenActivity {

    @Override
    protected int getTitleResId() {
        return R.string.wallet;
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_fragment_host;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registered on every creation, so after a recreation ViewController holds the new loader
        // view.
        ViewController.getViewController().setWalletActivityLoaderView((CircularProgress) findViewById(R.id.loading_view));
        // On recreation the fragment manager restores the existing TransferFragment; adding
        // another would stack a second one on top.
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction().add(R.id.fragment_container, TransferFragment.newInstance()).commit();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs after super.onResume, which has already pointed ViewController's context at this
        // screen.
        ViewController.getViewController().updateWalletBalances();
    }
}
