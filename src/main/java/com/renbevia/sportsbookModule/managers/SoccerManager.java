package com.renbevia.sportsbookModule.managers;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.renbevia.sportsbookModule.R;
import com.renbevia.sportsbookModule.animations.SoccerAnimations;
import com.renbevia.sportsbookModule.entities.FootballStatsList;
import com.renbevia.sportsbookModule.entities.event_types.SoccerEventTypes;

/**
 * Runs the live soccer tracker: owns the tracker view (layout live_tracker) and plays each pushed
 * event through the matching SoccerAnimations call, named and coloured by FootballStatsList.
 */
public class SoccerManager {

    /**
     * The Y, in the tracker's coordinates, where a centred message comes to rest: the middle of
     * the tracker less half the message's height.
     */
    public static float correctCenter;

    private final View tracker;
    private final TextView name, team1, team2;
    private final View ball, shadow, gradient, circle, offsideLine, card, substitute;
    private final ImageView dashline;
    private SoccerAnimations animations;

    public SoccerManager(View trackerView) {
        tracker = trackerView;
        name = (TextView) tracker.findViewById(R.id.tracker_event_name);
        team1 = (TextView) tracker.findViewById(R.id.tracker_team1);
        team2 = (TextView) tracker.findViewById(R.id.tracker_team2);
        ball = tracker.findViewById(R.id.tracker_ball);
        shadow = tracker.findViewById(R.id.tracker_shadow);
        gradient = tracker.findViewById(R.id.tracker_gradient);
        circle = tracker.findViewById(R.id.tracker_circle);
        offsideLine = tracker.findViewById(R.id.tracker_offside_line);
        card = tracker.findViewById(R.id.tracker_card);
        substitute = tracker.findViewById(R.id.tracker_substitute);
        dashline = (ImageView) tracker.findViewById(R.id.tracker_dashline);
        tracker.addOnLayoutChangeListener(new View.OnLayoutChangeListener() {
            @Override
            public void onLayoutChange(View v, int left, int top, int right, int bottom,
                                       int oldLeft, int oldTop, int oldRight, int oldBottom) {
                if (right - left != oldRight - oldLeft || bottom - top != oldBottom - oldTop) {
                    resetAnimations();
                }
            }
        });
        // The cached sets may animate the views of an earlier tracker.
        resetAnimations();
    }

    /** Recomputes correctCenter once the tracker and the message view have been measured. */
    public static void updateCorrectCenter(View trackerView, View centerText) {
        correctCenter = (trackerView.getMeasuredHeight() - centerText.getMeasuredHeight()) / 2f;
    }

    /** Stops the running event and drops the sets built for the old views or size. */
    private void resetAnimations() {
        stop();
        updateCorrectCenter(tracker, name);
        animations = new SoccerAnimations(tracker);
        animations.clearAnimSets();
    }

    /**
     * Shows the event's name in its colour and plays its animation; typeLeft is team 1's side.
     * Unknown events are left out.
     */
    public void play(SoccerEventTypes type, boolean typeLeft) {
        if (type == SoccerEventTypes.NONE) {
            return;
        }
        stop();
        int typeId = type.getTypeId();
        name.setText(FootballStatsList.getNameRes(typeId));
        name.setTextColor(FootballStatsList.getColor(typeId));
        switch (type) {
            case GOAL:
                animations.goalAnim(ball, shadow, name, typeLeft ? team1 : team2, typeLeft);
                break;
            case CORNER:
                animations.cornerAnim(ball, shadow, name, typeLeft);
                break;
            case YELLOW_CARD:
            case RED_CARD:
                card.setBackgroundColor(FootballStatsList.getColor(typeId));
                animations.showCardAnim(card, name, typeLeft);
                break;
            case PENALTY:
            case GOAL_KICK:
            case FREE_KICK:
                animations.kickAnim(ball, circle, name, dashline, typeLeft, type.getKickType());
                break;
            case SUBSTITUTION:
                animations.substitutionAnim(substitute, name, typeLeft);
                break;
            case BALL_SAFE:
                animations.ballSafeAnim(name, gradient, typeLeft);
                break;
            case ATTACK:
            case DANGEROUS_ATTACK:
                animations.attackAnim(name, gradient, typeLeft, type == SoccerEventTypes.DANGEROUS_ATTACK);
                break;
            case THROW_IN:
                animations.throwInAnim(ball, shadow, name, typeLeft);
                break;
            case OFFSIDE:
                animations.offsideAnim(ball, shadow, name, offsideLine, typeLeft);
                break;
            default:
                animations.centerAnim(name);
        }
    }

    /** Cancels the running event and hides its views. */
    public void stop() {
        if (animations != null) {
            animations.stopCurrentAnimation();
        }
    }
}
