/*
 * Shows a live countdown to the end of the current year, refreshed once a second. initView starts
 * an RxJava interval whose ticks call setSurplusTime on the main thread, and onDestroyView
 * disposes it. Each tick rewrites the day, hour, minute and second fields. The year label, day
 * ratio, remaining percentage, bar width and week figure are redrawn only when the day of year
 * differs from the one stored in currentDate.
 */
package com.cl.planmanager.ui

import android.view.View
import android.widget.RelativeLayout
import android.widget.TextView

import com.cl.library.base.fragment.LazyFragment
import com.cl.library.utils.DevicesUtil
import com.cl.library.utils.StatusBarUtils
import com.cl.planmanager.R

import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.functions.Consumer

import java.util.Calendar
import java.util.concurrent.TimeUnit

/**
 * 时间进度
 */
class LiveTimeFragment : LazyFragment() {

    /**
     * Day count of the current year, recomputed on every tick by the leap-year rule in
     * setSurplusTime.
     */
    var totalDate: Int = 365
    /**
     * Day of year last drawn; starting at -1 makes the first tick draw the year-level fields.
     */
    var currentDate: Int = -1
    var disposable: Disposable? = null

    override fun getData() {
    }

    override fun getLayoutId(): Int = R.layout.fragment_livetime

    /**
     * Reapplies the status bar colour each time the fragment is shown again after being hidden.
     */
    override fun onHiddenChanged(hidden: Boolean) {
        super.onHiddenChanged(hidden)
        if (!hidden) {
            StatusBarUtils.setStatusBar(activity, R.color.live_time)
        }
    }

    override fun initView() {
        StatusBarUtils.setStatusBar(activity, R.color.live_time)
        // The first tick fires at once, and take ends the stream after 604800 ticks.
        disposable = Observable.interval(0, 1, TimeUnit.SECONDS)
            .take(60 * 60 * 24 * 7)//只取7天
            .observeOn(AndroidSchedulers.mainThread())
            .subscribeOn(AndroidSchedulers.mainThread())
            .subscribe(Consumer {
                setSurplusTime()
            }, {}, {
            })
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Stops the ticks so setSurplusTime, which dereferences view with !!, is not called after
        // the view is gone.
        disposable?.dispose()
    }

    /**
     * 计算剩余时间
     */
    fun setSurplusTime() {
        val calendar: Calendar = Calendar.getInstance()
        //判断是否为闰年
        val year: Int = calendar.get(Calendar.YEAR)
        // Leap years are divisible by 4 but not by 100, unless divisible by 400: 2024 and 2000
        // give 366, 1900 gives 365.
        totalDate =
            if (year % 4 == 0 && year % 100 != 0 || year % 400 == 0) 366 else 365
        val mSecond: Int = calendar.get(Calendar.SECOND) //获取相差秒
        val second = 59 - mSecond
        val mMinute: Int = calendar.get(Calendar.MINUTE) //获取相差分钟
        val miniter = 59 - mMinute
        val hours = 23 - calendar.get(Calendar.HOUR_OF_DAY) //获取相差小时
        // The current day is left out of the count. At 14:30:15 on day 100 of a 365-day year this
        // gives 265 days, 9 hours, 29 minutes and 44 seconds.
        val days = totalDate - calendar.get(Calendar.DAY_OF_YEAR) //获取相差天数
        view!!.findViewById<TextView>(R.id.tv_sur_day).text = days.toString()
        view!!.findViewById<TextView>(R.id.tv_sur_hour).text = hours.toString()
        view!!.findViewById<TextView>(R.id.tv_sur_minter).text = miniter.toString()
        view!!.findViewById<TextView>(R.id.tv_sur_second).text = second.toString()
        if (currentDate != calendar.get(Calendar.DAY_OF_YEAR)) {
            currentDate = calendar.get(Calendar.DAY_OF_YEAR)
            view!!.findViewById<TextView>(R.id.tv_year).text =
                "$year" + "年剩余"
            view!!.findViewById<TextView>(R.id.tv_year_percent).text =
                "$currentDate/$totalDate"
            // Remaining share of the year to one decimal: day 100 of 365 gives (265 * 100 / 365) =
            // "72.6".
            val dayPercent =
                String.format("%.1f", ((totalDate - currentDate) * 100f / totalDate))
            view!!.findViewById<TextView>(R.id.tv_day_percent).text =
                dayPercent
            val params = view!!.findViewById<View>(R.id.view_battry).layoutParams as RelativeLayout.LayoutParams
            // The bar scales an 80dp width by the remaining share, so day 100 of 365 gives about
            // 58dp.
            params.width = (DevicesUtil.dpToPx(80f) * ((totalDate - currentDate) * 1f / totalDate)).toInt()
            view!!.findViewById<View>(R.id.view_battry).layoutParams = params
            // The total cancels out, leaving remaining days divided by 7: 265 / 7 shows "37.9".
            val weekPercent = String.format(
                "%.1f",
                ((totalDate - currentDate) * (totalDate / 7f) / totalDate)
            )
            view!!.findViewById<TextView>(R.id.tv_week)
                .setText(weekPercent)
        }


    }
}
