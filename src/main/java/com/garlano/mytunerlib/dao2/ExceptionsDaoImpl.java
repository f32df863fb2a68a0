/*
 * Reads and writes rows of the exceptions table through Room, turning each row into an
 * ExceptionItem. Every read method follows the same path: bind the parameters, query, resolve the
 * nine column positions by name, map each row, then close the cursor and release the query. Every
 * write method runs its one statement or adapter call between beginTransaction and endTransaction
 * and marks success only after it returns, so a thrown exception leaves the transaction unmarked
 * and it is rolled back. Reusable statements are acquired and released per call, while IN-list
 * statements are compiled fresh each time because their placeholder count depends on the input.
 * Items arriving as Item or Deletable are cast to ExceptionItem.
 */
package com.garlano.mytunerlib.dao2;

import android.database.Cursor;

import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.sqlite.db.SupportSQLiteStatement;

import com.garlano.mytunerlib.TunesDatabase_Impl;
import com.garlano.mytunerlib.data.HardwareModelConverter;
import com.garlano.mytunerlib.database.entities.base.Deletable;
import com.garlano.mytunerlib.enums.HardwareModel;
import com.garlano.mytunerlib.enums.Times;
import com.garlano.mytunerlib.items.Item;
import com.garlano.mytunerlib.models.entities.ExceptionItem;
import com.garlano.mytunerlib.persistence.BaseDao;
import com.garlano.mytunerlib.utils.database.converters.types.TimesConverter;
import com.applovin.impl.q$$ExternalSyntheticOutline0;

import de.pellatec.truth.x;

import java.util.ArrayList;
import java.util.List;

import okio.Okio;

/**
 * Holds one database plus the adapters and reusable statements the constructor builds from it.
 * Between calls it keeps no per-call state beyond those shared objects and the two converters.
 */
public final class ExceptionsDaoImpl extends BaseDao {
    /**
     * Used by insert and insertAll. It receives this DAO when constructed.
     */
    public final ExceptionInsertionAdapter insertionAdapter;
    /**
     * Acquired at the start of deleteById and always handed back in that method's finally block,
     * even when the delete throws.
     */
    public final ExceptionDeleteByIdStatement deleteByIdStatement;
    /**
     * Used only by update. Its handle result is returned unchanged as the update count.
     */
    public final ExceptionUpdateAdapter updateAdapter;
    /**
     * The same instance the constructor received. Every query, statement and transaction in this
     * class goes through it.
     */
    public final RoomDatabase database;
    /**
     * Used only by save, while insert and insertAll go through insertionAdapter.
     */
    public final ExceptionInsertionAdapterSecond insertionAdapterSecond;

    /**
     * Turns the integer times column into a Times for each row read. One instance is created per
     * DAO and shared by all read methods.
     */
    public final TimesConverter tTimesConverter = new TimesConverter();
    /**
     * Used only by removeById, with the same acquire and release pattern as deleteByIdStatement.
     */
    public final ExceptionRemoveByKeyStatement removeByKeyStatement;
    /**
     * Applied to the image_id column, not to hardware_model, when each ExceptionItem is built.
     */
    public final HardwareModelConverter iHardwareModelConverter = new HardwareModelConverter();

    /**
     * Deletes every row whose action_alarm_notification_dismiss equals one of keys and returns how
     * many rows were removed. Values are bound left to right starting at placeholder 1, so keys
     * [3, 8] binds 3 at 1 and 8 at 2. Elements are treated as Long, so any other element type
     * throws ClassCastException during binding, before the transaction starts.
     */
    @Override
    public int deleteByIds(List keys) {
        StringBuilder _stringBuilder = q$$ExternalSyntheticOutline0.m(database, "DELETE FROM exceptions WHERE action_alarm_notification_dismiss IN (");
        int _inputSize = keys.size();
        int _bindIndex = 1;
        // The number of placeholders appended here must equal keys.size(), because the loop below
        // binds exactly that many values. An empty list binds nothing.
        Okio.appendPlaceholders(_inputSize, _stringBuilder);
        _stringBuilder.append(")");
        final String _sql = _stringBuilder.toString();
        final SupportSQLiteStatement _stmt = database.compileStatement(_sql);
        for (Long key : (List<Long>) keys) {
            // A null key binds NULL, and an SQL IN comparison against NULL never matches, so null
            // entries delete nothing.
            if (key == null) {
                _stmt.bindNull(_bindIndex);
            } else {
                _stmt.bindLong(_bindIndex, key);
            }
            _bindIndex++;
        }
        // Binding happens before the transaction begins; only the execution runs inside it. If
        // executeUpdateDelete throws, setTransactionSuccessful is skipped and endTransaction rolls
        // back.
        database.beginTransaction();
        try {
            int _result = _stmt.executeUpdateDelete();
            database.setTransactionSuccessful();
            return _result;
        } finally {
            database.endTransaction();
        }
    }

    /**
     * Runs the base class lookup inside a transaction, so all reads that lookup makes belong to
     * one transaction. Its result is cast to ExceptionItem. A null result passes the cast, while
     * any other Item type throws ClassCastException and the transaction rolls back.
     */
    @Override
    public Item findInTransaction(String origin, int image) {
        database.beginTransaction();
        try {
            ExceptionItem result = (ExceptionItem) super.findInTransaction(origin, image);
            database.setTransactionSuccessful();
            return result;
        } finally {
            database.endTransaction();
        }
    }

    /**
     * The Java parameters come as (image, origin), but the SQL takes origin at placeholder 1 and
     * image at 2. Rows come back highest add_event_reminder first. The LIMIT placeholder is bound
     * to the constant 1, so the list holds zero or one element. A null origin binds NULL, and
     * filter_selected_origin = NULL is never true, so the list is then empty.
     */
    @Override
    public List<ExceptionItem> findByOriginAndImage(int image, String origin) {
        final String _sql = "SELECT * FROM exceptions WHERE filter_selected_origin = ? AND image_id = ? ORDER BY add_event_reminder DESC LIMIT ?";
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 3);
        int _argIndex = 1;
        if (origin == null) {
            _statement.bindNull(_argIndex);
        } else {
            _statement.bindString(_argIndex, origin);
        }
        _argIndex = 2;
        _statement.bindLong(_argIndex, image);
        _argIndex = 3;
        // The third placeholder is the LIMIT. Binding 1 here is what caps the result at a single
        // row.
        _statement.bindLong(_argIndex, 1L);
        database.assertNotSuspendingTransaction();
        final Cursor _cursor = database.query(_statement, null);
        try {
            // Positions are resolved once per query, before the row loop, and reused for every
            // row. That makes the mapping independent of the column order SELECT * returns.
            final int _cursorIndexOfId = x.getColumnIndexOrThrow(_cursor, "action_alarm_notification_dismiss");
            final int _cursorIndexOfBackups = x.getColumnIndexOrThrow(_cursor, "backups");
            final int _cursorIndexOfFilterSelectedOrigin = x.getColumnIndexOrThrow(_cursor, "filter_selected_origin");
            final int _cursorIndexOfGenreId = x.getColumnIndexOrThrow(_cursor, "genre_id");
            final int _cursorIndexOfNotificationId = x.getColumnIndexOrThrow(_cursor, "add_event_reminder");
            final int _cursorIndexOfNotificationType = x.getColumnIndexOrThrow(_cursor, "add_program_reminder");
            final int _cursorIndexOfEnableActionAlarm = x.getColumnIndexOrThrow(_cursor, "hardware_model");
            final int _cursorIndexOfImageId = x.getColumnIndexOrThrow(_cursor, "image_id");
            final int _cursorIndexOfTimes = x.getColumnIndexOrThrow(_cursor, "times");
            // The list is pre-sized from the cursor's row count, so it never grows while rows are
            // added.
            List<ExceptionItem> result = new ArrayList<>(_cursor.getCount());
            while (_cursor.moveToNext()) {
                long _tmpId = _cursor.getLong(_cursorIndexOfId);
                String _tmpBackups;
                // backups, filter_selected_origin and add_program_reminder are read as text and
                // checked with isNull first, so an SQL NULL becomes a Java null.
                if (_cursor.isNull(_cursorIndexOfBackups)) {
                    _tmpBackups = null;
                } else {
                    _tmpBackups = _cursor.getString(_cursorIndexOfBackups);
                }
                String _tmpFilterSelectedOrigin;
                if (_cursor.isNull(_cursorIndexOfFilterSelectedOrigin)) {
                    _tmpFilterSelectedOrigin = null;
                } else {
                    _tmpFilterSelectedOrigin = _cursor.getString(_cursorIndexOfFilterSelectedOrigin);
                }
                // genre_id and add_event_reminder are read as plain longs, without a null check.
                long _tmpGenreId = _cursor.getLong(_cursorIndexOfGenreId);
                long _tmpNotificationId = _cursor.getLong(_cursorIndexOfNotificationId);
                String _tmpNotificationType;
                if (_cursor.isNull(_cursorIndexOfNotificationType)) {
                    _tmpNotificationType = null;
                } else {
                    _tmpNotificationType = _cursor.getString(_cursorIndexOfNotificationType);
                }
                boolean _tmpEnableActionAlarm;
                // hardware_model is stored as an integer and read as a flag. 0 gives false; any
                // other value, such as the 1 written by setHardwareModelByIds, gives true.
                final int _tmp = _cursor.getInt(_cursorIndexOfEnableActionAlarm);
                _tmpEnableActionAlarm = _tmp != 0;
                int _tmpImageId;
                _tmpImageId = _cursor.getInt(_cursorIndexOfImageId);
                final HardwareModel _tmpImage;
                // The HardwareModel passed to ExceptionItem comes from image_id through
                // iHardwareModelConverter. It is not derived from the hardware_model column.
                _tmpImage = iHardwareModelConverter.toHardwareModel(_tmpImageId);
                int _converterTimes;
                _converterTimes = _cursor.getInt(_cursorIndexOfTimes);
                final Times _tmpTimes;
                _tmpTimes = tTimesConverter.toTimes(_converterTimes);
                // Arguments follow the order the columns were read above. The constructor is
                // positional, so swapping two same-typed values such as genre_id and
                // add_event_reminder would still compile but would mix the fields.
                final ExceptionItem _item = new ExceptionItem(_tmpId, _tmpBackups, _tmpFilterSelectedOrigin, _tmpGenreId, _tmpNotificationId, _tmpNotificationType, _tmpEnableActionAlarm, _tmpImage, _tmpTimes);
                result.add(_item);
            }
            return result;
        } finally {
            // Runs even if mapping throws. The cursor is closed first, and then the
            // RoomSQLiteQuery goes back to Room's pool, so it must not be used after this point.
            _cursor.close();
            _statement.release();
        }
    }

    /**
     * Binds id as the only parameter of the shared delete statement and returns the row count from
     * executeUpdateDelete, which runs inside a transaction.
     */
    @Override
    public int deleteById(long id) {
        this.database.assertNotSuspendingTransaction();
        final SupportSQLiteStatement _stmt = this.deleteByIdStatement.acquire();
        int _argIndex = 1;
        _stmt.bindLong(_argIndex, id);
        database.beginTransaction();
        try {
            final int _result = _stmt.executeUpdateDelete();
            database.setTransactionSuccessful();
            return _result;
        } finally {
            database.endTransaction();
            // Released after endTransaction, so the statement is handed back whether the delete
            // succeeded or threw.
            deleteByIdStatement.release(_stmt);
        }
    }

    /**
     * Inserts one item through insertionAdapterSecond and returns the id that adapter reports. The
     * cast sits inside the try, so a wrong Item type throws ClassCastException and endTransaction
     * rolls back with nothing written.
     */
    @Override
    public long save(Item item) {
        this.database.assertNotSuspendingTransaction();
        this.database.beginTransaction();
        try {
            long _result = this.insertionAdapterSecond.insertAndReturnId((ExceptionItem) item);
            this.database.setTransactionSuccessful();
            return _result;
        } finally {
            this.database.endTransaction();
        }
    }

    /**
     * Same steps as deleteById, but it executes removeByKeyStatement. It returns that statement's
     * affected-row count.
     */
    @Override
    public int removeById(long id) {
        this.database.assertNotSuspendingTransaction();
        final SupportSQLiteStatement _stmt = this.removeByKeyStatement.acquire();
        int _argIndex = 1;
        _stmt.bindLong(_argIndex, id);
        this.database.beginTransaction();
        try {
            final int _result = _stmt.executeUpdateDelete();
            this.database.setTransactionSuccessful();
            return _result;
        } finally {
            this.database.endTransaction();
            this.removeByKeyStatement.release(_stmt);
        }
    }

    /**
     * Inserts the whole list in one transaction. If any element fails, the inserts already made in
     * this call roll back with it. Returns the list of ids that insertionAdapter reports.
     */
    @Override
    public List<Long> insertAll(List exceptions) {
        this.database.assertNotSuspendingTransaction();
        this.database.beginTransaction();
        try {
            final List<Long> _result = insertionAdapter.insertAndReturnIdsList(exceptions);
            this.database.setTransactionSuccessful();
            return _result;
        } finally {
            this.database.endTransaction();
        }
    }

    /**
     * Returns the one row whose genre_id is nearest genreId by absolute distance. For example,
     * genreId 10 with rows at 7 and 12 gives distances 3 and 2, so the row at 12 is chosen. There
     * is no tiebreak, so among equally distant rows the choice is left to SQLite. Returns null
     * when the table is empty.
     */
    @Override
    public Item findClosestByGenre(long genreId) {
        final String _sql = "SELECT * FROM exceptions ORDER BY ABS(genre_id - ?) ASC LIMIT 1";
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
        int _argIndex = 1;
        _statement.bindLong(_argIndex, genreId);
        database.assertNotSuspendingTransaction();
        final Cursor _cursor = database.query(_statement, null);
        try {
            final int _cursorIndexOfId = x.getColumnIndexOrThrow(_cursor, "action_alarm_notification_dismiss");
            final int _cursorIndexOfBackups = x.getColumnIndexOrThrow(_cursor, "backups");
            final int _cursorIndexOfFilterSelectedOrigin = x.getColumnIndexOrThrow(_cursor, "filter_selected_origin");
            final int _cursorIndexOfGenreId = x.getColumnIndexOrThrow(_cursor, "genre_id");
            final int _cursorIndexOfNotificationId = x.getColumnIndexOrThrow(_cursor, "add_event_reminder");
            final int _cursorIndexOfNotificationType = x.getColumnIndexOrThrow(_cursor, "add_program_reminder");
            final int _cursorIndexOfEnableActionAlarm = x.getColumnIndexOrThrow(_cursor, "hardware_model");
            final int _cursorIndexOfImageId = x.getColumnIndexOrThrow(_cursor, "image_id");
            final int _cursorIndexOfTimes = x.getColumnIndexOrThrow(_cursor, "times");
            final ExceptionItem result;
            // moveToFirst returning false means no row matched, which becomes a null result
            // instead of an exception.
            if (_cursor.moveToFirst()) {
                long _tmpId = _cursor.getLong(_cursorIndexOfId);
                String _tmpBackups;
                if (_cursor.isNull(_cursorIndexOfBackups)) {
                    _tmpBackups = null;
                } else {
                    _tmpBackups = _cursor.getString(_cursorIndexOfBackups);
                }
                String _tmpFilterSelectedOrigin;
                if (_cursor.isNull(_cursorIndexOfFilterSelectedOrigin)) {
                    _tmpFilterSelectedOrigin = null;
                } else {
                    _tmpFilterSelectedOrigin = _cursor.getString(_cursorIndexOfFilterSelectedOrigin);
                }
                long _tmpGenreId = _cursor.getLong(_cursorIndexOfGenreId);
                long _tmpNotificationId = _cursor.getLong(_cursorIndexOfNotificationId);
                String _tmpNotificationType;
                if (_cursor.isNull(_cursorIndexOfNotificationType)) {
                    _tmpNotificationType = null;
                } else {
                    _tmpNotificationType = _cursor.getString(_cursorIndexOfNotificationType);
                }
                boolean _tmpEnableActionAlarm;
                final int _tmp = _cursor.getInt(_cursorIndexOfEnableActionAlarm);
                _tmpEnableActionAlarm = _tmp != 0;
                int _tmpImageId;
                _tmpImageId = _cursor.getInt(_cursorIndexOfImageId);
                final HardwareModel _tmpImage;
                _tmpImage = iHardwareModelConverter.toHardwareModel(_tmpImageId);
                int _converterTimes;
                _converterTimes = _cursor.getInt(_cursorIndexOfTimes);
                final Times _tmpTimes;
                _tmpTimes = tTimesConverter.toTimes(_converterTimes);
                result = new ExceptionItem(_tmpId,_tmpBackups,_tmpFilterSelectedOrigin,_tmpGenreId,_tmpNotificationId,_tmpNotificationType,_tmpEnableActionAlarm,_tmpImage,_tmpTimes);
            } else {
                result = null;
            }
            return result;
        } finally {
            _cursor.close();
            _statement.release();
        }
    }

    /**
     * The item is cast through Object to ExceptionItem inside the try. A non-ExceptionItem throws
     * ClassCastException, and the transaction rolls back. Returns the count that
     * updateAdapter.handle reports.
     */
    @Override
    public int update(Deletable item) {
        database.assertNotSuspendingTransaction();
        database.beginTransaction();
        try {
            final int _total = updateAdapter.handle((ExceptionItem) (Object) item);
            database.setTransactionSuccessful();
            return _total;
        } finally {
            database.endTransaction();
        }
    }

    /**
     * IN (?) with one bound value acts as equality on action_alarm_notification_dismiss. The first
     * matching row is mapped, or null is returned when none matches.
     */
    @Override
    public Item findById(long id) {
        final String _sql = "SELECT * FROM exceptions WHERE action_alarm_notification_dismiss IN (?)";
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
        int _argIndex = 1;
        _statement.bindLong(_argIndex, id);
        database.assertNotSuspendingTransaction();
        final Cursor _cursor = database.query(_statement, null);
        try {
            final int _cursorIndexOfId = x.getColumnIndexOrThrow(_cursor, "action_alarm_notification_dismiss");
            final int _cursorIndexOfBackups = x.getColumnIndexOrThrow(_cursor, "backups");
            final int _cursorIndexOfFilterSelectedOrigin = x.getColumnIndexOrThrow(_cursor, "filter_selected_origin");
            final int _cursorIndexOfGenreId = x.getColumnIndexOrThrow(_cursor, "genre_id");
            final int _cursorIndexOfNotificationId = x.getColumnIndexOrThrow(_cursor, "add_event_reminder");
            final int _cursorIndexOfNotificationType = x.getColumnIndexOrThrow(_cursor, "add_program_reminder");
            final int _cursorIndexOfEnableActionAlarm = x.getColumnIndexOrThrow(_cursor, "hardware_model");
            final int _cursorIndexOfImageId = x.getColumnIndexOrThrow(_cursor, "image_id");
            final int _cursorIndexOfTimes = x.getColumnIndexOrThrow(_cursor, "times");
            final ExceptionItem result;
            if (_cursor.moveToFirst()) {
                long _tmpId = _cursor.getLong(_cursorIndexOfId);
                String _tmpBackups;
                if (_cursor.isNull(_cursorIndexOfBackups)) {
                    _tmpBackups = null;
                } else {
                    _tmpBackups = _cursor.getString(_cursorIndexOfBackups);
                }
                String _tmpFilterSelectedOrigin;
                if (_cursor.isNull(_cursorIndexOfFilterSelectedOrigin)) {
                    _tmpFilterSelectedOrigin = null;
                } else {
                    _tmpFilterSelectedOrigin = _cursor.getString(_cursorIndexOfFilterSelectedOrigin);
                }
                long _tmpGenreId = _cursor.getLong(_cursorIndexOfGenreId);
                long _tmpNotificationId = _cursor.getLong(_cursorIndexOfNotificationId);
                String _tmpNotificationType;
                if (_cursor.isNull(_cursorIndexOfNotificationType)) {
                    _tmpNotificationType = null;
                } else {
                    _tmpNotificationType = _cursor.getString(_cursorIndexOfNotificationType);
                }
                boolean _tmpEnableActionAlarm;
                final int _tmp = _cursor.getInt(_cursorIndexOfEnableActionAlarm);
                _tmpEnableActionAlarm = _tmp != 0;
                int _tmpImageId;
                _tmpImageId = _cursor.getInt(_cursorIndexOfImageId);
                final HardwareModel _tmpImage;
                _tmpImage = iHardwareModelConverter.toHardwareModel(_tmpImageId);
                int _converterTimes;
                _converterTimes = _cursor.getInt(_cursorIndexOfTimes);
                final Times _tmpTimes;
                _tmpTimes = tTimesConverter.toTimes(_converterTimes);
                result = new ExceptionItem(_tmpId,_tmpBackups,_tmpFilterSelectedOrigin,_tmpGenreId,_tmpNotificationId,_tmpNotificationType,_tmpEnableActionAlarm,_tmpImage,_tmpTimes);
            } else {
                result = null;
            }
            return result;
        } finally {
            _cursor.close();
            _statement.release();
        }
    }

    /**
     * Placeholder 1, the hardware_model value, is bound to the constant 0, and limit fills
     * placeholder 2. The result is up to limit rows whose flag maps to false, highest
     * add_event_reminder first. Rows that setHardwareModelByIds has set to 1 no longer appear
     * here.
     */
    @Override
    public List<ExceptionItem> findByHardwareModel(int limit) {
        final String _sql = "SELECT * FROM exceptions WHERE hardware_model = ? ORDER BY add_event_reminder DESC LIMIT ?";
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 2);
        int _argIndex = 1;
        _statement.bindLong(_argIndex, 0L);
        _argIndex = 2;
        // SQLite treats a negative LIMIT as no cap, so a negative limit returns every row that
        // matches.
        _statement.bindLong(_argIndex, limit);
        database.assertNotSuspendingTransaction();
        final Cursor _cursor = database.query(_statement, null);
        try {
            final int _cursorIndexOfId = x.getColumnIndexOrThrow(_cursor, "action_alarm_notification_dismiss");
            final int _cursorIndexOfBackups = x.getColumnIndexOrThrow(_cursor, "backups");
            final int _cursorIndexOfFilterSelectedOrigin = x.getColumnIndexOrThrow(_cursor, "filter_selected_origin");
            final int _cursorIndexOfGenreId = x.getColumnIndexOrThrow(_cursor, "genre_id");
            final int _cursorIndexOfNotificationId = x.getColumnIndexOrThrow(_cursor, "add_event_reminder");
            final int _cursorIndexOfNotificationType = x.getColumnIndexOrThrow(_cursor, "add_program_reminder");
            final int _cursorIndexOfEnableActionAlarm = x.getColumnIndexOrThrow(_cursor, "hardware_model");
            final int _cursorIndexOfImageId = x.getColumnIndexOrThrow(_cursor, "image_id");
            final int _cursorIndexOfTimes = x.getColumnIndexOrThrow(_cursor, "times");
            List<ExceptionItem> result = new ArrayList<>(_cursor.getCount());
            while (_cursor.moveToNext()) {
                long _tmpId = _cursor.getLong(_cursorIndexOfId);
                String _tmpBackups;
                if (_cursor.isNull(_cursorIndexOfBackups)) {
                    _tmpBackups = null;
                } else {
                    _tmpBackups = _cursor.getString(_cursorIndexOfBackups);
                }
                String _tmpFilterSelectedOrigin;
                if (_cursor.isNull(_cursorIndexOfFilterSelectedOrigin)) {
                    _tmpFilterSelectedOrigin = null;
                } else {
                    _tmpFilterSelectedOrigin = _cursor.getString(_cursorIndexOfFilterSelectedOrigin);
                }
                long _tmpGenreId = _cursor.getLong(_cursorIndexOfGenreId);
                long _tmpNotificationId = _cursor.getLong(_cursorIndexOfNotificationId);
                String _tmpNotificationType;
                if (_cursor.isNull(_cursorIndexOfNotificationType)) {
                    _tmpNotificationType = null;
                } else {
                    _tmpNotificationType = _cursor.getString(_cursorIndexOfNotificationType);
                }
                boolean _tmpEnableActionAlarm;
                final int _tmp = _cursor.getInt(_cursorIndexOfEnableActionAlarm);
                _tmpEnableActionAlarm = _tmp != 0;
                int _tmpImageId;
                _tmpImageId = _cursor.getInt(_cursorIndexOfImageId);
                final HardwareModel _tmpImage;
                _tmpImage = iHardwareModelConverter.toHardwareModel(_tmpImageId);
                int _converterTimes;
                _converterTimes = _cursor.getInt(_cursorIndexOfTimes);
                final Times _tmpTimes;
                _tmpTimes = tTimesConverter.toTimes(_converterTimes);
                final ExceptionItem _item = new ExceptionItem(_tmpId, _tmpBackups, _tmpFilterSelectedOrigin, _tmpGenreId, _tmpNotificationId, _tmpNotificationType, _tmpEnableActionAlarm, _tmpImage, _tmpTimes);
                result.add(_item);
            }
            return result;
        } finally {
            _cursor.close();
            _statement.release();
        }
    }

    /**
     * Single-row insert through insertionAdapter, the adapter insertAll also uses. Returns the id
     * it reports. A wrong Item type fails the cast and rolls back, as in save.
     */
    @Override
    public long insert(Item item) {
        this.database.assertNotSuspendingTransaction();
        this.database.beginTransaction();
        try {
            final long _result = this.insertionAdapter.insertAndReturnId((ExceptionItem) item);
            this.database.setTransactionSuccessful();
            return _result;
        } finally {
            this.database.endTransaction();
        }
    }

    /**
     * Returns up to limit rows with no filter, highest add_event_reminder first. For example,
     * limit 3 over rows with add_event_reminder 5, 9, 2 and 7 yields 9, 7, 5.
     */
    @Override
    public List<ExceptionItem> findLatest(int limit) {
        final String _sql = "SELECT * FROM exceptions ORDER BY add_event_reminder DESC LIMIT ?";
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
        int _argIndex = 1;
        _statement.bindLong(_argIndex, limit);
        database.assertNotSuspendingTransaction();
        final Cursor _cursor = database.query(_statement, null);
        try {
            final int _cursorIndexOfId = x.getColumnIndexOrThrow(_cursor, "action_alarm_notification_dismiss");
            final int _cursorIndexOfBackups = x.getColumnIndexOrThrow(_cursor, "backups");
            final int _cursorIndexOfFilterSelectedOrigin = x.getColumnIndexOrThrow(_cursor, "filter_selected_origin");
            final int _cursorIndexOfGenreId = x.getColumnIndexOrThrow(_cursor, "genre_id");
            final int _cursorIndexOfNotificationId = x.getColumnIndexOrThrow(_cursor, "add_event_reminder");
            final int _cursorIndexOfNotificationType = x.getColumnIndexOrThrow(_cursor, "add_program_reminder");
            final int _cursorIndexOfEnableActionAlarm = x.getColumnIndexOrThrow(_cursor, "hardware_model");
            final int _cursorIndexOfImageId = x.getColumnIndexOrThrow(_cursor, "image_id");
            final int _cursorIndexOfTimes = x.getColumnIndexOrThrow(_cursor, "times");
            List<ExceptionItem> result = new ArrayList<>(_cursor.getCount());
            while (_cursor.moveToNext()) {
                long _tmpId = _cursor.getLong(_cursorIndexOfId);
                String _tmpBackups;
                if (_cursor.isNull(_cursorIndexOfBackups)) {
                    _tmpBackups = null;
                } else {
                    _tmpBackups = _cursor.getString(_cursorIndexOfBackups);
                }
                String _tmpFilterSelectedOrigin;
                if (_cursor.isNull(_cursorIndexOfFilterSelectedOrigin)) {
                    _tmpFilterSelectedOrigin = null;
                } else {
                    _tmpFilterSelectedOrigin = _cursor.getString(_cursorIndexOfFilterSelectedOrigin);
                }
                long _tmpGenreId = _cursor.getLong(_cursorIndexOfGenreId);
                long _tmpNotificationId = _cursor.getLong(_cursorIndexOfNotificationId);
                String _tmpNotificationType;
                if (_cursor.isNull(_cursorIndexOfNotificationType)) {
                    _tmpNotificationType = null;
                } else {
                    _tmpNotificationType = _cursor.getString(_cursorIndexOfNotificationType);
                }
                boolean _tmpEnableActionAlarm;
                final int _tmp = _cursor.getInt(_cursorIndexOfEnableActionAlarm);
                _tmpEnableActionAlarm = _tmp != 0;
                int _tmpImageId;
                _tmpImageId = _cursor.getInt(_cursorIndexOfImageId);
                final HardwareModel _tmpImage;
                _tmpImage = iHardwareModelConverter.toHardwareModel(_tmpImageId);
                int _converterTimes;
                _converterTimes = _cursor.getInt(_cursorIndexOfTimes);
                final Times _tmpTimes;
                _tmpTimes = tTimesConverter.toTimes(_converterTimes);
                final ExceptionItem _item = new ExceptionItem(_tmpId, _tmpBackups, _tmpFilterSelectedOrigin, _tmpGenreId, _tmpNotificationId, _tmpNotificationType, _tmpEnableActionAlarm, _tmpImage, _tmpTimes);
                result.add(_item);
            }
            return result;
        } finally {
            _cursor.close();
            _statement.release();
        }
    }

    /**
     * Works like findClosestByGenre, but the WHERE clause first keeps only rows whose
     * filter_selected_origin equals origin. A nearer genre under another origin is therefore never
     * chosen. A null origin matches no row, so the method returns null.
     */
    @Override
    public Item findClosestByOriginAndGenre(String origin, long genreId) {
        final String _sql = "SELECT * FROM exceptions WHERE filter_selected_origin = ? ORDER BY ABS(genre_id - ?) ASC LIMIT 1";
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 2);
        int _argIndex = 1;
        if (origin == null) {
            _statement.bindNull(_argIndex);
        } else {
            _statement.bindString(_argIndex, origin);
        }
        _argIndex = 2;
        // Placeholder 2 is the distance reference inside ABS, not a filter. Every row for the
        // origin stays a candidate.
        _statement.bindLong(_argIndex, genreId);
        database.assertNotSuspendingTransaction();
        final Cursor _cursor = database.query(_statement, null);
        try {
            final int _cursorIndexOfId = x.getColumnIndexOrThrow(_cursor, "action_alarm_notification_dismiss");
            final int _cursorIndexOfBackups = x.getColumnIndexOrThrow(_cursor, "backups");
            final int _cursorIndexOfFilterSelectedOrigin = x.getColumnIndexOrThrow(_cursor, "filter_selected_origin");
            final int _cursorIndexOfGenreId = x.getColumnIndexOrThrow(_cursor, "genre_id");
            final int _cursorIndexOfNotificationId = x.getColumnIndexOrThrow(_cursor, "add_event_reminder");
            final int _cursorIndexOfNotificationType = x.getColumnIndexOrThrow(_cursor, "add_program_reminder");
            final int _cursorIndexOfEnableActionAlarm = x.getColumnIndexOrThrow(_cursor, "hardware_model");
            final int _cursorIndexOfImageId = x.getColumnIndexOrThrow(_cursor, "image_id");
            final int _cursorIndexOfTimes = x.getColumnIndexOrThrow(_cursor, "times");
            final ExceptionItem result;
            if (_cursor.moveToFirst()) {
                long _tmpId = _cursor.getLong(_cursorIndexOfId);
                String _tmpBackups;
                if (_cursor.isNull(_cursorIndexOfBackups)) {
                    _tmpBackups = null;
                } else {
                    _tmpBackups = _cursor.getString(_cursorIndexOfBackups);
                }
                String _tmpFilterSelectedOrigin;
                if (_cursor.isNull(_cursorIndexOfFilterSelectedOrigin)) {
                    _tmpFilterSelectedOrigin = null;
                } else {
                    _tmpFilterSelectedOrigin = _cursor.getString(_cursorIndexOfFilterSelectedOrigin);
                }
                long _tmpGenreId = _cursor.getLong(_cursorIndexOfGenreId);
                long _tmpNotificationId = _cursor.getLong(_cursorIndexOfNotificationId);
                String _tmpNotificationType;
                if (_cursor.isNull(_cursorIndexOfNotificationType)) {
                    _tmpNotificationType = null;
                } else {
                    _tmpNotificationType = _cursor.getString(_cursorIndexOfNotificationType);
                }
                boolean _tmpEnableActionAlarm;
                final int _tmp = _cursor.getInt(_cursorIndexOfEnableActionAlarm);
                _tmpEnableActionAlarm = _tmp != 0;
                int _tmpImageId;
                _tmpImageId = _cursor.getInt(_cursorIndexOfImageId);
                final HardwareModel _tmpImage;
                _tmpImage = iHardwareModelConverter.toHardwareModel(_tmpImageId);
                int _converterTimes;
                _converterTimes = _cursor.getInt(_cursorIndexOfTimes);
                final Times _tmpTimes;
                _tmpTimes = tTimesConverter.toTimes(_converterTimes);
                result = new ExceptionItem(_tmpId,_tmpBackups,_tmpFilterSelectedOrigin,_tmpGenreId,_tmpNotificationId,_tmpNotificationType,_tmpEnableActionAlarm,_tmpImage,_tmpTimes);
            } else {
                result = null;
            }
            return result;
        } finally {
            _cursor.close();
            _statement.release();
        }
    }

    /**
     * Sets hardware_model to the constant 1 for the listed ids and returns how many rows were
     * updated. Placeholder 1 holds the SET value, so the list starts at placeholder 2: ids [5, 9]
     * bind 1 at 1, 5 at 2 and 9 at 3. A null id binds NULL and matches no row.
     */
    @Override
    public int setHardwareModelByIds(ArrayList ids) {
        StringBuilder _stringBuilder = q$$ExternalSyntheticOutline0.m(database, "UPDATE exceptions SET hardware_model = ? WHERE action_alarm_notification_dismiss in (");
        int _inputSize1 = ids.size();
        // Starts at 2 because placeholder 1 is taken by the SET value bound just below. Starting
        // at 1 would overwrite it with the first id.
        int _bindIndex = 2;
        Okio.appendPlaceholders(_inputSize1, _stringBuilder);
        _stringBuilder.append(")");
        final String _sql = _stringBuilder.toString();
        final SupportSQLiteStatement _stmt = database.compileStatement(_sql);
        int _argIndex = 1;
        _stmt.bindLong(_argIndex, 1L);
        for (Long id : (ArrayList<Long>) ids) {
            if (id == null) {
                _stmt.bindNull(_bindIndex);
            } else {
                _stmt.bindLong(_bindIndex, id);
            }
            _bindIndex++;
        }
        // Only the execution runs inside the transaction. A failure there skips
        // setTransactionSuccessful, and endTransaction rolls the update back.
        database.beginTransaction();
        try {
            int _result = _stmt.executeUpdateDelete();
            database.setTransactionSuccessful();
            return _result;
        } finally {
            database.endTransaction();
        }
    }

    /**
     * The two converter field initializers run before this body, so both converters already exist
     * when this is passed to the adapters. Every adapter and statement is built against the same
     * database given here.
     */
    public ExceptionsDaoImpl(TunesDatabase_Impl database) {
        this.database = database;
        this.insertionAdapter = new ExceptionInsertionAdapter(this, database);
        this.insertionAdapterSecond = new ExceptionInsertionAdapterSecond(this, database);
        new ExceptionDeletionAdapter(database);
        this.updateAdapter = new ExceptionUpdateAdapter(this, database);
        new ExceptionClearStatement(database);
        new ExceptionTrimStatement(database);
        this.deleteByIdStatement = new ExceptionDeleteByIdStatement(database);
        new ExceptionResetStatement(database);
        new ExceptionPurgeStatement(database);
        this.removeByKeyStatement = new ExceptionRemoveByKeyStatement(database);
    }
}
