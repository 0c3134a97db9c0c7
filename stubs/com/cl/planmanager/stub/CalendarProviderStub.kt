// Stand-in for the device's calendar provider (a host program, authority
// CalendarContract.AUTHORITY): calendars, events and reminders in an in-memory SQLite database.
package com.cl.planmanager.stub

import android.content.ContentProvider
import android.content.ContentUris
import android.content.ContentValues
import android.database.Cursor
import android.database.sqlite.SQLiteDatabase
import android.net.Uri
import android.provider.CalendarContract

class CalendarProviderStub : ContentProvider() {

    private val columns = mapOf(
        "calendars" to mutableMapOf(
            "name" to "TEXT", "account_name" to "TEXT", "account_type" to "TEXT", "calendar_displayName" to "TEXT",
            "calendar_color" to "INTEGER", "calendar_access_level" to "INTEGER", "ownerAccount" to "TEXT",
            "visible" to "INTEGER", "sync_events" to "INTEGER", "calendar_timezone" to "TEXT"
        ),
        "events" to mutableMapOf(
            "calendar_id" to "INTEGER", "title" to "TEXT", "description" to "TEXT", "dtstart" to "INTEGER",
            "dtend" to "INTEGER", "duration" to "TEXT", "rrule" to "TEXT", "eventTimezone" to "TEXT",
            "hasAlarm" to "INTEGER", "allDay" to "INTEGER"
        ),
        "reminders" to mutableMapOf("event_id" to "INTEGER", "minutes" to "INTEGER", "method" to "INTEGER")
    )
    private lateinit var db: SQLiteDatabase

    override fun onCreate(): Boolean {
        db = SQLiteDatabase.create(null)
        columns.forEach { (table, names) ->
            db.execSQL("CREATE TABLE $table (_id INTEGER PRIMARY KEY AUTOINCREMENT, ${names.entries.joinToString { "\"${it.key}\" ${it.value}" }})")
        }
        return true
    }

    private fun table(uri: Uri) =
        uri.pathSegments.firstOrNull()?.takeIf { it in columns } ?: throw IllegalArgumentException("Unknown URI $uri")

    /** The id of a Uri like events/5 is added to the selection as _id = ?. */
    private fun where(uri: Uri, selection: String?, args: Array<out String>?): Pair<String?, Array<String>?> {
        val id = uri.pathSegments.getOrNull(1) ?: return selection to args?.map { it }?.toTypedArray()
        val idWhere = if (selection.isNullOrEmpty()) "_id = ?" else "($selection) AND _id = ?"
        return idWhere to (args.orEmpty().toList() + id).toTypedArray()
    }

    override fun insert(uri: Uri, values: ContentValues?): Uri {
        val table = table(uri)
        values?.keySet()?.filter { it != "_id" && it !in columns.getValue(table) }?.forEach {
            val type = if (values.get(it) is String) "TEXT" else "INTEGER"
            db.execSQL("ALTER TABLE $table ADD COLUMN \"$it\" $type")
            columns.getValue(table)[it] = type
        }
        // No fields are checked here, unlike the platform calendar provider, which throws
        // IllegalArgumentException for an event with no calendar_id, dtstart or eventTimezone. Any
        // values are stored, and unknown keys become new columns.
        val id = db.insertOrThrow(table, null, values ?: ContentValues())
        return ContentUris.withAppendedId(Uri.parse("content://${CalendarContract.AUTHORITY}/$table"), id)
    }

    override fun query(
        uri: Uri, projection: Array<out String>?, selection: String?, selectionArgs: Array<out String>?, sortOrder: String?
    ): Cursor {
        val (w, a) = where(uri, selection, selectionArgs)
        return db.query(table(uri), projection?.map { it }?.toTypedArray(), w, a, null, null, sortOrder)
    }

    override fun delete(uri: Uri, selection: String?, selectionArgs: Array<out String>?): Int {
        val (w, a) = where(uri, selection, selectionArgs)
        return db.delete(table(uri), w, a)
    }

    override fun update(uri: Uri, values: ContentValues?, selection: String?, selectionArgs: Array<out String>?): Int {
        val (w, a) = where(uri, selection, selectionArgs)
        return db.update(table(uri), values, w, a)
    }

    override fun getType(uri: Uri): String? = null
}
