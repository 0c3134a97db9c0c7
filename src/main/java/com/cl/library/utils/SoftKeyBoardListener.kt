/*
 * Each setListener call adds a layout listener that keeps the last visible height as its baseline.
 */
package com.cl.library.utils

import android.graphics.Rect
import android.view.View

/**
 * Tells when the soft keyboard shows or hides, from changes of the visible height of the window
 * that holds the view.
 */
object SoftKeyBoardListener {

    /**
     * Measured in raw pixels, not dp; changes of this size or smaller are ignored and leave the
     * baseline as it was.
     */
    private const val MIN_KEYBOARD_HEIGHT = 200

    fun setListener(view: View, listener: OnSoftKeyBoardChangeListener) {
        var visibleHeight = 0
        view.viewTreeObserver.addOnGlobalLayoutListener {
            val rect = Rect()
            view.getWindowVisibleDisplayFrame(rect)
            val height = rect.height()
            when {
                // The first layout only records the baseline. Example: going from 1800 to 1000
                // reports keyBoardShow(800) and sets the baseline to 1000; returning to 1800 then
                // reports keyBoardHide(800).
                visibleHeight == 0 -> visibleHeight = height
                visibleHeight - height > MIN_KEYBOARD_HEIGHT -> {
                    listener.keyBoardShow(visibleHeight - height)
                    visibleHeight = height
                }
                height - visibleHeight > MIN_KEYBOARD_HEIGHT -> {
                    listener.keyBoardHide(height - visibleHeight)
                    visibleHeight = height
                }
            }
        }
    }

    interface OnSoftKeyBoardChangeListener {
        fun keyBoardShow(height: Int)
        fun keyBoardHide(height: Int)
    }
}
