/*
 * Edits and deletes rows of the plan table the app sets up at start, then closes and reopens the
 * database to check that the changes and ids persist, and opens a second user's file.
 */
package com.cl.planmanager;

import com.cl.planmanager.database.DbManager;
import com.cl.planmanager.database.PlanEnity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

import static com.cl.planmanager.AppRun.dao;
import static com.cl.planmanager.AppRun.db;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** Issue 3: the plan table as the editors and the list use it, kept across a close and reopen. */
@RunWith(RobolectricTestRunner.class)
public class DatabaseTest {

    @Test
    public void editDeleteAndReopen() throws Exception {
        AppRun.standIns();
        List<PlanEnity> plans = db(() -> {
            PlanEnity first = dao().getAllPlansSnap().get(0);
            first.setTitle("edited");
            // Inserting with the existing id replaces the row, so this acts as an edit.
            dao().insertPlan(first);
            assertEquals(1, dao().deletePlan(dao().getAllPlansSnap().get(1).getId()));
            return dao().getAllPlansSnap();
        });
        // One of four starting rows was deleted, leaving three.
        assertEquals(3, plans.size());
        assertEquals("edited", plans.get(0).getTitle());

        DbManager manager = DbManager.Companion.getInstance(RuntimeEnvironment.getApplication());
        manager.closeDb();
        manager.openDb("planmanager");
        List<PlanEnity> reopened = db(() -> dao().getAllPlansSnap());
        assertEquals(3, reopened.size());
        assertEquals("edited", reopened.get(0).getTitle());
        // Row ids survive the reopen, not only the count.
        assertEquals(plans.get(2).getId(), reopened.get(2).getId());

        manager.openDb("计划"); // a user id beyond Latin-1 names its file by the MD5 of its UTF-8 bytes
        // The new user's file starts with four rows of its own, unaffected by the edits above.
        assertEquals(4, (int) db(() -> dao().getAllPlansSnap().size()));
        assertTrue(RuntimeEnvironment.getApplication().getDatabasePath("user_0debf521ea26b5ffdda5eda2fdb3ee59").exists());
    }
}
