package com.renbevia.sportsbookModule.utils;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.util.SparseArray;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseExpandableListAdapter;
import android.widget.ExpandableListAdapter;
import android.widget.ExpandableListView;

import java.util.ArrayList;
import java.util.List;

/**
 * An ExpandableListView that can open and close a group with its children sliding in or out.
 * While a group animates, its adapter reports one child: a view that draws the real child rows
 * stacked and clipped to a height that grows or shrinks; when the animation ends the real rows
 * come back. Needs an {@link AnimatedExpandableListAdapter}.
 */
public class AnimatedExpandableListView extends ExpandableListView {

    private static final long ANIMATION_DURATION = 250;

    private AnimatedExpandableListAdapter mAdapter;

    public AnimatedExpandableListView(Context context) {
        super(context);
    }

    public AnimatedExpandableListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public AnimatedExpandableListView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    public void setAdapter(ExpandableListAdapter adapter) {
        super.setAdapter(adapter);
        if (adapter instanceof AnimatedExpandableListAdapter) {
            mAdapter = (AnimatedExpandableListAdapter) adapter;
            mAdapter.setParent(this);
        } else {
            mAdapter = null;
        }
    }

    /**
     * Expands the group with its children growing in. Without an animated adapter, for a group
     * already open or one that is off screen, it simply expands.
     *
     * @return true if the group was expanded by this call
     */
    public boolean expandGroupWithAnimation(int groupPos) {
        // The animated row goes right under the group, so there must be room for it on screen.
        if (mAdapter != null && !isGroupExpanded(groupPos) && isGroupOnScreen(groupPos)
                && hasRoomBelow(groupPos) && mAdapter.getRealChildrenCount(groupPos) > 0) {
            mAdapter.startAnimation(groupPos, true);
        }
        return expandGroup(groupPos);
    }

    /**
     * Collapses the group with its children shrinking away; the group is collapsed when the
     * animation ends. A group that is off screen or has no children collapses at once.
     *
     * @return true if the group was open
     */
    public boolean collapseGroupWithAnimation(int groupPos) {
        if (!isGroupExpanded(groupPos)) {
            return false;
        }
        if (mAdapter == null || !isGroupOnScreen(groupPos) || mAdapter.getRealChildrenCount(groupPos) == 0) {
            return collapseGroup(groupPos);
        }
        mAdapter.startAnimation(groupPos, false);
        mAdapter.notifyDataSetChanged();
        return true;
    }

    private boolean isGroupOnScreen(int groupPos) {
        int flatPos = getFlatListPosition(getPackedPositionForGroup(groupPos));
        return getChildCount() > 0 && flatPos >= getFirstVisiblePosition() && flatPos <= getLastVisiblePosition();
    }

    private boolean hasRoomBelow(int groupPos) {
        int flatPos = getFlatListPosition(getPackedPositionForGroup(groupPos));
        return flatPos < getLastVisiblePosition()
                || getChildAt(getChildCount() - 1).getBottom() < getHeight() - getPaddingBottom();
    }

    /**
     * Adapter for {@link AnimatedExpandableListView}: implement getRealChildView and
     * getRealChildrenCount instead of getChildView and getChildrenCount.
     */
    public static abstract class AnimatedExpandableListAdapter extends BaseExpandableListAdapter {

        private final SparseArray<GroupAnimation> mAnimations = new SparseArray<>();
        private AnimatedExpandableListView mParent;

        void setParent(AnimatedExpandableListView parent) {
            mParent = parent;
        }

        public abstract View getRealChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent);

        public abstract int getRealChildrenCount(int groupPosition);

        public int getRealChildType(int groupPosition, int childPosition) {
            return 0;
        }

        public int getRealChildTypeCount() {
            return 1;
        }

        @Override
        public final int getChildrenCount(int groupPosition) {
            return mAnimations.get(groupPosition) != null ? 1 : getRealChildrenCount(groupPosition);
        }

        @Override
        public final int getChildType(int groupPosition, int childPosition) {
            // Type 0 is the animation row, so it is never recycled as a real row.
            return mAnimations.get(groupPosition) != null ? 0 : getRealChildType(groupPosition, childPosition) + 1;
        }

        @Override
        public final int getChildTypeCount() {
            return getRealChildTypeCount() + 1;
        }

        @Override
        public final View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
            GroupAnimation animation = mAnimations.get(groupPosition);
            if (animation == null) {
                return getRealChildView(groupPosition, childPosition, isLastChild, convertView, parent);
            }
            AnimationRow row = convertView instanceof AnimationRow
                    ? (AnimationRow) convertView : new AnimationRow(parent.getContext());
            int widthSpec = View.MeasureSpec.makeMeasureSpec(parent.getWidth(), View.MeasureSpec.EXACTLY);
            int count = getRealChildrenCount(groupPosition);
            List<View> children = new ArrayList<>();
            int totalHeight = 0;
            for (int i = 0; i < count; i++) {
                View child = getRealChildView(groupPosition, i, i == count - 1, null, parent);
                ViewGroup.LayoutParams lp = child.getLayoutParams();
                int heightSpec = lp != null && lp.height > 0
                        ? View.MeasureSpec.makeMeasureSpec(lp.height, View.MeasureSpec.EXACTLY)
                        : View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
                child.measure(widthSpec, heightSpec);
                totalHeight += child.getMeasuredHeight();
                children.add(child);
            }
            row.setRows(children);
            animation.row = row;
            if (animation.animator == null) {
                animation.start(groupPosition, totalHeight);
            }
            row.setLayoutParams(new AbsListView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, animation.height));
            return row;
        }

        void startAnimation(int groupPosition, boolean expanding) {
            GroupAnimation old = mAnimations.get(groupPosition);
            if (old != null && old.animator != null) {
                old.animator.removeAllListeners();
                old.animator.cancel();
            }
            mAnimations.put(groupPosition, new GroupAnimation(expanding));
        }

        private void finishAnimation(int groupPosition, GroupAnimation animation) {
            if (mAnimations.get(groupPosition) != animation) {
                return;
            }
            mAnimations.remove(groupPosition);
            if (!animation.expanding && mParent != null) {
                mParent.collapseGroup(groupPosition);
            }
            notifyDataSetChanged();
        }

        private class GroupAnimation {
            final boolean expanding;
            int height;
            ValueAnimator animator;
            AnimationRow row;

            GroupAnimation(boolean expanding) {
                this.expanding = expanding;
            }

            void start(final int groupPosition, int fullHeight) {
                height = expanding ? 0 : fullHeight;
                animator = expanding ? ValueAnimator.ofInt(0, fullHeight) : ValueAnimator.ofInt(fullHeight, 0);
                animator.setDuration(ANIMATION_DURATION);
                animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                    @Override
                    public void onAnimationUpdate(ValueAnimator valueAnimator) {
                        height = (Integer) valueAnimator.getAnimatedValue();
                        if (row != null && row.getLayoutParams() != null) {
                            row.getLayoutParams().height = height;
                            row.requestLayout();
                        }
                    }
                });
                animator.addListener(new AnimatorListenerAdapter() {
                    @Override
                    public void onAnimationEnd(Animator a) {
                        finishAnimation(groupPosition, GroupAnimation.this);
                    }
                });
                animator.start();
            }
        }
    }

    /**
     * Draws the given rows one under another, clipped to its own height.
     */
    private static class AnimationRow extends View {
        private List<View> mRows = new ArrayList<>();

        AnimationRow(Context context) {
            super(context);
        }

        void setRows(List<View> rows) {
            mRows = rows;
            invalidate();
        }

        @Override
        protected void onDraw(Canvas canvas) {
            canvas.save();
            canvas.clipRect(0, 0, getWidth(), getHeight());
            int top = 0;
            for (View row : mRows) {
                row.layout(0, 0, getWidth(), row.getMeasuredHeight());
                canvas.save();
                canvas.translate(0, top);
                row.draw(canvas);
                canvas.restore();
                top += row.getMeasuredHeight();
                if (top > getHeight()) {
                    break;
                }
            }
            canvas.restore();
        }
    }
}
