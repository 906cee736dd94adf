package com.privenor.pptv.Utils

import android.annotation.SuppressLint
import android.content.Context
import android.util.AttributeSet
import android.view.MotionEvent
import androidx.viewpager.widget.ViewPager

/**
 * The ViewPager the tab and schedule layouts declare by this name; disableScroll(true) stops paging by swipe, so
 * only the tabs change the page.
 */
class CustomViewPager(context: Context, attrs: AttributeSet?) : ViewPager(context, attrs) {
    private var scrollDisabled = false

    fun disableScroll(disable: Boolean) {
        scrollDisabled = disable
    }

    override fun onInterceptTouchEvent(ev: MotionEvent): Boolean = !scrollDisabled && super.onInterceptTouchEvent(ev)

    @SuppressLint("ClickableViewAccessibility")
    override fun onTouchEvent(ev: MotionEvent): Boolean = !scrollDisabled && super.onTouchEvent(ev)
}
