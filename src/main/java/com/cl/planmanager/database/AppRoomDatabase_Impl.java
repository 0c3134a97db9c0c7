/*
 * Builds Room's open helper for the single plan table. A new file gets the table and the identity
 * hash, and opening starts change tracking and then runs the registered callbacks. After a
 * migration, the live table is checked against the expected columns. Also clears the table and
 * hands out one lazily created PlanDao.
 */
package com.cl.planmanager.database;

import androidx.room.DatabaseConfiguration;
import androidx.room.InvalidationTracker;
import androidx.room.RoomMasterTable;
import androidx.room.RoomOpenHelper;
import androidx.room.util.TableInfo;
import androidx.sqlite.db.SupportSQLiteDatabase;
import androidx.sqlite.db.SupportSQLiteOpenHelper;

import com.garviro.dsp.database.PlanDao;
import com.garviro.dsp.database.PlanDao_Impl;

import java.util.HashMap;
import java.util.HashSet;

/**
 * Room's databaseBuilder loads this class by name. The `plan` columns here must match the ones
 * PlanDao_Impl binds; the identity hash is checked against the one stored when the file was made.
 */
public final class AppRoomDatabase_Impl extends AppRoomDatabase {
  /**
   * volatile lets the unlocked first read in planDao see an instance that another thread has fully
   * published.
   */
  private volatile PlanDao _planDao;

  @Override
  protected SupportSQLiteOpenHelper createOpenHelper(DatabaseConfiguration configuration) {
    // Schema version 1; RoomOpenHelper compares the two identity hashes passed below with the one
    // stored in the file when it opens.
    final SupportSQLiteOpenHelper.Callback _openCallback = new RoomOpenHelper(configuration, new RoomOpenHelper.Delegate(1) {
      @Override
      public void createAllTables(SupportSQLiteDatabase _db) {
        // id is the only primary key and autoincrements; every other column is nullable, matching
        // notNull false below.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `plan` (`id` INTEGER PRIMARY KEY AUTOINCREMENT, `planType` TEXT, `title` TEXT, `remark` TEXT, `color` INTEGER, `drawable` TEXT, `textColor` TEXT, `eventId` TEXT, `circle` INTEGER, `alarm` INTEGER, `update_time` TEXT)");
        _db.execSQL(RoomMasterTable.CREATE_QUERY);
        _db.execSQL(RoomMasterTable.createInsertQuery("0c788998d86a2a4e52016a2adda6b57e"));
      }

      @Override
      public void dropAllTables(SupportSQLiteDatabase _db) {
        _db.execSQL("DROP TABLE IF EXISTS `plan`");
      }

      @Override
      protected void onCreate(SupportSQLiteDatabase _db) {
        if (mCallbacks != null) {
          for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
            mCallbacks.get(_i).onCreate(_db);
          }
        }
      }

      @Override
      public void onOpen(SupportSQLiteDatabase _db) {
        // Stores the open database for the base class, then prepares the invalidation tracker
        // before user callbacks see it.
        mDatabase = _db;
        internalInitInvalidationTracker(_db);
        if (mCallbacks != null) {
          for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
            mCallbacks.get(_i).onOpen(_db);
          }
        }
      }

      @Override
      protected void validateMigration(SupportSQLiteDatabase _db) {
        // Capacity 11 matches the eleven columns; the last argument is the position in the primary
        // key, 1 for id and 0 for the rest.
        final HashMap<String, TableInfo.Column> _columnsPlan = new HashMap<String, TableInfo.Column>(11);
        _columnsPlan.put("id", new TableInfo.Column("id", "INTEGER", false, 1));
        _columnsPlan.put("planType", new TableInfo.Column("planType", "TEXT", false, 0));
        _columnsPlan.put("title", new TableInfo.Column("title", "TEXT", false, 0));
        _columnsPlan.put("remark", new TableInfo.Column("remark", "TEXT", false, 0));
        _columnsPlan.put("color", new TableInfo.Column("color", "INTEGER", false, 0));
        _columnsPlan.put("drawable", new TableInfo.Column("drawable", "TEXT", false, 0));
        _columnsPlan.put("textColor", new TableInfo.Column("textColor", "TEXT", false, 0));
        _columnsPlan.put("eventId", new TableInfo.Column("eventId", "TEXT", false, 0));
        _columnsPlan.put("circle", new TableInfo.Column("circle", "INTEGER", false, 0));
        _columnsPlan.put("alarm", new TableInfo.Column("alarm", "INTEGER", false, 0));
        _columnsPlan.put("update_time", new TableInfo.Column("update_time", "TEXT", false, 0));
        final HashSet<TableInfo.ForeignKey> _foreignKeysPlan = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesPlan = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoPlan = new TableInfo("plan", _columnsPlan, _foreignKeysPlan, _indicesPlan);
        // Reads the schema SQLite actually holds; any difference in names, types, nullability or
        // keys throws with both descriptions, which stops the open.
        final TableInfo _existingPlan = TableInfo.read(_db, "plan");
        if (! _infoPlan.equals(_existingPlan)) {
          throw new IllegalStateException("Migration didn't properly handle plan(com.cl.planmanager.database.PlanEnity).\n"
                  + " Expected:\n" + _infoPlan + "\n"
                  + " Found:\n" + _existingPlan);
        }
      }
    }, "0c788998d86a2a4e52016a2adda6b57e", "0c788998d86a2a4e52016a2adda6b57e");
    final SupportSQLiteOpenHelper.Configuration _sqliteConfig = SupportSQLiteOpenHelper.Configuration.builder(configuration.context)
        .name(configuration.name)
        .callback(_openCallback)
        .build();
    final SupportSQLiteOpenHelper _helper = configuration.sqliteOpenHelperFactory.create(_sqliteConfig);
    return _helper;
  }

  @Override
  protected InvalidationTracker createInvalidationTracker() {
    // Only the plan table is watched for changes.
    return new InvalidationTracker(this, "plan");
  }

  @Override
  public void clearAllTables() {
    // Refused on the main thread because the delete, checkpoint and VACUUM below all block.
    super.assertNotMainThread();
    final SupportSQLiteDatabase _db = super.getOpenHelper().getWritableDatabase();
    try {
      super.beginTransaction();
      _db.execSQL("DELETE FROM `plan`");
      super.setTransactionSuccessful();
    } finally {
      super.endTransaction();
      // After the transaction ends, a full WAL checkpoint writes the deletion into the main file.
      // VACUUM then shrinks the file, but it is skipped while an outer transaction is still open.
      _db.query("PRAGMA wal_checkpoint(FULL)").close();
      if (!_db.inTransaction()) {
        _db.execSQL("VACUUM");
      }
    }
  }

  @Override
  public PlanDao planDao() {
    // Double-checked locking: once the DAO exists, the lock is skipped; the re-check inside the
    // lock stops two threads from each building a PlanDao_Impl.
    if (_planDao != null) {
      return _planDao;
    } else {
      synchronized(this) {
        if(_planDao == null) {
          _planDao = new PlanDao_Impl(this);
        }
        return _planDao;
      }
    }
  }
}
