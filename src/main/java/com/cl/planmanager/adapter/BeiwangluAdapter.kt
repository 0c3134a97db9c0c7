/*
 * Binds BeiwangluEnity entries into the shared task-row layout, showing title, target date and a
 * remaining-day count that is never shown below zero. The row background signals state: it takes
 * the entry's own colour while ongoing, or a faint grey once the target moment has passed. Tapping
 * a row opens AddBwlActivity for the entry's id, guarded by ClickUtil.canClick. Placeholder rows
 * from the base class are EmptyVH, so the is-VH check leaves them unbound.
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
import com.cl.planmanager.database.BeiwangluEnity
import com.cl.planmanager.ui.AddBwlActivity
import com.example.library.utils.ColorUtils

public class BeiwangluAdapter(mCon:Context?):BaseTaskAdapter<BeiwangluEnity,BeiwangluAdapter.VH>(mCon) {

    var current2 = ""
    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        // Refreshed on every bind with seconds included, for the same-day comparison below;
        // current, by contrast, is stamped only when addData runs.
        current2=CalendarUtil.getCurrentTime("yyyy-MM-dd HH:mm:ss")
        if (holder is VH){
            val bean: BeiwangluEnity? = mData?.get(position)
            holder.tv_title.text = bean?.title
            holder.tv_type.text = mCon?.getString(R.string.main_tab_text_4)
            holder.tv_time.text = "目标日："+ bean?.update_time
            holder.tv_detail.setTextColor(ColorUtils.parseColor(bean?.color))
            var time = CalendarUtil.compareDays(current, bean?.update_time)
            // Counts at or below zero are shown as 0 and then fall to the time==0 branch, which
            // decides colour by the full timestamp.
            if (time <= 0){
                time = 0
            }
            holder.tv_count.text = ""+time
            when{
                //设置了循环 为进行时
                bean?.circle?:0>0 -> {
                    // The cast requires rl_task's background in include_content_leijiri to be a
                    // GradientDrawable; otherwise it throws ClassCastException.
                    val background = holder.rl_task.background as GradientDrawable
                    background.setColor(ColorUtils.parseColor(bean?.color))
                }
                //天数小于0 为已完成
                time<0 -> {
                    val background = holder.rl_task.background as GradientDrawable
                    background.setColor(ColorUtils.parseColor("#1b000000"))
                }
                //天数等于0 判断时分秒
                time==0 -> {
                    // Compares current2 with update_time including time of day. Only a positive
                    // result keeps the entry's colour; otherwise the row turns grey.
                    if (CalendarUtil.compareDaysTime(current2, bean?.update_time) > 0){
                        val background = holder.rl_task.background as GradientDrawable
                        background.setColor(ColorUtils.parseColor(bean?.color))
                    }else{
                        val background = holder.rl_task.background as GradientDrawable
                        background.setColor(ColorUtils.parseColor("#1b000000"))
                    }
                }
                //未到最终目标日为进行中
                else -> {
                    val background = holder.rl_task.background as GradientDrawable
                    background.setColor(ColorUtils.parseColor(bean?.color))
                }
            }
            // A fresh listener is set on each bind with this bind's bean captured, so a recycled
            // row opens the entry it now shows.
            holder.parent.setOnClickListener(object : View.OnClickListener{
                override fun onClick(view: View?) {
                    if (ClickUtil.canClick()){
                        AddBwlActivity.forward(mCon, bean?.id)
                    }
                }
            })

        }

    }

    public override fun getViewHolder(parent: ViewGroup, viewType: Int): VH {
        return VH(mInflater.inflate(R.layout.include_content_leijiri, parent, false))
    }

    class VH(root: View) : RecyclerView.ViewHolder(root){
        /**
         * parent and rl_task look up the same id, so both refer to one view.
         */
        val parent = root.findViewById<ConstraintLayout>(R.id.rl_task)
        /**
         * Some ids resolve from com.time.manage.R and others from this module's R; the layout must
         * contain both sets.
         */
        val tv_title = root.findViewById<TextView>(com.time.manage.R.id.tv_title)
        val tv_time = root.findViewById<TextView>(com.time.manage.R.id.tv_time)
        val tv_type = root.findViewById<TextView>(com.time.manage.R.id.tv_type)
        val tv_count_hint = root.findViewById<TextView>(com.time.manage.R.id.tv_count_hint)
        val tv_detail = root.findViewById<TextView>(R.id.tv_detail)
        val rl_task = root.findViewById<ConstraintLayout>(R.id.rl_task)
        val tv_count = root.findViewById<TextView>(com.time.manage.R.id.tv_count)
        init {
            tv_count_hint.text = "剩余天数"
        }

    }
}
