package com.cj.util

import android.os.SystemClock

object ClickUtil {

    private const val MIN_INTERVAL = 500L
    private var lastClick = -MIN_INTERVAL

    /**
     * False for a tap within MIN_INTERVAL ms of the last allowed one.
     */
    fun canClick(): Boolean {
        val now = SystemClock.elapsedRealtime()
        if (now - lastClick < MIN_INTERVAL) return false
        lastClick = now
        return true
    }
}
