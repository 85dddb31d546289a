package com.daltedor.utils.ui

import android.content.Context
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.View
import android.widget.FrameLayout
import androidx.customview.widget.ViewDragHelper
import kotlin.math.abs

/**
 * Holds one child that can be dragged up or down; let go past a quarter of the height, it tells
 * its listener to close the page, else it slides back.
 */
class SwipeBackLayout(context: Context, attrs: AttributeSet?) : FrameLayout(context, attrs) {

    interface OnSwipeBackListener {
        /** How far the child is dragged, 0 (in place) to 1 (the whole height). */
        fun onDrag(progress: Float)

        fun onSwipedBack()
    }

    private var listener: OnSwipeBackListener? = null

    private val dragHelper: ViewDragHelper = ViewDragHelper.create(this, 1f, object : ViewDragHelper.Callback() {
        override fun tryCaptureView(child: View, pointerId: Int) = true

        override fun clampViewPositionVertical(child: View, top: Int, dy: Int) = top

        override fun getViewVerticalDragRange(child: View) = height

        override fun onViewPositionChanged(changedView: View, left: Int, top: Int, dx: Int, dy: Int) {
            if (height > 0) listener?.onDrag(abs(top) / height.toFloat())
        }

        override fun onViewReleased(releasedChild: View, xvel: Float, yvel: Float) {
            if (abs(releasedChild.top) > height / 4) {
                listener?.onSwipedBack()
            } else if (dragHelper.settleCapturedViewAt(0, 0)) {
                postInvalidateOnAnimation()
            }
        }
    })

    fun setOnSwipeBackListener(listener: OnSwipeBackListener) {
        this.listener = listener
    }

    override fun onInterceptTouchEvent(event: MotionEvent) = dragHelper.shouldInterceptTouchEvent(event)

    override fun onTouchEvent(event: MotionEvent): Boolean {
        dragHelper.processTouchEvent(event)
        return true
    }

    override fun computeScroll() {
        if (dragHelper.continueSettling(true)) postInvalidateOnAnimation()
    }
}
