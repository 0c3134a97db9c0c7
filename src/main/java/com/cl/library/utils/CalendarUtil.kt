package com.cl.library.utils

import java.text.ParseException
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date
import java.util.Locale
import java.util.TimeZone

object CalendarUtil {

    private const val DAY_PATTERN = "yyyy-MM-dd"
    private const val DAY_MS = 24 * 60 * 60 * 1000L
    private val WEEK_DAYS = arrayOf("星期日", "星期一", "星期二", "星期三", "星期四", "星期五", "星期六")

    fun getCurrentTime(pattern: String = DAY_PATTERN): String {
        return SimpleDateFormat(pattern, Locale.CHINA).format(Date())
    }

    /**
     * Today plus [day] days.
     */
    fun getAfterDay(day: Int, pattern: String = DAY_PATTERN): String {
        val calendar = Calendar.getInstance()
        calendar.add(Calendar.DAY_OF_MONTH, day)
        return SimpleDateFormat(pattern, Locale.CHINA).format(calendar.time)
    }

    /**
     * Today minus [day] days.
     */
    fun getBeforeDay(day: Int): String {
        return getAfterDay(-day)
    }

    /**
     * Whole calendar days from the date of [from] to the date of [to], negative when [to] is
     * earlier; a time part after the date is ignored. 0 when either is missing or unreadable.
     */
    fun compareDays(from: String?, to: String?): Int {
        val format = SimpleDateFormat(DAY_PATTERN, Locale.CHINA)
        // Days are counted between UTC midnights, so a daylight saving change cannot shift them.
        format.timeZone = TimeZone.getTimeZone("UTC")
        val fromDate = parse(from, format) ?: return 0
        val toDate = parse(to, format) ?: return 0
        return ((toDate.time - fromDate.time) / DAY_MS).toInt()
    }

    /**
     * Above 0 when [target] is later than [now], below 0 when earlier, 0 when equal or unreadable;
     * both are yyyy-MM-dd HH:mm:ss.
     */
    fun compareDaysTime(now: String?, target: String?): Int {
        val format = SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA)
        val nowDate = parse(now, format) ?: return 0
        val targetDate = parse(target, format) ?: return 0
        return targetDate.compareTo(nowDate)
    }

    /**
     * Milliseconds from now to [time], negative when it has passed; 0 when unreadable.
     */
    fun compareTimes(time: String?, pattern: String): Long {
        val date = parse(time, SimpleDateFormat(pattern, Locale.CHINA)) ?: return 0
        return date.time - System.currentTimeMillis()
    }

    /**
     * The date of [time] written out, e.g. "2026年12月17日 星期四"; [time] itself when unreadable.
     */
    fun gongli(time: String?, pattern: String): String {
        val date = parse(time, SimpleDateFormat(pattern, Locale.CHINA)) ?: return time ?: ""
        val calendar = Calendar.getInstance()
        calendar.time = date
        return SimpleDateFormat("yyyy年MM月dd日", Locale.CHINA).format(date) + " " +
                WEEK_DAYS[calendar.get(Calendar.DAY_OF_WEEK) - 1]
    }

    fun gongli2(time: String?): String {
        return gongli(time, DAY_PATTERN)
    }

    /**
     * A span of [ms] milliseconds as days, hours, minutes and seconds, e.g. "1天2小时3分4秒".
     */
    fun stmpToHint(ms: Long): String {
        val seconds = ms / 1000
        return "${seconds / 86400}天${seconds % 86400 / 3600}小时${seconds % 3600 / 60}分${seconds % 60}秒"
    }

    private fun parse(time: String?, format: SimpleDateFormat): Date? {
        if (time.isNullOrEmpty()) return null
        return try {
            format.parse(time)
        } catch (e: ParseException) {
            null
        }
    }
}
