/*
 * A small stand-in written for this project for the swipemenulistview library
 * (com.baoyz.swipemenulistview), which no package registry serves. It holds only what this app
 * uses, with behaviour of its own.
 */
package com.baoyz.swipemenulistview;

import android.content.Context;
import android.database.DataSetObserver;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.Interpolator;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.WrapperListAdapter;

import java.util.List;

/**
 * A ListView whose rows open a menu when swiped to the left. Every row of the adapter is wrapped
 * in a layout holding the row and, behind its right end, a strip with the menu items the
 * {@link SwipeMenuCreator} made. A horizontal drag moves the row; let go past half the strip's
 * width (or flung to the left) it stays open, else it slides back. A tap on an item calls the
 * {@link OnMenuItemClickListener} with the row's adapter position and the item's index, then
 * closes the menu unless the listener returned true. One row is open at a time; touching another
 * row closes it.
 */
public class SwipeMenuListView extends ListView {

    public interface OnMenuItemClickListener {
        /**
         * @return true to keep the menu open
         */
        boolean onMenuItemClick(int position, SwipeMenu menu, int index);
    }

    private static final long OPEN_DURATION = 150;
    private static final long CLOSE_DURATION = 250;

    private SwipeMenuCreator mMenuCreator;
    private OnMenuItemClickListener mOnMenuItemClickListener;
    private Interpolator mCloseInterpolator = new DecelerateInterpolator();
    /**
     * Fixed to a decelerate interpolator with no setter here, whereas the library's list also
     * offers setOpenInterpolator to change how a menu slides open.
     */
    private final Interpolator mOpenInterpolator = new DecelerateInterpolator();

    private final int mTouchSlop;
    private final int mMinFlingVelocity;
    private VelocityTracker mVelocityTracker;
    /** Down time of the gesture being tracked, to see whether it was already started. */
    private long mGestureDownTime = -1;
    private float mDownX;
    private float mDownY;
    private boolean mSwiping;
    private SwipeMenuLayout mTouchRow;
    private float mTouchRowStartOffset;
    /** Adapter position of the open row, or -1. */
    private int mOpenPosition = -1;

    public SwipeMenuListView(Context context, AttributeSet attrs) {
        this(context, attrs, android.R.attr.listViewStyle);
    }

    public SwipeMenuListView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        ViewConfiguration configuration = ViewConfiguration.get(context);
        mTouchSlop = configuration.getScaledTouchSlop();
        mMinFlingVelocity = configuration.getScaledMinimumFlingVelocity() * 4;
    }

    public void setMenuCreator(SwipeMenuCreator menuCreator) {
        mMenuCreator = menuCreator;
    }

    public void setOnMenuItemClickListener(OnMenuItemClickListener listener) {
        mOnMenuItemClickListener = listener;
    }

    /**
     * The interpolator of the slide back when a menu closes.
     */
    public void setCloseInterpolator(Interpolator interpolator) {
        mCloseInterpolator = interpolator != null ? interpolator : new DecelerateInterpolator();
    }

    @Override
    public void setAdapter(ListAdapter adapter) {
        mOpenPosition = -1;
        super.setAdapter(adapter != null ? new MenuAdapter(adapter) : null);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // Reached when a row's own views take the touch: take it over once the drag turns
        // sideways.
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                startGesture(ev);
                break;
            case MotionEvent.ACTION_MOVE:
                trackVelocity(ev);
                if (!mSwiping && isSideways(ev)) {
                    mSwiping = true;
                    return true;
                }
                break;
            default:
                break;
        }
        return super.onInterceptTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                if (mTouchRow == null || ev.getDownTime() != mGestureDownTime) {
                    startGesture(ev);
                }
                break;
            case MotionEvent.ACTION_MOVE:
                trackVelocity(ev);
                if (!mSwiping && isSideways(ev)) {
                    mSwiping = true;
                    // The list stops its own press and scroll handling for this gesture.
                    MotionEvent cancel = MotionEvent.obtain(ev);
                    cancel.setAction(MotionEvent.ACTION_CANCEL);
                    super.onTouchEvent(cancel);
                    cancel.recycle();
                }
                if (mSwiping) {
                    mTouchRow.setOffset(mTouchRowStartOffset + ev.getX() - mDownX);
                    return true;
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (mSwiping) {
                    trackVelocity(ev);
                    finishSwipe(ev.getActionMasked() == MotionEvent.ACTION_CANCEL);
                    return true;
                }
                endGesture();
                break;
            default:
                break;
        }
        return super.onTouchEvent(ev);
    }

    private void startGesture(MotionEvent ev) {
        mGestureDownTime = ev.getDownTime();
        mDownX = ev.getX();
        mDownY = ev.getY();
        mSwiping = false;
        if (mVelocityTracker != null) {
            mVelocityTracker.clear();
        }
        trackVelocity(ev);
        mTouchRow = rowAt((int) ev.getX(), (int) ev.getY());
        if (mOpenPosition != -1 && (mTouchRow == null || mTouchRow.mPosition != mOpenPosition)) {
            closeOpenMenu();
        }
        mTouchRowStartOffset = mTouchRow != null ? mTouchRow.getOffset() : 0;
    }

    private void endGesture() {
        mSwiping = false;
        mTouchRow = null;
        if (mVelocityTracker != null) {
            mVelocityTracker.recycle();
            mVelocityTracker = null;
        }
    }

    private void trackVelocity(MotionEvent ev) {
        if (mVelocityTracker == null) {
            mVelocityTracker = VelocityTracker.obtain();
        }
        mVelocityTracker.addMovement(ev);
    }

    private boolean isSideways(MotionEvent ev) {
        if (mTouchRow == null || mTouchRow.getMenuWidth() == 0) {
            return false;
        }
        float dx = ev.getX() - mDownX;
        float dy = ev.getY() - mDownY;
        return Math.abs(dx) > mTouchSlop && Math.abs(dx) > Math.abs(dy);
    }

    private void finishSwipe(boolean cancelled) {
        SwipeMenuLayout row = mTouchRow;
        float velocity = 0;
        if (mVelocityTracker != null) {
            mVelocityTracker.computeCurrentVelocity(1000);
            velocity = mVelocityTracker.getXVelocity();
        }
        boolean open;
        if (cancelled) {
            open = mTouchRowStartOffset < 0;
        } else if (Math.abs(velocity) > mMinFlingVelocity) {
            open = velocity < 0;
        } else {
            open = -row.getOffset() > row.getMenuWidth() / 2f;
        }
        if (open) {
            if (mOpenPosition != -1 && mOpenPosition != row.mPosition) {
                closeOpenMenu();
            }
            mOpenPosition = row.mPosition;
            row.animateTo(-row.getMenuWidth(), OPEN_DURATION, mOpenInterpolator);
        } else {
            if (mOpenPosition == row.mPosition) {
                mOpenPosition = -1;
            }
            row.animateTo(0, CLOSE_DURATION, mCloseInterpolator);
        }
        endGesture();
    }

    /** Slides the open row, if any, back. */
    private void closeOpenMenu() {
        int position = mOpenPosition;
        mOpenPosition = -1;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child instanceof SwipeMenuLayout && ((SwipeMenuLayout) child).mPosition == position) {
                ((SwipeMenuLayout) child).animateTo(0, CLOSE_DURATION, mCloseInterpolator);
            }
        }
    }

    private SwipeMenuLayout rowAt(int x, int y) {
        int flatPosition = pointToPosition(x, y);
        if (flatPosition == INVALID_POSITION) {
            return null;
        }
        View child = getChildAt(flatPosition - getFirstVisiblePosition());
        return child instanceof SwipeMenuLayout ? (SwipeMenuLayout) child : null;
    }

    private void onMenuItemClicked(SwipeMenuLayout row, int index) {
        boolean keepOpen = mOnMenuItemClickListener != null
                && mOnMenuItemClickListener.onMenuItemClick(row.mPosition, row.mMenu, index);
        if (!keepOpen) {
            if (mOpenPosition == row.mPosition) {
                mOpenPosition = -1;
            }
            row.animateTo(0, CLOSE_DURATION, mCloseInterpolator);
        }
    }

    /**
     * Wraps each row of the given adapter in a {@link SwipeMenuLayout}; everything else is
     * passed through, so notifyDataSetChanged on the given adapter refreshes this list.
     */
    private class MenuAdapter implements WrapperListAdapter {

        private final ListAdapter mAdapter;

        MenuAdapter(ListAdapter adapter) {
            mAdapter = adapter;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            SwipeMenuLayout row;
            View content;
            if (convertView instanceof SwipeMenuLayout) {
                row = (SwipeMenuLayout) convertView;
                content = mAdapter.getView(position, row.getContent(), parent);
                row.setContent(content);
            } else {
                content = mAdapter.getView(position, null, parent);
                SwipeMenu menu = new SwipeMenu(getContext());
                if (mMenuCreator != null) {
                    mMenuCreator.create(menu);
                }
                row = new SwipeMenuLayout(getContext(), menu);
                row.setContent(content);
            }
            row.mPosition = position;
            // A recycled row shows its menu only if it now stands for the open position.
            row.setOffset(position == mOpenPosition ? -row.getMenuWidth() : 0);
            return row;
        }

        @Override
        public ListAdapter getWrappedAdapter() {
            return mAdapter;
        }

        @Override
        public boolean areAllItemsEnabled() {
            return mAdapter.areAllItemsEnabled();
        }

        @Override
        public boolean isEnabled(int position) {
            return mAdapter.isEnabled(position);
        }

        @Override
        public void registerDataSetObserver(DataSetObserver observer) {
            mAdapter.registerDataSetObserver(observer);
        }

        @Override
        public void unregisterDataSetObserver(DataSetObserver observer) {
            mAdapter.unregisterDataSetObserver(observer);
        }

        @Override
        public int getCount() {
            return mAdapter.getCount();
        }

        @Override
        public Object getItem(int position) {
            return mAdapter.getItem(position);
        }

        @Override
        public long getItemId(int position) {
            return mAdapter.getItemId(position);
        }

        @Override
        public boolean hasStableIds() {
            return mAdapter.hasStableIds();
        }

        @Override
        public int getItemViewType(int position) {
            return mAdapter.getItemViewType(position);
        }

        @Override
        public int getViewTypeCount() {
            return mAdapter.getViewTypeCount();
        }

        @Override
        public boolean isEmpty() {
            return mAdapter.isEmpty();
        }
    }

    /**
     * A row: the menu strip at the right end, hidden while closed, and the adapter's row on top,
     * moved left by the offset to show the strip.
     */
    private class SwipeMenuLayout extends FrameLayout {

        final SwipeMenu mMenu;
        int mPosition = -1;
        private final LinearLayout mMenuView;
        private View mContent;
        private float mOffset;

        SwipeMenuLayout(Context context, SwipeMenu menu) {
            super(context);
            mMenu = menu;
            mMenuView = new LinearLayout(context);
            mMenuView.setOrientation(LinearLayout.HORIZONTAL);
            List<SwipeMenuItem> items = menu.getMenuItems();
            for (int i = 0; i < items.size(); i++) {
                mMenuView.addView(createItemView(items.get(i), i));
            }
            mMenuView.setVisibility(INVISIBLE);
            addView(mMenuView, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT, Gravity.END));
        }

        private View createItemView(SwipeMenuItem item, final int index) {
            TextView view = new TextView(getContext());
            view.setGravity(Gravity.CENTER);
            view.setText(item.getTitle());
            view.setTextColor(item.getTitleColor());
            view.setTextSize(TypedValue.COMPLEX_UNIT_SP, item.getTitleSize());
            if (item.getTypeface() != null) {
                view.setTypeface(item.getTypeface());
            }
            if (item.getBackground() != null) {
                view.setBackground(item.getBackground().getConstantState() != null
                        ? item.getBackground().getConstantState().newDrawable() : item.getBackground());
            }
            view.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    onMenuItemClicked(SwipeMenuLayout.this, index);
                }
            });
            view.setLayoutParams(new LinearLayout.LayoutParams(item.getWidth(), LinearLayout.LayoutParams.MATCH_PARENT));
            return view;
        }

        View getContent() {
            return mContent;
        }

        void setContent(View content) {
            if (content == mContent) {
                return;
            }
            if (mContent != null) {
                removeView(mContent);
            }
            mContent = content;
            ViewGroup.LayoutParams lp = content.getLayoutParams();
            int height = lp != null ? lp.height : LayoutParams.WRAP_CONTENT;
            addView(content, new LayoutParams(LayoutParams.MATCH_PARENT, height));
        }

        int getMenuWidth() {
            int width = 0;
            for (SwipeMenuItem item : mMenu.getMenuItems()) {
                width += item.getWidth();
            }
            return width;
        }

        float getOffset() {
            return mOffset;
        }

        /** Moves the row to the offset, kept between -menu width and 0. */
        void setOffset(float offset) {
            mOffset = Math.max(-getMenuWidth(), Math.min(0, offset));
            if (mContent != null) {
                mContent.animate().cancel();
                mContent.setTranslationX(mOffset);
            }
            mMenuView.setVisibility(mOffset < 0 ? VISIBLE : INVISIBLE);
        }

        void animateTo(final float offset, long duration, Interpolator interpolator) {
            if (mContent == null) {
                return;
            }
            mOffset = offset;
            mMenuView.setVisibility(VISIBLE);
            mContent.animate().cancel();
            mContent.animate().translationX(offset).setDuration(duration).setInterpolator(interpolator)
                    .withEndAction(new Runnable() {
                        @Override
                        public void run() {
                            if (mOffset == 0) {
                                mMenuView.setVisibility(INVISIBLE);
                            }
                        }
                    }).start();
        }
    }
}
