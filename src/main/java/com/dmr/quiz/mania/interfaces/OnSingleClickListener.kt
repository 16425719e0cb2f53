/*
 * Subclasses put their handling in onSingleClick. The time window belongs to the listener object,
 * so views that share one instance also share the window.
 */
package com.dmr.quiz.mania.interfaces

import android.os.SystemClock
import android.view.View

/**
 * Passes a click on to [onSingleClick] and drops any further click that comes within
 * [MIN_CLICK_INTERVAL] ms of the last one passed on.
 */
abstract class OnSingleClickListener : View.OnClickListener {

    /**
     * Starting one interval in the past lets the first click always pass, even when
     * elapsedRealtime is still small, as it is just after boot.
     */
    private var lastClickTime = -MIN_CLICK_INTERVAL

    abstract fun onSingleClick(v: View)

    override fun onClick(v: View) {
        val now = SystemClock.elapsedRealtime()
        if (now - lastClickTime < MIN_CLICK_INTERVAL) {
            return
        }
        lastClickTime = now
        onSingleClick(v)
    }

    companion object {
        private const val MIN_CLICK_INTERVAL = 1000L
    }
}
