package com.cl.planmanager.alarm

import android.content.ContentUris
import android.content.ContentValues
import android.content.Context
import android.graphics.Color
import android.net.Uri
import android.provider.CalendarContract
import android.provider.CalendarContract.Calendars
import android.provider.CalendarContract.Events
import android.provider.CalendarContract.Reminders
import android.text.TextUtils
import java.text.SimpleDateFormat
import java.util.Locale
import java.util.TimeZone

/**
 * Memo alarms as events of the system calendar, with a reminder at the target time.
 */
object CalendarReminderUtils {
    private const val ACCOUNT_NAME = "planmanager"

    /**
     * Indexed by circle, in the order of AddBwlActivity.circlrText: once, daily, weekly, monthly, yearly.
     */
    private val RULES = arrayOf(null, "FREQ=DAILY", "FREQ=WEEKLY", "FREQ=MONTHLY", "FREQ=YEARLY")

    /**
     * The first calendar of the device; a local one is added when there is none. -1 when that fails.
     */
    private fun calendarId(context: Context): Long {
        context.contentResolver.query(Calendars.CONTENT_URI, arrayOf(Calendars._ID), null, null, null)?.use {
            if (it.moveToFirst()) return it.getLong(0)
        }
        val values = ContentValues()
        values.put(Calendars.NAME, ACCOUNT_NAME)
        values.put(Calendars.ACCOUNT_NAME, ACCOUNT_NAME)
        values.put(Calendars.ACCOUNT_TYPE, CalendarContract.ACCOUNT_TYPE_LOCAL)
        values.put(Calendars.CALENDAR_DISPLAY_NAME, ACCOUNT_NAME)
        values.put(Calendars.OWNER_ACCOUNT, ACCOUNT_NAME)
        values.put(Calendars.VISIBLE, 1)
        values.put(Calendars.SYNC_EVENTS, 1)
        values.put(Calendars.CALENDAR_COLOR, Color.BLUE)
        values.put(Calendars.CALENDAR_ACCESS_LEVEL, Calendars.CAL_ACCESS_OWNER)
        values.put(Calendars.CALENDAR_TIME_ZONE, TimeZone.getDefault().id)
        val uri = Calendars.CONTENT_URI.buildUpon()
            .appendQueryParameter(CalendarContract.CALLER_IS_SYNCADAPTER, "true")
            .appendQueryParameter(Calendars.ACCOUNT_NAME, ACCOUNT_NAME)
            .appendQueryParameter(Calendars.ACCOUNT_TYPE, CalendarContract.ACCOUNT_TYPE_LOCAL)
            .build()
        return context.contentResolver.insert(uri, values)?.let { ContentUris.parseId(it) } ?: -1
    }

    /**
     * Adds an event at time (yyyy-MM-dd HH:mm:ss) repeating as circle says, with a reminder at its
     * start. Returns the event's Uri, or "" when anything fails.
     */
    fun addCalendarEvent(context: Context, title: String?, description: String?, time: String?, circle: Int): String {
        try {
            val start = SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault()).parse(time ?: return "")
                ?.time ?: return ""
            val calendarId = calendarId(context)
            if (calendarId < 0) return ""
            val event = ContentValues()
            event.put(Events.CALENDAR_ID, calendarId)
            event.put(Events.TITLE, title)
            event.put(Events.DESCRIPTION, description)
            event.put(Events.DTSTART, start)
            event.put(Events.EVENT_TIMEZONE, TimeZone.getDefault().id)
            event.put(Events.HAS_ALARM, 1)
            val rule = RULES.getOrNull(circle)
            // A repeating event takes a duration instead of an end.
            if (rule == null) {
                event.put(Events.DTEND, start + 60 * 60 * 1000L)
            } else {
                event.put(Events.RRULE, rule)
                event.put(Events.DURATION, "PT1H")
            }
            val eventUri = context.contentResolver.insert(Events.CONTENT_URI, event) ?: return ""
            val reminder = ContentValues()
            reminder.put(Reminders.EVENT_ID, ContentUris.parseId(eventUri))
            reminder.put(Reminders.MINUTES, 0)
            reminder.put(Reminders.METHOD, Reminders.METHOD_ALERT)
            if (context.contentResolver.insert(Reminders.CONTENT_URI, reminder) == null) {
                deleteCalendarEventByUri(context, eventUri.toString())
                return ""
            }
            return eventUri.toString()
        } catch (e: Exception) {
            return ""
        }
    }

    /**
     * Deletes the event that addCalendarEvent returned; the rows deleted, 0 when it fails.
     */
    fun deleteCalendarEventByUri(context: Context, uri: String?): Int {
        if (TextUtils.isEmpty(uri)) return 0
        return try {
            val id = ContentUris.parseId(Uri.parse(uri))
            context.contentResolver.delete(Events.CONTENT_URI, "${Events._ID} = ?", arrayOf(id.toString()))
        } catch (e: Exception) {
            0
        }
    }
}
