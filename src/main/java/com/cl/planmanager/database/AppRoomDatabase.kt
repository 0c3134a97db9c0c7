/*
 * Declares a Room database whose only entity is PlanEnity, at version 1, reached through PlanDao.
 */
package com.cl.planmanager.database

import androidx.room.Database
import androidx.room.RoomDatabase

import com.garviro.dsp.database.PlanDao

@Database(entities = [PlanEnity:: class], version = 1,exportSchema = false)
abstract class AppRoomDatabase : RoomDatabase(){
    abstract fun planDao(): PlanDao
}
