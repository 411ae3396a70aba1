/*
 * Shared, stateless Interpolator instances that reshape an animation's 0–1 fraction. Some are
 * cubic Bézier curves built by PathInterpolatorCompat from two control points. The rest are
 * hand-written piecewise functions that ramp up, hold and ramp down inside a single animation run.
 * Because each is a static final object with no fields, one instance can serve any number of
 * animators at once.
 */
package com.renbevia.sportsbookModule.animations;

import android.support.v4.view.animation.PathInterpolatorCompat;
import android.view.animation.Interpolator;

public class CustomInterpolators {

    /**
     * PathInterpolatorCompat.create(x1, y1, x2, y2) builds a curve from (0,0) to (1,1) with those
     * two control points, so the output always starts at 0 and ends at 1. A y value outside 0–1
     * makes the output undershoot or overshoot on the way.
     */
    public static final Interpolator TENNIS_ACE_OUT_INTERPOLATOR = PathInterpolatorCompat.create(0.5f, 0.25f, .9f, 0.8f);
    /**
     * y1 of -1.8 pulls the output below zero early in the run before it climbs to 1.
     */
    public static final Interpolator BASKETBALL_POINT_INTERPOLATOR = PathInterpolatorCompat.create(.5f, -1.8f, .7f, 0.19f);
    public static final Interpolator TENNIS_BALL_IN_PLAY_INTERPOLATOR = PathInterpolatorCompat.create(0.4f, -0.6f,0.8f, 0.9f);
    /**
     * Both control-point y values exceed 1, so the output rises well past 1 and then settles back
     * to 1 at the end.
     */
    public static final Interpolator SOCCER_CORNER_INTERPOLATOR = PathInterpolatorCompat.create(0.5f, 2.5f, 0.8f, 1.5f);
    /**
     * Same control points as EasingsConstants.easeOutSine; likewise SHADOW matches easeInQuad, the
     * ground-touch curve matches easeOutQuad and the goal-movement curve matches easeInOutSine.
     */
    public static final Interpolator SOCCER_OFFSIDE_INTERPOLATOR = PathInterpolatorCompat.create(0.39f, 0.575f, 0.565f, 1.0f);
    public static final Interpolator SOCCER_THROW_IN_BALL_ROTATE_INTERPOLATOR = PathInterpolatorCompat.create(0.75f, 0.4f, 0.9f, 0.9f);
    public static final Interpolator SHADOW_INTERPOLATOR = PathInterpolatorCompat.create(0.55f, 0.085f, 0.68f, 0.53f);
    public static final Interpolator SOCCER_THROW_IN_BALL_TOUCH_ON_GROUND_INTERPOLATOR = PathInterpolatorCompat.create(0.25f, 0.46f, 0.45f, 0.94f);
    public static final Interpolator SOCCER_GOAL_BALL_MOVEMENT_ANIM = PathInterpolatorCompat.create(0.445f, 0.05f, 0.55f, 0.95f);

    /**
     * Same control points as easeOutCubic; CENTER_ANIM matches easeOutBack, whose y2 of 1.275
     * briefly overshoots 1.
     */
    public static final Interpolator DASHLINE_SCALE_INTERPOLATOR = PathInterpolatorCompat.create(0.215f, 0.61f, 0.355f, 1f);
    public static final Interpolator CENTER_ANIM_INTERPOLATOR = PathInterpolatorCompat.create(0.175f, 0.885f, 0.32f, 1.275f);

    /**
     * Piecewise interpolators defined below; each maps the fraction with if/else ranges rather
     * than a curve.
     */
    public static final Interpolator FADE_IN_OUT_100_MS_INTERPOLATOR = new FadeInOut100MSInterpolator();
    public static final Interpolator FADE_IN_100_OUT_200_MS_INTERPOLATOR = new FadeIn100MSOut200MSFInterpolator();
    public static final Interpolator FADE_IN_OUT_250_MS_INTERPOLATOR = new FadeInOut250MSInterpolator();
    public static final Interpolator SOCCER_GOAL_INTERPOLATOR = new SoccerGoalInterpolator();
    public static final Interpolator SOCCER_GOAL_ZOOM_INTERPOLATOR = new SoccerGoalZoomInterpolator();
    public static final Interpolator SOCCER_CORNER_SCALE_INTERPOLATOR = new SoccerCornerScaleInterpolator();
    public static final Interpolator SOCCER_SHOW_CARD_X_INTERPOLATOR = new ShowCardXInterpolator();
    public static final Interpolator SOCCER_SHOW_CARD_Y_INTERPOLATOR = new ShowCardYInterpolator();
    public static final Interpolator SOCCER_THROW_IN_SHADOW_INTERPOLATOR = new SoccerThrowInShadowInterpolator();
    public static final Interpolator SOCCER_THROW_IN_SCALE_INTERPOLATOR = new SoccerThrowInScaleInterpolator();
    public static final Interpolator TENNIS_BALL_IN_PLAY_SHADOW_INTERPOLATOR = new TennisBallInPlayInterpolator();
    public static final Interpolator BLINK_INTERPOLATOR = new BlinkInterpolator();

    /**
     * Named Bézier easing presets. The Back variants use y values below 0 or above 1, so they dip
     * or overshoot before reaching 1.
     */
    public static class EasingsConstants {
        public static final Interpolator easeInSine = PathInterpolatorCompat.create(0.47f, 0, 0.745f, 0.715f);
        public static final Interpolator easeOutSine = PathInterpolatorCompat.create(0.39f, 0.575f, 0.565f, 1f);
        public static final Interpolator easeInOutSine = PathInterpolatorCompat.create(0.445f, 0.05f, 0.55f, 0.95f);
        public static final Interpolator easeInQuad = PathInterpolatorCompat.create(0.55f, 0.085f, 0.68f, 0.53f);
        public static final Interpolator easeOutQuad = PathInterpolatorCompat.create(0.25f, 0.46f, 0.45f, 0.94f);
        public static final Interpolator easeInOutQuad = PathInterpolatorCompat.create(0.455f, 0.03f, 0.515f, 0.955f);
        public static final Interpolator easeInCubic = PathInterpolatorCompat.create(0.55f, 0.055f, 0.675f, 0.19f);
        public static final Interpolator easeOutCubic = PathInterpolatorCompat.create(0.215f, 0.61f, 0.355f, 1f);
        public static final Interpolator easeInOutCubic = PathInterpolatorCompat.create(0.645f, 0.045f, 0.355f, 1f);
        public static final Interpolator easeInQuart = PathInterpolatorCompat.create(0.895f, 0.03f, 0.685f, 0.22f);
        public static final Interpolator easeOutQuart = PathInterpolatorCompat.create(0.165f, 0.84f, 0.44f, 1f);
        public static final Interpolator easeInOutQuart = PathInterpolatorCompat.create(0.77f, 0, 0.175f, 1f);
        public static final Interpolator easeInQuint = PathInterpolatorCompat.create(0.755f, 0.05f, 0.855f, 0.06f);
        public static final Interpolator easeOutQuint = PathInterpolatorCompat.create(0.23f, 1f, 0.32f, 1f);
        public static final Interpolator easeInOutQuint = PathInterpolatorCompat.create(0.86f, 0, 0.07f, 1f);
        public static final Interpolator easeInExpo = PathInterpolatorCompat.create(0.95f, 0.05f, 0.795f, 0.035f);
        public static final Interpolator easeOutExpo = PathInterpolatorCompat.create(0.19f, 1f, 0.22f, 1f);
        public static final Interpolator easeInOutExpo = PathInterpolatorCompat.create(1f, 0, 0, 1f);
        public static final Interpolator easeInCirc = PathInterpolatorCompat.create(0.6f, 0.04f, 0.98f, 0.335f);
        public static final Interpolator easeOutCirc = PathInterpolatorCompat.create(0.075f, 0.82f, 0.165f, 1f);
        public static final Interpolator easeInOutCirc = PathInterpolatorCompat.create(0.785f, 0.135f, 0.15f, 0.86f);
        public static final Interpolator easeInBack = PathInterpolatorCompat.create(0.6f, -0.28f, 0.735f, 0.045f);
        public static final Interpolator easeOutBack = PathInterpolatorCompat.create(0.175f, 0.885f, 0.32f, 1.275f);
        public static final Interpolator easeInOutBack = PathInterpolatorCompat.create(0.68f, -0.55f, 0.265f, 1.55f);

    }

    /**
     * Scales from 0.5 up to 1 and then eases back down to 0.8.
     */
    private static class SoccerCornerScaleInterpolator implements Interpolator {

        @Override
        public float getInterpolation(float input) {
            float output;
            // At 0 this gives 3/6 = 0.5, and at 0.75 it gives 6/6 = 1. The next branch also gives
            // 1.6 - 0.6 = 1 at 0.75, so the curve has no jump there. It ends at 0.8 when the input
            // is 1.
            if (input >= 0 && input <= 0.75) {
                output = (4 * input + 3) / 6;
            } else if (input > 0.75 && input <= 1) {
                output = 1.6f - 0.8f * input;
            } else {
                // Input outside 0–1 yields 0.
                output = 0;
            }
            return output;
        }
    }

    private static class FadeIn100MSOut200MSFInterpolator implements Interpolator {

        @Override
        public float getInterpolation(float input) {
            float output;

            // Rises linearly from 0 to just under 1 across the first tenth; at exactly 0.1 the
            // else branch returns 1.
            if (input >= 0 && input < 0.1) {
                output = 10 * input;
            } else if (input > 0.8 && input <= 1) {
                output = (1 - input) * 5;
            } else {
                output = 1.0f;
            }
            return output;        }
    }

    /**
     * Ramps 0 to 1 over the first quarter, holds 1, then ramps back to 0 over the last quarter.
     * Input outside 0–1 returns 1.
     */
    private static class SoccerGoalZoomInterpolator implements Interpolator {
        @Override
        public float getInterpolation(float input) {
            float output;
            if (input >= 0 && input < 0.25f) {
                output = 4 * input;
            } else if (input > 0.75f && input <= 1) {
                output = (1 - input) * 4;
            } else {
                output = 1.0f;
            }

            return output;
        }
    }

    /**
     * The body matches FadeIn100MSOut200MSFInterpolator: a rise over the first tenth and a fall
     * over the last fifth.
     */
    private static class FadeInOut100MSInterpolator implements Interpolator {
        @Override
        public float getInterpolation(float input) {
            float output;
            if (input >= 0 && input < 0.1) {
                output = 10 * input;
            } else if (input > 0.8 && input <= 1) {
                output = (1 - input) * 5;
            } else {
                output = 1.0f;
            }

            return output;
        }
    }
    /**
     * The body matches SoccerGoalZoomInterpolator: quarter-length ramps at each end around a hold
     * at 1.
     */
    private static class FadeInOut250MSInterpolator implements Interpolator {
        @Override
        public float getInterpolation(float input) {
            float output;
            if (input >= 0 && input < 0.25) {
                output = 4 * input;
            } else if (input > 0.75 && input <= 1) {
                output = (1 - input) * 4;
            } else {
                output = 1.0f;
            }

            return output;
        }
    }

    /**
     * Stays at 0 until 0.1, then climbs to 0.4 and holds. Next it rises to 0.8 and finally drops
     * to 0.
     */
    private static class SoccerGoalInterpolator implements Interpolator {
        @Override
        public float getInterpolation(float input) {
            float output;
            // At 0.1 this gives 0/15 = 0, and at 0.25 it gives 6/15 = 0.4, which meets the hold
            // value.
            if (input >= 0.10 && input < 0.25f) {
                output = (40 * input - 4)/15;
            } else if (input >= 0.25f && input < 0.70f) {
                output = 0.4f;
            } else if (input >= 0.70 && input < 0.80) {
                // At 0.7 this gives 2.8 - 2.4 = 0.4, so it continues from the hold, and at 0.8 it
                // reaches 0.8.
                output = 4 * input - 2.4f;
            } else if (input >= 0.80 && input <= 1) {
                // At 0.8 this gives 4 - 3.2 = 0.8, matching the previous segment; it reaches 0 at
                // 1.
                output = 4 - 4 * input;
            } else {
                output = 0f;
            }

            return output;
        }
    }

    /**
     * Gives 1 inside two narrow windows, 0.70–0.75 and 0.85–0.90, and 0 everywhere else. The
     * output switches instantly, so it produces two blinks near the end with no ramp.
     */
    private static class BlinkInterpolator implements Interpolator {
        @Override
        public float getInterpolation(float input) {
            float output;
            if ((input >= 0.70f && input <= 0.75f) || (input >= 0.85f && input <= 0.90f)) {
                output = 1;
            } else {
                output = 0f;
            }

            return output;
        }
    }

    /**
     * Follows the input unchanged up to 0.9, then drops to 0 by the end of the run.
     */
    private static class TennisBallInPlayInterpolator implements Interpolator {
        @Override
        public float getInterpolation(float input) {
            float output;
            if (input >= 0.90 && input <= 1) {
                // At 0.9 this gives 9 - 8.1 = 0.9, matching the identity branch, and it gives 0 at
                // 1. Input below 0 or above 1 is returned as-is by the else branch.
                output = 9f - 9f * input;
            } else {
                output = input;
            }

            return output;
        }
    }

    /**
     * Produces a three-stage scale: a pop-in that overshoots to about 1.1, then two dips to 0 and
     * back while the partner Y interpolator holds 1, and finally a swell to 1.2 before shrinking
     * to 0.
     */
    private static class ShowCardXInterpolator implements Interpolator {
        @Override
        public float getInterpolation(float t) {
            float output;
            if (t >= 0 && t < 0.17) {
                // 6.470588 is 1.1 / 0.17, so the output reaches about 1.1 as t approaches 0.17.
                output = 6.470588f * t;
            } else if (t >= 0.17 && t < 0.21) {
                output = (0.06f - 0.1f * t) / 0.04f;
            } else if (t >= 0.21f && t < 0.41) {
                    output = 1f;
            } else if (t >= 0.41 && t< 0.485) {
                // Goes from 1 at 0.41 to 0 at 0.485. The next branch climbs back to 1 by 0.56.
                output = (0.485f - t) / 0.075f;
            } else if (t >= 0.485 && t< 0.56) {
                output = (t - 0.485f) / 0.075f;
            } else if (t >= 0.56 && t< 0.635) {
                // Dividing by 0.07 gives 0.075 / 0.07 ≈ 1.07 at 0.56, then 0 at 0.635. The
                // following branch rises back to ≈ 1.07 by 0.71.
                output = (0.635f - t) / 0.07f;
            } else if (t >= 0.635 && t< 0.71) {
                output = (t - 0.635f) / 0.07f;
            } else if (t >= 0.71f && t < 0.79) {
                output = 1f;
            } else if (t >= 0.79 && t < 0.83) {
                // Goes from (0.158 - 0.118) / 0.04 = 1 at 0.79 to (0.166 - 0.118) / 0.04 = 1.2 at
                // 0.83.
                output = (0.2f * t - 0.118f) / 0.04f;
            } else if (t >= 0.83 && t <= 1) {
                // Starts at 1.2 × 0.17 / 0.17 = 1.2 at 0.83 and reaches 0 at 1.
                output = (1.2f - t * 1.2f) / 0.17f;
            } else {
                output = 0f;
            }
            return output;
        }
    }

    /**
     * Shares the opening and closing segments of ShowCardXInterpolator but holds 1 through the
     * middle. Paired with X, only the width collapses during the two dips. Input outside 0–1 also
     * returns 1.
     */
    private static class ShowCardYInterpolator implements Interpolator {
        @Override
        public float getInterpolation(float t) {
            float output;
            if (t >= 0 && t < 0.17) {
                output = 6.470588f * t;
            } else if (t >= 0.17 && t < 0.21) {
                output = (0.06f - 0.1f * t) / 0.04f;
            } else if (t >= 0.79 && t < 0.83) {
                output = (0.2f * t - 0.118f) / 0.04f;
            } else if (t >= 0.83 && t <= 1) {
                output = (1.2f - t * 1.2f) / 0.17f;
            } else {
                output = 1f;
            }
            return output;
        }
    }

    private static class SoccerThrowInShadowInterpolator implements Interpolator {
        @Override
        public float getInterpolation(float t) {
            float output;
            // 20/19 scales t so that 0.95 maps to exactly 1. The output rises linearly across most
            // of the run.
            if (t >= 0f && t <= 0.95) {
                output = 20f * t / 19f;
            } else if (t > 0.95 && t <= 1) {
                // Falls from 1 at 0.95 to 0 at 1, a sharp cut-off in the final twentieth.
                output = (1 - t) * 20f;
            } else {
                output = 0f;
            }
            return output;
        }

    }

    private static class SoccerThrowInScaleInterpolator implements Interpolator {
        @Override
        public float getInterpolation(float t) {
            float output;
            // Grows from 0.8 at 0 to (2.4 + 0.6) / 3 = 1 at 0.15.
            if (t >= 0f && t <= 0.15) {
                output = (2.40f + 4 * t) / 3;
            } else if (t >= 0.85f && t <= 1) {
                output = (6.40f - 4 * t) / 3;
            } else {
                output = 1f;
            }
            return output;
        }
    }

}
