package com.renbevia.sportsbookModule.activities;

import com.renbevia.sportsbookModule.R;

/**
 * Self exclusion screen (no content yet).
 */
public class SelfExclusionActivity extends PlainScreenActivity {

    @Override
    protected int getTitleResId() {
        return R.string.screen_title_self_exclusion;
    }
}
