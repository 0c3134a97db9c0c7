/*
 * Maps PlanEnity objects to rows of the SQLite `plan` table and back, on top of a Room database.
 * The constructor builds three reusable statement holders: an insert adapter, an update adapter
 * and a delete statement. The write methods run them inside a transaction. The read methods share
 * one cursor-to-entity mapping: two wrap it in LiveData that re-queries whenever the `plan` table
 * is invalidated, and one runs it once on the calling thread and returns a plain list.
 */
package com.garviro.dsp.database;

import android.database.Cursor;

import androidx.lifecycle.ComputableLiveData;
import androidx.lifecycle.LiveData;
import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.EntityInsertionAdapter;
import androidx.room.InvalidationTracker;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;
import androidx.sqlite.db.SupportSQLiteStatement;

import com.cl.planmanager.database.PlanEnity;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;

/**
 * Each write and query goes through the single RoomDatabase passed in. No method here keeps entity
 * state between calls.
 */
public final class PlanDao_Impl implements PlanDao {
  /**
   * Supplies transactions, the query executor and the invalidation tracker used by every method
   * below.
   */
  private final RoomDatabase __db;

  /**
   * Holds the cached INSERT OR REPLACE statement. It is built once and rebound for each insertPlan
   * call.
   */
  private final EntityInsertionAdapter __insertionAdapterOfPlanEnity;

  /**
   * Holds the cached UPDATE OR REPLACE statement used by updatePlan.
   */
  private final EntityDeletionOrUpdateAdapter __updateAdapterOfPlanEnity;

  /**
   * Holds the one-parameter delete statement. deletePlan must acquire it and release it around
   * each use.
   */
  private final SharedSQLiteStatement __preparedStmtOfDeletePlan;

  /**
   * Only prepares SQL text and binding logic; no statement runs until a DAO method is called.
   */
  public PlanDao_Impl(final RoomDatabase __db) {
    this.__db = __db;
    // The insert adapter binds entity fields to placeholders 1 to 11, in the same order as the
    // column list in createQuery.
    this.__insertionAdapterOfPlanEnity = new EntityInsertionAdapter<PlanEnity>(__db) {
      @Override
      public String createQuery() {
        // OR REPLACE means a row that conflicts on a unique constraint is deleted and replaced,
        // not rejected. Every column is written, so null fields overwrite stored values with NULL.
        return "INSERT OR REPLACE INTO `plan`(`id`,`planType`,`title`,`remark`,`color`,`drawable`,`textColor`,`eventId`,`circle`,`alarm`,`update_time`) VALUES (?,?,?,?,?,?,?,?,?,?,?)";
      }

      @Override
      public void bind(final SupportSQLiteStatement stmt, final PlanEnity value) {
        // Each nullable wrapper field is bound as SQL NULL when absent, because unboxing a null
        // Integer or Boolean for bindLong would throw a NullPointerException.
        if (value.getId() == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindLong(1, value.getId());
        }
        if (value.getPlanType() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.getPlanType());
        }
        if (value.getTitle() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.getTitle());
        }
        if (value.getRemark() == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.getRemark());
        }
        if (value.getColor() == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindLong(5, value.getColor());
        }
        if (value.getDrawable() == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindString(6, value.getDrawable());
        }
        if (value.getTextColor() == null) {
          stmt.bindNull(7);
        } else {
          stmt.bindString(7, value.getTextColor());
        }
        if (value.getEventId() == null) {
          stmt.bindNull(8);
        } else {
          stmt.bindString(8, value.getEventId());
        }
        if (value.getCircle() == null) {
          stmt.bindNull(9);
        } else {
          stmt.bindLong(9, value.getCircle());
        }
        // Booleans are stored as integers: true becomes 1 and false becomes 0. A null alarm stays
        // NULL, so the three states remain distinct after a round trip.
        final Integer _tmp;
        if (value.getAlarm() == null) {
          _tmp = null;
        } else {
          _tmp = value.getAlarm() ? 1 : 0;
        }
        if (_tmp == null) {
          stmt.bindNull(10);
        } else {
          stmt.bindLong(10, _tmp);
        }
        if (value.getUpdate_time() == null) {
          stmt.bindNull(11);
        } else {
          stmt.bindString(11, value.getUpdate_time());
        }
      }
    };
    // The update adapter binds the same eleven columns as the insert adapter, plus the id again as
    // placeholder 12 for the WHERE clause.
    this.__updateAdapterOfPlanEnity = new EntityDeletionOrUpdateAdapter<PlanEnity>(__db) {
      @Override
      public String createQuery() {
        // Matches the row by its current id and rewrites every column, including id. OR REPLACE
        // resolves any constraint conflict the new values cause by removing the conflicting row.
        return "UPDATE OR REPLACE `plan` SET `id` = ?,`planType` = ?,`title` = ?,`remark` = ?,`color` = ?,`drawable` = ?,`textColor` = ?,`eventId` = ?,`circle` = ?,`alarm` = ?,`update_time` = ? WHERE `id` = ?";
      }

      @Override
      public void bind(final SupportSQLiteStatement stmt, final PlanEnity value) {
        if (value.getId() == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindLong(1, value.getId());
        }
        if (value.getPlanType() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.getPlanType());
        }
        if (value.getTitle() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.getTitle());
        }
        if (value.getRemark() == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.getRemark());
        }
        if (value.getColor() == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindLong(5, value.getColor());
        }
        if (value.getDrawable() == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindString(6, value.getDrawable());
        }
        if (value.getTextColor() == null) {
          stmt.bindNull(7);
        } else {
          stmt.bindString(7, value.getTextColor());
        }
        if (value.getEventId() == null) {
          stmt.bindNull(8);
        } else {
          stmt.bindString(8, value.getEventId());
        }
        if (value.getCircle() == null) {
          stmt.bindNull(9);
        } else {
          stmt.bindLong(9, value.getCircle());
        }
        final Integer _tmp;
        if (value.getAlarm() == null) {
          _tmp = null;
        } else {
          _tmp = value.getAlarm() ? 1 : 0;
        }
        if (_tmp == null) {
          stmt.bindNull(10);
        } else {
          stmt.bindLong(10, _tmp);
        }
        if (value.getUpdate_time() == null) {
          stmt.bindNull(11);
        } else {
          stmt.bindString(11, value.getUpdate_time());
        }
        // When id is null, `id = NULL` is never true in SQLite, so no row is updated.
        if (value.getId() == null) {
          stmt.bindNull(12);
        } else {
          stmt.bindLong(12, value.getId());
        }
      }
    };
    // A SharedSQLiteStatement compiles the DELETE once and lends it out. A second caller that
    // arrives while it is in use gets a fresh statement instead.
    this.__preparedStmtOfDeletePlan = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // Removes the rows whose id equals the bound argument; if none match, nothing is deleted.
        final String _query = "DELETE FROM `plan` WHERE id = ?";
        return _query;
      }
    };
  }

  @Override
  public void insertPlan(final PlanEnity plan) {
    // The transaction makes the insert atomic; endTransaction in the finally block rolls it back
    // if insert throws before setTransactionSuccessful.
    __db.beginTransaction();
    try {
      __insertionAdapterOfPlanEnity.insert(plan);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void updatePlan(final PlanEnity plan) {
    __db.beginTransaction();
    try {
      // handle executes the update and returns the number of rows it changed, but that count is
      // discarded because this method returns void.
      __updateAdapterOfPlanEnity.handle(plan);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public int deletePlan(final int id) {
    // The statement must be acquired before binding and given back in the finally block; otherwise
    // later deletes could not reuse it.
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeletePlan.acquire();
    __db.beginTransaction();
    try {
      int _argIndex = 1;
      // Placeholder indexes start at 1 in SQLite, so the single id argument goes in position 1.
      _stmt.bindLong(_argIndex, id);
      // Returns the number of deleted rows, for example 0 when no plan has that id, and 1 when one
      // row matches.
      final int _result = _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      __db.endTransaction();
      // Release happens after endTransaction, so the statement is returned for reuse even when the
      // delete throws.
      __preparedStmtOfDeletePlan.release(_stmt);
    }
  }

  @Override
  public LiveData<PlanEnity> getPlan(final int id) {
    final String _sql = "SELECT * FROM `plan` WHERE id = ?";
    // The query object holds one bound argument and lives as long as the LiveData, because compute
    // reuses it on every re-run.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, id);
    // ComputableLiveData runs compute on Room's query executor, not on the caller's thread, and
    // posts each result to observers.
    return new ComputableLiveData<PlanEnity>(__db.getQueryExecutor()) {
      // Created lazily on the first compute and then kept in this field. The tracker holds
      // observers only weakly, so this reference keeps it alive.
      private InvalidationTracker.Observer _observer;

      @Override
      protected PlanEnity compute() {
        // The null check ensures the table observer is registered only once, however many times
        // compute re-runs.
        if (_observer == null) {
          _observer = new InvalidationTracker.Observer("plan") {
            @Override
            public void onInvalidated(Set<String> tables) {
              invalidate();
            }
          };
          // Any committed change to `plan` calls invalidate(), which makes compute run again and
          // emit a fresh value, even when the changed row is a different id.
          __db.getInvalidationTracker().addWeakObserver(_observer);
        }
        final Cursor _cursor = __db.query(_statement);
        try {
          // Column positions are looked up by name once per query. getColumnIndexOrThrow throws
          // IllegalArgumentException if the table lacks a column, instead of reading the wrong
          // field.
          final int _cursorIndexOfId = _cursor.getColumnIndexOrThrow("id");
          final int _cursorIndexOfPlanType = _cursor.getColumnIndexOrThrow("planType");
          final int _cursorIndexOfTitle = _cursor.getColumnIndexOrThrow("title");
          final int _cursorIndexOfRemark = _cursor.getColumnIndexOrThrow("remark");
          final int _cursorIndexOfColor = _cursor.getColumnIndexOrThrow("color");
          final int _cursorIndexOfDrawable = _cursor.getColumnIndexOrThrow("drawable");
          final int _cursorIndexOfTextColor = _cursor.getColumnIndexOrThrow("textColor");
          final int _cursorIndexOfEventId = _cursor.getColumnIndexOrThrow("eventId");
          final int _cursorIndexOfCircle = _cursor.getColumnIndexOrThrow("circle");
          final int _cursorIndexOfAlarm = _cursor.getColumnIndexOrThrow("alarm");
          final int _cursorIndexOfUpdateTime = _cursor.getColumnIndexOrThrow("update_time");
          final PlanEnity _result;
          // Only the first row is mapped; any further rows matching the id are ignored.
          if (_cursor.moveToFirst()) {
            _result = new PlanEnity();
            final Integer _tmpId;
            // getInt on a NULL column returns 0, so an isNull check comes first to keep a missing
            // value as null rather than 0.
            if (_cursor.isNull(_cursorIndexOfId)) {
              _tmpId = null;
            } else {
              _tmpId = _cursor.getInt(_cursorIndexOfId);
            }
            _result.setId(_tmpId);
            // getString already yields null for a NULL column, so text fields need no separate
            // check.
            _result.setPlanType(_cursor.getString(_cursorIndexOfPlanType));
            _result.setTitle(_cursor.getString(_cursorIndexOfTitle));
            _result.setRemark(_cursor.getString(_cursorIndexOfRemark));
            final Integer _tmpColor;
            if (_cursor.isNull(_cursorIndexOfColor)) {
              _tmpColor = null;
            } else {
              _tmpColor = _cursor.getInt(_cursorIndexOfColor);
            }
            _result.setColor(_tmpColor);
            _result.setDrawable(_cursor.getString(_cursorIndexOfDrawable));
            _result.setTextColor(_cursor.getString(_cursorIndexOfTextColor));
            _result.setEventId(_cursor.getString(_cursorIndexOfEventId));
            final Integer _tmpCircle;
            if (_cursor.isNull(_cursorIndexOfCircle)) {
              _tmpCircle = null;
            } else {
              _tmpCircle = _cursor.getInt(_cursorIndexOfCircle);
            }
            _result.setCircle(_tmpCircle);
            final Integer _tmpAlarm;
            if (_cursor.isNull(_cursorIndexOfAlarm)) {
              _tmpAlarm = null;
            } else {
              _tmpAlarm = _cursor.getInt(_cursorIndexOfAlarm);
            }
            final Boolean _tmpAlarm1;
            if (_tmpAlarm == null) {
              _tmpAlarm1 = null;
            } else {
              // Any nonzero stored value reads as true, for example 2 becomes true and 0 becomes
              // false, so the boolean read is looser than the 1/0 the adapters write.
              _tmpAlarm1 = _tmpAlarm != 0;
            }
            _result.setAlarm(_tmpAlarm1);
            _result.setUpdate_time(_cursor.getString(_cursorIndexOfUpdateTime));
          } else {
            // When no row has that id the LiveData emits null, so observers must handle a missing
            // plan.
            _result = null;
          }
          return _result;
        } finally {
          _cursor.close();
        }
      }

      @Override
      protected void finalize() {
        // The pooled query object is returned only when this LiveData source is garbage-collected,
        // since every recompute needs it bound.
        _statement.release();
      }
    }.getLiveData();
  }

  @Override
  public LiveData<List<PlanEnity>> getAllPlans() {
    // Sorts by SQLite's date() of the update_time text, which keeps only the calendar day. Rows
    // from the same day have no defined order among them, and text that date() cannot parse gives
    // NULL, which sorts first in ascending order.
    final String _sql = "SELECT * FROM `plan` ORDER BY Date(`update_time`) ";
    // Zero bind arguments, since the query has no placeholders.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    // Follows the same lazy-observer and recompute pattern as getPlan, but maps every row into a
    // list.
    return new ComputableLiveData<List<PlanEnity>>(__db.getQueryExecutor()) {
      private InvalidationTracker.Observer _observer;

      @Override
      protected List<PlanEnity> compute() {
        if (_observer == null) {
          _observer = new InvalidationTracker.Observer("plan") {
            @Override
            public void onInvalidated(Set<String> tables) {
              invalidate();
            }
          };
          __db.getInvalidationTracker().addWeakObserver(_observer);
        }
        final Cursor _cursor = __db.query(_statement);
        try {
          final int _cursorIndexOfId = _cursor.getColumnIndexOrThrow("id");
          final int _cursorIndexOfPlanType = _cursor.getColumnIndexOrThrow("planType");
          final int _cursorIndexOfTitle = _cursor.getColumnIndexOrThrow("title");
          final int _cursorIndexOfRemark = _cursor.getColumnIndexOrThrow("remark");
          final int _cursorIndexOfColor = _cursor.getColumnIndexOrThrow("color");
          final int _cursorIndexOfDrawable = _cursor.getColumnIndexOrThrow("drawable");
          final int _cursorIndexOfTextColor = _cursor.getColumnIndexOrThrow("textColor");
          final int _cursorIndexOfEventId = _cursor.getColumnIndexOrThrow("eventId");
          final int _cursorIndexOfCircle = _cursor.getColumnIndexOrThrow("circle");
          final int _cursorIndexOfAlarm = _cursor.getColumnIndexOrThrow("alarm");
          final int _cursorIndexOfUpdateTime = _cursor.getColumnIndexOrThrow("update_time");
          // getCount presizes the list to the row count, so adding rows never grows the backing
          // array.
          final List<PlanEnity> _result = new ArrayList<PlanEnity>(_cursor.getCount());
          // moveToNext starts before the first row, so an empty table skips the loop and emits an
          // empty list, not null.
          while (_cursor.moveToNext()) {
            final PlanEnity _item;
            _item = new PlanEnity();
            final Integer _tmpId;
            if (_cursor.isNull(_cursorIndexOfId)) {
              _tmpId = null;
            } else {
              _tmpId = _cursor.getInt(_cursorIndexOfId);
            }
            _item.setId(_tmpId);
            _item.setPlanType(_cursor.getString(_cursorIndexOfPlanType));
            _item.setTitle(_cursor.getString(_cursorIndexOfTitle));
            _item.setRemark(_cursor.getString(_cursorIndexOfRemark));
            final Integer _tmpColor;
            if (_cursor.isNull(_cursorIndexOfColor)) {
              _tmpColor = null;
            } else {
              _tmpColor = _cursor.getInt(_cursorIndexOfColor);
            }
            _item.setColor(_tmpColor);
            _item.setDrawable(_cursor.getString(_cursorIndexOfDrawable));
            _item.setTextColor(_cursor.getString(_cursorIndexOfTextColor));
            _item.setEventId(_cursor.getString(_cursorIndexOfEventId));
            final Integer _tmpCircle;
            if (_cursor.isNull(_cursorIndexOfCircle)) {
              _tmpCircle = null;
            } else {
              _tmpCircle = _cursor.getInt(_cursorIndexOfCircle);
            }
            _item.setCircle(_tmpCircle);
            final Integer _tmpAlarm;
            if (_cursor.isNull(_cursorIndexOfAlarm)) {
              _tmpAlarm = null;
            } else {
              _tmpAlarm = _cursor.getInt(_cursorIndexOfAlarm);
            }
            final Boolean _tmpAlarm1;
            if (_tmpAlarm == null) {
              _tmpAlarm1 = null;
            } else {
              // The integer to Boolean rule matches getPlan: NULL stays null, zero is false,
              // anything else is true.
              _tmpAlarm1 = _tmpAlarm != 0;
            }
            _item.setAlarm(_tmpAlarm1);
            _item.setUpdate_time(_cursor.getString(_cursorIndexOfUpdateTime));
            _result.add(_item);
          }
          return _result;
        } finally {
          _cursor.close();
        }
      }

      @Override
      protected void finalize() {
        // Releasing here is tied to the LiveData's lifetime, the same as in getPlan.
        _statement.release();
      }
    }.getLiveData();
  }

  /**
   * Same query and mapping as getAllPlans, but runs synchronously on the calling thread and
   * returns one snapshot that is not updated by later writes.
   */
  @Override
  public List<PlanEnity> getAllPlansSnap() {
    final String _sql = "SELECT * FROM `plan` ORDER BY Date(`update_time`) ";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    // No invalidation observer is registered, so the statement is needed only for this one cursor.
    final Cursor _cursor = __db.query(_statement);
    try {
      final int _cursorIndexOfId = _cursor.getColumnIndexOrThrow("id");
      final int _cursorIndexOfPlanType = _cursor.getColumnIndexOrThrow("planType");
      final int _cursorIndexOfTitle = _cursor.getColumnIndexOrThrow("title");
      final int _cursorIndexOfRemark = _cursor.getColumnIndexOrThrow("remark");
      final int _cursorIndexOfColor = _cursor.getColumnIndexOrThrow("color");
      final int _cursorIndexOfDrawable = _cursor.getColumnIndexOrThrow("drawable");
      final int _cursorIndexOfTextColor = _cursor.getColumnIndexOrThrow("textColor");
      final int _cursorIndexOfEventId = _cursor.getColumnIndexOrThrow("eventId");
      final int _cursorIndexOfCircle = _cursor.getColumnIndexOrThrow("circle");
      final int _cursorIndexOfAlarm = _cursor.getColumnIndexOrThrow("alarm");
      final int _cursorIndexOfUpdateTime = _cursor.getColumnIndexOrThrow("update_time");
      // An empty table yields an empty list.
      final List<PlanEnity> _result = new ArrayList<PlanEnity>(_cursor.getCount());
      while (_cursor.moveToNext()) {
        final PlanEnity _item;
        _item = new PlanEnity();
        final Integer _tmpId;
        if (_cursor.isNull(_cursorIndexOfId)) {
          _tmpId = null;
        } else {
          _tmpId = _cursor.getInt(_cursorIndexOfId);
        }
        _item.setId(_tmpId);
        _item.setPlanType(_cursor.getString(_cursorIndexOfPlanType));
        _item.setTitle(_cursor.getString(_cursorIndexOfTitle));
        _item.setRemark(_cursor.getString(_cursorIndexOfRemark));
        final Integer _tmpColor;
        if (_cursor.isNull(_cursorIndexOfColor)) {
          _tmpColor = null;
        } else {
          _tmpColor = _cursor.getInt(_cursorIndexOfColor);
        }
        _item.setColor(_tmpColor);
        _item.setDrawable(_cursor.getString(_cursorIndexOfDrawable));
        _item.setTextColor(_cursor.getString(_cursorIndexOfTextColor));
        _item.setEventId(_cursor.getString(_cursorIndexOfEventId));
        final Integer _tmpCircle;
        if (_cursor.isNull(_cursorIndexOfCircle)) {
          _tmpCircle = null;
        } else {
          _tmpCircle = _cursor.getInt(_cursorIndexOfCircle);
        }
        _item.setCircle(_tmpCircle);
        final Integer _tmpAlarm;
        if (_cursor.isNull(_cursorIndexOfAlarm)) {
          _tmpAlarm = null;
        } else {
          _tmpAlarm = _cursor.getInt(_cursorIndexOfAlarm);
        }
        final Boolean _tmpAlarm1;
        if (_tmpAlarm == null) {
          _tmpAlarm1 = null;
        } else {
          // Same rule as the LiveData readers: a stored 0 becomes false, and 1 or any other
          // nonzero value becomes true.
          _tmpAlarm1 = _tmpAlarm != 0;
        }
        _item.setAlarm(_tmpAlarm1);
        _item.setUpdate_time(_cursor.getString(_cursorIndexOfUpdateTime));
        _result.add(_item);
      }
      return _result;
    } finally {
      // The cursor is closed before the query object is released, and both happen even when
      // mapping throws, so neither leaks on an error.
      _cursor.close();
      _statement.release();
    }
  }
}
