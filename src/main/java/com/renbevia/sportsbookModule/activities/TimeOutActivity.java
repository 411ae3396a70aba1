/*
 * Supplies the time-out title to PlainScreenActivity, which builds the toolbar, the back arrow and
 * the layout.
 */
package com.renbevia.sportsbookModule.activities;

import com.renbevia.sportsbookModule.R;

/**
 * Time-out screen (no content yet).
 */
public class TimeOutActivity extends PlainScreenActivity {

    @Override
    protected int getTitleResId() {
        return R.string.screen_title_time_out;
    }
}
