/*
 * A small stand-in written for this project for the swipemenulistview library
 * (com.baoyz.swipemenulistview), which no package registry serves. It holds only what this app
 * uses, with behaviour of its own.
 */
package com.baoyz.swipemenulistview;

import android.content.Context;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.text.Spanned;

/**
 * One menu item: a text (here a Spanned glyph) on a background, of a given width in pixels.
 */
public class SwipeMenuItem {

    private Drawable mBackground;
    private CharSequence mTitle;
    private int mTitleColor = 0xFFFFFFFF;
    private int mTitleSize = 16;
    private Typeface mTypeface;
    private int mWidth;

    public SwipeMenuItem(Context context) {
    }

    public Drawable getBackground() {
        return mBackground;
    }

    public void setBackground(Drawable background) {
        mBackground = background;
    }

    public CharSequence getTitle() {
        return mTitle;
    }

    public void setSpanned(Spanned title) {
        mTitle = title;
    }

    public int getTitleColor() {
        return mTitleColor;
    }

    public void setTitleColor(int titleColor) {
        mTitleColor = titleColor;
    }

    /** Text size in sp. */
    public int getTitleSize() {
        return mTitleSize;
    }

    public void setTitleSize(int titleSize) {
        mTitleSize = titleSize;
    }

    public Typeface getTypeface() {
        return mTypeface;
    }

    public void setTypeface(Typeface typeface) {
        mTypeface = typeface;
    }

    /** Width in pixels. */
    public int getWidth() {
        return mWidth;
    }

    public void setWidth(int width) {
        mWidth = width;
    }
}
