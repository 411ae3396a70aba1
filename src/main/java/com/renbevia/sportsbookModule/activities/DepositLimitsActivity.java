package com.renbevia.sportsbookModule.activities;

import com.renbevia.sportsbookModule.R;

/**
 * Deposit limits screen (no content yet).
 */
public class DepositLimitsActivity extends PlainScreenActivity {

    @Override
    protected int getTitleResId() {
        return R.string.screen_title_deposit_limits;
    }
}
