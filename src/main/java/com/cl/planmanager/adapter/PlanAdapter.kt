/*
 * Lists plans of three kinds in one RecyclerView, reusing the 累计日 row layout. onBindViewHolder
 * picks the type label, hint, date caption and day count by planType. It draws the background
 * through bgDrawable from either an image URI or a color, and applies textColor to all five text
 * views. On click it opens PlanDetailActivity with the row position. Unlike LeijiriAdapter, the
 * hint text is set on each bind because it differs by type.
 */
package com.cl.planmanager.adapter

import android.content.Context
import android.net.Uri
import android.text.TextUtils
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.appcompat.widget.AppCompatImageView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.RecyclerView
import com.cj.util.ClickUtil
import com.cl.library.utils.CalendarUtil
import com.cl.planmanager.R
import com.cl.planmanager.database.PlanEnity
import com.cl.planmanager.ui.PlanDetailActivity
import com.example.library.image.GlideUtils
import com.example.library.utils.ColorUtils

/**
 * 详细计划的列表
 */
class PlanAdapter(mCon: Context?): BaseTaskAdapter<PlanEnity, PlanAdapter.VH>(mCon) {

    override fun getViewHolder(parent: ViewGroup, viewType: Int): VH {
        val view = mInflater.inflate(R.layout.include_content_leijiri, parent, false)
        return VH(view)
    }

    var current2: String = ""

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        current2= CalendarUtil.getCurrentTime("yyyy-MM-dd HH:mm:ss")
        if (holder is VH) {
            var item = mData?.get(position)
            holder.tv_title.text = item?.title
            // planType is a string and only "1", "2" and "3" have branches, so for any other value
            // the type, hint, count, time and background are not set in this bind.
            when(item?.planType) {
                "1" -> {//倒计日
                    holder.tv_type.text = "倒计日"
                    holder.tv_count_hint.text = "剩余天数"
                    // Current date goes first and the target date second, the reverse of the 累计日
                    // branch below.
                    holder.tv_count.text = CalendarUtil.compareDays(current, item?.update_time).toString()
                    bgDrawable(item?.color,item?.drawable,holder.item_iv_bg)
                    holder.tv_time.text = "目标日："+item?.update_time
                }
                "2" -> {//累计日
                    holder.tv_type.text = "累计日"
                    holder.tv_count_hint.text = "已过天数"
                    holder.tv_count.text = CalendarUtil.compareDays( item?.update_time,current).toString()
                    bgDrawable(item?.color,item?.drawable,holder.item_iv_bg)
                    holder.tv_time.text = "起始日："+item?.update_time
                }
                "3" -> {//备忘录 以天为倒计日
                    holder.tv_type.text = "备忘录"
                    holder.tv_count_hint.text = "剩余天数"
                    holder.tv_time.text = "目标日："+item?.update_time
                    // Unlike 倒计日, the count is clamped at zero: a compareDays result of -3
                    // displays as 0, while 5 displays as 5.
                    var pastCount = CalendarUtil.compareDays(current, item?.update_time)
                    if(pastCount<=0) pastCount=0
                    holder.tv_count.text =  pastCount.toString()

                    bgDrawable(item?.color,item?.drawable,holder.item_iv_bg)
                }
            }

            // These colors are set after the when, so they apply to every planType, including
            // unmatched ones.
            holder.tv_title.setTextColor(ColorUtils.parseColor(item?.textColor))
            holder.tv_type.setTextColor(ColorUtils.parseColor(item?.textColor))
            holder.tv_time.setTextColor(ColorUtils.parseColor(item?.textColor))
            holder.tv_count.setTextColor(ColorUtils.parseColor(item?.textColor))
            holder.tv_count_hint.setTextColor(ColorUtils.parseColor(item?.textColor))

            holder.parent.setOnClickListener(View.OnClickListener {
                if (ClickUtil.canClick()) {
                    // The row position is passed, not an id, so PlanDetailActivity receives the
                    // index captured when this holder was bound.
                    PlanDetailActivity.forward(mCon,position)
                }
            })
        }
    }


    /**
     * A non-empty drawable string is parsed as a Uri and loaded as the image. When it is null or
     * empty, the Int color is passed instead. Both calls give GlideUtils.centerCropCorner
     * bg_item_error as the error image and 10 as the corner argument.
     */
    fun bgDrawable(color: Int?,drawable:String?,cover: AppCompatImageView){
        if (!TextUtils.isEmpty(drawable)) {
            GlideUtils.centerCropCorner(mCon, Uri.parse(drawable), cover,R.drawable.bg_item_error,10)
        } else {
            GlideUtils.centerCropCorner(mCon, color, cover,R.drawable.bg_item_error,10)
        }
    }

    /**
     * Holds the views of include_content_leijiri. parent and rl_task resolve the same id, and most
     * text views plus item_iv_bg come from the com.time.manage resource class.
     */
    class VH(root: View): RecyclerView.ViewHolder(root) {
        val parent = root.findViewById<ConstraintLayout>(R.id.rl_task)
        val item_iv_bg = root.findViewById<AppCompatImageView>(com.time.manage.R.id.item_iv_bg)
        val tv_title = root.findViewById<TextView>(com.time.manage.R.id.tv_title)
        val tv_time = root.findViewById<TextView>(com.time.manage.R.id.tv_time)
        val tv_count_hint = root.findViewById<TextView>(com.time.manage.R.id.tv_count_hint)
        val tv_detail = root.findViewById<TextView>(R.id.tv_detail)
        val tv_type = root.findViewById<TextView>(com.time.manage.R.id.tv_type)
        val rl_task = root.findViewById<ConstraintLayout>(R.id.rl_task)
        val tv_count = root.findViewById<TextView>(com.time.manage.R.id.tv_count)

    }
}
