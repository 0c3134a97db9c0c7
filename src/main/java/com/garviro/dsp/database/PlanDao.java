/*
 * Reads and writes the plan table; the list queries sort by the day in update_time, one as
 * LiveData and one as a plain list for background threads.
 */
package com.garviro.dsp.database;

import androidx.lifecycle.LiveData;
import androidx.room.Dao;
import androidx.room.Insert;
import androidx.room.OnConflictStrategy;
import androidx.room.Query;
import androidx.room.Update;

import com.cl.planmanager.database.PlanEnity;

import java.util.List;

@Dao
public interface PlanDao {
    /**
     * REPLACE turns an insert with an existing id into an overwrite of that row.
     */
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    void insertPlan(PlanEnity plan);

    @Update(onConflict = OnConflictStrategy.REPLACE)
    void updatePlan(PlanEnity plan);

    @Query("DELETE FROM `plan` WHERE id = :id")
    int deletePlan(int id);

    @Query("SELECT * FROM `plan` WHERE id = :id")
    LiveData<PlanEnity> getPlan(int id);

    @Query("SELECT * FROM `plan` ORDER BY Date(`update_time`) ")
    LiveData<List<PlanEnity>> getAllPlans();

    @Query("SELECT * FROM `plan` ORDER BY Date(`update_time`) ")
    List<PlanEnity> getAllPlansSnap();
}
