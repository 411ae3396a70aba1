/*
 * Plays short tennis-scoreboard animations on Android views: a bouncing centre label, a flashing
 * fault marker, a score drop-in, a looping ball in play with its shadow, and an ace ball path.
 * Each public method builds an AnimatorSet on first use per side, caches it in a field and replays
 * the cached set on later calls. Every call stores the set in currentAnimation and records its
 * views as weak references. Cancelling through the shared listener or stopCurrentAnimation resets
 * those views to scale 1 and alpha 0. clearAnimSets drops the caches so the next calls rebuild
 * them.
 */
package com.renbevia.sportsbookModule.animations;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.view.View;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.BounceInterpolator;
import android.view.animation.DecelerateInterpolator;

import java.lang.ref.WeakReference;
import java.util.ArrayList;

public class TennisAnimations {

    private View mParentView;
    /**
     * The set started by the most recent anim call. It stays null until one is called, and stop
     * and cancel act only on it.
     */
    private AnimatorSet currentAnimation;
    /**
     * Static, so every instance shares the size read by the most recently constructed one. If the
     * parent was not yet measured, both are 0 and every derived position collapses to 0.
     */
    private static float parentWidth, parentHeight;
    /**
     * Scratch positions written by ballInPlayAnim and aceAnim. shadowHelper reads them, so they
     * must be set before it runs.
     */
    private float fromX, fromY, toX, toY;
    /**
     * Static weak references to every view handed to an anim call since the last flush.
     * flushActiveViews resets and empties the list.
     */
    private static ArrayList<WeakReference<View>> viewsHolder = new ArrayList<>();

    public TennisAnimations(View parentView) {
        mParentView = parentView;
        parentWidth = parentView.getMeasuredWidth();
        parentHeight = parentView.getMeasuredHeight();
    }

    private AnimatorSet mCenter = null;

    /**
     * After the first call, the cached set keeps animating the view it was built with. The view
     * passed on a later call is only registered for reset. The single-value alpha animator fades
     * from the view's current alpha up to 1.
     */
    public void centerAnim(View text) {
        currentAnimation = new AnimatorSet();
        if (mCenter != null) {
            currentAnimation = mCenter;
        } else {
            ObjectAnimator fadeIn = ObjectAnimator.ofFloat(text, View.ALPHA, 1).setDuration(250);
            ObjectAnimator scaleX = ObjectAnimator.ofFloat(text, View.SCALE_X, 0.3f, 1f).setDuration(750);
            ObjectAnimator scaleY = ObjectAnimator.ofFloat(text, View.SCALE_Y, 0.3f, 1f).setDuration(750);
            scaleX.setInterpolator(new BounceInterpolator());
            scaleY.setInterpolator(scaleX.getInterpolator());
            currentAnimation.playTogether(fadeIn, scaleX, scaleY);
            currentAnimation.addListener(onAnimationCancelListener);
            mCenter = currentAnimation;
        }
        retainViews(text);
        currentAnimation.start();
    }

    private AnimatorSet mFaultLeft = null;
    private AnimatorSet mFaultRight = null;

    /**
     * Each side caches its own set, so a left and a right call build two independent sets.
     */
    public void faultAnim(View fault, boolean isLeftSide) {
        currentAnimation = new AnimatorSet();
        if (isLeftSide && mFaultLeft != null) {
            currentAnimation = mFaultLeft;
        } else {
            if (!isLeftSide && mFaultRight != null) {
                currentAnimation = mFaultRight;
            } else {
                ObjectAnimator flash = ObjectAnimator.ofFloat(fault, View.ALPHA, 0.3f, 1f).setDuration(150);
                // 150 ms, plus four reversed repeats, makes five passes lasting 750 ms. The count
                // is odd, so the flash ends on a forward pass at alpha 1.
                flash.setRepeatCount(4);
                flash.setRepeatMode(ObjectAnimator.REVERSE);
                currentAnimation.play(flash);
                currentAnimation.addListener(onAnimationCancelListener);
                if (isLeftSide) {
                    mFaultLeft = currentAnimation;
                } else {
                    mFaultRight = currentAnimation;
                }
            }
        }
        retainViews(fault);
        currentAnimation.start();
    }

    private AnimatorSet mShowScoreLeft = null;
    private AnimatorSet mShowScoreRight = null;

    /**
     * The slide distance is 10% of parentHeight. With a height of 400, both scores start 40 px
     * above their resting Y and drop to it over 750 ms while all five views fade in.
     */
    public void showScoreAnim(View pointLabel, View scoreL, View scoreViewL, View scoreR, View scoreViewR, boolean isLeftSide) {
        currentAnimation = new AnimatorSet();
        if (isLeftSide && mShowScoreLeft != null) {
            currentAnimation = mShowScoreLeft;
        } else {
            if (!isLeftSide && mShowScoreRight != null) {
                currentAnimation = mShowScoreRight;
            } else {
                // Only the chosen side's score view supplies the resting Y, and both score views
                // slide to that same value.
                float initial_y = isLeftSide ? scoreL.getY() : scoreR.getY();

                ObjectAnimator scoreViewAlphaL = ObjectAnimator.ofFloat(scoreViewL, View.ALPHA, 1f).setDuration(250);
                ObjectAnimator scoreViewAlphaR = ObjectAnimator.ofFloat(scoreViewR, View.ALPHA, 1f).setDuration(250);
                ObjectAnimator pointLabelAlpha = ObjectAnimator.ofFloat(pointLabel, View.ALPHA, 1f).setDuration(250);

                ObjectAnimator scoreLAlpha = ObjectAnimator.ofFloat(scoreL, View.ALPHA, 1f).setDuration(250);
                ObjectAnimator scoreRAlpha = ObjectAnimator.ofFloat(scoreR, View.ALPHA, 1f).setDuration(250);

                ObjectAnimator scoreLY = ObjectAnimator.ofFloat(scoreL, "Y", initial_y - parentHeight * 0.1f, initial_y).setDuration(750);
                ObjectAnimator scoreRY = ObjectAnimator.ofFloat(scoreR, "Y", initial_y - parentHeight * 0.1f, initial_y).setDuration(750);
                currentAnimation.playTogether(scoreViewAlphaL, scoreViewAlphaR, pointLabelAlpha, scoreLAlpha, scoreRAlpha, scoreLY, scoreRY);

                // Uses its own listener instead of the shared one. On cancel, it puts both scores
                // back at their resting Y before the usual reset, because flushActiveViews touches
                // only scale and alpha.
                currentAnimation.addListener(new AnimatorListenerAdapter() {
                    @Override
                    public void onAnimationCancel(Animator animation) {
                        super.onAnimationCancel(animation);
                        scoreL.setY(initial_y);
                        scoreR.setY(initial_y);
                        flushActiveViews();
                    }
                });
                if (isLeftSide) {
                    mShowScoreLeft = currentAnimation;
                } else {
                    mShowScoreRight = currentAnimation;
                }
            }
        }
        retainViews(pointLabel, scoreL, scoreViewL, scoreR, scoreViewR);
        currentAnimation.start();

    }

    private AnimatorSet mBallInPlayLeft = null;
    private AnimatorSet mBallInPlayRight = null;

    /**
     * Every animator in this set repeats indefinitely, so the set never ends on its own. It must
     * be cancelled with stopCurrentAnimation or cancelCurrentAnimation.
     */
    public void ballInPlayAnim(View ball, View shadow, boolean isLeftTeam) {
        currentAnimation = new AnimatorSet();
        if (isLeftTeam && mBallInPlayLeft != null) {
            currentAnimation = mBallInPlayLeft;
        } else {
            if (!isLeftTeam && mBallInPlayRight != null) {
                currentAnimation = mBallInPlayRight;
            } else {
                ObjectAnimator fadeInOut = ObjectAnimator.ofFloat(ball, View.ALPHA, 0f, 1f).setDuration(1500);
                fadeInOut.setInterpolator(CustomInterpolators.FADE_IN_OUT_100_MS_INTERPOLATOR);
                // It repeats without end, so this set runs until it is cancelled.
                fadeInOut.setRepeatCount(ObjectAnimator.INFINITE);
                // The ball spins two full turns per 1500 ms pass: clockwise for the left team,
                // counter-clockwise for the right.
                ObjectAnimator rotate = ObjectAnimator.ofFloat(ball, View.ROTATION, 0f, isLeftTeam ? 720f : -720f).setDuration(1500);
                rotate.setRepeatCount(ObjectAnimator.INFINITE);
                // With a width of 1000, the left ball crosses from 100 to 900 and the right ball
                // from 850 to 100. Vertically it falls from 25% to 60% of the height.
                fromX = isLeftTeam ? parentWidth * 0.1f : parentWidth * 0.85f;
                toX = isLeftTeam ? parentWidth * 0.9f : parentWidth * 0.1f;
                fromY = parentHeight * 0.25f;
                toY = parentHeight * 0.6f;
                ObjectAnimator translateX = ObjectAnimator.ofFloat(ball, "X", fromX, toX).setDuration(1500);
                ObjectAnimator translateY = ObjectAnimator.ofFloat(ball, "Y", fromY, toY).setDuration(1500);
                translateX.setInterpolator(new AccelerateDecelerateInterpolator());
                translateY.setInterpolator(CustomInterpolators.TENNIS_BALL_IN_PLAY_INTERPOLATOR);
                translateX.setRepeatCount(ObjectAnimator.INFINITE);
                translateY.setRepeatCount(ObjectAnimator.INFINITE);
                // The shadow set is built here only if that side has none yet. Java evaluates
                // arguments after the lines above have set fromX, toX, fromY and toY, so
                // shadowHelper sees this side's values.
                currentAnimation.playTogether(fadeInOut, rotate, translateX, translateY, isLeftTeam ? (mShadowLeft == null ? shadowHelper(shadow, true) : mShadowLeft) : (mShadowRight == null ? shadowHelper(shadow, false) : mShadowRight));
                currentAnimation.addListener(onAnimationCancelListener);
                if (isLeftTeam) {
                    mBallInPlayLeft = currentAnimation;
                } else {
                    mBallInPlayRight = currentAnimation;
                }
            }
        }
        retainViews(ball, shadow);
        currentAnimation.start();
    }

    private AnimatorSet mAceLeft = null;
    private AnimatorSet mAceRight = null;

    /**
     * Timeline: the ball travels to a bounce point from 0 to 350 ms, then flies out from 350 to
     * 700 ms while flashing and spinning once. The ace label fades in from 700 to 950 ms.
     */
    public void aceAnim(View ball, View aceText, boolean isLeftTeam) {
        currentAnimation = new AnimatorSet();
        if (isLeftTeam && mAceLeft != null) {
            currentAnimation = mAceLeft;
        } else {
            if (!isLeftTeam && mAceRight != null) {
                currentAnimation = mAceRight;
            } else {
                // Left team with width 1000 and height 400: X goes 250, then 650, then 800, and Y
                // goes 80, then 260, then 120. The low middle point forms the bounce.
                fromX = isLeftTeam ? parentWidth * 0.25f : parentWidth * 0.75f;
                toX = isLeftTeam ? parentWidth * 0.8f : parentWidth * 0.1f;
                fromY = parentHeight * 0.2f;
                toY = parentHeight * 0.3f;
                float midX = isLeftTeam ? parentWidth * 0.65f : parentWidth * 0.35f;
                float midY = parentHeight * 0.65f;


                ObjectAnimator flash = ObjectAnimator.ofFloat(ball, View.ALPHA, 0f, 1f).setDuration(700);
                flash.setInterpolator(CustomInterpolators.FADE_IN_OUT_100_MS_INTERPOLATOR);
                ObjectAnimator rotate = ObjectAnimator.ofFloat(ball, View.ROTATION, 0f, 360f).setDuration(700);
                ObjectAnimator translateX1 = ObjectAnimator.ofFloat(ball, "X", fromX, midX).setDuration(350);
                ObjectAnimator translateY1 = ObjectAnimator.ofFloat(ball, "Y", fromY, midY).setDuration(350);
                ObjectAnimator translateX2 = ObjectAnimator.ofFloat(ball, "X", midX, toX).setDuration(350);
                ObjectAnimator translateY2 = ObjectAnimator.ofFloat(ball, "Y", midY, toY).setDuration(350);
                translateX1.setInterpolator(new AccelerateInterpolator());
                translateY1.setInterpolator(translateX1.getInterpolator());
                translateY2.setInterpolator(new DecelerateInterpolator());
                translateX2.setInterpolator(CustomInterpolators.TENNIS_ACE_OUT_INTERPOLATOR);
                ObjectAnimator aceTextAlpha = ObjectAnimator.ofFloat(aceText, View.ALPHA, 1f).setDuration(250);
                currentAnimation.playTogether(flash, rotate);
                currentAnimation.playTogether(translateX1, translateY1);
                currentAnimation.playTogether(translateX2, translateY2);
                // Links the flash-and-rotate group to the first leg. Playing the second leg after
                // translateX1, and the label after translateX2, then orders the three stages in
                // time.
                currentAnimation.play(flash).with(translateX1);
                currentAnimation.play(translateX2).after(translateX1);
                currentAnimation.play(aceTextAlpha).after(translateX2);
                currentAnimation.addListener(onAnimationCancelListener);
                if (isLeftTeam) {
                    mAceLeft = currentAnimation;
                } else {
                    mAceRight = currentAnimation;
                }
            }
        }
        retainViews(ball, aceText);
        currentAnimation.start();
    }

    /**
     * The cancel fires the set's cancel listener, which resets the views, before the listeners are
     * removed. Removal also strips the cached set, so a later replay of it will not reset its
     * views on cancel. The final flush runs even when nothing was running.
     */
    public void stopCurrentAnimation() {
        if (currentAnimation != null && currentAnimation.isRunning()) {
            currentAnimation.cancel();
            currentAnimation.removeAllListeners();
        }
        flushActiveViews();
    }

    private AnimatorSet mShadowLeft = null;
    private AnimatorSet mShadowRight = null;

    /**
     * Mirrors the ball path: it starts 3% of the width behind the ball, toward where the ball came
     * from, and travels to the same toX. With height 400, Y moves from 220 to 248, so the shadow
     * stays below the ball. The result is cached per side for the next ball-in-play build.
     */
    private AnimatorSet shadowHelper(View shadow, boolean isLeftTeam) {
        AnimatorSet shadowAnimator = new AnimatorSet();
        ObjectAnimator shadowTX1 = ObjectAnimator.ofFloat(shadow, "X", isLeftTeam ? fromX + parentWidth * 0.03f : fromX - parentWidth * 0.03f, toX).setDuration(1500);
        ObjectAnimator shadowTY1 = ObjectAnimator.ofFloat(shadow, "Y", fromY + parentHeight * 0.3f, toY + parentHeight * 0.02f).setDuration(1500);
        shadowTX1.setInterpolator(new AccelerateDecelerateInterpolator());
        shadowTY1.setInterpolator(CustomInterpolators.TENNIS_BALL_IN_PLAY_INTERPOLATOR);
        ObjectAnimator shadowAlpha = ObjectAnimator.ofFloat(shadow, View.ALPHA, 0f, 1f).setDuration(1500);
        shadowAlpha.setInterpolator(CustomInterpolators.TENNIS_BALL_IN_PLAY_SHADOW_INTERPOLATOR);
        shadowTX1.setRepeatCount(ObjectAnimator.INFINITE);
        shadowTY1.setRepeatCount(ObjectAnimator.INFINITE);
        shadowAlpha.setRepeatCount(ObjectAnimator.INFINITE);
        shadowAnimator.playTogether(shadowTX1, shadowTY1, shadowAlpha);
        if (isLeftTeam) {
            mShadowLeft = shadowAnimator;
        } else {
            mShadowRight = shadowAnimator;
        }
        return isLeftTeam ? mShadowLeft : mShadowRight;
    }

    /**
     * Views are appended on every call, including replays, so the same view can appear more than
     * once until the next flush.
     */
    private void retainViews(View... views) {
        for (int i = 0; i < views.length; i++) {
            viewsHolder.add(new WeakReference<>(views[i]));
        }
    }

    /**
     * Static, so one flush resets views registered by every instance. Only scale and alpha are
     * reset; position and rotation keep their last animated values. Entries whose views have been
     * garbage-collected are skipped, and all entries are then removed.
     */
    private static void flushActiveViews() {
        for (int i = 0; i < viewsHolder.size(); i++) {
            if (viewsHolder.get(i).get() != null) {
                View v = viewsHolder.get(i).get();
                v.setScaleX(1f);
                v.setScaleY(1f);
                v.setAlpha(0f);
            }
        }
        viewsHolder.clear();
    }

    /**
     * Only the cache fields are cleared. The next call to each anim method rebuilds its set with
     * the views passed then and the current parentWidth and parentHeight. currentAnimation is left
     * as it is.
     */
    public void clearAnimSets() {
        mCenter = null;
        mFaultLeft = null;
        mFaultRight = null;

        mShadowLeft = null;
        mShadowRight = null;
        mBallInPlayLeft = null;
        mBallInPlayRight = null;

        mShowScoreLeft = null;
        mShowScoreRight = null;
        mAceLeft = null;
        mAceRight = null;
    }

    /**
     * Shared by every cached set except the score set. It resets all registered views whenever any
     * of those sets is cancelled.
     */
    private final Animator.AnimatorListener onAnimationCancelListener = new AnimatorListenerAdapter() {
        @Override
        public void onAnimationCancel(Animator animation) {
            super.onAnimationCancel(animation);
            flushActiveViews();
        }
    };

    /**
     * Requires that an anim method has run first, since currentAnimation starts null;
     * isCurrentAnimationNull lets callers check this. Unlike stopCurrentAnimation, it keeps the
     * listeners, so the cancel reset still runs.
     */
    public void cancelCurrentAnimation() {
        currentAnimation.cancel();
    }

    public boolean isCurrentAnimationNull() {
        return currentAnimation == null;
    }
}
