package com.example.library.utils

import android.graphics.Color

object ColorUtils {

    /**
     * The colour of a "#rrggbb" or "#aarrggbb" string; white when it is null or empty.
     */
    fun parseColor(color: String?): Int {
        if (color.isNullOrEmpty()) return Color.WHITE
        return Color.parseColor(color)
    }
}
