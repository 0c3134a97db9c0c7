package com.cl.planmanager.view

import android.graphics.Rect
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.cl.library.utils.DevicesUtil

/**
 * Pads the start of the first item of a horizontal row, so the row lines up with the text above it.
 */
class FirstPaddingDecoration : RecyclerView.ItemDecoration() {
    override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
        if (parent.getChildAdapterPosition(view) == 0) {
            outRect.left = DevicesUtil.dpToPx(15f).toInt()
        }
    }
}
