/*
 * Supplies the messages title to PlainScreenActivity, which builds the toolbar, the back arrow and
 * the layout.
 */
package com.renbevia.sportsbookModule.activities;

import com.renbevia.sportsbookModule.R;

/**
 * Messages screen (no content yet).
 */
public class MessagesActivityTabs extends PlainScreenActivity {

    @Override
    protected int getTitleResId() {
        return R.string.screen_title_messages;
    }
}
