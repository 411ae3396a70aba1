/*
 * Hosts FavoritesFragment in the container of the shared fragment-host layout, under the favorites
 * title.
 */
package com.renbevia.sportsbookModule.activities;

import android.os.Bundle;

import com.renbevia.sportsbookModule.R;
import com.renbevia.sportsbookModule.fragments.FavoritesFragment;

/**
 * The favorite games.
 */
public class FavoritesActivity extends PlainScreenActivity {

    @Override
    protected int getTitleResId() {
        return R.string.favorites;
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_fragment_host;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Runs only on a fresh start; after recreation the fragment manager restores the fragment
        // itself, and adding it again would stack a second copy.
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction().add(R.id.fragment_container, FavoritesFragment.newInstance()).commit();
        }
    }
}
