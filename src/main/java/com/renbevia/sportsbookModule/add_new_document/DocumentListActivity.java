/*
 * Shows a documents screen that supplies only its title to PlainScreenActivity.
 */
package com.renbevia.sportsbookModule.add_new_document;

import com.renbevia.sportsbookModule.R;
import com.renbevia.sportsbookModule.activities.PlainScreenActivity;

/**
 * Documents screen (no content yet).
 */
public class DocumentListActivity extends PlainScreenActivity {

    @Override
    protected int getTitleResId() {
        return R.string.screen_title_documents;
    }
}
