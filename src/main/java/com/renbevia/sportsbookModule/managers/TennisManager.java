package com.renbevia.sportsbookModule.managers;

import android.view.View;
import android.widget.TextView;

import com.renbevia.sportsbookModule.R;
import com.renbevia.sportsbookModule.animations.TennisAnimations;
import com.renbevia.sportsbookModule.entities.event_types.TennisEventTypes;

/**
 * Runs the live tennis tracker on the same tracker view as SoccerManager: each pushed event plays
 * the matching TennisAnimations call. The side names stand for the score views of a point.
 */
public class TennisManager {

    private final View tracker;
    private final TextView name, player1, player2;
    private final View ball, shadow;
    private TennisAnimations animations;

    public TennisManager(View trackerView) {
        tracker = trackerView;
        name = (TextView) tracker.findViewById(R.id.tracker_event_name);
        player1 = (TextView) tracker.findViewById(R.id.tracker_team1);
        player2 = (TextView) tracker.findViewById(R.id.tracker_team2);
        ball = tracker.findViewById(R.id.tracker_ball);
        shadow = tracker.findViewById(R.id.tracker_shadow);
        tracker.addOnLayoutChangeListener(new View.OnLayoutChangeListener() {
            @Override
            public void onLayoutChange(View v, int left, int top, int right, int bottom,
                                       int oldLeft, int oldTop, int oldRight, int oldBottom) {
                if (right - left != oldRight - oldLeft || bottom - top != oldBottom - oldTop) {
                    resetAnimations();
                }
            }
        });
        resetAnimations();
    }

    private void resetAnimations() {
        stop();
        animations = new TennisAnimations(tracker);
    }

    /** Shows the event's name and plays its animation; isLeftSide is player 1's side. */
    public void play(TennisEventTypes type, boolean isLeftSide) {
        stop();
        name.setText(type.getNameRes());
        switch (type) {
            case POINT:
                animations.showScoreAnim(name, player1, player1, player2, player2, isLeftSide);
                break;
            case ACE:
                animations.aceAnim(ball, name, isLeftSide);
                break;
            case FAULT:
                animations.faultAnim(name, isLeftSide);
                break;
            case BALL_IN_PLAY:
                animations.centerAnim(name);
                animations.ballInPlayAnim(ball, shadow, isLeftSide);
                break;
        }
    }

    /** Cancels the running event and hides its views. */
    public void stop() {
        if (animations != null) {
            animations.stopCurrentAnimation();
        }
    }
}
