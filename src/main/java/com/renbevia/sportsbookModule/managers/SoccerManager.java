package com.renbevia.sportsbookModule.managers;

import android.view.View;

/**
 * Runs the live soccer tracker. For now it holds the tracker's geometry that SoccerAnimations reads.
 */
public class SoccerManager {

    /**
     * The Y, in the tracker's coordinates, where a centred message comes to rest: the middle of
     * the tracker less half the message's height.
     */
    public static float correctCenter;

    /** Recomputes correctCenter once the tracker and the message view have been measured. */
    public static void updateCorrectCenter(View trackerView, View centerText) {
        correctCenter = (trackerView.getMeasuredHeight() - centerText.getMeasuredHeight()) / 2f;
    }
}
