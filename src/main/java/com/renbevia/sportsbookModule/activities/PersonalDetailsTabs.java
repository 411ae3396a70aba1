package com.renbevia.sportsbookModule.activities;

import com.renbevia.sportsbookModule.R;

/**
 * Personal details screen (no content yet).
 */
public class PersonalDetailsTabs extends PlainScreenActivity {

    @Override
    protected int getTitleResId() {
        return R.string.screen_title_personal_details;
    }
}
