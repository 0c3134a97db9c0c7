/*
 * Wraps Color.parseColor, which throws IllegalArgumentException for a colour string it cannot
 * read.
 */
package com.cl.library.utils

import android.graphics.Color

object ResourcesUtils {

    fun parseColor(color: String): Int {
        return Color.parseColor(color)
    }
}
