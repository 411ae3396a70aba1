package com.renbevia.sportsbookModule.activities;

import com.renbevia.sportsbookModule.R;

/**
 * Change password screen (no content yet).
 */
public class ChangePasswordActivity extends PlainScreenActivity {

    @Override
    protected int getTitleResId() {
        return R.string.screen_title_change_password;
    }
}
