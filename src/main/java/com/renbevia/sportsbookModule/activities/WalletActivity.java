package com.renbevia.sportsbookModule.activities;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.View;

import com.renbevia.sportsbookModule.R;
import com.renbevia.sportsbookModule.controllers.ViewController;
import com.renbevia.sportsbookModule.customviews.CircularProgress;
import com.renbevia.sportsbookModule.fragments.TransferFragment;

/**
 * The wallet: the sport and casino balances and transfers between them.
 */
public class WalletActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_fragment_host);
        Toolbar toolbar = (Toolbar) findViewById(R.id.main_toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setTitle(R.string.wallet);
        toolbar.setNavigationIcon(R.drawable.ic_action_arrow_left);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        ViewController.getViewController().setWalletActivityLoaderView((CircularProgress) findViewById(R.id.loading_view));
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction().add(R.id.fragment_container, TransferFragment.newInstance()).commit();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        ViewController.getViewController().setContext(this);
        ViewController.getViewController().updateWalletBalances();
    }
}
