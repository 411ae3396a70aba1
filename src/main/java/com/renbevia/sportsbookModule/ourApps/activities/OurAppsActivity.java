/*
 * Extends PlainScreenActivity only to hand it the title string resource for this screen; the rest
 * comes from the base class.
 */
package com.renbevia.sportsbookModule.ourApps.activities;

import com.renbevia.sportsbookModule.R;
import com.renbevia.sportsbookModule.activities.PlainScreenActivity;

/**
 * Our apps screen (no content yet).
 */
public class OurAppsActivity extends PlainScreenActivity {

    @Override
    protected int getTitleResId() {
        return R.string.screen_title_our_apps;
    }
}
