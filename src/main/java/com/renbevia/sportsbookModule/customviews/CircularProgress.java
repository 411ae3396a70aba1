package com.renbevia.sportsbookModule.customviews;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.os.SystemClock;
import android.support.v4.content.ContextCompat;
import android.util.AttributeSet;
import android.view.View;

import com.renbevia.sportsbookModule.R;

/**
 * A loader: an arc in the accent colour that turns while the loader is started.
 * start() shows it, end() hides it (GONE).
 */
public class CircularProgress extends View {

    /** Milliseconds for one full turn. */
    private static final long TURN_MILLIS = 1000;
    private static final float SWEEP_ANGLE = 270f;

    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF mBounds = new RectF();
    private boolean mIsStarted;

    public CircularProgress(Context context) {
        this(context, null);
    }

    public CircularProgress(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CircularProgress(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mPaint.setStyle(Paint.Style.STROKE);
        mPaint.setStrokeCap(Paint.Cap.ROUND);
        mPaint.setColor(ContextCompat.getColor(context, R.color.accent));
        mPaint.setStrokeWidth(4 * context.getResources().getDisplayMetrics().density);
    }

    /**
     * Shows the loader and starts turning it.
     */
    public void start() {
        mIsStarted = true;
        setVisibility(VISIBLE);
        invalidate();
    }

    /**
     * Stops turning and hides the loader.
     */
    public void end() {
        mIsStarted = false;
        setVisibility(GONE);
    }

    public boolean isStarted() {
        return mIsStarted;
    }

    /**
     * Marks the loader as started or not without changing its visibility, e.g. for a loader a
     * layout already shows.
     */
    public void setIsStarted(boolean isStarted) {
        mIsStarted = isStarted;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float inset = mPaint.getStrokeWidth() / 2;
        float size = Math.min(getWidth() - getPaddingLeft() - getPaddingRight(),
                getHeight() - getPaddingTop() - getPaddingBottom()) - 2 * inset;
        if (size <= 0) {
            return;
        }
        float left = getPaddingLeft() + (getWidth() - getPaddingLeft() - getPaddingRight() - size) / 2;
        float top = getPaddingTop() + (getHeight() - getPaddingTop() - getPaddingBottom() - size) / 2;
        mBounds.set(left, top, left + size, top + size);
        float startAngle = 360f * (SystemClock.uptimeMillis() % TURN_MILLIS) / TURN_MILLIS;
        canvas.drawArc(mBounds, startAngle, SWEEP_ANGLE, false, mPaint);
        if (mIsStarted) {
            // The next frame draws the arc further on; nothing is scheduled while not drawn.
            postInvalidateOnAnimation();
        }
    }
}
