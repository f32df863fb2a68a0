/*
 * Stores and reads SequenceEntity rows in the sequence table through Room. Each read binds its
 * arguments into a pooled RoomSQLiteQuery, walks the cursor and builds one SequenceEntity per row
 * from thirteen named columns, then closes the cursor and releases the query in finally. Each
 * write, and getByOrigin, runs between beginTransaction and endTransaction, with
 * setTransactionSuccessful only after the work returns, so a thrown error rolls the change back.
 * The adapters and statements stored in the constructor are shared by every call on this DAO, and
 * any statement taken from one is handed back in finally.
 */
package com.garlano.mytunerlib.database.sequence.dao;

import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;

import com.garlano.mytunerlib.TunesDatabase_Impl;
import com.garlano.mytunerlib.converters.SequenceConverters;
import com.garlano.mytunerlib.dao.SequenceDao;
import com.garlano.mytunerlib.database.entity.base.Deletable;
import com.garlano.mytunerlib.entities.SequenceEntity;
import com.garlano.mytunerlib.model.Item;
import com.garlano.mytunerlib.types.ImageType;
import com.applovin.impl.q$$ExternalSyntheticOutline0;

import de.pellatec.truth.x;

import java.util.ArrayList;
import java.util.List;

import okio.Okio;

/**
 * Concrete SequenceDao bound to a single database. Its stored adapters and statements are built
 * once and reused by every call, so one instance serves one database.
 */
public final class SequenceDaoImpl extends SequenceDao {
    public final SequenceConverters converters = new SequenceConverters();

    /**
     * The TunesDatabase_Impl passed to the constructor. Every method runs its checks, queries and
     * transactions on this one database.
     */
    public final RoomDatabase database;

    /**
     * Backs both insertAllReturningIds (whole list) and insertItemReturningId (one item).
     * insertItem uses insertAdapter instead, so the two single-item inserts take different
     * adapters.
     */
    public final SequenceListInsertAdapter listInsertAdapter;

    /**
     * Used only by insertItem, which returns the id this adapter gives back for the inserted
     * entity.
     */
    public final SequenceInsertAdapter insertAdapter;

    /**
     * Used only by updateItem, whose result is the int this adapter's handle returns.
     */
    public final SequenceUpdateAdapter updateAdapter;

    /**
     * Statement with one bound argument, taken and released by clearById, which binds the caller's
     * id to it.
     */
    public final HardwareModelUpdateQuery hardwareModelUpdateQuery;

    /**
     * Statement with one bound argument, taken and released by deleteById for a single-row delete.
     */
    public final SequenceDeleteQuery deleteQuery;

    /**
     * Builds every query object once, up front. The three adapters get this DAO as well as the
     * database, and the rest get only the database. Only the objects kept in fields are reused by
     * the methods below.
     */
    public SequenceDaoImpl(final TunesDatabase_Impl database) {
        this.database = database;
        this.listInsertAdapter = new SequenceListInsertAdapter(this, database);
        this.insertAdapter = new SequenceInsertAdapter(this, database);
        new ClearSequenceQuery(database);
        this.updateAdapter = new SequenceUpdateAdapter(this, database);
        new ResetSequenceQuery(database);
        new DeleteAllSequenceQuery(database);
        this.hardwareModelUpdateQuery = new HardwareModelUpdateQuery(database);
        new DeleteSequenceByOriginQuery(database);
        new DeleteSequenceByImageQuery(database);
        this.deleteQuery = new SequenceDeleteQuery(database);
    }

    /**
     * Inserts the whole list in one transaction. Either every row the adapter writes is kept, or,
     * if the adapter throws partway, endTransaction rolls all of them back. Returns the list of
     * ids the adapter produces.
     */
    @Override
    public final List insertAllReturningIds(final List list) {
        // Room's guard that throws when called from inside a suspending transaction. It runs
        // before beginTransaction, so a misuse fails before any state changes.
        database.assertNotSuspendingTransaction();
        database.beginTransaction();
        try {
            var _result = listInsertAdapter.insertAndReturnIdsList(list);
            // Marks the work for commit only after the adapter has returned. An exception skips
            // this call, and endTransaction in finally then rolls back.
            database.setTransactionSuccessful();
            return _result;
        } finally {
            // Runs on both success and failure, so the transaction is always closed and the
            // database is not left holding it.
            database.endTransaction();
        }
    }

    @Override
    public final int clearById(final long id) {
        database.assertNotSuspendingTransaction();
        // The statement is shared across calls, so it must go back through release in finally.
        // Otherwise later callers could not reuse it.
        final var _stmt = hardwareModelUpdateQuery.acquire();
        // SQLite argument positions start at 1, not 0.
        int _argIndex = 1;
        _stmt.bindLong(_argIndex, id);
        database.beginTransaction();
        try {
            final var _result = _stmt.executeUpdateDelete();
            database.setTransactionSuccessful();
            return _result;
        } finally {
            database.endTransaction();
            // Released only after the transaction has ended, so the statement is not handed out
            // again while this call still uses it.
            hardwareModelUpdateQuery.release(_stmt);
        }
    }

    @Override
    public final Item getById(final long id) {
        final String _sql = "SELECT * FROM sequence WHERE action_alarm_notification_dismiss IN (?)";
        // The 1 passed to acquire is the count of ? placeholders in the SQL. It must match, or
        // binding index 1 would fall outside the pooled query.
        final var _statement = RoomSQLiteQuery.acquire(1, _sql);
        int _argIndex = 1;
        _statement.bindLong(_argIndex, id);
        database.assertNotSuspendingTransaction();
        // Passing null means the query has no cancellation signal, so it runs to completion.
        final var _cursor = database.query(_statement, null);
        try {
            // Every column position is looked up by name once, before any row is read. The row
            // code below therefore does not depend on the order of columns returned by SELECT *.
            final var _cursorIndexOfId = x.getColumnIndexOrThrow(_cursor, "action_alarm_notification_dismiss");
            final int _cursorIndexOfFilterSelectedOrigin = x.getColumnIndexOrThrow(_cursor, "filter_selected_origin");
            final int _cursorIndexOfGenreId = x.getColumnIndexOrThrow(_cursor, "genre_id");
            final int _cursorIndexOfAddProgramReminder = x.getColumnIndexOrThrow(_cursor, "add_program_reminder");
            final int _cursorIndexOfIdentify = x.getColumnIndexOrThrow(_cursor, "identify");
            final int _cursorIndexOfInserted = x.getColumnIndexOrThrow(_cursor, "inserted");
            final int _cursorIndexOfIntegrity = x.getColumnIndexOrThrow(_cursor, "integrity");
            final int _cursorIndexOfProduction = x.getColumnIndexOrThrow(_cursor, "production");
            final int _cursorIndexOfRetail = x.getColumnIndexOrThrow(_cursor, "retail");
            final int _cursorIndexOfYesterday = x.getColumnIndexOrThrow(_cursor, "yesterday");
            final int _cursorIndexOfAddEventReminder = x.getColumnIndexOrThrow(_cursor, "add_event_reminder");
            final int _cursorIndexOfHardwareModel = x.getColumnIndexOrThrow(_cursor, "hardware_model");
            final int _cursorIndexOfImageId = x.getColumnIndexOrThrow(_cursor, "image_id");
            final Item _result;
            // moveToFirst is false on an empty result, which leaves _result null. If several rows
            // matched, only the first would be mapped.
            if (_cursor.moveToFirst()) {
                final long _tmpId;
                // Read as a primitive long with no null check, so this column is treated as always
                // holding a value.
                _tmpId = _cursor.getLong(_cursorIndexOfId);
                final String _tmpFilterSelectedOrigin;
                // Text columns are checked with isNull first, so a SQL NULL reaches the entity as
                // Java null.
                if (_cursor.isNull(_cursorIndexOfFilterSelectedOrigin)) {
                    _tmpFilterSelectedOrigin = null;
                } else {
                    _tmpFilterSelectedOrigin = _cursor.getString(_cursorIndexOfFilterSelectedOrigin);
                }
                final long _tmpGenreId;
                // genre_id is read as a primitive long. It is also the value the two getClosest
                // queries measure distance against.
                _tmpGenreId = _cursor.getLong(_cursorIndexOfGenreId);
                final String _tmpAddProgramReminder;
                if (_cursor.isNull(_cursorIndexOfAddProgramReminder)) {
                    _tmpAddProgramReminder = null;
                } else {
                    _tmpAddProgramReminder = _cursor.getString(_cursorIndexOfAddProgramReminder);
                }
                final String _tmpIdentify;
                if (_cursor.isNull(_cursorIndexOfIdentify)) {
                    _tmpIdentify = null;
                } else {
                    _tmpIdentify = _cursor.getString(_cursorIndexOfIdentify);
                }
                // inserted goes into a boxed Long, so a NULL in the table stays null instead of
                // becoming a number.
                final Long _tmpInserted;
                if (_cursor.isNull(_cursorIndexOfInserted)) {
                    _tmpInserted = null;
                } else {
                    _tmpInserted = _cursor.getLong(_cursorIndexOfInserted);
                }
                // integrity and production are boxed Integers for the same reason: an absent value
                // in the row stays null.
                final Integer _tmpIntegrity;
                if (_cursor.isNull(_cursorIndexOfIntegrity)) {
                    _tmpIntegrity = null;
                } else {
                    _tmpIntegrity = _cursor.getInt(_cursorIndexOfIntegrity);
                }
                final Integer _tmpProduction;
                if (_cursor.isNull(_cursorIndexOfProduction)) {
                    _tmpProduction = null;
                } else {
                    _tmpProduction = _cursor.getInt(_cursorIndexOfProduction);
                }
                final String _tmpRetail;
                if (_cursor.isNull(_cursorIndexOfRetail)) {
                    _tmpRetail = null;
                } else {
                    _tmpRetail = _cursor.getString(_cursorIndexOfRetail);
                }
                final String _tmpYesterday;
                if (_cursor.isNull(_cursorIndexOfYesterday)) {
                    _tmpYesterday = null;
                } else {
                    _tmpYesterday = _cursor.getString(_cursorIndexOfYesterday);
                }
                final long _tmpAddEventReminder;
                // add_event_reminder is non-null here. It is also the sort key for getLatest,
                // getByHardwareModel and getByOriginAndImage.
                _tmpAddEventReminder = _cursor.getLong(_cursorIndexOfAddEventReminder);
                final boolean _tmpHardwareModel;
                final int _tmp;
                // hardware_model is stored as an integer and turned into a boolean. 0 gives false,
                // and any other value, such as 1 or 2, gives true.
                _tmp = _cursor.getInt(_cursorIndexOfHardwareModel);
                _tmpHardwareModel = _tmp != 0;
                final int _value;
                // image_id is stored as a plain int and becomes an ImageType only through
                // SequenceConverters.toImageType.
                _value = _cursor.getInt(_cursorIndexOfImageId);
                final ImageType _tmpImageId;
                _tmpImageId = SequenceConverters.toImageType(_value);
                // The thirteen values are passed in the same order as the column lookups above.
                // This order must match SequenceEntity's constructor, or fields would swap
                // silently wherever the types agree.
                _result = new SequenceEntity(_tmpId, _tmpFilterSelectedOrigin, _tmpGenreId, _tmpAddProgramReminder, _tmpIdentify, _tmpInserted, _tmpIntegrity, _tmpProduction, _tmpRetail, _tmpYesterday, _tmpAddEventReminder, _tmpHardwareModel, _tmpImageId);
            } else {
                _result = null;
            }
            return _result;
        } finally {
            // The cursor is closed before the query goes back to the pool, and both steps run even
            // if mapping throws.
            _cursor.close();
            _statement.release();
        }
    }

    @Override
    public final int updateHardwareModelByIds(final ArrayList ids) {
        final StringBuilder _stringBuilder = q$$ExternalSyntheticOutline0.m(database, "UPDATE sequence SET hardware_model = ? WHERE action_alarm_notification_dismiss in (");
        // The bind loop below fills positions 2 to size + 1, one per id, after the fixed position
        // 1. For example, three ids use positions 2, 3 and 4, so the built text must carry that
        // many placeholders inside the parentheses.
        final int _inputSize = ids.size();
        Okio.appendPlaceholders(_inputSize, _stringBuilder);
        _stringBuilder.append(")");
        final String _sql = _stringBuilder.toString();
        // Compiled fresh on every call, because the statement text changes with the list size. It
        // is not taken from a shared pool.
        final var _stmt = database.compileStatement(_sql);
        int _argIndex = 1;
        // Position 1 is the new hardware_model value, fixed at 1, which the mapping reads back as
        // true.
        _stmt.bindLong(_argIndex, 1);
        _argIndex = 2;
        // The unchecked cast means any non-Long element throws ClassCastException while binding,
        // before the transaction starts.
        for (Long _item : (ArrayList<Long>) ids) {
            // A null id is bound as SQL NULL. Inside IN it compares as unknown rather than true,
            // so it matches no row.
            if (_item == null) {
                _stmt.bindNull(_argIndex);
            } else {
                _stmt.bindLong(_argIndex, _item);
            }
            _argIndex++;
        }
        // The transaction starts only after all arguments are bound. A binding failure therefore
        // never opens a transaction.
        database.beginTransaction();
        try {
            final var _result = _stmt.executeUpdateDelete();
            database.setTransactionSuccessful();
            return _result;
        } finally {
            database.endTransaction();
        }
    }

    @Override
    public final long insertItem(final Item item) {
        database.assertNotSuspendingTransaction();
        database.beginTransaction();
        try {
            var _result = insertAdapter.insertAndReturnId((SequenceEntity) item);
            database.setTransactionSuccessful();
            return _result;
        } finally {
            database.endTransaction();
        }
    }

    @Override
    public final List getLatest(final int limit) {
        final String _sql = "SELECT * FROM sequence ORDER BY add_event_reminder DESC LIMIT ?";
        final var _statement = RoomSQLiteQuery.acquire(1, _sql);
        int _argIndex = 1;
        // The limit is bound like any other argument rather than written into the SQL text. This
        // keeps the statement text the same for every call.
        _statement.bindLong(_argIndex, limit);
        database.assertNotSuspendingTransaction();
        final var _cursor = database.query(_statement, null);
        try {
            final var _cursorIndexOfId = x.getColumnIndexOrThrow(_cursor, "action_alarm_notification_dismiss");
            final int _cursorIndexOfFilterSelectedOrigin = x.getColumnIndexOrThrow(_cursor, "filter_selected_origin");
            final int _cursorIndexOfGenreId = x.getColumnIndexOrThrow(_cursor, "genre_id");
            final int _cursorIndexOfAddProgramReminder = x.getColumnIndexOrThrow(_cursor, "add_program_reminder");
            final int _cursorIndexOfIdentify = x.getColumnIndexOrThrow(_cursor, "identify");
            final int _cursorIndexOfInserted = x.getColumnIndexOrThrow(_cursor, "inserted");
            final int _cursorIndexOfIntegrity = x.getColumnIndexOrThrow(_cursor, "integrity");
            final int _cursorIndexOfProduction = x.getColumnIndexOrThrow(_cursor, "production");
            final int _cursorIndexOfRetail = x.getColumnIndexOrThrow(_cursor, "retail");
            final int _cursorIndexOfYesterday = x.getColumnIndexOrThrow(_cursor, "yesterday");
            final int _cursorIndexOfAddEventReminder = x.getColumnIndexOrThrow(_cursor, "add_event_reminder");
            final int _cursorIndexOfHardwareModel = x.getColumnIndexOrThrow(_cursor, "hardware_model");
            final int _cursorIndexOfImageId = x.getColumnIndexOrThrow(_cursor, "image_id");
            // Sized from the cursor's row count, so the list does not grow while rows are added.
            final List _result = new ArrayList(_cursor.getCount());
            // The cursor starts before the first row, so moveToNext visits each row once. An empty
            // result yields an empty list, never null.
            while (_cursor.moveToNext()) {
                final Item _item;
                final long _tmpId;
                _tmpId = _cursor.getLong(_cursorIndexOfId);
                final String _tmpFilterSelectedOrigin;
                if (_cursor.isNull(_cursorIndexOfFilterSelectedOrigin)) {
                    _tmpFilterSelectedOrigin = null;
                } else {
                    _tmpFilterSelectedOrigin = _cursor.getString(_cursorIndexOfFilterSelectedOrigin);
                }
                final long _tmpGenreId;
                _tmpGenreId = _cursor.getLong(_cursorIndexOfGenreId);
                final String _tmpAddProgramReminder;
                if (_cursor.isNull(_cursorIndexOfAddProgramReminder)) {
                    _tmpAddProgramReminder = null;
                } else {
                    _tmpAddProgramReminder = _cursor.getString(_cursorIndexOfAddProgramReminder);
                }
                final String _tmpIdentify;
                if (_cursor.isNull(_cursorIndexOfIdentify)) {
                    _tmpIdentify = null;
                } else {
                    _tmpIdentify = _cursor.getString(_cursorIndexOfIdentify);
                }
                final Long _tmpInserted;
                if (_cursor.isNull(_cursorIndexOfInserted)) {
                    _tmpInserted = null;
                } else {
                    _tmpInserted = _cursor.getLong(_cursorIndexOfInserted);
                }
                final Integer _tmpIntegrity;
                if (_cursor.isNull(_cursorIndexOfIntegrity)) {
                    _tmpIntegrity = null;
                } else {
                    _tmpIntegrity = _cursor.getInt(_cursorIndexOfIntegrity);
                }
                final Integer _tmpProduction;
                if (_cursor.isNull(_cursorIndexOfProduction)) {
                    _tmpProduction = null;
                } else {
                    _tmpProduction = _cursor.getInt(_cursorIndexOfProduction);
                }
                final String _tmpRetail;
                if (_cursor.isNull(_cursorIndexOfRetail)) {
                    _tmpRetail = null;
                } else {
                    _tmpRetail = _cursor.getString(_cursorIndexOfRetail);
                }
                final String _tmpYesterday;
                if (_cursor.isNull(_cursorIndexOfYesterday)) {
                    _tmpYesterday = null;
                } else {
                    _tmpYesterday = _cursor.getString(_cursorIndexOfYesterday);
                }
                final long _tmpAddEventReminder;
                _tmpAddEventReminder = _cursor.getLong(_cursorIndexOfAddEventReminder);
                final boolean _tmpHardwareModel;
                final int _tmp;
                _tmp = _cursor.getInt(_cursorIndexOfHardwareModel);
                // Same rule as the single-row reads: any nonzero stored value becomes true.
                _tmpHardwareModel = _tmp != 0;
                final int _value;
                _value = _cursor.getInt(_cursorIndexOfImageId);
                final ImageType _tmpImageId;
                _tmpImageId = SequenceConverters.toImageType(_value);
                _item = new SequenceEntity(_tmpId, _tmpFilterSelectedOrigin, _tmpGenreId, _tmpAddProgramReminder, _tmpIdentify, _tmpInserted, _tmpIntegrity, _tmpProduction, _tmpRetail, _tmpYesterday, _tmpAddEventReminder, _tmpHardwareModel, _tmpImageId);
                // Rows are appended in cursor order, so the descending add_event_reminder order
                // from the SQL is kept in the list.
                _result.add(_item);
            }
            return _result;
        } finally {
            _cursor.close();
            _statement.release();
        }
    }

    @Override
    public final int deleteByIds(final List ids) {
        final StringBuilder _stringBuilder = q$$ExternalSyntheticOutline0.m(database, "DELETE FROM sequence WHERE action_alarm_notification_dismiss IN (");
        final int _inputSize = ids.size();
        Okio.appendPlaceholders(_inputSize, _stringBuilder);
        _stringBuilder.append(")");
        final String _sql = _stringBuilder.toString();
        final var _stmt = database.compileStatement(_sql);
        // There is no fixed argument here, so the ids start at position 1. For example, ids [4, 8]
        // bind positions 1 and 2.
        int _argIndex = 1;
        for (Long _item : (List<Long>) ids) {
            // A null element becomes SQL NULL, which deletes nothing because NULL never compares
            // equal inside IN.
            if (_item == null) {
                _stmt.bindNull(_argIndex);
            } else {
                _stmt.bindLong(_argIndex, _item);
            }
            _argIndex++;
        }
        database.beginTransaction();
        try {
            final var _result = _stmt.executeUpdateDelete();
            database.setTransactionSuccessful();
            return _result;
        } finally {
            database.endTransaction();
        }
    }

    @Override
    public final Item getClosestByOrigin(final String origin, final long id) {
        final String _sql = "SELECT * FROM sequence WHERE filter_selected_origin = ? ORDER BY ABS(genre_id - ?) ASC LIMIT 1";
        // Two placeholders: the origin at position 1 and the target value at position 2.
        final var _statement = RoomSQLiteQuery.acquire(2, _sql);
        int _argIndex = 1;
        // A null origin binds as NULL, and "= NULL" is never true in SQL. A null origin therefore
        // returns null rather than rows whose origin is null.
        if (origin == null) {
            _statement.bindNull(_argIndex);
        } else {
            _statement.bindString(_argIndex, origin);
        }
        _argIndex = 2;
        // This id is subtracted from genre_id inside ABS. It is not compared with the
        // action_alarm_notification_dismiss column.
        _statement.bindLong(_argIndex, id);
        database.assertNotSuspendingTransaction();
        final var _cursor = database.query(_statement, null);
        try {
            final var _cursorIndexOfId = x.getColumnIndexOrThrow(_cursor, "action_alarm_notification_dismiss");
            final int _cursorIndexOfFilterSelectedOrigin = x.getColumnIndexOrThrow(_cursor, "filter_selected_origin");
            final int _cursorIndexOfGenreId = x.getColumnIndexOrThrow(_cursor, "genre_id");
            final int _cursorIndexOfAddProgramReminder = x.getColumnIndexOrThrow(_cursor, "add_program_reminder");
            final int _cursorIndexOfIdentify = x.getColumnIndexOrThrow(_cursor, "identify");
            final int _cursorIndexOfInserted = x.getColumnIndexOrThrow(_cursor, "inserted");
            final int _cursorIndexOfIntegrity = x.getColumnIndexOrThrow(_cursor, "integrity");
            final int _cursorIndexOfProduction = x.getColumnIndexOrThrow(_cursor, "production");
            final int _cursorIndexOfRetail = x.getColumnIndexOrThrow(_cursor, "retail");
            final int _cursorIndexOfYesterday = x.getColumnIndexOrThrow(_cursor, "yesterday");
            final int _cursorIndexOfAddEventReminder = x.getColumnIndexOrThrow(_cursor, "add_event_reminder");
            final int _cursorIndexOfHardwareModel = x.getColumnIndexOrThrow(_cursor, "hardware_model");
            final int _cursorIndexOfImageId = x.getColumnIndexOrThrow(_cursor, "image_id");
            final Item _result;
            // With LIMIT 1 there is at most one row, so moveToFirst alone decides between a mapped
            // entity and null.
            if (_cursor.moveToFirst()) {
                final long _tmpId;
                _tmpId = _cursor.getLong(_cursorIndexOfId);
                final String _tmpFilterSelectedOrigin;
                if (_cursor.isNull(_cursorIndexOfFilterSelectedOrigin)) {
                    _tmpFilterSelectedOrigin = null;
                } else {
                    _tmpFilterSelectedOrigin = _cursor.getString(_cursorIndexOfFilterSelectedOrigin);
                }
                final long _tmpGenreId;
                _tmpGenreId = _cursor.getLong(_cursorIndexOfGenreId);
                final String _tmpAddProgramReminder;
                if (_cursor.isNull(_cursorIndexOfAddProgramReminder)) {
                    _tmpAddProgramReminder = null;
                } else {
                    _tmpAddProgramReminder = _cursor.getString(_cursorIndexOfAddProgramReminder);
                }
                final String _tmpIdentify;
                if (_cursor.isNull(_cursorIndexOfIdentify)) {
                    _tmpIdentify = null;
                } else {
                    _tmpIdentify = _cursor.getString(_cursorIndexOfIdentify);
                }
                final Long _tmpInserted;
                if (_cursor.isNull(_cursorIndexOfInserted)) {
                    _tmpInserted = null;
                } else {
                    _tmpInserted = _cursor.getLong(_cursorIndexOfInserted);
                }
                final Integer _tmpIntegrity;
                if (_cursor.isNull(_cursorIndexOfIntegrity)) {
                    _tmpIntegrity = null;
                } else {
                    _tmpIntegrity = _cursor.getInt(_cursorIndexOfIntegrity);
                }
                final Integer _tmpProduction;
                if (_cursor.isNull(_cursorIndexOfProduction)) {
                    _tmpProduction = null;
                } else {
                    _tmpProduction = _cursor.getInt(_cursorIndexOfProduction);
                }
                final String _tmpRetail;
                if (_cursor.isNull(_cursorIndexOfRetail)) {
                    _tmpRetail = null;
                } else {
                    _tmpRetail = _cursor.getString(_cursorIndexOfRetail);
                }
                final String _tmpYesterday;
                if (_cursor.isNull(_cursorIndexOfYesterday)) {
                    _tmpYesterday = null;
                } else {
                    _tmpYesterday = _cursor.getString(_cursorIndexOfYesterday);
                }
                final long _tmpAddEventReminder;
                _tmpAddEventReminder = _cursor.getLong(_cursorIndexOfAddEventReminder);
                final boolean _tmpHardwareModel;
                final int _tmp;
                _tmp = _cursor.getInt(_cursorIndexOfHardwareModel);
                // The boolean rule is the same as in the other reads, so a stored 1 from
                // updateHardwareModelByIds reads as true here too.
                _tmpHardwareModel = _tmp != 0;
                final int _value;
                _value = _cursor.getInt(_cursorIndexOfImageId);
                final ImageType _tmpImageId;
                _tmpImageId = SequenceConverters.toImageType(_value);
                _result = new SequenceEntity(_tmpId, _tmpFilterSelectedOrigin, _tmpGenreId, _tmpAddProgramReminder, _tmpIdentify, _tmpInserted, _tmpIntegrity, _tmpProduction, _tmpRetail, _tmpYesterday, _tmpAddEventReminder, _tmpHardwareModel, _tmpImageId);
            } else {
                _result = null;
            }
            return _result;
        } finally {
            _cursor.close();
            _statement.release();
        }
    }

    @Override
    public final Item getByOrigin(final String origin, final int imageId) {
        database.beginTransaction();
        try {
            var _result = (SequenceEntity) super.getByOrigin(origin, imageId);
            database.setTransactionSuccessful();
            return _result;
        } finally {
            database.endTransaction();
        }
    }

    @Override
    public final long insertItemReturningId(final Item item) {
        database.assertNotSuspendingTransaction();
        database.beginTransaction();
        try {
            var _result = listInsertAdapter.insertAndReturnId((SequenceEntity) item);
            database.setTransactionSuccessful();
            return _result;
        } finally {
            database.endTransaction();
        }
    }

    @Override
    public final int updateItem(final Deletable item) {
        database.assertNotSuspendingTransaction();
        database.beginTransaction();
        try {
            var _result = updateAdapter.handle((SequenceEntity) (Object) item);
            database.setTransactionSuccessful();
            return _result;
        } finally {
            database.endTransaction();
        }
    }

    @Override
    public final List getByHardwareModel(final int limit) {
        final String _sql = "SELECT * FROM sequence WHERE hardware_model = ? ORDER BY add_event_reminder DESC LIMIT ?";
        final var _statement = RoomSQLiteQuery.acquire(2, _sql);
        int _argIndex = 1;
        // The flag value 0 is fixed in code, so callers pick only the row count through limit.
        _statement.bindLong(_argIndex, 0);
        _argIndex = 2;
        // The caller's limit fills the second placeholder, after the fixed flag value.
        _statement.bindLong(_argIndex, limit);
        database.assertNotSuspendingTransaction();
        final var _cursor = database.query(_statement, null);
        try {
            final var _cursorIndexOfId = x.getColumnIndexOrThrow(_cursor, "action_alarm_notification_dismiss");
            final int _cursorIndexOfFilterSelectedOrigin = x.getColumnIndexOrThrow(_cursor, "filter_selected_origin");
            final int _cursorIndexOfGenreId = x.getColumnIndexOrThrow(_cursor, "genre_id");
            final int _cursorIndexOfAddProgramReminder = x.getColumnIndexOrThrow(_cursor, "add_program_reminder");
            final int _cursorIndexOfIdentify = x.getColumnIndexOrThrow(_cursor, "identify");
            final int _cursorIndexOfInserted = x.getColumnIndexOrThrow(_cursor, "inserted");
            final int _cursorIndexOfIntegrity = x.getColumnIndexOrThrow(_cursor, "integrity");
            final int _cursorIndexOfProduction = x.getColumnIndexOrThrow(_cursor, "production");
            final int _cursorIndexOfRetail = x.getColumnIndexOrThrow(_cursor, "retail");
            final int _cursorIndexOfYesterday = x.getColumnIndexOrThrow(_cursor, "yesterday");
            final int _cursorIndexOfAddEventReminder = x.getColumnIndexOrThrow(_cursor, "add_event_reminder");
            final int _cursorIndexOfHardwareModel = x.getColumnIndexOrThrow(_cursor, "hardware_model");
            final int _cursorIndexOfImageId = x.getColumnIndexOrThrow(_cursor, "image_id");
            final List _result = new ArrayList(_cursor.getCount());
            while (_cursor.moveToNext()) {
                final Item _item;
                final long _tmpId;
                _tmpId = _cursor.getLong(_cursorIndexOfId);
                final String _tmpFilterSelectedOrigin;
                if (_cursor.isNull(_cursorIndexOfFilterSelectedOrigin)) {
                    _tmpFilterSelectedOrigin = null;
                } else {
                    _tmpFilterSelectedOrigin = _cursor.getString(_cursorIndexOfFilterSelectedOrigin);
                }
                final long _tmpGenreId;
                _tmpGenreId = _cursor.getLong(_cursorIndexOfGenreId);
                final String _tmpAddProgramReminder;
                if (_cursor.isNull(_cursorIndexOfAddProgramReminder)) {
                    _tmpAddProgramReminder = null;
                } else {
                    _tmpAddProgramReminder = _cursor.getString(_cursorIndexOfAddProgramReminder);
                }
                final String _tmpIdentify;
                if (_cursor.isNull(_cursorIndexOfIdentify)) {
                    _tmpIdentify = null;
                } else {
                    _tmpIdentify = _cursor.getString(_cursorIndexOfIdentify);
                }
                final Long _tmpInserted;
                if (_cursor.isNull(_cursorIndexOfInserted)) {
                    _tmpInserted = null;
                } else {
                    _tmpInserted = _cursor.getLong(_cursorIndexOfInserted);
                }
                final Integer _tmpIntegrity;
                if (_cursor.isNull(_cursorIndexOfIntegrity)) {
                    _tmpIntegrity = null;
                } else {
                    _tmpIntegrity = _cursor.getInt(_cursorIndexOfIntegrity);
                }
                final Integer _tmpProduction;
                if (_cursor.isNull(_cursorIndexOfProduction)) {
                    _tmpProduction = null;
                } else {
                    _tmpProduction = _cursor.getInt(_cursorIndexOfProduction);
                }
                final String _tmpRetail;
                if (_cursor.isNull(_cursorIndexOfRetail)) {
                    _tmpRetail = null;
                } else {
                    _tmpRetail = _cursor.getString(_cursorIndexOfRetail);
                }
                final String _tmpYesterday;
                if (_cursor.isNull(_cursorIndexOfYesterday)) {
                    _tmpYesterday = null;
                } else {
                    _tmpYesterday = _cursor.getString(_cursorIndexOfYesterday);
                }
                final long _tmpAddEventReminder;
                _tmpAddEventReminder = _cursor.getLong(_cursorIndexOfAddEventReminder);
                final boolean _tmpHardwareModel;
                final int _tmp;
                _tmp = _cursor.getInt(_cursorIndexOfHardwareModel);
                _tmpHardwareModel = _tmp != 0;
                final int _value;
                _value = _cursor.getInt(_cursorIndexOfImageId);
                final ImageType _tmpImageId;
                _tmpImageId = SequenceConverters.toImageType(_value);
                _item = new SequenceEntity(_tmpId, _tmpFilterSelectedOrigin, _tmpGenreId, _tmpAddProgramReminder, _tmpIdentify, _tmpInserted, _tmpIntegrity, _tmpProduction, _tmpRetail, _tmpYesterday, _tmpAddEventReminder, _tmpHardwareModel, _tmpImageId);
                _result.add(_item);
            }
            return _result;
        } finally {
            _cursor.close();
            _statement.release();
        }
    }

    @Override
    public final List getByOriginAndImage(final int imageId, final String origin) {
        final String _sql = "SELECT * FROM sequence WHERE filter_selected_origin = ? AND image_id = ? ORDER BY add_event_reminder DESC LIMIT ?";
        final var _statement = RoomSQLiteQuery.acquire(3, _sql);
        int _argIndex = 1;
        // A null origin binds as NULL and matches nothing, so the result is an empty list.
        if (origin == null) {
            _statement.bindNull(_argIndex);
        } else {
            _statement.bindString(_argIndex, origin);
        }
        _argIndex = 2;
        // The raw int is compared with the stored image_id, the same integer that toImageType
        // converts when the row is read.
        _statement.bindLong(_argIndex, imageId);
        _argIndex = 3;
        // The LIMIT is fixed at 1, so the list holds zero or one element whatever the caller
        // expects.
        _statement.bindLong(_argIndex, 1);
        database.assertNotSuspendingTransaction();
        final var _cursor = database.query(_statement, null);
        try {
            final var _cursorIndexOfId = x.getColumnIndexOrThrow(_cursor, "action_alarm_notification_dismiss");
            final int _cursorIndexOfFilterSelectedOrigin = x.getColumnIndexOrThrow(_cursor, "filter_selected_origin");
            final int _cursorIndexOfGenreId = x.getColumnIndexOrThrow(_cursor, "genre_id");
            final int _cursorIndexOfAddProgramReminder = x.getColumnIndexOrThrow(_cursor, "add_program_reminder");
            final int _cursorIndexOfIdentify = x.getColumnIndexOrThrow(_cursor, "identify");
            final int _cursorIndexOfInserted = x.getColumnIndexOrThrow(_cursor, "inserted");
            final int _cursorIndexOfIntegrity = x.getColumnIndexOrThrow(_cursor, "integrity");
            final int _cursorIndexOfProduction = x.getColumnIndexOrThrow(_cursor, "production");
            final int _cursorIndexOfRetail = x.getColumnIndexOrThrow(_cursor, "retail");
            final int _cursorIndexOfYesterday = x.getColumnIndexOrThrow(_cursor, "yesterday");
            final int _cursorIndexOfAddEventReminder = x.getColumnIndexOrThrow(_cursor, "add_event_reminder");
            final int _cursorIndexOfHardwareModel = x.getColumnIndexOrThrow(_cursor, "hardware_model");
            final int _cursorIndexOfImageId = x.getColumnIndexOrThrow(_cursor, "image_id");
            final List _result = new ArrayList(_cursor.getCount());
            while (_cursor.moveToNext()) {
                final Item _item;
                final long _tmpId;
                _tmpId = _cursor.getLong(_cursorIndexOfId);
                final String _tmpFilterSelectedOrigin;
                if (_cursor.isNull(_cursorIndexOfFilterSelectedOrigin)) {
                    _tmpFilterSelectedOrigin = null;
                } else {
                    _tmpFilterSelectedOrigin = _cursor.getString(_cursorIndexOfFilterSelectedOrigin);
                }
                final long _tmpGenreId;
                _tmpGenreId = _cursor.getLong(_cursorIndexOfGenreId);
                final String _tmpAddProgramReminder;
                if (_cursor.isNull(_cursorIndexOfAddProgramReminder)) {
                    _tmpAddProgramReminder = null;
                } else {
                    _tmpAddProgramReminder = _cursor.getString(_cursorIndexOfAddProgramReminder);
                }
                final String _tmpIdentify;
                if (_cursor.isNull(_cursorIndexOfIdentify)) {
                    _tmpIdentify = null;
                } else {
                    _tmpIdentify = _cursor.getString(_cursorIndexOfIdentify);
                }
                final Long _tmpInserted;
                if (_cursor.isNull(_cursorIndexOfInserted)) {
                    _tmpInserted = null;
                } else {
                    _tmpInserted = _cursor.getLong(_cursorIndexOfInserted);
                }
                final Integer _tmpIntegrity;
                if (_cursor.isNull(_cursorIndexOfIntegrity)) {
                    _tmpIntegrity = null;
                } else {
                    _tmpIntegrity = _cursor.getInt(_cursorIndexOfIntegrity);
                }
                final Integer _tmpProduction;
                if (_cursor.isNull(_cursorIndexOfProduction)) {
                    _tmpProduction = null;
                } else {
                    _tmpProduction = _cursor.getInt(_cursorIndexOfProduction);
                }
                final String _tmpRetail;
                if (_cursor.isNull(_cursorIndexOfRetail)) {
                    _tmpRetail = null;
                } else {
                    _tmpRetail = _cursor.getString(_cursorIndexOfRetail);
                }
                final String _tmpYesterday;
                if (_cursor.isNull(_cursorIndexOfYesterday)) {
                    _tmpYesterday = null;
                } else {
                    _tmpYesterday = _cursor.getString(_cursorIndexOfYesterday);
                }
                final long _tmpAddEventReminder;
                _tmpAddEventReminder = _cursor.getLong(_cursorIndexOfAddEventReminder);
                final boolean _tmpHardwareModel;
                final int _tmp;
                _tmp = _cursor.getInt(_cursorIndexOfHardwareModel);
                _tmpHardwareModel = _tmp != 0;
                final int _value;
                _value = _cursor.getInt(_cursorIndexOfImageId);
                final ImageType _tmpImageId;
                _tmpImageId = SequenceConverters.toImageType(_value);
                _item = new SequenceEntity(_tmpId, _tmpFilterSelectedOrigin, _tmpGenreId, _tmpAddProgramReminder, _tmpIdentify, _tmpInserted, _tmpIntegrity, _tmpProduction, _tmpRetail, _tmpYesterday, _tmpAddEventReminder, _tmpHardwareModel, _tmpImageId);
                _result.add(_item);
            }
            // The list is never null; it is empty when no row matches both filters.
            return _result;
        } finally {
            _cursor.close();
            _statement.release();
        }
    }

    @Override
    public final int deleteById(final long id) {
        database.assertNotSuspendingTransaction();
        final var _stmt = deleteQuery.acquire();
        int _argIndex = 1;
        // The caller's id fills the statement's only placeholder, at position 1.
        _stmt.bindLong(_argIndex, id);
        database.beginTransaction();
        try {
            final var _result = _stmt.executeUpdateDelete();
            database.setTransactionSuccessful();
            return _result;
        } finally {
            database.endTransaction();
            // Handed back after endTransaction, matching the order used in clearById.
            deleteQuery.release(_stmt);
        }
    }

    @Override
    public final Item getClosestById(final long id) {
        final String _sql = "SELECT * FROM sequence ORDER BY ABS(genre_id - ?) ASC LIMIT 1";
        // One placeholder, the value that each row's genre_id is compared against.
        final var _statement = RoomSQLiteQuery.acquire(1, _sql);
        int _argIndex = 1;
        _statement.bindLong(_argIndex, id);
        database.assertNotSuspendingTransaction();
        final var _cursor = database.query(_statement, null);
        try {
            final var _cursorIndexOfId = x.getColumnIndexOrThrow(_cursor, "action_alarm_notification_dismiss");
            final int _cursorIndexOfFilterSelectedOrigin = x.getColumnIndexOrThrow(_cursor, "filter_selected_origin");
            final int _cursorIndexOfGenreId = x.getColumnIndexOrThrow(_cursor, "genre_id");
            final int _cursorIndexOfAddProgramReminder = x.getColumnIndexOrThrow(_cursor, "add_program_reminder");
            final int _cursorIndexOfIdentify = x.getColumnIndexOrThrow(_cursor, "identify");
            final int _cursorIndexOfInserted = x.getColumnIndexOrThrow(_cursor, "inserted");
            final int _cursorIndexOfIntegrity = x.getColumnIndexOrThrow(_cursor, "integrity");
            final int _cursorIndexOfProduction = x.getColumnIndexOrThrow(_cursor, "production");
            final int _cursorIndexOfRetail = x.getColumnIndexOrThrow(_cursor, "retail");
            final int _cursorIndexOfYesterday = x.getColumnIndexOrThrow(_cursor, "yesterday");
            final int _cursorIndexOfAddEventReminder = x.getColumnIndexOrThrow(_cursor, "add_event_reminder");
            final int _cursorIndexOfHardwareModel = x.getColumnIndexOrThrow(_cursor, "hardware_model");
            final int _cursorIndexOfImageId = x.getColumnIndexOrThrow(_cursor, "image_id");
            final Item _result;
            // Only the nearest row is read; with LIMIT 1 a second row never reaches the cursor.
            if (_cursor.moveToFirst()) {
                final long _tmpId;
                _tmpId = _cursor.getLong(_cursorIndexOfId);
                final String _tmpFilterSelectedOrigin;
                if (_cursor.isNull(_cursorIndexOfFilterSelectedOrigin)) {
                    _tmpFilterSelectedOrigin = null;
                } else {
                    _tmpFilterSelectedOrigin = _cursor.getString(_cursorIndexOfFilterSelectedOrigin);
                }
                final long _tmpGenreId;
                _tmpGenreId = _cursor.getLong(_cursorIndexOfGenreId);
                final String _tmpAddProgramReminder;
                if (_cursor.isNull(_cursorIndexOfAddProgramReminder)) {
                    _tmpAddProgramReminder = null;
                } else {
                    _tmpAddProgramReminder = _cursor.getString(_cursorIndexOfAddProgramReminder);
                }
                final String _tmpIdentify;
                if (_cursor.isNull(_cursorIndexOfIdentify)) {
                    _tmpIdentify = null;
                } else {
                    _tmpIdentify = _cursor.getString(_cursorIndexOfIdentify);
                }
                final Long _tmpInserted;
                if (_cursor.isNull(_cursorIndexOfInserted)) {
                    _tmpInserted = null;
                } else {
                    _tmpInserted = _cursor.getLong(_cursorIndexOfInserted);
                }
                final Integer _tmpIntegrity;
                if (_cursor.isNull(_cursorIndexOfIntegrity)) {
                    _tmpIntegrity = null;
                } else {
                    _tmpIntegrity = _cursor.getInt(_cursorIndexOfIntegrity);
                }
                final Integer _tmpProduction;
                if (_cursor.isNull(_cursorIndexOfProduction)) {
                    _tmpProduction = null;
                } else {
                    _tmpProduction = _cursor.getInt(_cursorIndexOfProduction);
                }
                final String _tmpRetail;
                if (_cursor.isNull(_cursorIndexOfRetail)) {
                    _tmpRetail = null;
                } else {
                    _tmpRetail = _cursor.getString(_cursorIndexOfRetail);
                }
                final String _tmpYesterday;
                if (_cursor.isNull(_cursorIndexOfYesterday)) {
                    _tmpYesterday = null;
                } else {
                    _tmpYesterday = _cursor.getString(_cursorIndexOfYesterday);
                }
                final long _tmpAddEventReminder;
                _tmpAddEventReminder = _cursor.getLong(_cursorIndexOfAddEventReminder);
                final boolean _tmpHardwareModel;
                final int _tmp;
                _tmp = _cursor.getInt(_cursorIndexOfHardwareModel);
                _tmpHardwareModel = _tmp != 0;
                final int _value;
                _value = _cursor.getInt(_cursorIndexOfImageId);
                final ImageType _tmpImageId;
                _tmpImageId = SequenceConverters.toImageType(_value);
                // Mapped the same way as every other read here, so changes to the entity's columns
                // must be made in all six read methods.
                _result = new SequenceEntity(_tmpId, _tmpFilterSelectedOrigin, _tmpGenreId, _tmpAddProgramReminder, _tmpIdentify, _tmpInserted, _tmpIntegrity, _tmpProduction, _tmpRetail, _tmpYesterday, _tmpAddEventReminder, _tmpHardwareModel, _tmpImageId);
            } else {
                _result = null;
            }
            return _result;
        } finally {
            // Cleanup runs whether mapping succeeded or threw, so the pooled query is always
            // returned.
            _cursor.close();
            _statement.release();
        }
    }
}
