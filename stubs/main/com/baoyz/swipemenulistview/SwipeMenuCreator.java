/*
 * A small stand-in written for this project for the swipemenulistview library
 * (com.baoyz.swipemenulistview), which no package registry serves. It holds only what this app
 * uses, with behaviour of its own.
 */
package com.baoyz.swipemenulistview;

/**
 * Fills the menu of a row; called once for every row view the list creates.
 */
public interface SwipeMenuCreator {

    void create(SwipeMenu menu);
}
