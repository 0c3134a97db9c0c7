package com.cl.library.utils

import android.app.Activity
import androidx.core.content.ContextCompat

object StatusBarUtils {

    /**
     * Paints the status bar with the colour resource [color].
     */
    fun setStatusBar(activity: Activity?, color: Int) {
        activity ?: return
        activity.window.statusBarColor = ContextCompat.getColor(activity, color)
    }
}
