/*
 * Shows a list of background choices as image tiles and reports taps through ItemCall. Each Int in
 * mData is handed to GlideUtils.centerCropCorner for loading into the tile. A tap passes the row
 * position and that same Int to itemCall.
 */
package com.cl.planmanager.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.appcompat.widget.AppCompatImageView
import androidx.recyclerview.widget.RecyclerView

import com.cl.planmanager.R
import com.cl.planmanager.base.Constant
import com.example.library.image.GlideUtils

class BgAdapter(public val mCon: Context,
                public var color: Any? = null,
                public var itemCall: ItemCall? = null,
                public var mData: MutableList<Int> = Constant.bgs,
                public val mInfalter: LayoutInflater = LayoutInflater.from(mCon)):RecyclerView.Adapter<BgAdapter.VH>() {

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): VH {
        return VH(mInfalter.inflate(R.layout.adapter_plan_bg, parent, false))
    }

    override fun getItemCount(): Int {
        return mData.size
    }

    override fun onBindViewHolder(holder: VH, position: Int) {
        // Passes mCon, the Int at this position and the tile view to GlideUtils.centerCropCorner.
        GlideUtils.centerCropCorner(mCon, mData[position], holder.bg)
        holder.bg.setOnClickListener(object :View.OnClickListener{
            override fun onClick(view: View?) {
                // Uses the position captured at bind time; with itemCall left null, taps do
                // nothing.
                itemCall?.itemClick(position, mData[position])
            }
        })
    }

    class VH(root:View):RecyclerView.ViewHolder(root){
        val parent = root
        val bg = root.findViewById<AppCompatImageView>(R.id.iv_bg)
    }


    interface ItemCall{
        fun itemClick(position: Int, bg: Int)
    }
}
