package com.cl.library.utils

import android.app.Activity
import android.os.Build
import android.view.View

object StatusBarUtil {

    /**
     * Dark status bar icons and text, for light status bar colours.
     */
    fun setDarkMode(activity: Activity) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            val decor = activity.window.decorView
            decor.systemUiVisibility = decor.systemUiVisibility or View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR
        }
    }
}
