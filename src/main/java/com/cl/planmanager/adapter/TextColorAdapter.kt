/*
 * Shows a row of color swatches built from drawable resources and marks the one that matches the
 * current color string. The match compares the index of color in Constant.tv_colors with the
 * adapter position, so mData and tv_colors must line up by index. A tap sets color from tv_colors,
 * redraws every row and reports the position through itemCall.
 */
package com.cl.planmanager.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.appcompat.content.res.AppCompatResources
import androidx.appcompat.widget.AppCompatImageView
import androidx.recyclerview.widget.RecyclerView

import com.cl.library.utils.LogUtil
import com.cl.planmanager.R
import com.cl.planmanager.base.Constant

class TextColorAdapter(
    val mCon: Context,
    var color: String = "#ffffff",
    var itemCall: ItemCall? = null,
    var mData: List<Int> = Constant.tv_bgs,
    val mInfalter: LayoutInflater = LayoutInflater.from(mCon)
) : RecyclerView.Adapter<TextColorAdapter.VH>() {
    /**
     * Only the position is passed, so the receiver must map it back to a color itself.
     */
    interface ItemCall {
        fun itemClick(position: Int)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): TextColorAdapter.VH {
        val view = mInfalter.inflate(R.layout.adapter_circle_colors, parent, false)
        return VH(view)
    }

    override fun getItemCount(): Int {
        return mData.size
    }

    override fun onBindViewHolder(holder: TextColorAdapter.VH, position: Int) {
        holder.view_content.background = AppCompatResources.getDrawable(mCon, mData[position])
        // indexOf returns -1 when color is not in tv_colors, so no swatch is marked in that case.
        if (Constant.tv_colors.indexOf(color) == position) {
            holder.check.visibility = View.VISIBLE
            holder.iv_border.visibility = View.VISIBLE
        } else {
            holder.check.visibility = View.INVISIBLE
            holder.iv_border.visibility = View.INVISIBLE
        }
        // The listener captures the position from bind time; notifyDataSetChanged rebinds every
        // row, which refreshes these captured positions.
        holder.parent.setOnClickListener {
            // This indexes tv_colors with an mData position, so tv_colors must be at least as long
            // as mData.
            color = Constant.tv_colors[position]
            // A full refresh hides the old check and border and shows the new ones.
            this.notifyDataSetChanged()
            LogUtil.i("Fdsafasdfsadf","0000000")
            itemCall?.itemClick(position)
        }
    }

    class VH(root: View) : RecyclerView.ViewHolder(root) {
        /**
         * The root is kept so that the whole item responds to taps.
         */
        val parent = root
        val check = root.findViewById<AppCompatImageView>(R.id.iv_check)
        val view_content = root.findViewById<View>(R.id.view_content)
        val iv_border = root.findViewById<View>(R.id.iv_border)
    }
}
