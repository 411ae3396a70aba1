package com.renbevia.sportsbookModule.managers;

import android.content.Context;
import android.view.View;

import com.renbevia.sportsbookModule.utils.AnimatedExpandableListView;

/**
 * What a game screen's adapter needs of its fragment: the context, the list it fills and the view
 * shown while the list is empty.
 */
public class SportTypeManager {

    public final Context context;
    public final AnimatedExpandableListView listView;
    private final View emptyView;

    public SportTypeManager(Context context, AnimatedExpandableListView listView, View emptyView) {
        this.context = context;
        this.listView = listView;
        this.emptyView = emptyView;
    }

    /** Shows the empty text while the list has no groups, the list otherwise. */
    public void toggleEmptyView(boolean empty) {
        emptyView.setVisibility(empty ? View.VISIBLE : View.GONE);
        listView.setVisibility(empty ? View.GONE : View.VISIBLE);
    }
}
