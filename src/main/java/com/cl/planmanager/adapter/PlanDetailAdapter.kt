/*
 * Shows a list of PlanEnity records as cards, each with a cover image, a title, a time line and a
 * hint chosen by planType. onBindViewHolder reads one entity and passes its drawable string and
 * color to bgDrawable. bgDrawable picks a Uri or the color as the source and hands it to
 * loadImage, which loads it with Glide, centre-cropped. mData is a nullable, replaceable list, and
 * getItemCount reports zero when it is null.
 */
package com.cl.planmanager.adapter

import android.content.Context
import android.net.Uri
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.appcompat.widget.AppCompatImageView
import androidx.recyclerview.widget.RecyclerView

import com.bumptech.glide.Glide
import com.bumptech.glide.request.RequestOptions
import com.cl.library.utils.CalendarUtil
import com.cl.planmanager.R
import com.cl.planmanager.database.PlanEnity
import com.example.library.utils.ColorUtils

class PlanDetailAdapter(
    val ctx: Context,
    var mData: List<PlanEnity>? = null,
    val layoutInflater: LayoutInflater = LayoutInflater.from(ctx)
) : RecyclerView.Adapter<PlanDetailAdapter.VH>() {

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): PlanDetailAdapter.VH {
        val view = layoutInflater.inflate(R.layout.fragment_plan_detail, parent, false)
        return VH(view)
    }

    override fun getItemCount(): Int {
        // A null mData gives an empty list instead of a crash.
        return mData?.size ?: 0
    }

    override fun onBindViewHolder(holder: PlanDetailAdapter.VH, position: Int) {
        // The position is always below getItemCount, so get is within range whenever mData is set.
        val planEnity = mData?.get(position)
        val color = planEnity?.color
        val drawable = planEnity?.drawable
        bgDrawable(color, drawable, holder.iv_cover)
        holder.tv_title.text = planEnity?.title
        // The same parsed textColor is applied to the title, hint and time views, so all three
        // always match.
        holder.tv_title.setTextColor(
            ColorUtils.parseColor(
                planEnity?.textColor
            )
        )
        holder.tv_hint.setTextColor(
            ColorUtils.parseColor(
                planEnity?.textColor
            )
        )
        holder.tv_time.setTextColor(
            ColorUtils.parseColor(
                planEnity?.textColor
            )
        )

        // "1": days left/passed, "2": days counted, "3": exact time left/passed
        planEnity?.planType?.let {
            when (it) {
                "1" -> {
                    holder.tv_time.text = CalendarUtil.gongli2(planEnity.update_time)
                    var days = CalendarUtil.compareDays(
                        CalendarUtil.getCurrentTime(),
                        planEnity.update_time
                    )
                    // Zero counts as remaining; a negative result is negated for display, so -3
                    // shows "已过：3天".
                    if (days >= 0) {
                        holder.tv_hint.text = "剩余：${days}天"
                    } else {
                        holder.tv_hint.text = "已过：${-days}天"
                    }

                }
                "2" -> {
                    holder.tv_time.text = CalendarUtil.gongli2(planEnity.update_time)
                    val days = CalendarUtil.compareDays(
                        CalendarUtil.getCurrentTime(),
                        planEnity.update_time
                    )
                    // Both branches show the size of the difference, so 5 and -5 both show
                    // "累计：5天"; zero takes the else branch and shows 0.
                    if (days > 0) {
                        holder.tv_hint.text = "累计：${days}天"
                    } else {
                        holder.tv_hint.text = "累计：${-days}天"
                    }
                }
                "3" -> {
                    holder.tv_time.text = CalendarUtil.gongli(
                        planEnity.update_time,
                        "yyyy-MM-dd HH:mm:ss"
                    )
                    // The timestamp is parsed with the same pattern used for tv_time above.
                    val stpms =
                        CalendarUtil.compareTimes(planEnity.update_time, "yyyy-MM-dd HH:mm:ss")
                    if (stpms > 0) {
                        holder.tv_hint.text = "剩余：${CalendarUtil.stmpToHint(stpms)}"
                    } else {
                        // The value is negated so stmpToHint always receives a non-negative
                        // amount.
                        holder.tv_hint.text = "已过：${CalendarUtil.stmpToHint(-stpms)}"
                    }
                }
            }
        }


    }

    fun bgDrawable(color: Int?, drawable: String?, cover: AppCompatImageView) {
        // isEmpty treats null and "" alike, so either falls back to loading the color value.
        if (!TextUtils.isEmpty(drawable)) {
            loadImage(R.drawable.bg_item_error, Uri.parse(drawable), cover)
        } else {
            loadImage(R.drawable.bg_item_error, color, cover)
        }
    }

    fun loadImage(
        resReplace: Int = R.drawable.replace_holder, url: Any?, iv: AppCompatImageView
    ) {
        // The same resource is the placeholder and the error image; bgDrawable passes
        // bg_item_error, so replace_holder applies only when a caller omits resReplace.
        val options: RequestOptions = RequestOptions()
            .placeholder(resReplace)
            .error(resReplace)
            .centerCrop()
        // Glide.with(ctx) ties the request to the lifecycle of ctx; url may be a Uri or an Int
        // color.
        Glide.with(ctx).load(url).apply(options).into(iv)
    }


    /**
     * The title and time ids come from com.time.manage.R, while the other ids come from this
     * module's R.
     */
    class VH(root: View) : RecyclerView.ViewHolder(root) {
        val iv_cover = root.findViewById<AppCompatImageView>(R.id.iv_cover)
        val tv_title = root.findViewById<TextView>(com.time.manage.R.id.tv_title)
        val tv_hint = root.findViewById<TextView>(R.id.tv_hint)
        val tv_time = root.findViewById<TextView>(com.time.manage.R.id.tv_time)
    }
}
