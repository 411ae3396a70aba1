/*
 * expand and collapse each run a 250 ms ValueAnimator that writes the animated value into the
 * view's layout height on every frame, through setHeight. Both end by setting the height back to
 * WRAP_CONTENT so the view sizes itself from its content again. expand has to measure the view
 * first to find its end height, while collapse starts from the height measured at the last layout.
 */
package com.renbevia.sportsbookModule.utils;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.view.View;
import android.view.ViewGroup;

/**
 * Opens and closes a view by animating its height.
 */
public class ViewUtils {

    /**
     * The duration is in milliseconds and is shared by both animations.
     */
    private static final long DURATION = 250;

    /**
     * Makes the view visible and grows it from 0 to its wrapped height.
     */
    public static void expand(final View view) {
        View parent = (View) view.getParent();
        // Measuring against the parent's exact width lets wrapping content report its real height;
        // with no parent, or a parent not yet laid out, the width is unconstrained.
        int widthSpec = parent != null && parent.getWidth() > 0
                ? View.MeasureSpec.makeMeasureSpec(parent.getWidth(), View.MeasureSpec.EXACTLY)
                : View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
        // An unspecified height lets the view report the full height its content wants, and that
        // becomes the animation's end value.
        view.measure(widthSpec, View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        int targetHeight = view.getMeasuredHeight();

        // The height is set to 0 before the view becomes visible, so it does not appear at full
        // size for a frame.
        setHeight(view, 0);
        view.setVisibility(View.VISIBLE);
        ValueAnimator animator = ValueAnimator.ofInt(0, targetHeight);
        animator.setDuration(DURATION);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                setHeight(view, (Integer) animation.getAnimatedValue());
            }
        });
        animator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                // Ending on WRAP_CONTENT rather than the fixed measured height lets the view
                // follow later changes to its content.
                setHeight(view, ViewGroup.LayoutParams.WRAP_CONTENT);
            }
        });
        animator.start();
    }

    /**
     * Shrinks the view from its current height to 0, then hides it (GONE) and restores its
     * wrapped height for the next expand.
     */
    public static void collapse(final View view) {
        // A view that was never laid out measures 0, so its animation only hides it.
        int initialHeight = view.getMeasuredHeight();
        ValueAnimator animator = ValueAnimator.ofInt(initialHeight, 0);
        animator.setDuration(DURATION);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                setHeight(view, (Integer) animation.getAnimatedValue());
            }
        });
        animator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                // The view is already GONE, so restoring WRAP_CONTENT right after does not show it
                // again.
                view.setVisibility(View.GONE);
                setHeight(view, ViewGroup.LayoutParams.WRAP_CONTENT);
            }
        });
        animator.start();
    }

    private static void setHeight(View view, int height) {
        ViewGroup.LayoutParams params = view.getLayoutParams();
        // A view without layout params is left as it is, so the animation changes nothing on it.
        if (params == null) {
            return;
        }
        params.height = height;
        view.setLayoutParams(params);
    }
}
