/*
 * Binds each 累计日 entry to a row of include_content_leijiri. getViewHolder inflates the row and VH
 * looks up its views once. onBindViewHolder reads the entity at the position from mData and fills
 * the title, a fixed type label, the start date and the day count from
 * CalendarUtil.compareDays(update_time, current). It also tints the row with the entity color and,
 * on click, opens AddLjrActivity with the entity id.
 */
package com.cl.planmanager.adapter

import android.content.Context
import android.graphics.drawable.GradientDrawable
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.RecyclerView
import com.cj.util.ClickUtil
import com.cl.library.utils.CalendarUtil
import com.cl.planmanager.R
import com.cl.planmanager.database.LeijiriEnity
import com.cl.planmanager.ui.AddLjrActivity
import com.example.library.utils.ColorUtils

/**
 * 累计日的列表
 */

class LeijiriAdapter (mCon: Context?): BaseTaskAdapter<LeijiriEnity, LeijiriAdapter.VH>(mCon) {
    override fun getViewHolder(parent: ViewGroup, viewType: Int): VH {
        val view = mInflater.inflate(R.layout.include_content_leijiri, parent, false)
        return VH(view)
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        if (holder is VH) {
            var item = mData?.get(position)
            holder.tv_title.text = item?.title
            holder.tv_type.text = mCon?.getString(R.string.main_tab_text_2)
            holder.tv_time.text = "起始日："+item?.update_time
            // The cast requires the rl_task background in include_content_leijiri to be a
            // GradientDrawable; any other background type throws ClassCastException here.
            var drawable = holder.rl_task.background as GradientDrawable
            drawable.setColor(ColorUtils.parseColor(item?.color))
            holder.tv_detail.setTextColor(ColorUtils.parseColor(item?.color))
            // Start date goes first and current second, the reverse of the order used for 倒计日 in
            // PlanAdapter.
            holder.tv_count.text = CalendarUtil.compareDays(item?.update_time, current).toString()
            holder.parent.setOnClickListener(View.OnClickListener {
                if (ClickUtil.canClick()) {
                    // item?.id comes from the entity captured at bind time, so the click opens the
                    // editor for that entity.
                    AddLjrActivity.forward(mCon, item?.id)
                }
            })
        }
    }

    class VH(root: View): RecyclerView.ViewHolder(root) {
        /**
         * parent and rl_task look up the same id, so both refer to one view.
         */
        val parent = root.findViewById<ConstraintLayout>(R.id.rl_task)
        val tv_title = root.findViewById<TextView>(com.time.manage.R.id.tv_title)
        val tv_time = root.findViewById<TextView>(com.time.manage.R.id.tv_time)
        val tv_count_hint = root.findViewById<TextView>(com.time.manage.R.id.tv_count_hint)
        val tv_detail = root.findViewById<TextView>(R.id.tv_detail)
        val tv_type = root.findViewById<TextView>(com.time.manage.R.id.tv_type)
        val rl_task = root.findViewById<ConstraintLayout>(R.id.rl_task)
        val tv_count = root.findViewById<TextView>(com.time.manage.R.id.tv_count)

        /**
         * The hint is set once at creation because every row of this adapter shows elapsed days,
         * and onBindViewHolder never changes it.
         */
        init {
            tv_count_hint.text = "已过天数"
        }
    }
}
