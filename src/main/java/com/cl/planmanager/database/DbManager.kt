/*
 * Keeps one per-user Room database open, behind a process-wide singleton. openDb must run before
 * getPlanDao returns a DAO. Switching users closes the current database first. A newly created
 * file is seeded with four sample plans.
 */
package com.cl.planmanager.database

import android.content.ContentValues
import android.content.Context
import android.database.sqlite.SQLiteDatabase

import androidx.room.Room
import androidx.room.RoomDatabase
import androidx.sqlite.db.SupportSQLiteDatabase

import com.cl.library.utils.MD5Utils
import com.cl.planmanager.base.Constant
import com.garviro.dsp.database.PlanDao

class DbManager private constructor(val context: Context) {

    //当前用户ID
    private var currentUserId: String? = null
    //数据库名称
    private val DB_NAME_FORMAT = "user_%s"
    //app数据库
    private var database: AppRoomDatabase? = null

    companion object {
        @Volatile
        private var instance: DbManager? = null
        /**
         * This uses double-checked locking on the volatile field, so two threads cannot each build
         * an instance. The first caller's context is kept.
         */
        fun getInstance(context: Context) =
            instance ?: synchronized(DbManager::class.java) {
                instance ?: DbManager(context).also {
                    instance = it
                }
            }
    }

    fun openDb(userId: String) {
        if (currentUserId != null) {
            //缓存用户为同一个
            if (currentUserId == userId) return
            closeDb()
        }
        currentUserId = userId
        database = Room.databaseBuilder(
            context,
            AppRoomDatabase::class.java,
            String.format(DB_NAME_FORMAT, MD5Utils.getMD5(userId))
        ).fallbackToDestructiveMigration().addCallback(object : RoomDatabase.Callback() {
            // 首次创建数据库时存入示例倒计日
            override fun onCreate(db: SupportSQLiteDatabase) {
                listOf(Constant.daojiriEnity1(), Constant.daojiriEnity2(), Constant.daojiriEnity3(), Constant.daojiriEnity4()).forEach {
                    // The column names must match PlanEnity's Room columns.
                    db.insert("plan", SQLiteDatabase.CONFLICT_REPLACE, ContentValues().apply {
                        put("planType", it.planType)
                        put("title", it.title)
                        put("remark", it.remark)
                        put("color", it.color)
                        put("textColor", it.textColor)
                        put("update_time", it.update_time)
                    })
                }
            }
        }).build()
    }

    fun closeDb() {
        database?.close()
        database = null
        currentUserId = ""
    }

    /**
     * Returns null until openDb has built a database, and again after closeDb.
     */
    fun getPlanDao(): PlanDao? {
        return if (database != null) {
            database!!.planDao()
        } else null
    }



}
