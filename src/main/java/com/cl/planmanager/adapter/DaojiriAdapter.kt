/*
 * Binds DaojiriEnity entries into the same task-row layout as BeiwangluAdapter, showing title, end
 * date and the day count that CalendarUtil.compareDays gives against the load time. Unlike
 * BeiwangluAdapter, it shows the count as returned and always paints the background in the entry's
 * colour. Tapping a row opens AddDjrActivity for the entry's id, throttled by ClickUtil.canClick.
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
import com.cl.planmanager.database.DaojiriEnity
import com.cl.planmanager.ui.AddDjrActivity
import com.example.library.utils.ColorUtils

class DaojiriAdapter(mCon: Context?) : BaseTaskAdapter<DaojiriEnity, DaojiriAdapter.VH>(mCon) {


    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        // Placeholder rows are EmptyVH and stay as inflated.
        if (holder is VH){
            val bean: DaojiriEnity? = mData?.get(position)
            holder.tv_title.text = bean?.title
            holder.tv_type.text = mCon?.getString(R.string.main_tab_text_1)
            holder.tv_time.text = "目标日：" + bean?.end_time
            // Throws ClassCastException unless rl_task's background in include_content_leijiri is
            // a GradientDrawable.
            val background = holder.rl_task.background as GradientDrawable
            background.setColor(ColorUtils.parseColor(bean?.color))

            holder.tv_detail.setTextColor(ColorUtils.parseColor(bean?.color))
            // current is stamped by addData, so the count reflects the load time; a negative
            // result is displayed with its sign.
            holder.tv_count.text = "" + CalendarUtil.compareDays(current, bean?.end_time)
            // Re-set on each bind so a recycled row opens the entry it now shows.
            holder.parent.setOnClickListener(object : View.OnClickListener{
                override fun onClick(view: View?) {
                    if (ClickUtil.canClick()){
                        AddDjrActivity.forward(mCon, bean?.id)
                    }

                }
            })
        }
    }

    public override fun getViewHolder(parent: ViewGroup, viewType: Int): VH {
        return VH(mInflater.inflate(R.layout.include_content_leijiri, parent, false))
    }

    /**
     * parent and rl_task resolve the same id. Ids are mixed between com.time.manage.R and this
     * module's R.
     */
    class VH(root:View) : RecyclerView.ViewHolder(root) {
        val parent = root.findViewById<ConstraintLayout>(R.id.rl_task)
        val tv_title = root.findViewById<TextView>(com.time.manage.R.id.tv_title)
        val tv_time = root.findViewById<TextView>(com.time.manage.R.id.tv_time)
        val tv_count_hint = root.findViewById<TextView>(com.time.manage.R.id.tv_count_hint)
        val tv_detail = root.findViewById<TextView>(R.id.tv_detail)
        val tv_type = root.findViewById<TextView>(com.time.manage.R.id.tv_type)
        val rl_task = root.findViewById<ConstraintLayout>(R.id.rl_task)
        val tv_count = root.findViewById<TextView>(com.time.manage.R.id.tv_count)
        init {
            tv_count_hint.text = "剩余天数"
        }

    }
}
