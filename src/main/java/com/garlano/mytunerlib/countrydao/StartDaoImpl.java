/*
 * Maps rows of the start table to Deletable objects and back through Room. Writes go through
 * adapters built once in the constructor. Each write runs in a transaction that commits only when
 * the call returns without throwing. Reads bind parameters into pooled RoomSQLiteQuery objects,
 * walk a Cursor, and rebuild a Deletable from five columns. findClosestWithKey, getFirst,
 * getLimited and findByKey wrap another query of this class or of BaseDao in an outer transaction,
 * and every method that begins a transaction ends it in a finally block.
 */
package com.garlano.mytunerlib.countrydao;

import android.database.Cursor;

import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.sqlite.db.SupportSQLiteStatement;

import com.garlano.mytunerlib.TunesDatabase_Impl;
import com.garlano.mytunerlib.dao.BaseDao;
import com.garlano.mytunerlib.database.entities.start.Deletable;
import com.garlano.mytunerlib.model.Item;
import com.applovin.impl.q$$ExternalSyntheticOutline0;

import de.pellatec.truth.x;

import java.util.ArrayList;
import java.util.List;

import okio.Okio;

/**
 * The adapter fields are all built on the same database held here, so the transactions this class
 * opens also cover the writes those adapters run.
 */
public final class StartDaoImpl extends BaseDao {
    public final RoomDatabase database;
    public final StartInsertionAdapter insertionAdapter;
    public final StartSingleInsertionAdapter singleInsertionAdapter;
    public final StartUpdateAdapter updateAdapter;
    public final StartDeleteByIdStatement deleteStatement;

    public StartDaoImpl(final TunesDatabase_Impl database) {
        this.database = database;
        this.insertionAdapter = new StartInsertionAdapter(database);
        this.singleInsertionAdapter = new StartSingleInsertionAdapter(database);
        new StartDeleteAdapter(database);
        this.updateAdapter = new StartUpdateAdapter(database);
        new StartUpsertAdapter(database);
        new StartPruneAdapter(database);
        this.deleteStatement = new StartDeleteByIdStatement(database);
        new StartAlarmAdapter(database);
        new StartCleanupAdapter(database);
    }

    @Override
    public final List insertAll(final List items) {
        // Throws before anything starts if the calling thread is already inside a
        // coroutine-suspending Room transaction, where a blocking transaction call is not allowed.
        this.database.assertNotSuspendingTransaction();
        this.database.beginTransaction();
        try {
            // Returns one row id per input item, in input order. A throw here skips
            // setTransactionSuccessful, so endTransaction rolls back every insert made by this
            // call.
            final List<Long> result = this.insertionAdapter.insertAndReturnIdsList(items);
            this.database.setTransactionSuccessful();
            return result;
        }
        finally {
            this.database.endTransaction();
        }
    }

    @Override
    public final int deleteById(final long id) {
        this.database.assertNotSuspendingTransaction();
        // The compiled statement is shared and reused, and the release in the finally block hands
        // it back so the next caller can acquire it.
        final SupportSQLiteStatement stmt = this.deleteStatement.acquire();
        // SQLite parameter indices start at 1.
        stmt.bindLong(1, id);
        this.database.beginTransaction();
        try {
            // Returns the number of rows removed, which is 0 when no row has that id.
            final int _result = stmt.executeUpdateDelete();
            this.database.setTransactionSuccessful();
            return _result;
        }
        finally {
            this.database.endTransaction();
            this.deleteStatement.release(stmt);
        }
    }

    @Override
    public final int deleteByAlarmId(final long id) {
        return 0;
    }

    @Override
    public final int deleteArrayList(final ArrayList items) {
        return 0;
    }

    @Override
    public final Item findByNotificationDismiss(final long notificationId) {
        // With a single placeholder, IN behaves like equality, so this matches rows whose
        // action_alarm_notification_dismiss equals the given id.
        final String _sql = "SELECT * FROM start WHERE action_alarm_notification_dismiss IN (?)";
        // The query object comes from Room's pool and must be released after the cursor is closed,
        // which the finally block does in that order.
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(1, _sql);
        _statement.bindLong(1, notificationId);
        this.database.assertNotSuspendingTransaction();
        final Cursor cursor = this.database.query(_statement, null);
        try {
            final int _cursorIndexOfActionAlarmNotificationDismiss = x.getColumnIndexOrThrow(cursor, "action_alarm_notification_dismiss");
            final int _cursorIndexOfBlurred = x.getColumnIndexOrThrow(cursor, "blurred");
            final int _cursorIndexOfAddEventReminder = x.getColumnIndexOrThrow(cursor, "add_event_reminder");
            final int _cursorIndexOfEpisode = x.getColumnIndexOrThrow(cursor, "episode");
            final int _cursorIndexOfAddProgramReminder = x.getColumnIndexOrThrow(cursor, "add_program_reminder");
            // Only the first row is read. An empty result makes moveToFirst return false, and the
            // method returns null.
            if (cursor.moveToFirst()) {
                final long _tmpActionAlarmNotificationDismiss;
                _tmpActionAlarmNotificationDismiss = cursor.getLong(_cursorIndexOfActionAlarmNotificationDismiss);
                final long _tmpBlurred;
                _tmpBlurred = cursor.getLong(_cursorIndexOfBlurred);
                final long _tmpAddEventReminder;
                _tmpAddEventReminder = cursor.getLong(_cursorIndexOfAddEventReminder);
                final boolean _tmpEpisode;
                // episode is stored as an integer, and any nonzero value, such as 1 or -1, reads
                // as true.
                final int _tmp = cursor.getInt(_cursorIndexOfEpisode);
                _tmpEpisode = (_tmp != 0);
                final String _tmpAddProgramReminder;
                // add_program_reminder can hold NULL, so it is checked before reading, and a NULL
                // column becomes a null field.
                if (cursor.isNull(_cursorIndexOfAddProgramReminder)) {
                    _tmpAddProgramReminder = null;
                } else {
                    _tmpAddProgramReminder = cursor.getString(_cursorIndexOfAddProgramReminder);
                }
                return new Deletable(_tmpActionAlarmNotificationDismiss, _tmpBlurred, _tmpAddEventReminder, _tmpEpisode, _tmpAddProgramReminder);
            }
            return null;
        }
        finally {
            cursor.close();
            _statement.release();
        }
    }

    @Override
    public final int deleteByIds(final List ids) {
        final StringBuilder _stringBuilder = q$$ExternalSyntheticOutline0.m(this.database,
                "DELETE FROM start WHERE action_alarm_notification_dismiss IN (");
        // The loop below binds one parameter per element, numbered 1 to ids.size(), so the SQL
        // text must hold exactly that many placeholders.
        final int _inputSize = ids.size();
        Okio.appendPlaceholders(_inputSize, _stringBuilder);
        _stringBuilder.append(")");
        final String _sql = _stringBuilder.toString();
        final SupportSQLiteStatement _stmt = this.database.compileStatement(_sql);
        int _argIndex = 1;
        for (final Long _item : (List<Long>) ids) {
            // A null element is bound as SQL NULL. NULL never compares equal inside an IN list, so
            // that element deletes nothing.
            if (_item == null) {
                _stmt.bindNull(_argIndex);
            } else {
                _stmt.bindLong(_argIndex, _item);
            }
            _argIndex++;
        }
        this.database.beginTransaction();
        try {
            // Returns the count of rows deleted. For example, ids [3, 7, 9] where only 3 and 9
            // exist gives 2.
            final int _result = _stmt.executeUpdateDelete();
            this.database.setTransactionSuccessful();
            return _result;
        }
        finally {
            this.database.endTransaction();
        }
    }

    @Override
    public final long insertItem(final Item item) {
        // The cast throws ClassCastException for any Item that is not a Deletable, before any
        // transaction is opened.
        final Deletable deletable = (Deletable) item;
        this.database.assertNotSuspendingTransaction();
        this.database.beginTransaction();
        try {
            // Returns the row id reported by the single-item adapter, whereas insertEntity goes
            // through the list adapter instead.
            final long result = this.singleInsertionAdapter.insertAndReturnId(deletable);
            this.database.setTransactionSuccessful();
            return result;
        } finally {
            this.database.endTransaction();
        }
    }

    @Override
    public final List queryLimited(final int limit) {
        // SQLite treats a negative limit as no limit, so -1 returns every row, while 0 returns an
        // empty list.
        final String _sql = "SELECT * FROM start LIMIT ?";
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(1, _sql);
        _statement.bindLong(1, (long)limit);
        this.database.assertNotSuspendingTransaction();
        final Cursor cursor = this.database.query(_statement, null);
        try {
            final int _cursorIndexOfActionAlarmNotificationDismiss = x.getColumnIndexOrThrow(cursor, "action_alarm_notification_dismiss");
            final int _cursorIndexOfBlurred = x.getColumnIndexOrThrow(cursor, "blurred");
            final int _cursorIndexOfAddEventReminder = x.getColumnIndexOrThrow(cursor, "add_event_reminder");
            final int _cursorIndexOfEpisode = x.getColumnIndexOrThrow(cursor, "episode");
            final int _cursorIndexOfAddProgramReminder = x.getColumnIndexOrThrow(cursor, "add_program_reminder");
            // The list is presized from the cursor's row count, so it does not need to grow during
            // the loop.
            final List<Deletable> _result = new ArrayList<Deletable>(cursor.getCount());
            // moveToNext starts before the first row, so the loop visits each row once. An empty
            // table yields an empty list, never null.
            while (cursor.moveToNext()) {
                final long _tmpActionAlarmNotificationDismiss;
                _tmpActionAlarmNotificationDismiss = cursor.getLong(_cursorIndexOfActionAlarmNotificationDismiss);
                final long _tmpBlurred;
                _tmpBlurred = cursor.getLong(_cursorIndexOfBlurred);
                final long _tmpAddEventReminder;
                _tmpAddEventReminder = cursor.getLong(_cursorIndexOfAddEventReminder);
                final boolean _tmpEpisode;
                final int _tmp = cursor.getInt(_cursorIndexOfEpisode);
                _tmpEpisode = (_tmp != 0);
                final String _tmpAddProgramReminder;
                if (cursor.isNull(_cursorIndexOfAddProgramReminder)) {
                    _tmpAddProgramReminder = null;
                } else {
                    _tmpAddProgramReminder = cursor.getString(_cursorIndexOfAddProgramReminder);
                }
                final Deletable _item = new Deletable(_tmpActionAlarmNotificationDismiss, _tmpBlurred, _tmpAddEventReminder, _tmpEpisode, _tmpAddProgramReminder);
                _result.add(_item);
            }
            return _result;
        }
        finally {
            cursor.close();
            _statement.release();
        }
    }

    @Override
    public final Item findClosestWithKey(final String x, final long key) {
        // Room nests transactions, so the query inside findClosestByReminder joins this one. The
        // result is null when the table is empty.
        this.database.beginTransaction();
        try {
            final Item result = findClosestByReminder(key);
            this.database.setTransactionSuccessful();
            return result;
        }
        finally {
            this.database.endTransaction();
        }
    }

    @Override
    public final List getFirst(final int limit, final String extra) {
        // Returns the same rows as getLimited for the same limit, read inside its own transaction.
        this.database.beginTransaction();
        try {
            final List result = queryLimited(limit);
            this.database.setTransactionSuccessful();
            return result;
        }
        finally {
            this.database.endTransaction();
        }
    }

    @Override
    public final List getLimited(final int limit) {
        // An exception from queryLimited skips setTransactionSuccessful, so endTransaction rolls
        // the transaction back instead of committing it.
        this.database.beginTransaction();
        try {
            final List result = queryLimited(limit);
            this.database.setTransactionSuccessful();
            return result;
        }
        finally {
            this.database.endTransaction();
        }
    }

    @Override
    public final Item findByKey(final String query, final int id) {
        this.database.beginTransaction();
        try {
            // The BaseDao lookup's result is cast to Deletable, and null passes the cast
            // unchanged. Any other type throws inside the transaction, which then rolls back.
            final Deletable result = (Deletable) super.findByKey(query, id);
            this.database.setTransactionSuccessful();
            return result;
        }
        finally {
            this.database.endTransaction();
        }
    }

    @Override
    public final long insertEntity(final Item item) {
        // Casting first means a wrong Item type fails before a transaction is begun.
        final Deletable entity = (Deletable) item;
        this.database.assertNotSuspendingTransaction();
        this.database.beginTransaction();
        try {
            // Returns the row id that the list adapter's single-item insert reports.
            final long result = this.insertionAdapter.insertAndReturnId(entity);
            this.database.setTransactionSuccessful();
            return result;
        } finally {
            this.database.endTransaction();
        }
    }

    @Override
    public final int updateEntity(final Deletable entity) {
        this.database.assertNotSuspendingTransaction();
        this.database.beginTransaction();
        try {
            // handle returns how many rows the update touched, which is 0 when no row matches the
            // entity's primary key.
            final int _result = this.updateAdapter.handle(entity);
            this.database.setTransactionSuccessful();
            return _result;
        }
        finally {
            this.database.endTransaction();
        }
    }

    @Override
    public final Deletable findClosestByReminder(final long reminderTime) {
        // Picks the row whose add_event_reminder is nearest the given time in either direction.
        // With stored values 100, 250 and 400 and a time of 300, the distances are 200, 50 and
        // 100, so the 250 row wins. Equal distances come back in no defined order.
        final String _sql = "SELECT * FROM start ORDER BY ABS(add_event_reminder - ?) ASC LIMIT 1";
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(1, _sql);
        _statement.bindLong(1, reminderTime);
        this.database.assertNotSuspendingTransaction();
        final Cursor cursor = this.database.query(_statement, null);
        try {
            final int _cursorIndexOfActionAlarmNotificationDismiss = x.getColumnIndexOrThrow(cursor, "action_alarm_notification_dismiss");
            final int _cursorIndexOfBlurred = x.getColumnIndexOrThrow(cursor, "blurred");
            final int _cursorIndexOfAddEventReminder = x.getColumnIndexOrThrow(cursor, "add_event_reminder");
            final int _cursorIndexOfEpisode = x.getColumnIndexOrThrow(cursor, "episode");
            final int _cursorIndexOfAddProgramReminder = x.getColumnIndexOrThrow(cursor, "add_program_reminder");
            // An empty table makes moveToFirst return false, and null is returned.
            if (cursor.moveToFirst()) {
                final long _tmpActionAlarmNotificationDismiss;
                _tmpActionAlarmNotificationDismiss = cursor.getLong(_cursorIndexOfActionAlarmNotificationDismiss);
                final long _tmpBlurred;
                _tmpBlurred = cursor.getLong(_cursorIndexOfBlurred);
                final long _tmpAddEventReminder;
                _tmpAddEventReminder = cursor.getLong(_cursorIndexOfAddEventReminder);
                final boolean _tmpEpisode;
                final int _tmp = cursor.getInt(_cursorIndexOfEpisode);
                _tmpEpisode = (_tmp != 0);
                final String _tmpAddProgramReminder;
                if (cursor.isNull(_cursorIndexOfAddProgramReminder)) {
                    _tmpAddProgramReminder = null;
                } else {
                    _tmpAddProgramReminder = cursor.getString(_cursorIndexOfAddProgramReminder);
                }
                return new Deletable(_tmpActionAlarmNotificationDismiss, _tmpBlurred, _tmpAddEventReminder, _tmpEpisode, _tmpAddProgramReminder);
            }
            return null;
        }
        finally {
            cursor.close();
            _statement.release();
        }
    }
}
