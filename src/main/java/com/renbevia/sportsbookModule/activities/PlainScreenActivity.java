package com.renbevia.sportsbookModule.activities;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.View;

import com.renbevia.sportsbookModule.R;
import com.renbevia.sportsbookModule.controllers.DataController;
import com.renbevia.sportsbookModule.controllers.ViewController;
import com.renbevia.sportsbookModule.entities.LanguageTypes;

/**
 * A screen with a toolbar (its title and a back arrow that finishes it) over the subclass's
 * layout. The drawer rows whose screens have no content yet keep the empty plain layout.
 */
public abstract class PlainScreenActivity extends AppCompatActivity {

    /** The string shown as the toolbar title. */
    protected abstract int getTitleResId();

    /** The screen's layout, holding the toolbar main_toolbar. */
    protected int getLayoutResId() {
        return R.layout.activity_plain_screen;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(getLayoutResId());
        Toolbar toolbar = (Toolbar) findViewById(R.id.main_toolbar);
        setSupportActionBar(toolbar);
        if (getSupportActionBar() != null) {
            getSupportActionBar().setTitle(getTitleResId());
        }
        // The arrow points back in the reading direction, as on the other screens.
        boolean rtl = DataController.appSettings != null
                && DataController.appSettings.getCurrentLanguageType() == LanguageTypes.FAS;
        toolbar.setNavigationIcon(rtl ? R.drawable.ic_action_arrow_right : R.drawable.ic_action_arrow_left);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        ViewController.getViewController().setContext(this);
    }
}
