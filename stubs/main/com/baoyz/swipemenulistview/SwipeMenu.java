/*
 * A small stand-in written for this project for the swipemenulistview library
 * (com.baoyz.swipemenulistview), which no package registry serves. It holds only what this app
 * uses, with behaviour of its own.
 */
package com.baoyz.swipemenulistview;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;

/**
 * The items shown, left to right, at the right end of a swiped row.
 */
public class SwipeMenu {

    private final List<SwipeMenuItem> mItems = new ArrayList<>();

    public SwipeMenu(Context context) {
    }

    public void addMenuItem(SwipeMenuItem item) {
        mItems.add(item);
    }

    public List<SwipeMenuItem> getMenuItems() {
        return mItems;
    }
}
