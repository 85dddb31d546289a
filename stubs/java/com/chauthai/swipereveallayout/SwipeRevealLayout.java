/*
 * Stand-in for com.chauthai.swipereveallayout:swipe-reveal-layout, which no registry here serves.
 * Written from the app's callers: a row of two children, the first (secondary) behind the second
 * (main); dragging the main child to the left reveals the secondary one.
 */
package com.chauthai.swipereveallayout;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import androidx.customview.widget.ViewDragHelper;

/**
 * Only a left drag that reveals the child laid out at the right edge is modelled; the real
 * layout's dragEdge and mode XML attributes are ignored, since attrs go only to the superclass.
 */
public class SwipeRevealLayout extends ViewGroup {

    public interface SwipeListener {
        void onClosed(SwipeRevealLayout view);

        void onOpened(SwipeRevealLayout view);

        void onSlide(SwipeRevealLayout view, float slideOffset);
    }

    /** Does nothing; override only the calls needed. */
    public static class SimpleSwipeListener implements SwipeListener {
        @Override
        public void onClosed(SwipeRevealLayout view) {
        }

        @Override
        public void onOpened(SwipeRevealLayout view) {
        }

        @Override
        public void onSlide(SwipeRevealLayout view, float slideOffset) {
        }
    }

    private final ViewDragHelper dragHelper;
    private SwipeListener swipeListener;
    private int mainLeft;

    public SwipeRevealLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        dragHelper = ViewDragHelper.create(this, 1f, new ViewDragHelper.Callback() {
            @Override
            public boolean tryCaptureView(View child, int pointerId) {
                return child == mainView();
            }

            @Override
            public int clampViewPositionHorizontal(View child, int left, int dx) {
                return Math.max(-revealWidth(), Math.min(0, left));
            }

            @Override
            public int getViewHorizontalDragRange(View child) {
                return revealWidth();
            }

            @Override
            public void onViewPositionChanged(View changedView, int left, int top, int dx, int dy) {
                mainLeft = left;
                if (swipeListener != null && revealWidth() > 0) {
                    swipeListener.onSlide(SwipeRevealLayout.this, -left / (float) revealWidth());
                }
            }

            @Override
            public void onViewReleased(View releasedChild, float xvel, float yvel) {
                // Release settles by position alone: the real layout also opens or closes on a
                // fast fling, while xvel is ignored here.
                boolean open = -mainLeft > revealWidth() / 2;
                dragHelper.settleCapturedViewAt(open ? -revealWidth() : 0, 0);
                invalidate();
                if (swipeListener != null) {
                    if (open) swipeListener.onOpened(SwipeRevealLayout.this);
                    else swipeListener.onClosed(SwipeRevealLayout.this);
                }
            }
        });
    }

    private View mainView() {
        return getChildAt(getChildCount() - 1);
    }

    private int revealWidth() {
        return getChildCount() > 1 ? getChildAt(0).getMeasuredWidth() : 0;
    }

    public void setSwipeListener(SwipeListener listener) {
        this.swipeListener = listener;
    }

    /**
     * Any offset counts as open here, so a half-dragged row reports true; the real layout answers
     * from its settled state.
     */
    public boolean isOpened() {
        return mainLeft != 0;
    }

    public void close(boolean animation) {
        mainLeft = 0;
        if (animation && dragHelper.smoothSlideViewTo(mainView(), 0, 0)) {
            invalidate();
        } else {
            requestLayout();
        }
        if (swipeListener != null) swipeListener.onClosed(this);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = MeasureSpec.getSize(widthMeasureSpec);
        int height = 0;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            boolean main = i == getChildCount() - 1;
            child.measure(main ? MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY)
                    : MeasureSpec.makeMeasureSpec(width, MeasureSpec.AT_MOST), heightMeasureSpec);
            height = Math.max(height, child.getMeasuredHeight());
        }
        for (int i = 0; i < getChildCount() - 1; i++) {
            View child = getChildAt(i);
            child.measure(MeasureSpec.makeMeasureSpec(child.getMeasuredWidth(), MeasureSpec.EXACTLY),
                    MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY));
        }
        setMeasuredDimension(width, MeasureSpec.getMode(heightMeasureSpec) == MeasureSpec.EXACTLY
                ? MeasureSpec.getSize(heightMeasureSpec) : height);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int width = r - l;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (i == getChildCount() - 1) {
                child.layout(mainLeft, 0, mainLeft + width, child.getMeasuredHeight());
            } else {
                child.layout(width - child.getMeasuredWidth(), 0, width, child.getMeasuredHeight());
            }
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        return dragHelper.shouldInterceptTouchEvent(event);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        dragHelper.processTouchEvent(event);
        return true;
    }

    @Override
    public void computeScroll() {
        if (dragHelper.continueSettling(true)) {
            postInvalidateOnAnimation();
        }
    }
}
