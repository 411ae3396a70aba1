/*
 * Drives the soccer event visuals with Android property animators. Each public event method places
 * the views it is given, builds an AnimatorSet of ObjectAnimators for ball, shadow, text,
 * gradient, card or marker, caches it in a static slot per event type and side, records the views,
 * and starts it. Positions come from the parent size captured once in the constructor and from
 * each view's measured size. Every set except the one built by centerAnim has a child that repeats
 * forever, so it runs until it is cancelled. Cancelling a set fires one shared listener that hides
 * and unscales every recorded view and empties the record.
 */
package com.renbevia.sportsbookModule.animations;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.view.View;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.BounceInterpolator;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.Interpolator;
import android.view.animation.LinearInterpolator;
import android.view.animation.OvershootInterpolator;
import android.widget.ImageView;
import android.widget.TextView;

import com.renbevia.sportsbookModule.entities.event_types.SoccerEventTypes;
import com.renbevia.sportsbookModule.managers.SoccerManager;

import java.lang.ref.WeakReference;
import java.util.ArrayList;

/**
 * The caches, currentAnimation and the recorded views are all static, so every instance shares
 * them. A set cached by one instance is reused by another, and clearAnimSets or a cancel on any
 * instance affects all of them. Only the parent size and the scratch path fields are per instance.
 */
public class SoccerAnimations {

    /**
     * Holds the set started last by any instance, whether cached or newly built. The stop, cancel
     * and null-check methods act on it. Each event method replaces it without cancelling the set
     * it held before.
     */
    public static AnimatorSet currentAnimation;
    // Built animation sets are cached per event type and side and reused on later calls
    private static AnimatorSet mCenter = null;
    private static AnimatorSet mAttackLeft = null;
    private static AnimatorSet mAttackRight = null;
    private static AnimatorSet mDangerousAttackLeft = null;
    private static AnimatorSet mDangerousAttackRight = null;
    private static AnimatorSet mBallSafeLeft = null;
    private static AnimatorSet mBallSafeRight = null;
    private static AnimatorSet mThrowInLeft = null;
    private static AnimatorSet mThrowInRight = null;
    private static AnimatorSet mGoalLeft = null;
    private static AnimatorSet mGoalRight = null;
    private static AnimatorSet mCornerLeft = null;
    private static AnimatorSet mCornerRight = null;
    private static AnimatorSet mFreeKickLeft = null;
    private static AnimatorSet mFreeKickRight = null;
    private static AnimatorSet mGoalKickLeft = null;
    private static AnimatorSet mGoalKickRight = null;
    private static AnimatorSet mPenaltyLeft = null;
    private static AnimatorSet mPenaltyRight = null;
    private static AnimatorSet mOffsideLeft = null;
    private static AnimatorSet mOffsideRight = null;
    private static AnimatorSet mCardLeft = null;
    private static AnimatorSet mCardRight = null;
    private static AnimatorSet mSubstitutionLeft = null;
    private static AnimatorSet mSubstitutionRight = null;
    /**
     * Weak references keep the record from holding views in memory. Entries whose view has been
     * collected are skipped when the record is flushed.
     */
    private static ArrayList<WeakReference<View>> viewsHolder = new ArrayList<>();
    /**
     * Shared by every cached set. Any cancel, including one from stopCurrentAnimation or
     * cancelCurrentAnimation, runs flushActiveViews on all recorded views, not only on the views
     * of the cancelled set.
     */
    private static Animator.AnimatorListener onAnimationCancelListener = new AnimatorListenerAdapter() {
        @Override
        public void onAnimationCancel(Animator animation) {
            super.onAnimationCancel(animation);
            flushActiveViews();
        }
    };
    /**
     * Used only to read the screen location in attackAnim; sizes come from the final fields below.
     */
    private View mParentView;

    /**
     * Captured once. A later resize of the parent does not change it, and cached sets keep the
     * positions derived from the size at the time they were built.
     */
    private final float parentWidth;

    private final float parentHeight;

    /**
     * Scratch values for the attack slide, written only while an attack set is being built.
     */
    private float messageFromX;
    private float messageToX;
    private float gradientFromX;
    private float gradientToX;
    /**
     * Ball path of the set being built. shadowHelper and shadowHelperWithScaling read these
     * fields, so each event method assigns them before calling a helper. Each build overwrites the
     * values left by the previous one.
     */
    private float fromX;
    private float toX;
    private float fromY;
    private float toY;
    private SoccerManager mManager;
    /**
     * Hold the last set returned by centerAnimHelper and by the shadow helpers. Each helper call
     * replaces them, while the parent set keeps its own reference to the nested set.
     */
    private AnimatorSet centerAnimator;
    private AnimatorSet shadowAnimator;

    /**
     * Build this after the parent has been measured. Its size is read only once, here.
     */
    public SoccerAnimations(View parentView) {
        mParentView = parentView;
        // Before layout the measured sizes are 0. In that case every derived coordinate, such as
        // 0.45f * parentHeight in throwInAnim, is also 0.
        parentWidth = mParentView.getMeasuredWidth();
        parentHeight = mParentView.getMeasuredHeight();
    }

    public void centerAnim(View centerText) {

        // This fresh set is replaced whenever a cached one exists, so it is used only on the first
        // call after the caches are cleared.
        currentAnimation = new AnimatorSet();
        if (mCenter != null) {
            currentAnimation = mCenter;
        } else {
            // With a single value, the animator starts from the view's alpha at the moment it
            // starts, not from 0, and ends at 1.
            ObjectAnimator fadeIn = ObjectAnimator.ofFloat(centerText, View.ALPHA, 1).setDuration(250);
            // Drops the text from Y 0 to the shared centre line SoccerManager.correctCenter over
            // 750 ms, while the 250 ms fade runs alongside it.
            ObjectAnimator animationY = ObjectAnimator.ofFloat(centerText, View.Y, 0, SoccerManager.correctCenter);
            animationY.setDuration(750);
            animationY.setInterpolator(CustomInterpolators.CENTER_ANIM_INTERPOLATOR);
            currentAnimation.playTogether(fadeIn, animationY);
            currentAnimation.addListener(onAnimationCancelListener);
            // Cached with this centerText as its target. Later calls reanimate that same view; a
            // view passed on a later call only goes into retainViews.
            mCenter = currentAnimation;
        }
        // Recording runs on every call, cached or not, and before start, so a cancel can hide the
        // view.
        retainViews(centerText);
        currentAnimation.start();
    }


    public void attackAnim(View centerText, View gradient, boolean typeLeft, boolean dangerous) {
        // Starts from null, so the null test below alone decides whether a set has to be built.
        currentAnimation = null;
        if (dangerous) {
            // There are four cached slots: dangerous or not, each for left or right. typeLeft
            // picks one slot of each pair.
            if (typeLeft && mDangerousAttackLeft != null) {
                currentAnimation = mDangerousAttackLeft;
            }
            if (!typeLeft && mDangerousAttackRight != null) {
                currentAnimation = mDangerousAttackRight;
            }
        } else {
            if (typeLeft && mAttackLeft != null) {
                currentAnimation = mAttackLeft;
            }
            if (!typeLeft && mAttackRight != null) {
                currentAnimation = mAttackRight;
            }
        }
        // Reached on the first call for this flag combination, or after clearAnimSets.
        if (currentAnimation == null) {
            int[] arr = new int[2];

            if (mParentView != null) mParentView.getLocationOnScreen(arr);

            // The text is placed on the centre line once, at build time. Cached runs animate only
            // its X and alpha.
            centerText.setY(SoccerManager.correctCenter);
            currentAnimation = new AnimatorSet();
            // The message fades in over 800 ms, longer than its 600 ms slide, so it is still
            // partly transparent when it reaches X 0.
            ObjectAnimator fadeInMessageAnimator = ObjectAnimator.ofFloat(centerText, View.ALPHA, 0, 1).setDuration(800);
            fadeInMessageAnimator.setInterpolator(new LinearInterpolator());
            // The gradient fade ends at 250 ms, well before the slide ends; the blink then takes
            // over the gradient's alpha.
            ObjectAnimator fadeInGradientAnimator = ObjectAnimator.ofFloat(gradient, View.ALPHA, 0, 1).setDuration(250);
            fadeInGradientAnimator.setInterpolator(new LinearInterpolator());
            // Swings gradient alpha between 1 and 0.5 every 500 ms, reversing each cycle, forever.
            // This child keeps the whole set running until it is cancelled.
            ObjectAnimator blinkAnimator = ObjectAnimator.ofFloat(gradient, View.ALPHA, 1, 0.5f).setDuration(500);

            blinkAnimator.setRepeatCount(ObjectAnimator.INFINITE);
            blinkAnimator.setRepeatMode(ObjectAnimator.REVERSE);

            // Worked numbers, with parentWidth 1000 and gradient width 200. Dangerous left: to 800 -
            // 200 = 600, from 600 - 100 = 500. Dangerous right: to 200, from 300. The divisions by
            // 2 and 3 are integer divisions of the measured width, so width 200 / 3 gives 66.
            if (dangerous) {
                if (typeLeft) {
                    messageToX = 0;
                    // The message starts half a parent width to the left, for example -500 for
                    // width 1000, and slides to X 0. The right-side branches mirror this from
                    // +500.
                    messageFromX = -0.5f * parentWidth;
                    gradientToX = 0.8f * parentWidth - gradient.getMeasuredWidth();
                    gradientFromX = gradientToX - gradient.getMeasuredWidth() / 2;
                } else {
                    messageToX = 0;
                    messageFromX = 0.5f * parentWidth;
                    gradientToX = 0.2f * parentWidth;
                    gradientFromX = gradientToX + gradient.getMeasuredWidth() / 2;
                }
            } else {
                if (typeLeft) {
                    messageToX = 0;
                    messageFromX = -0.5f * parentWidth;
                    // Non-dangerous left, with parentWidth 1000 and gradient width 200: to 650 -
                    // 200 = 450, from 450 - 66 = 384. Non-dangerous right: to 350, from 350 + 66 =
                    // 416.
                    gradientToX = 0.65f * parentWidth - gradient.getMeasuredWidth();
                    gradientFromX = gradientToX - gradient.getMeasuredWidth() / 3;
                } else {
                    messageToX = 0;
                    messageFromX = 0.5f * parentWidth;
                    gradientToX = 0.35f * parentWidth;
                    gradientFromX = gradientToX + gradient.getMeasuredWidth() / 3;
                }
            }
            ObjectAnimator gradientAnimator = ObjectAnimator.ofFloat(gradient, View.X, gradientFromX, gradientToX);
            ObjectAnimator messageAnimator = ObjectAnimator.ofFloat(centerText, View.X, messageFromX, messageToX);

            gradientAnimator.setDuration(600);
            gradientAnimator.setInterpolator(new AccelerateDecelerateInterpolator());
            messageAnimator.setDuration(600);
            messageAnimator.setInterpolator(new AccelerateDecelerateInterpolator());

            // All four animators start together at time 0.
            currentAnimation.playTogether(gradientAnimator, messageAnimator, fadeInMessageAnimator, fadeInGradientAnimator);
            // Chains the blink after the 600 ms gradient slide, so the blink begins only once the
            // slide has ended.
            currentAnimation.play(gradientAnimator).before(blinkAnimator);
            currentAnimation.addListener(onAnimationCancelListener);
            // The set is stored under the same flags that selected the cache slot above, so the
            // next call with these flags skips the build.
            if (dangerous) {
                if (typeLeft) {
                    mDangerousAttackLeft = currentAnimation;
                } else {
                    mDangerousAttackRight = currentAnimation;
                }
            } else {
                if (typeLeft) {
                    mAttackLeft = currentAnimation;
                } else {
                    mAttackRight = currentAnimation;
                }
            }
        }
        retainViews(centerText, gradient);
        currentAnimation.start();
    }

    public void ballSafeAnim(TextView centerText, View gradient, boolean typeLeft) {
        currentAnimation = new AnimatorSet();
        // The left and right builds are identical. typeLeft only chooses which cache slot is read
        // or filled.
        if (typeLeft && mBallSafeLeft != null) {
            currentAnimation = mBallSafeLeft;
        } else if (!typeLeft && mBallSafeRight != null) {
            currentAnimation = mBallSafeRight;
        } else {
            ObjectAnimator fadeIn = ObjectAnimator.ofFloat(centerText, View.ALPHA, 0, 1).setDuration(250);
            fadeIn.setInterpolator(new LinearInterpolator());
            // The gradient has no fade-in. Its alpha starts at 1 and pulses toward 0.5 and back
            // straight away.
            ObjectAnimator blink = ObjectAnimator.ofFloat(gradient, View.ALPHA, 1, 0.5f).setDuration(500);
            blink.setRepeatMode(ObjectAnimator.REVERSE);
            blink.setRepeatCount(ObjectAnimator.INFINITE);

            // BounceInterpolator drops the text from Y 0 and bounces it before it settles at
            // correctCenter at 1500 ms.
            ObjectAnimator ballSafeAnimY = ObjectAnimator.ofFloat(centerText, View.Y, 0, SoccerManager.correctCenter);
            ballSafeAnimY.setDuration(1500);
            ballSafeAnimY.setInterpolator(new BounceInterpolator());

            // All three start together, and the infinite blink keeps the set from ending.
            currentAnimation.playTogether(ballSafeAnimY, fadeIn, blink);
            currentAnimation.addListener(onAnimationCancelListener);
            if (typeLeft) {
                mBallSafeLeft = currentAnimation;
            } else {
                mBallSafeRight = currentAnimation;
            }
        }
        retainViews(centerText, gradient);
        currentAnimation.start();
    }

    public void throwInAnim(View mBall, View shadow, TextView centerText, final boolean typeLeft) {
        currentAnimation = new AnimatorSet();

        // Runs on every call, cached or not. It undoes the alpha 0 left by a flush until the fade
        // animator takes over.
        mBall.setAlpha(1);

        if (typeLeft && mThrowInLeft != null) {
            currentAnimation = mThrowInLeft;
        } else if (!typeLeft && mThrowInRight != null) {
            currentAnimation = mThrowInRight;
        } else {
            // fromY is the bottom edge of the parent. For example, with parentHeight 400 the ball rises
            // from 400 to 180.
            fromY = parentHeight * 1;
            toY = parentHeight * 0.45f;

            // With parentWidth 1000 the ball crosses 400 → 600 on the left and 550 → 350 on the
            // right.
            fromX = parentWidth * (typeLeft ? 0.4f : 0.55f);
            toX = parentWidth * (typeLeft ? 0.6f : 0.35f);

            ObjectAnimator fade = ObjectAnimator.ofFloat(mBall, View.ALPHA, 0, 1).setDuration(1500);
            // Two full turns per 1500 ms cycle: clockwise on the left, counter-clockwise on the
            // right.
            ObjectAnimator rotate = ObjectAnimator.ofFloat(mBall, View.ROTATION, 0, (typeLeft ? 720 : -720)).setDuration(1500);
            ObjectAnimator translateX = ObjectAnimator.ofFloat(mBall, View.X, fromX, toX).setDuration(1500);
            ObjectAnimator translateY = ObjectAnimator.ofFloat(mBall, View.Y, fromY, toY).setDuration(1500);
            ObjectAnimator scaleX = ObjectAnimator.ofFloat(mBall, View.SCALE_X, 0, 1).setDuration(1500);
            ObjectAnimator scaleY = ObjectAnimator.ofFloat(mBall, View.SCALE_Y, 0, 1).setDuration(1500);

            fade.setInterpolator(CustomInterpolators.FADE_IN_OUT_100_MS_INTERPOLATOR);
            rotate.setInterpolator(CustomInterpolators.SOCCER_THROW_IN_BALL_ROTATE_INTERPOLATOR);
            translateY.setInterpolator(CustomInterpolators.SOCCER_THROW_IN_BALL_TOUCH_ON_GROUND_INTERPOLATOR);
            translateX.setInterpolator(new AccelerateDecelerateInterpolator());

            scaleX.setInterpolator(CustomInterpolators.SOCCER_THROW_IN_SCALE_INTERPOLATOR);
            scaleY.setInterpolator(CustomInterpolators.SOCCER_THROW_IN_SCALE_INTERPOLATOR);

            // Every ball animator shares the 1500 ms duration and repeats forever, so their cycles
            // stay in step.
            fade.setRepeatCount(ObjectAnimator.INFINITE);
            rotate.setRepeatCount(ObjectAnimator.INFINITE);
            translateX.setRepeatCount(ObjectAnimator.INFINITE);
            translateY.setRepeatCount(ObjectAnimator.INFINITE);
            scaleX.setRepeatCount(ObjectAnimator.INFINITE);
            scaleY.setRepeatCount(ObjectAnimator.INFINITE);

            // The arguments are evaluated after the path fields above are assigned, which the
            // shadow helper depends on. On the left, with parentWidth 1000 and parentHeight 400,
            // the shadow moves from (430, 520) to (600, 188). The nested centre-text set has no
            // repeat, so it plays once while the ball loops.
            currentAnimation.playTogether(scaleY, scaleX, translateX, translateY, fade, rotate, centerAnimHelper(centerText),
                    shadowHelper(shadow, 1500, typeLeft, new AccelerateDecelerateInterpolator(),
                            CustomInterpolators.SOCCER_THROW_IN_BALL_TOUCH_ON_GROUND_INTERPOLATOR));
            currentAnimation.addListener(onAnimationCancelListener);
            if (typeLeft) {
                mThrowInLeft = currentAnimation;
            } else
                mThrowInRight = currentAnimation;

        }
        retainViews(mBall, centerText, shadow);
        currentAnimation.start();
    }

    public void goalAnim(View mBall, View shadow, View goalText, View goalScoredTeamName, final boolean typeLeft) {
        currentAnimation = new AnimatorSet();

        // Two ball heights are subtracted before halving. For example, parentHeight 400 and ball height
        // 40 give (400 - 80) / 2 = 160. toY equals fromY, so the ball ends at the height it
        // started.
        fromY = (parentHeight - mBall.getMeasuredHeight() - mBall.getMeasuredHeight()) / 2;
        toY = fromY;
        // With parentWidth 1000 and ball width 40, the ball runs 600 → 950 on the left and 400 →
        // 30 on the right, stopping near the side edge.
        fromX = parentWidth * (typeLeft ? 0.6f : 0.4f);
        toX = typeLeft ? (0.99f * parentWidth - mBall.getMeasuredWidth()) : 0.03f * parentWidth;
        // These setters and the path fields run on every call, cached or not. A cached set still
        // animates with the values computed when it was built.
        mBall.setX(fromX);
        mBall.setY(fromY);
        // Puts the goal text 18% down the parent, for example Y 72 for height 400. Only its alpha
        // and scale are animated.
        goalText.setY(parentHeight * 0.18f);

        if (typeLeft && mGoalLeft != null) {
            currentAnimation = mGoalLeft;
        } else if (!typeLeft && mGoalRight != null) {
            currentAnimation = mGoalRight;
        } else {

            // The ball grows from half size while it spins. The spin repeats forever, which keeps
            // this set running until it is cancelled.
            ObjectAnimator ballScaleX = ObjectAnimator.ofFloat(mBall, View.SCALE_X, 0.5f, 1).setDuration(1000);
            ObjectAnimator ballScaleY = ObjectAnimator.ofFloat(mBall, View.SCALE_Y, 0.5f, 1).setDuration(1000);
            ballScaleX.setInterpolator(CustomInterpolators.SOCCER_GOAL_ZOOM_INTERPOLATOR);
            ballScaleY.setInterpolator(CustomInterpolators.SOCCER_GOAL_ZOOM_INTERPOLATOR);
            // The fade runs from 0 over 200 ms, and the horizontal run waits for it to end.
            ObjectAnimator fadeIn = ObjectAnimator.ofFloat(mBall, View.ALPHA, 0, 1).setDuration(200);
            ObjectAnimator translateX = ObjectAnimator.ofFloat(mBall, View.X, fromX, toX).setDuration(1000);
            // The vertical path is a hop in two 500 ms halves: up by 10% of the parent height,
            // then back down. With parentHeight 400 that is 160 → 120 → 160.
            ObjectAnimator translateY1 = ObjectAnimator.ofFloat(mBall, View.Y, fromY, fromY - parentHeight * 0.1f).setDuration(500);
            ObjectAnimator translateY2 = ObjectAnimator.ofFloat(mBall, View.Y, fromY - parentHeight * 0.1f, toY).setDuration(500);
            translateY1.setInterpolator(CustomInterpolators.SOCCER_GOAL_BALL_MOVEMENT_ANIM);
            translateY2.setInterpolator(CustomInterpolators.SOCCER_GOAL_BALL_MOVEMENT_ANIM);
            ObjectAnimator rotate = ObjectAnimator.ofFloat(mBall, View.ROTATION, 0, (typeLeft ? 360 : -360)).setDuration(1000);
            rotate.setInterpolator(new LinearInterpolator());
            rotate.setRepeatCount(ObjectAnimator.INFINITE);
            // A single-value animator: it starts from wherever translateX left the ball and moves
            // it to the horizontal centre. That is (1000 - 40) / 2 = 480 for parentWidth 1000 and
            // ball width 40.
            ObjectAnimator translateBackX = ObjectAnimator.ofFloat(mBall, View.X, (parentWidth - mBall.getMeasuredWidth()) / 2).setDuration(500);
            // The delay counts from the end of translateY2, so the ball rests at the goal side
            // before it returns.
            translateBackX.setStartDelay(500);
            translateBackX.setInterpolator(new DecelerateInterpolator());
            // Grows the ball from its current scale, which is 1 after the zoom, to 1.5 while it
            // returns.
            ObjectAnimator scaleXBack = ObjectAnimator.ofFloat(mBall, View.SCALE_X, 1.5f).setDuration(500);
            ObjectAnimator scaleYBack = ObjectAnimator.ofFloat(mBall, View.SCALE_Y, 1.5f).setDuration(500);

            // The team name rises from 80% to 60% of the parent height, 320 → 240 for height 400.
            // It passes 240 slightly before settling, because of the overshoot.
            ObjectAnimator teamNameAnim = ObjectAnimator.ofFloat(goalScoredTeamName, View.Y, parentHeight * 0.8f, parentHeight * 0.6f)
                    .setDuration(500);

            teamNameAnim.setInterpolator(new OvershootInterpolator());

            // Only the X scale gets the overshoot curve. The Y scale uses the default
            // interpolator, so the two axes follow different curves over the 700 ms.
            ObjectAnimator scaleTeamNameAnimX = ObjectAnimator.ofFloat(goalScoredTeamName, View.SCALE_X, 0.10f, 1.3f)
                    .setDuration(700);

            ObjectAnimator scaleTeamNameAnimY = ObjectAnimator.ofFloat(goalScoredTeamName, View.SCALE_Y, 0.10f, 1.3f)
                    .setDuration(700);

            scaleTeamNameAnimX.setInterpolator(new OvershootInterpolator());
            // Single-value fades start from the views' current alpha, which is 0 after a flush.
            ObjectAnimator fadeInTeamNameAnim = ObjectAnimator.ofFloat(goalScoredTeamName, View.ALPHA, 1).setDuration(200);

            ObjectAnimator fadeInGoalAnim = ObjectAnimator.ofFloat(goalText, View.ALPHA, 1).setDuration(100);

            ObjectAnimator scaleGoalAnimX = ObjectAnimator.ofFloat(goalText, View.SCALE_X, 0.10f, 1).setDuration(750);

            ObjectAnimator scaleGoalAnimY = ObjectAnimator.ofFloat(goalText, View.SCALE_Y, 0.10f, 1).setDuration(750);

            scaleGoalAnimX.setInterpolator(new AccelerateDecelerateInterpolator());
            scaleGoalAnimY.setInterpolator(new AccelerateDecelerateInterpolator());

            // Two repeats play the 750 ms zoom three times, each restarting from 0.1, for 2250 ms
            // in all.
            scaleGoalAnimX.setRepeatCount(2);
            scaleGoalAnimY.setRepeatCount(2);

            // The shadow uses the ball's start and end X but a different interpolator. Its Y start
            // and end are equal, so it stays at one height.
            ObjectAnimator shadowTranslateX = ObjectAnimator.ofFloat(shadow, View.X, fromX, toX).setDuration(1000);
            ObjectAnimator shadowTranslateY = ObjectAnimator.ofFloat(shadow, View.Y, fromY, toY).setDuration(1000);

            shadowTranslateX.setInterpolator(CustomInterpolators.SOCCER_GOAL_BALL_MOVEMENT_ANIM);
            shadowTranslateY.setInterpolator(CustomInterpolators.SOCCER_GOAL_BALL_MOVEMENT_ANIM);

            ObjectAnimator shadowAlpha = ObjectAnimator.ofFloat(shadow, View.ALPHA, 0, 1).setDuration(1000);
            shadowAlpha.setInterpolator(CustomInterpolators.SOCCER_GOAL_INTERPOLATOR);

            // Order of play: the zoom, fade and spin start at 0. translateX and the first hop,
            // together with the shadow, start when the 200 ms fade ends. The second hop follows
            // the first, and the return with its growth follows the second hop. The team-name and
            // goal-text group follows the return.
            currentAnimation.playTogether(ballScaleX, ballScaleY, fadeIn, rotate);
            currentAnimation.play(fadeIn).before(translateX);
            currentAnimation.playTogether(translateX, translateY1, shadowTranslateX, shadowTranslateY, shadowAlpha);
            currentAnimation.play(translateY2).after(translateY1);
            currentAnimation.play(translateBackX).after(translateY2);
            currentAnimation.playTogether(translateBackX, scaleXBack, scaleYBack);
            currentAnimation.play(teamNameAnim).after(translateBackX);
            currentAnimation.playTogether(teamNameAnim, scaleTeamNameAnimX, scaleTeamNameAnimY, fadeInTeamNameAnim, fadeInGoalAnim, scaleGoalAnimX, scaleGoalAnimY);
            currentAnimation.addListener(onAnimationCancelListener);
            if (typeLeft) {
                mGoalLeft = currentAnimation;
            } else
                mGoalRight = currentAnimation;
        }
        retainViews(mBall, goalText, goalScoredTeamName, shadow);
        currentAnimation.start();
    }

    public void cornerAnim(View mBall, View shadow, TextView centerText, final boolean typeLeft) {
        currentAnimation = new AnimatorSet();
        if (typeLeft && mCornerLeft != null) {
            currentAnimation = mCornerLeft;
        } else if (!typeLeft && mCornerRight != null) {
            currentAnimation = mCornerRight;
        } else {
            // Every corner animator, for ball and shadow alike, shares the 1300 ms duration and
            // repeats forever, so each kick loops in step.
            ObjectAnimator fade = ObjectAnimator.ofFloat(mBall, View.ALPHA, 0, 1).setDuration(1300);
            fade.setInterpolator(CustomInterpolators.FADE_IN_100_OUT_200_MS_INTERPOLATOR);
            fade.setRepeatCount(ObjectAnimator.INFINITE);

            ObjectAnimator rotate = ObjectAnimator.ofFloat(mBall, View.ROTATION, 0, (typeLeft ? 720 : -720)).setDuration(1300);
            rotate.setInterpolator(new LinearInterpolator());
            rotate.setRepeatCount(ObjectAnimator.INFINITE);

            ObjectAnimator scaleXAnimator = ObjectAnimator.ofFloat(mBall, View.SCALE_X, 0, 1).setDuration(1300);
            ObjectAnimator scaleYAnimator = ObjectAnimator.ofFloat(mBall, View.SCALE_Y, 0, 1).setDuration(1300);
            scaleXAnimator.setInterpolator(CustomInterpolators.SOCCER_CORNER_SCALE_INTERPOLATOR);
            scaleYAnimator.setInterpolator(CustomInterpolators.SOCCER_CORNER_SCALE_INTERPOLATOR);
            scaleXAnimator.setRepeatCount(ObjectAnimator.INFINITE);
            scaleYAnimator.setRepeatCount(ObjectAnimator.INFINITE);

            // The start Y keeps the ball fully inside the bottom edge. For example, parentHeight 400 and
            // ball height 40 give 360, ending at 140.
            fromY = (parentHeight - mBall.getMeasuredHeight());
            toY = parentHeight * 0.35f;

            // The ball starts at the side edge: 1000 - 40 = 960 on the left, 0 on the right. It
            // curves in to 850 or 100.
            fromX = (typeLeft ? (parentWidth - mBall.getMeasuredWidth()) : 0);
            toX = parentWidth * (typeLeft ? 0.85f : 0.1f);

            // The curve comes from the custom X interpolator set against a linear Y, both over
            // 1300 ms.
            ObjectAnimator ballCurveX = ObjectAnimator.ofFloat(mBall, View.X, fromX, toX).setDuration(1300);
            ObjectAnimator ballCurveY = ObjectAnimator.ofFloat(mBall, View.Y, fromY, toY).setDuration(1300);
            ballCurveX.setInterpolator(CustomInterpolators.SOCCER_CORNER_INTERPOLATOR);
            ballCurveY.setInterpolator(new LinearInterpolator());
            ballCurveX.setRepeatCount(ObjectAnimator.INFINITE);
            ballCurveY.setRepeatCount(ObjectAnimator.INFINITE);

            // The shadow uses the ball's curve and scale interpolators, and its start is offset by
            // 3% of the parent width from the ball's start.
            currentAnimation.playTogether(ballCurveX, ballCurveY, rotate, fade, scaleXAnimator, scaleYAnimator,
                    centerAnimHelper(centerText),
                    shadowHelperWithScaling(shadow, 1300, typeLeft, CustomInterpolators.SOCCER_CORNER_INTERPOLATOR,
                            new LinearInterpolator(),
                            CustomInterpolators.SOCCER_CORNER_SCALE_INTERPOLATOR));
            currentAnimation.addListener(onAnimationCancelListener);
            if (typeLeft) {
                mCornerLeft = currentAnimation;
            } else {
                mCornerRight = currentAnimation;
            }
        }
        retainViews(mBall, centerText, shadow);
        currentAnimation.start();
    }

    public void kickAnim(View mBall, View circle, View centerText, ImageView dashline, final boolean typeLeft,
                         final SoccerEventTypes.SoccerKickType type) {

        // As in goalAnim, the placement below runs before the cache check. This set animates no X
        // or Y, so these setters alone decide where each run plays.
        currentAnimation = new AnimatorSet();
        float angle = 0f;
        float ball_x = 0;
        float ball_y = 0;

        // A type outside the three cases leaves angle, ball_x and ball_y at 0. The caching switch
        // below then stores nothing for it, so a new set is built each time.
        switch (type) {
            case FREE_KICK:
                angle = 25f;
                // Worked numbers for a free kick, with parentHeight 400, ball height 40 and parentWidth 1000:
                // ball_y = 320 - 40 = 280, and ball_x is 400 on the left or 600 on the right.
                ball_y = 0.8f * parentHeight - mBall.getMeasuredHeight();
                ball_x = parentWidth * (typeLeft ? 0.4f : 0.6f);
                break;
            case GOAL_KICK:
                angle = 15f;
                // Goal kick with parentHeight 400, ball height 40 and parentWidth 1000: ball_y =
                // 260 - 20 = 240, and ball_x is 120 on the left or 830 on the right.
                ball_y = 0.65f * parentHeight - mBall.getMeasuredHeight() / 2;
                ball_x = parentWidth * (typeLeft ? 0.12f : 0.83f);
                break;
            case PENALTY:
                angle = 0f;
                // Penalty: ball_y = 200 - 40 = 160, and ball_x is 800 on the left or 160 on the
                // right. An angle of 0 leaves the dash line untilted.
                ball_y = parentHeight / 2 - mBall.getMeasuredHeight();
                ball_x = parentWidth * (typeLeft ? 0.8f : 0.16f);
                break;
        }

        mBall.setY(ball_y);
        // The circle sits a sixth of its own height above the ball's top, and the dash line a
        // third of the ball's height below it. Both divisions are integer divisions.
        circle.setY(ball_y - circle.getMeasuredHeight() / 6);
        dashline.setY(ball_y + mBall.getMeasuredHeight() / 3);

        if (typeLeft) {
            mBall.setX(ball_x);
            // On the left, the circle is shifted 16% of its width left of the ball, and the dash
            // line starts at the ball's right edge. On the right, the circle shift is an integer
            // sixth of its width, and the dash line ends at the ball's left edge.
            circle.setX(ball_x - circle.getMeasuredWidth() * 0.16f);
            dashline.setX(ball_x + mBall.getMeasuredWidth());
        } else {
            mBall.setX(ball_x);
            circle.setX(ball_x - circle.getMeasuredWidth() / 6);
            dashline.setX(ball_x - dashline.getMeasuredWidth());
        }

        final boolean isPenalty = type == SoccerEventTypes.SoccerKickType.PENALTY;

        mBall.setAlpha(1);
        circle.setAlpha(1);
        dashline.setAlpha(1);

        // Pivoting on the end nearest the ball makes the X scale below grow the line outward from
        // the ball on either side.
        dashline.setPivotX(typeLeft ? 0f : dashline.getMeasuredWidth());
        // The tilt is mirrored by side on the X axis only. The Y rotation is -angle on both sides.
        dashline.setRotationX(typeLeft ? angle : -angle);
        dashline.setRotationY(-angle);

        // Six cache slots: three kick types, each for left or right.
        if (typeLeft && type == SoccerEventTypes.SoccerKickType.FREE_KICK && mFreeKickLeft != null) {
            currentAnimation = mFreeKickLeft;
        } else if (!typeLeft && type == SoccerEventTypes.SoccerKickType.FREE_KICK && mFreeKickRight != null) {
            currentAnimation = mFreeKickRight;
        } else if (typeLeft && type == SoccerEventTypes.SoccerKickType.GOAL_KICK && mGoalKickLeft != null) {
            currentAnimation = mGoalKickLeft;
        } else if (!typeLeft && type == SoccerEventTypes.SoccerKickType.GOAL_KICK && mGoalKickRight != null) {
            currentAnimation = mGoalKickRight;
        } else if (typeLeft && type == SoccerEventTypes.SoccerKickType.PENALTY && mPenaltyLeft != null) {
            currentAnimation = mPenaltyLeft;
        } else if (!typeLeft && type == SoccerEventTypes.SoccerKickType.PENALTY && mPenaltyRight != null) {
            currentAnimation = mPenaltyRight;
        } else {
            // The circle pulses between scale 1 and 1.5, 1000 ms each way, forever.
            ObjectAnimator scaleCircleX = ObjectAnimator.ofFloat(circle, View.SCALE_X, 1, 1.5f).setDuration(1000);
            ObjectAnimator scaleCircleY = ObjectAnimator.ofFloat(circle, View.SCALE_Y, 1, 1.5f).setDuration(1000);
            scaleCircleX.setInterpolator(new LinearInterpolator());
            scaleCircleY.setInterpolator(new LinearInterpolator());
            scaleCircleX.setRepeatCount(ObjectAnimator.INFINITE);
            scaleCircleY.setRepeatCount(ObjectAnimator.INFINITE);
            scaleCircleX.setRepeatMode(ObjectAnimator.REVERSE);
            scaleCircleY.setRepeatMode(ObjectAnimator.REVERSE);

            ObjectAnimator rotate = ObjectAnimator.ofFloat(mBall, View.ROTATION, 0, (typeLeft ? 360 : -360)).setDuration(750);
            rotate.setInterpolator(new LinearInterpolator());
            rotate.setRepeatCount(ObjectAnimator.INFINITE);

            // The dash line stretches from nothing to full length, or to 70% for a penalty, in
            // each 2000 ms cycle.
            ObjectAnimator scaleDashLineX = ObjectAnimator.ofFloat(dashline, View.SCALE_X, 0, (isPenalty ? 0.7f : 1)).setDuration(2000);

            scaleDashLineX.setInterpolator(CustomInterpolators.DASHLINE_SCALE_INTERPOLATOR);
            scaleDashLineX.setRepeatCount(ObjectAnimator.INFINITE);

            // The ball only spins here; its position comes from the setters above.
            currentAnimation.playTogether(scaleCircleX, scaleCircleY, rotate, scaleDashLineX, centerAnimHelper(centerText));
            currentAnimation.addListener(onAnimationCancelListener);

            // Stores the set under the same type and side that selected the cache slot above.
            switch (type) {
                case FREE_KICK:
                    if (typeLeft) {
                        mFreeKickLeft = currentAnimation;
                    } else {
                        mFreeKickRight = currentAnimation;
                    }
                    break;
                case GOAL_KICK:
                    if (typeLeft) {
                        mGoalKickLeft = currentAnimation;
                    } else {
                        mGoalKickRight = currentAnimation;
                    }
                    break;
                case PENALTY:
                    if (typeLeft) {
                        mPenaltyLeft = currentAnimation;
                    } else {
                        mPenaltyRight = currentAnimation;
                    }
                    break;
            }
        }
        retainViews(mBall, circle, centerText, dashline);
        currentAnimation.start();
    }

    public void offsideAnim(View mBall, View shadow, TextView centerText, View offsideLine, final boolean typeLeft) {
        currentAnimation = new AnimatorSet();
        if (typeLeft && mOffsideLeft != null) {
            currentAnimation = mOffsideLeft;
        } else if (!typeLeft && mOffsideRight != null) {
            currentAnimation = mOffsideRight;
        } else {
            // A single-value fade from the ball's current alpha to 1, shaped in each 1500 ms cycle
            // by the interpolator.
            ObjectAnimator fadeAnim = ObjectAnimator.ofFloat(mBall, View.ALPHA, 1).setDuration(1500);
            fadeAnim.setRepeatCount(ObjectAnimator.INFINITE);
            fadeAnim.setInterpolator(CustomInterpolators.FADE_IN_OUT_100_MS_INTERPOLATOR);
            // With parentWidth 1000 and ball width 40, the ball goes 550 → 750 on the left and 450
            // → 210 on the right. For parentHeight 400, Y goes 260 → 120.
            fromX = parentWidth * (typeLeft ? 0.55f : 0.45f);
            toX = typeLeft ? parentWidth * 0.75f : (parentWidth * 0.25f - mBall.getMeasuredWidth());
            fromY = parentHeight * 0.65f;
            toY = parentHeight * 0.3f;

            // No interpolator is set, so the spin uses ValueAnimator's default
            // accelerate-decelerate curve rather than a linear one.
            ObjectAnimator rotate = ObjectAnimator.ofFloat(mBall, View.ROTATION, 0, (typeLeft ? 720 : -720)).setDuration(1500);
            rotate.setRepeatCount(ObjectAnimator.INFINITE);

            ObjectAnimator translateX = ObjectAnimator.ofFloat(mBall, View.X, fromX, toX).setDuration(1500);
            ObjectAnimator translateY = ObjectAnimator.ofFloat(mBall, View.Y, fromY, toY).setDuration(1500);
            translateX.setRepeatCount(ObjectAnimator.INFINITE);
            translateY.setRepeatCount(ObjectAnimator.INFINITE);
            translateX.setInterpolator(new AccelerateDecelerateInterpolator());
            translateY.setInterpolator(CustomInterpolators.SOCCER_OFFSIDE_INTERPOLATOR);

            // The offside line blinks 0 → 1 in 1500 ms cycles, the same period as the ball.
            ObjectAnimator blinkLine = ObjectAnimator.ofFloat(offsideLine, View.ALPHA, 0, 1).setDuration(1500);

            blinkLine.setInterpolator(CustomInterpolators.BLINK_INTERPOLATOR);
            blinkLine.setRepeatCount(ObjectAnimator.INFINITE);

            // Shadow on the left, with these numbers and parentHeight 400: X 580 → 750 and Y 380 →
            // 128.
            currentAnimation.playTogether(fadeAnim, translateX, translateY, rotate, blinkLine, centerAnimHelper(centerText),
                    shadowHelper(shadow, 1500, typeLeft, new AccelerateDecelerateInterpolator(), CustomInterpolators.SOCCER_OFFSIDE_INTERPOLATOR));
            currentAnimation.addListener(onAnimationCancelListener);
            if (typeLeft) {
                mOffsideLeft = currentAnimation;
            } else {
                mOffsideRight = currentAnimation;
            }
        }
        retainViews(mBall, centerText, offsideLine, shadow);
        currentAnimation.start();
    }

    public void showCardAnim(View card, View centerText, final boolean typeLeft) {
        currentAnimation = new AnimatorSet();
        // The left and right builds are the same; typeLeft only selects the cache slot.
        if (typeLeft && mCardLeft != null) {
            currentAnimation = mCardLeft;
        } else if (!typeLeft && mCardRight != null) {
            currentAnimation = mCardRight;
        } else {
            // All card animators run in 3000 ms cycles and repeat forever. X and Y scale use
            // separate interpolators, so the two axes follow different curves.
            ObjectAnimator fadeIn = ObjectAnimator.ofFloat(card, View.ALPHA, 1).setDuration(3000);
            fadeIn.setInterpolator(CustomInterpolators.FADE_IN_OUT_100_MS_INTERPOLATOR);
            fadeIn.setRepeatCount(ObjectAnimator.INFINITE);
            ObjectAnimator scaleX = ObjectAnimator.ofFloat(card, View.SCALE_X, 0, 1).setDuration(3000);
            ObjectAnimator scaleY = ObjectAnimator.ofFloat(card, View.SCALE_Y, 0, 1).setDuration(3000);
            scaleX.setInterpolator(CustomInterpolators.SOCCER_SHOW_CARD_X_INTERPOLATOR);
            scaleY.setInterpolator(CustomInterpolators.SOCCER_SHOW_CARD_Y_INTERPOLATOR);
            scaleX.setRepeatCount(ObjectAnimator.INFINITE);
            scaleY.setRepeatCount(ObjectAnimator.INFINITE);
            currentAnimation.playTogether(fadeIn, scaleX, scaleY,
                    centerAnimHelper(centerText));

            currentAnimation.addListener(onAnimationCancelListener);
            if (typeLeft) {
                mCardLeft = currentAnimation;
            } else {
                mCardRight = currentAnimation;
            }
        }
        retainViews(card, centerText);
        currentAnimation.start();
    }

    public void substitutionAnim(View substitute, View centerText, final boolean typeLeft) {
        currentAnimation = new AnimatorSet();
        // Runs on every call and restores visibility after a flush. The animators here never touch
        // this view's alpha.
        substitute.setAlpha(1);
        if (typeLeft && mSubstitutionLeft != null) {
            currentAnimation = mSubstitutionLeft;
        } else if (!typeLeft && mSubstitutionRight != null) {
            currentAnimation = mSubstitutionRight;
        } else {
            // Two turns per 2000 ms, in the same direction on both sides; typeLeft only picks the
            // cache slot.
            ObjectAnimator rotate = ObjectAnimator.ofFloat(substitute, View.ROTATION, 0, 720).setDuration(2000);
            rotate.setInterpolator(new AccelerateDecelerateInterpolator());
            rotate.setRepeatCount(ObjectAnimator.INFINITE);
            currentAnimation.playTogether(rotate, centerAnimHelper(centerText));
            currentAnimation.addListener(onAnimationCancelListener);

            if (typeLeft) {
                mSubstitutionLeft = currentAnimation;
            } else {
                mSubstitutionRight = currentAnimation;
            }
        }
        retainViews(substitute, centerText);
        currentAnimation.start();
    }

    /**
     * cancel runs before removeAllListeners so the cancel listener still fires and resets the
     * views. The set keeps only the shared cancel listener afterwards, so a later cancel of the
     * cached set resets the views again. The final flush also covers a set that was not running.
     */
    public void stopCurrentAnimation() {
        if (currentAnimation != null && currentAnimation.isRunning()) {
            currentAnimation.cancel();
            currentAnimation.removeAllListeners();
            currentAnimation.addListener(onAnimationCancelListener);
        }
        flushActiveViews();
    }

    /**
     * The same drop-and-fade as centerAnim, but returned uncached and without the cancel listener,
     * so it can be nested in an event's set. A new set is built on each call.
     */
    private AnimatorSet centerAnimHelper(View centerText) {
        centerAnimator = new AnimatorSet();
        ObjectAnimator fadeIn = ObjectAnimator.ofFloat(centerText, View.ALPHA, 1).setDuration(250);
        ObjectAnimator animationY = ObjectAnimator.ofFloat(centerText, View.Y, 0, SoccerManager.correctCenter);
        animationY.setDuration(750);
        animationY.setInterpolator(CustomInterpolators.CENTER_ANIM_INTERPOLATOR);
        centerAnimator.playTogether(fadeIn, animationY);
        return centerAnimator;
    }


    /**
     * The shadow follows the ball path from the fields fromX, toX, fromY and toY, which the caller
     * must set first. With parentWidth 1000 and parentHeight 400 the shadow starts 30 px behind the ball
     * horizontally (after it on the left, before it on the right) and 120 px lower, and ends 8 px
     * below the ball's end point. typeLeft only picks the side of the X offset.
     */
    private AnimatorSet shadowHelper(final View shadow, final int animDuration, final boolean typeLeft,
                                     final Interpolator interpolatorX, final Interpolator interpolatorY) {

        shadowAnimator = new AnimatorSet();

        ObjectAnimator shadowTranslateX = ObjectAnimator.ofFloat(shadow, View.X,
                (typeLeft ? (fromX + parentWidth * 0.03f) : fromX - parentWidth * 0.03f), toX).setDuration(animDuration);
        ObjectAnimator shadowTranslateY = ObjectAnimator.ofFloat(shadow, View.Y,
                fromY + parentHeight * 0.3f, toY + parentHeight * 0.02f).setDuration(animDuration);
        shadowTranslateX.setInterpolator(interpolatorX);
        shadowTranslateY.setInterpolator(interpolatorY);

        // Alpha rises 0 → 1 in each cycle, shaped by the shadow interpolator. It stays in step
        // with the ball when animDuration matches the ball's duration.
        ObjectAnimator shadowAlpha = ObjectAnimator.ofFloat(shadow, View.ALPHA, 0, 1).setDuration(animDuration);
        shadowAlpha.setInterpolator(CustomInterpolators.SOCCER_THROW_IN_SHADOW_INTERPOLATOR);

        shadowTranslateX.setRepeatCount(ObjectAnimator.INFINITE);
        shadowTranslateY.setRepeatCount(ObjectAnimator.INFINITE);
        shadowAlpha.setRepeatCount(ObjectAnimator.INFINITE);
        shadowAnimator.playTogether(shadowTranslateX, shadowTranslateY, shadowAlpha);
        return shadowAnimator;
    }

    /**
     * Follows the same path as shadowHelper and reads the same path fields, so the caller sets
     * them first. In addition, the shadow scales 0 → 1 in each cycle with the caller's
     * interpolator, and its alpha follows SHADOW_INTERPOLATOR instead of the throw-in one.
     */
    private AnimatorSet shadowHelperWithScaling(final View shadow, final int animDuration, final boolean typeLeft,
                                                final Interpolator interpolatorX, final Interpolator interpolatorY,
                                                final Interpolator scaleInterpolator) {

        shadowAnimator = new AnimatorSet();

        ObjectAnimator shadowTranslateX = ObjectAnimator.ofFloat(shadow, View.X,
                (typeLeft ? (fromX + parentWidth * 0.03f) : fromX - parentWidth * 0.03f), toX).setDuration(animDuration);
        ObjectAnimator shadowTranslateY = ObjectAnimator.ofFloat(shadow, View.Y,
                fromY + parentHeight * 0.3f, toY + parentHeight * 0.02f).setDuration(animDuration);
        shadowTranslateX.setInterpolator(interpolatorX);
        shadowTranslateY.setInterpolator(interpolatorY);

        ObjectAnimator scaleXAnimator = ObjectAnimator.ofFloat(shadow, View.SCALE_X, 0, 1).setDuration(animDuration);
        ObjectAnimator scaleYAnimator = ObjectAnimator.ofFloat(shadow, View.SCALE_Y, 0, 1).setDuration(animDuration);
        scaleXAnimator.setInterpolator(scaleInterpolator);
        scaleYAnimator.setInterpolator(scaleInterpolator);
        scaleXAnimator.setRepeatCount(ObjectAnimator.INFINITE);
        scaleYAnimator.setRepeatCount(ObjectAnimator.INFINITE);

        ObjectAnimator shadowAlpha = ObjectAnimator.ofFloat(shadow, View.ALPHA, 0, 1).setDuration(animDuration);

        shadowAlpha.setInterpolator(CustomInterpolators.SHADOW_INTERPOLATOR);

        shadowTranslateX.setRepeatCount(ObjectAnimator.INFINITE);
        shadowTranslateY.setRepeatCount(ObjectAnimator.INFINITE);
        shadowAlpha.setRepeatCount(ObjectAnimator.INFINITE);

        shadowAnimator.playTogether(shadowTranslateX, shadowTranslateY, shadowAlpha, scaleXAnimator, scaleYAnimator);

        return shadowAnimator;
    }

    // Remembers the animated views so they can be reset when an animation is cancelled
    private void retainViews(View... views) {
        // Appends on every start, cached or not, so a view can appear several times. The flush
        // handles repeats by writing the same values again.
        for (int i = 0; i < views.length; i++) {
            viewsHolder.add(new WeakReference<>(views[i]));
        }
    }

    private static void flushActiveViews() {
        for (int i = 0; i < viewsHolder.size(); i++) {
            if (viewsHolder.get(i).get() != null) {
                View v = viewsHolder.get(i).get();
                // Only scale and alpha are reset, and alpha 0 hides the view. X, Y and rotation
                // keep the values the animation left.
                v.setScaleX(1);
                v.setScaleY(1);
                v.setAlpha(0);
            }
        }
        // Cleared after the loop, so the next event starts with an empty record.
        viewsHolder.clear();
    }


    /**
     * Drops all 25 cached sets, which every instance shares. The next call of each event method
     * rebuilds its set with the current view sizes and the views passed then. A set still held by
     * currentAnimation is not cancelled here.
     */
    public void clearAnimSets() {
        mCenter = null;
        mAttackLeft = null;
        mAttackRight = null;
        mDangerousAttackLeft = null;
        mDangerousAttackRight = null;
        mBallSafeLeft = null;
        mBallSafeRight = null;
        mThrowInLeft = null;
        mThrowInRight = null;
        mGoalLeft = null;
        mGoalRight = null;
        mCornerLeft = null;
        mCornerRight = null;
        mFreeKickLeft = null;
        mFreeKickRight = null;
        mGoalKickLeft = null;
        mGoalKickRight = null;
        mPenaltyLeft = null;
        mPenaltyRight = null;
        mOffsideLeft = null;
        mOffsideRight = null;
        mCardLeft = null;
        mCardRight = null;
        mSubstitutionLeft = null;
        mSubstitutionRight = null;

    }

    public void cancelCurrentAnimation() {
        // currentAnimation must be non-null, because it is used here without a check. If the set
        // is running, cancel fires the shared listener, which hides and unscales the recorded
        // views. The reference is then dropped so that isCurrentAnimationNull reports true, while
        // the set stays in its cache slot.
        currentAnimation.cancel();
        currentAnimation.end();
        currentAnimation = null;
    }

    public boolean isCurrentAnimationNull() {
        // True before any event method has run and after cancelCurrentAnimation.
        // stopCurrentAnimation leaves the reference in place.
        return currentAnimation == null;
    }

}
