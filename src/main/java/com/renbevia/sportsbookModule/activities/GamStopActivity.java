package com.renbevia.sportsbookModule.activities;

import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.renbevia.sportsbookModule.R;
import com.renbevia.sportsbookModule.controllers.DataController;
import com.renbevia.sportsbookModule.entities.AppConfig;

public class GamStopActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_gam_stop);
        initToolbar();
        ImageView gamStopLogo = (ImageView)findViewById(R.id.activity_gamstop_content_iv);
        final TextView gamStopWebPageUrlTv = (TextView)findViewById(R.id.activity_gamstop_content_tv2);
        AppConfig appConfig = DataController.getInstance().getAppConfig();
        AppConfig.MainConfig mainConfig = appConfig.getMain();
       // Final so the logo's click listener can capture it. The config must supply a non-null
       // value here, because equals is called on it below.
       final  String webPageUrl = mainConfig.getGamStopWebPageUrl();
        String gamStopWebPageText = getResources().getString(R.string.gamstop_text_part2);
        // The text is built even when the address is empty, leaving only the prefix text and a
        // trailing space.
        gamStopWebPageUrlTv.setText(gamStopWebPageText+" "+webPageUrl);
        // With an empty address the logo gets no click listener, so tapping it does nothing.
        if(!webPageUrl.equals("")){

            gamStopLogo.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Intent browserIntent = new Intent(Intent.ACTION_VIEW);
                    browserIntent.setData(Uri.parse("https://"+webPageUrl));
                    startActivity(browserIntent);
                }
            });
        }

    }
    private void initToolbar() {
        Toolbar mToolbar = findViewById(R.id.main_toolbar);
        setSupportActionBar(mToolbar);
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) mToolbar.getLayoutParams();

        // From KitKat on, the window flags are changed and the toolbar keeps the margins from its
        // layout. Older versions reset all four margins to zero.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                    WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        } else {
            params.setMargins(0, 0, 0, 0);
        }

        // Colouring the status bar needs Lollipop or later, so older devices keep the default
        // colour.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            getWindow().setStatusBarColor(ContextCompat.getColor(this, R.color.status_bar_color));
        }

        mToolbar.setLayoutParams(params);
        // The back arrow finishes this activity, returning to whatever is below it on the task
        // stack.
        mToolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        ActionBar mActionBar = getSupportActionBar();
        if (mActionBar != null) {
            mActionBar.setDisplayHomeAsUpEnabled(true);
            mActionBar.setDefaultDisplayHomeAsUpEnabled(true);
            mActionBar.setTitle(getResources().getString(R.string.gamstop_account_view));
        }


    }

}
