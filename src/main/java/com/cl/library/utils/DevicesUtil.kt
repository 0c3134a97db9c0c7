/*
 * Pixel conversions and the screen width, all read from the application's display metrics. dpToPx
 * keeps the fraction, while sp2px rounds to the nearest pixel: 14sp at a scale of 2.75 gives 38.5,
 * which becomes 39.
 */
package com.cl.library.utils

import android.util.TypedValue

object DevicesUtil {

    fun dpToPx(dp: Float): Float {
        return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, AppContext.app.resources.displayMetrics)
    }

    fun sp2px(sp: Float): Int {
        return (TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, sp, AppContext.app.resources.displayMetrics) + 0.5f).toInt()
    }

    fun getScreenWidth(): Int {
        return AppContext.app.resources.displayMetrics.widthPixels
    }
}
