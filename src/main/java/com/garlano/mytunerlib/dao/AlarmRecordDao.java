/*
 * Reads and writes alarm records in the dub table through a Room database, turning cursor rows
 * into AlarmRecord objects and AlarmRecord objects into inserts and updates. Each write runs
 * inside its own transaction that is marked successful only after the statement or adapter
 * returns, so a thrown exception rolls the change back. The lookups differ only in their SQL and
 * parameters, then share one row-mapping pattern: column indexes are resolved once, nullable text
 * columns are checked before reading, hardware_model becomes a boolean, image_id becomes a
 * HardwareModel and the airplay text is parsed as JSON. Id-list operations build their IN clause
 * at run time with one bound parameter per list element.
 */
package com.garlano.mytunerlib.dao;

import android.database.Cursor;

import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.sqlite.db.SupportSQLiteStatement;

import com.garlano.mytunerlib.TunesDatabase_Impl;
import com.garlano.mytunerlib.database.entities.base.Deletable;
import com.garlano.mytunerlib.persistence.BaseDao;
import com.garlano.mytunerlib.models.Item;
import com.garlano.mytunerlib.types.HardwareModel;
import com.garlano.mytunerlib.entities.AlarmRecord;
import com.garlano.mytunerlib.serialization.ChantJsonConverter;
import com.garlano.mytunerlib.converters.HardwareModelConverter;
import com.applovin.impl.q$$ExternalSyntheticOutline0;

import de.pellatec.truth.x;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import okio.Okio;

/**
 * Room-backed DAO for AlarmRecord rows; it casts the generic Item and Deletable arguments it
 * receives from BaseDao to AlarmRecord, so passing any other type fails with a ClassCastException.
 */
public final class AlarmRecordDao extends BaseDao {
    /**
     * Shared by every method for queries, statement compilation and the begin, mark-successful and
     * end transaction sequence.
     */
    public final RoomDatabase database;
    /**
     * Used only by update, which returns the adapter's handled-row count.
     */
    public final RecordUpdateAdapter updateAdapter;
    /**
     * Used only by insertWithId; kept apart from insertAdapter so the two insert paths can differ
     * in their SQL.
     */
    public final RecordInsertAdapterWithId insertWithIdAdapter;
    /**
     * Used by both insert and insertAllReturnIds.
     */
    public final RecordInsertAdapter insertAdapter;
    /**
     * Reusable statement with one bound id, used by updateById.
     */
    public final UpdateByIdStatement updateByIdStatement;
    /**
     * Reusable statement with one bound id, used by deleteByKey.
     */
    public final DeleteByIdStatement deleteByIdStatement;
    public final HardwareModelConverter hardwareModelConverter = new HardwareModelConverter();
    public final ChantJsonConverter listConverter = new ChantJsonConverter();

    /**
     * Builds every adapter and reusable statement against the given database once, so later calls
     * only bind parameters and execute.
     */
    public AlarmRecordDao(TunesDatabase_Impl tunesDatabase_Impl) {
        this.database = tunesDatabase_Impl;
        this.insertAdapter = new RecordInsertAdapter(this, tunesDatabase_Impl);
        this.insertWithIdAdapter = new RecordInsertAdapterWithId(this, tunesDatabase_Impl);
        // Statements that this DAO does not use are still created.
        new DeleteAllStatement(tunesDatabase_Impl);
        this.updateAdapter = new RecordUpdateAdapter(this, tunesDatabase_Impl);
        new ClearAllStatement(tunesDatabase_Impl);
        new ClearHardwareModelStatement(tunesDatabase_Impl);
        this.updateByIdStatement = new UpdateByIdStatement(tunesDatabase_Impl);
        new ClearImageStatement(tunesDatabase_Impl);
        new ClearOriginStatement(tunesDatabase_Impl);
        this.deleteByIdStatement = new DeleteByIdStatement(tunesDatabase_Impl);
    }

    /**
     * Deletes through the prepared delete statement with the id bound at index 1 and returns the
     * affected row count, which is 0 when no row matches.
     */
    @Override
    public final int deleteByKey(long id) {
        // Room's guard against running this blocking call while a suspending transaction is
        // active.
        this.database.assertNotSuspendingTransaction();
        SupportSQLiteStatement acquire = this.deleteByIdStatement.acquire();
        acquire.bindLong(1, id);
        // The parameter is bound before the transaction starts; only execution needs to be inside
        // it.
        this.database.beginTransaction();
        try {
            int executeUpdateDelete = acquire.executeUpdateDelete();
            // Without this call, endTransaction rolls the delete back even though
            // executeUpdateDelete already returned a count.
            this.database.setTransactionSuccessful();
            return executeUpdateDelete;
        } finally {
            // The transaction ends before the statement is released, and both steps run even when
            // execution throws.
            this.database.endTransaction();
            this.deleteByIdStatement.release(acquire);
        }
    }

    /**
     * Same pattern as deleteByKey but with the update statement; returns how many rows the bound
     * id changed.
     */
    @Override
    public final int updateById(long id) {
        this.database.assertNotSuspendingTransaction();
        SupportSQLiteStatement acquire = this.updateByIdStatement.acquire();
        acquire.bindLong(1, id);
        this.database.beginTransaction();
        try {
            int executeUpdateDelete = acquire.executeUpdateDelete();
            this.database.setTransactionSuccessful();
            return executeUpdateDelete;
        } finally {
            this.database.endTransaction();
            this.updateByIdStatement.release(acquire);
        }
    }

    /**
     * Inserts one record and returns the id the insert adapter reports for the new row.
     */
    @Override
    public final long insert(Item item) {
        AlarmRecord alarmRecord = (AlarmRecord) item;
        this.database.assertNotSuspendingTransaction();
        this.database.beginTransaction();
        try {
            long insertAndReturnId = this.insertAdapter.insertAndReturnId(alarmRecord);
            this.database.setTransactionSuccessful();
            return insertAndReturnId;
        } finally {
            this.database.endTransaction();
        }
    }

    /**
     * Returns the number of rows the update adapter changed for this record, 0 when its key
     * matches no row.
     */
    @Override
    public final int update(Deletable deletable) {
        AlarmRecord alarmRecord = (AlarmRecord) (Object) deletable;
        this.database.assertNotSuspendingTransaction();
        this.database.beginTransaction();
        try {
            int handle = this.updateAdapter.handle(alarmRecord);
            this.database.setTransactionSuccessful();
            return handle;
        } finally {
            this.database.endTransaction();
        }
    }

    /**
     * Looks up one record by id; IN with a single placeholder acts as an equality test, and null
     * is returned when no row matches.
     */
    @Override
    public final Item findByAlarmNotificationDismiss(long id) {
        // Starts true and is cleared below when the hardware_model column holds 0, so any non-zero
        // value reads as true.
        boolean marked = true;
        RoomSQLiteQuery acquire = RoomSQLiteQuery.acquire(1, "SELECT * FROM dub WHERE action_alarm_notification_dismiss IN (?)");
        acquire.bindLong(1, id);
        this.database.assertNotSuspendingTransaction();
        Cursor query = this.database.query(acquire, null);
        try {
            // Indexes are resolved once per query by column name, so the mapping below does not
            // depend on the column order that SELECT * returns.
            int columnIndexOrThrow = x.getColumnIndexOrThrow(query, "action_alarm_notification_dismiss");
            int columnIndexOrThrow2 = x.getColumnIndexOrThrow(query, "filter_selected_origin");
            int columnIndexOrThrow3 = x.getColumnIndexOrThrow(query, "genre_id");
            int columnIndexOrThrow4 = x.getColumnIndexOrThrow(query, "add_event_reminder");
            int columnIndexOrThrow5 = x.getColumnIndexOrThrow(query, "add_program_reminder");
            int columnIndexOrThrow6 = x.getColumnIndexOrThrow(query, "hardware_model");
            int columnIndexOrThrow7 = x.getColumnIndexOrThrow(query, "image_id");
            int columnIndexOrThrow8 = x.getColumnIndexOrThrow(query, "airplay");
            AlarmRecord alarmRecord = null;
            // Only the first row is mapped; if the cursor is empty the method returns the null it
            // started with.
            if (query.moveToFirst()) {
                long recordId = query.getLong(columnIndexOrThrow);
                String origin = query.isNull(columnIndexOrThrow2) ? null : query.getString(columnIndexOrThrow2);
                long genreId = query.getLong(columnIndexOrThrow3);
                long eventReminder = query.getLong(columnIndexOrThrow4);
                String programReminder = query.isNull(columnIndexOrThrow5) ? null : query.getString(columnIndexOrThrow5);
                if (query.getInt(columnIndexOrThrow6) == 0) {
                    marked = false;
                }
                int imageId = query.getInt(columnIndexOrThrow7);
                // The HardwareModel comes from the image_id integer, while the hardware_model
                // column only feeds the boolean above.
                HardwareModel hardwareModel = HardwareModelConverter.fromId(imageId);
                // A NULL airplay column passes null into ChantJsonConverter.fromJson.
                String airplayJson = query.isNull(columnIndexOrThrow8) ? null : query.getString(columnIndexOrThrow8);
                alarmRecord = new AlarmRecord(recordId, origin, genreId, eventReminder, programReminder, marked, hardwareModel, ChantJsonConverter.fromJson(airplayJson));
            }
            return alarmRecord;
        } finally {
            // The cursor is closed before the pooled query object is released, on both the normal
            // and the exception path.
            query.close();
            acquire.release();
        }
    }

    /**
     * Returns the row whose genre_id is nearest the argument, or null for an empty table. For
     * example, stored genre ids 3, 8 and 12 with an argument of 10 give distances 7, 2 and 2, so 8
     * and 12 tie, and with no second sort key the query does not fix which of them is returned.
     */
    @Override
    public final Item findClosestByGenre(long genreId) {
        boolean marked = true;
        // ABS of the difference ranks rows both above and below the target by distance, and LIMIT
        // 1 keeps only the nearest.
        RoomSQLiteQuery acquire = RoomSQLiteQuery.acquire(1, "SELECT * FROM dub ORDER BY ABS(genre_id - ?) ASC LIMIT 1");
        acquire.bindLong(1, genreId);
        this.database.assertNotSuspendingTransaction();
        Cursor query = this.database.query(acquire, null);
        try {
            int columnIndexOrThrow = x.getColumnIndexOrThrow(query, "action_alarm_notification_dismiss");
            int columnIndexOrThrow2 = x.getColumnIndexOrThrow(query, "filter_selected_origin");
            int columnIndexOrThrow3 = x.getColumnIndexOrThrow(query, "genre_id");
            int columnIndexOrThrow4 = x.getColumnIndexOrThrow(query, "add_event_reminder");
            int columnIndexOrThrow5 = x.getColumnIndexOrThrow(query, "add_program_reminder");
            int columnIndexOrThrow6 = x.getColumnIndexOrThrow(query, "hardware_model");
            int columnIndexOrThrow7 = x.getColumnIndexOrThrow(query, "image_id");
            int columnIndexOrThrow8 = x.getColumnIndexOrThrow(query, "airplay");
            AlarmRecord alarmRecord = null;
            if (query.moveToFirst()) {
                long recordId = query.getLong(columnIndexOrThrow);
                String origin = query.isNull(columnIndexOrThrow2) ? null : query.getString(columnIndexOrThrow2);
                long recordGenreId = query.getLong(columnIndexOrThrow3);
                long eventReminder = query.getLong(columnIndexOrThrow4);
                String programReminder = query.isNull(columnIndexOrThrow5) ? null : query.getString(columnIndexOrThrow5);
                if (query.getInt(columnIndexOrThrow6) == 0) {
                    marked = false;
                }
                int imageId = query.getInt(columnIndexOrThrow7);
                HardwareModel hardwareModel = HardwareModelConverter.fromId(imageId);
                String airplayJson = query.isNull(columnIndexOrThrow8) ? null : query.getString(columnIndexOrThrow8);
                alarmRecord = new AlarmRecord(recordId, origin, recordGenreId, eventReminder, programReminder, marked, hardwareModel, ChantJsonConverter.fromJson(airplayJson));
            }
            return alarmRecord;
        } finally {
            query.close();
            acquire.release();
        }
    }

    /**
     * Wraps the inherited lookup in a transaction so it runs as one unit, then casts its result to
     * AlarmRecord before marking the transaction successful.
     */
    @Override
    public final Item findClosestInTransaction(String origin, int i) {
        this.database.beginTransaction();
        try {
            AlarmRecord alarmRecord = (AlarmRecord) super.findClosestInTransaction(origin, i);
            this.database.setTransactionSuccessful();
            return alarmRecord;
        } finally {
            this.database.endTransaction();
        }
    }

    /**
     * Same nearest-genre search as findClosestByGenre, but limited to rows whose
     * filter_selected_origin equals the given origin; null is returned when no row matches.
     */
    @Override
    public final Item findClosestByOriginAndGenre(String origin, long genreId) {
        boolean marked = true;
        RoomSQLiteQuery acquire = RoomSQLiteQuery.acquire(2, "SELECT * FROM dub WHERE filter_selected_origin = ? ORDER BY ABS(genre_id - ?) ASC LIMIT 1");
        // Binding NULL keeps the parameter count right, but in SQL an equality test with NULL is
        // never true, so a null origin matches no rows and this method returns null.
        if (origin == null) {
            acquire.bindNull(1);
        } else {
            acquire.bindString(1, origin);
        }
        acquire.bindLong(2, genreId);
        this.database.assertNotSuspendingTransaction();
        Cursor query = this.database.query(acquire, null);
        try {
            int columnIndexOrThrow = x.getColumnIndexOrThrow(query, "action_alarm_notification_dismiss");
            int columnIndexOrThrow2 = x.getColumnIndexOrThrow(query, "filter_selected_origin");
            int columnIndexOrThrow3 = x.getColumnIndexOrThrow(query, "genre_id");
            int columnIndexOrThrow4 = x.getColumnIndexOrThrow(query, "add_event_reminder");
            int columnIndexOrThrow5 = x.getColumnIndexOrThrow(query, "add_program_reminder");
            int columnIndexOrThrow6 = x.getColumnIndexOrThrow(query, "hardware_model");
            int columnIndexOrThrow7 = x.getColumnIndexOrThrow(query, "image_id");
            int columnIndexOrThrow8 = x.getColumnIndexOrThrow(query, "airplay");
            AlarmRecord alarmRecord = null;
            if (query.moveToFirst()) {
                long recordId = query.getLong(columnIndexOrThrow);
                String recordOrigin = query.isNull(columnIndexOrThrow2) ? null : query.getString(columnIndexOrThrow2);
                long recordGenreId = query.getLong(columnIndexOrThrow3);
                long eventReminder = query.getLong(columnIndexOrThrow4);
                String programReminder = query.isNull(columnIndexOrThrow5) ? null : query.getString(columnIndexOrThrow5);
                if (query.getInt(columnIndexOrThrow6) == 0) {
                    marked = false;
                }
                int imageId = query.getInt(columnIndexOrThrow7);
                HardwareModel hardwareModel = HardwareModelConverter.fromId(imageId);
                String airplayJson = query.isNull(columnIndexOrThrow8) ? null : query.getString(columnIndexOrThrow8);
                alarmRecord = new AlarmRecord(recordId, recordOrigin, recordGenreId, eventReminder, programReminder, marked, hardwareModel, ChantJsonConverter.fromJson(airplayJson));
            }
            return alarmRecord;
        } finally {
            query.close();
            acquire.release();
        }
    }

    /**
     * Returns up to limit records, newest add_event_reminder first. A limit of 0 gives an empty
     * list, and in SQLite a negative LIMIT places no bound on the row count.
     */
    @Override
    public final List findLatest(int limit) {
        RoomSQLiteQuery acquire = RoomSQLiteQuery.acquire(1, "SELECT * FROM dub ORDER BY add_event_reminder DESC LIMIT ?");
        acquire.bindLong(1, (long) limit);
        this.database.assertNotSuspendingTransaction();
        Cursor query = this.database.query(acquire, null);
        try {
            int columnIndexOrThrow = x.getColumnIndexOrThrow(query, "action_alarm_notification_dismiss");
            int columnIndexOrThrow2 = x.getColumnIndexOrThrow(query, "filter_selected_origin");
            int columnIndexOrThrow3 = x.getColumnIndexOrThrow(query, "genre_id");
            int columnIndexOrThrow4 = x.getColumnIndexOrThrow(query, "add_event_reminder");
            int columnIndexOrThrow5 = x.getColumnIndexOrThrow(query, "add_program_reminder");
            int columnIndexOrThrow6 = x.getColumnIndexOrThrow(query, "hardware_model");
            int columnIndexOrThrow7 = x.getColumnIndexOrThrow(query, "image_id");
            int columnIndexOrThrow8 = x.getColumnIndexOrThrow(query, "airplay");
            // The list is sized from the cursor's row count, so it does not grow while the rows
            // are added.
            ArrayList arrayList = new ArrayList(query.getCount());
            // A fresh cursor sits before the first row, so the first moveToNext lands on row one,
            // and the loop ends when the rows run out.
            while (query.moveToNext()) {
                long recordId = query.getLong(columnIndexOrThrow);
                String origin = query.isNull(columnIndexOrThrow2) ? null : query.getString(columnIndexOrThrow2);
                long genreId = query.getLong(columnIndexOrThrow3);
                long eventReminder = query.getLong(columnIndexOrThrow4);
                String programReminder = query.isNull(columnIndexOrThrow5) ? null : query.getString(columnIndexOrThrow5);
                // Starts false and is set only for a non-zero hardware_model, the reverse of the
                // single-row lookups with the same result.
                boolean marked = false;
                if (query.getInt(columnIndexOrThrow6) != 0) {
                    marked = true;
                }
                int imageId = query.getInt(columnIndexOrThrow7);
                HardwareModel hardwareModel = HardwareModelConverter.fromId(imageId);
                String airplayJson = query.isNull(columnIndexOrThrow8) ? null : query.getString(columnIndexOrThrow8);
                arrayList.add(new AlarmRecord(recordId, origin, genreId, eventReminder, programReminder, marked, hardwareModel, ChantJsonConverter.fromJson(airplayJson)));
            }
            return arrayList;
        } finally {
            query.close();
            acquire.release();
        }
    }

    /**
     * Deletes every row whose id is in the list and returns how many rows were removed.
     */
    @Override
    public final int deleteByIds(List list) {
        StringBuilder builder = q$$ExternalSyntheticOutline0.m(this.database, "DELETE FROM dub WHERE action_alarm_notification_dismiss IN (");
        // The ids are bound one per list element starting at index 1, so the IN clause needs
        // exactly list.size() placeholders; for ids [4, 7] the parameters are 4 then 7.
        okio.Okio.appendPlaceholders(list.size(), builder);
        builder.append(")");
        SupportSQLiteStatement compileStatement = this.database.compileStatement(builder.toString());
        int i = 1;
        Iterator it = list.iterator();
        while (it.hasNext()) {
            Long l = (Long) it.next();
            // A null element is bound as NULL, and because NULL never matches in an IN list it
            // deletes nothing.
            if (l == null) {
                compileStatement.bindNull(i);
            } else {
                compileStatement.bindLong(i, l.longValue());
            }
            i++;
        }
        // The statement is compiled fresh on each call rather than taken from a pool, and only its
        // execution is wrapped in the transaction.
        this.database.beginTransaction();
        try {
            int executeUpdateDelete = compileStatement.executeUpdateDelete();
            this.database.setTransactionSuccessful();
            return executeUpdateDelete;
        } finally {
            this.database.endTransaction();
        }
    }

    /**
     * Inserts the whole list in a single transaction, so if any insert throws, all of them are
     * rolled back; the returned ids come from the adapter.
     */
    @Override
    public final List insertAllReturnIds(List list) {
        this.database.assertNotSuspendingTransaction();
        this.database.beginTransaction();
        try {
            List insertAndReturnIdsList = this.insertAdapter.insertAndReturnIdsList(list);
            this.database.setTransactionSuccessful();
            return insertAndReturnIdsList;
        } finally {
            this.database.endTransaction();
        }
    }

    /**
     * Returns up to limit records whose hardware_model is 0, newest add_event_reminder first; only
     * the limit comes from the caller.
     */
    @Override
    public final List findByHardwareModel(int limit) {
        RoomSQLiteQuery acquire = RoomSQLiteQuery.acquire(2, "SELECT * FROM dub WHERE hardware_model = ? ORDER BY add_event_reminder DESC LIMIT ?");
        // The filter value is fixed at 0, so every row returned has hardware_model 0 and each
        // mapped record's boolean below is false.
        acquire.bindLong(1, 0);
        acquire.bindLong(2, (long) limit);
        this.database.assertNotSuspendingTransaction();
        Cursor query = this.database.query(acquire, null);
        try {
            int columnIndexOrThrow = x.getColumnIndexOrThrow(query, "action_alarm_notification_dismiss");
            int columnIndexOrThrow2 = x.getColumnIndexOrThrow(query, "filter_selected_origin");
            int columnIndexOrThrow3 = x.getColumnIndexOrThrow(query, "genre_id");
            int columnIndexOrThrow4 = x.getColumnIndexOrThrow(query, "add_event_reminder");
            int columnIndexOrThrow5 = x.getColumnIndexOrThrow(query, "add_program_reminder");
            int columnIndexOrThrow6 = x.getColumnIndexOrThrow(query, "hardware_model");
            int columnIndexOrThrow7 = x.getColumnIndexOrThrow(query, "image_id");
            int columnIndexOrThrow8 = x.getColumnIndexOrThrow(query, "airplay");
            ArrayList arrayList = new ArrayList(query.getCount());
            while (query.moveToNext()) {
                long recordId = query.getLong(columnIndexOrThrow);
                String origin = query.isNull(columnIndexOrThrow2) ? null : query.getString(columnIndexOrThrow2);
                long genreId = query.getLong(columnIndexOrThrow3);
                long eventReminder = query.getLong(columnIndexOrThrow4);
                String programReminder = query.isNull(columnIndexOrThrow5) ? null : query.getString(columnIndexOrThrow5);
                boolean marked = query.getInt(columnIndexOrThrow6) != 0;
                int imageId = query.getInt(columnIndexOrThrow7);
                HardwareModel hardwareModel = HardwareModelConverter.fromId(imageId);
                String airplayJson = query.isNull(columnIndexOrThrow8) ? null : query.getString(columnIndexOrThrow8);
                arrayList.add(new AlarmRecord(recordId, origin, genreId, eventReminder, programReminder, marked, hardwareModel, ChantJsonConverter.fromJson(airplayJson)));
            }
            return arrayList;
        } finally {
            query.close();
            acquire.release();
        }
    }

    /**
     * Same transaction wrapper as insert, but it goes through the id-aware adapter and returns the
     * id that adapter reports.
     */
    @Override
    public final long insertWithId(Item item) {
        AlarmRecord alarmRecord = (AlarmRecord) item;
        this.database.assertNotSuspendingTransaction();
        this.database.beginTransaction();
        try {
            long insertAndReturnId = this.insertWithIdAdapter.insertAndReturnId(alarmRecord);
            this.database.setTransactionSuccessful();
            return insertAndReturnId;
        } finally {
            this.database.endTransaction();
        }
    }

    /**
     * Sets hardware_model to 1 on every row whose id is in the list and returns the changed row
     * count. For ids [5, 9] the parameters are 1, 5, 9.
     */
    @Override
    public final int updateHardwareModelByIds(ArrayList arrayList) {
        StringBuilder builder = q$$ExternalSyntheticOutline0.m(this.database, "UPDATE dub SET hardware_model = ? WHERE action_alarm_notification_dismiss in (");
        okio.Okio.appendPlaceholders(arrayList.size(), builder);
        builder.append(")");
        SupportSQLiteStatement compileStatement = this.database.compileStatement(builder.toString());
        // Index 1 is the new hardware_model value; the ids follow from index 2.
        compileStatement.bindLong(1, 1);
        // The ids start at index 2 because the first placeholder holds the value being set;
        // starting at 1 would overwrite that value with the first id.
        int i = 2;
        Iterator it = arrayList.iterator();
        while (it.hasNext()) {
            Long l = (Long) it.next();
            // A null id is bound as NULL and matches no row.
            if (l == null) {
                compileStatement.bindNull(i);
            } else {
                compileStatement.bindLong(i, l.longValue());
            }
            i++;
        }
        this.database.beginTransaction();
        try {
            int executeUpdateDelete = compileStatement.executeUpdateDelete();
            this.database.setTransactionSuccessful();
            return executeUpdateDelete;
        } finally {
            this.database.endTransaction();
        }
    }

    /**
     * The parameters come in the order (imageId, origin), but the SQL binds origin first and
     * image_id second, so callers must keep that mapping in mind when changing either side.
     */
    @Override
    public final List findByOriginAndImageId(int imageId, String origin) {
        RoomSQLiteQuery acquire = RoomSQLiteQuery.acquire(3, "SELECT * FROM dub WHERE filter_selected_origin = ? AND image_id = ? ORDER BY add_event_reminder DESC LIMIT ?");
        // As in findClosestByOriginAndGenre, a null origin is bound as NULL, and the equality test
        // then matches nothing, giving an empty list.
        if (origin == null) {
            acquire.bindNull(1);
        } else {
            acquire.bindString(1, origin);
        }
        acquire.bindLong(2, (long) imageId);
        // The LIMIT is always bound to 1, so despite returning a List this yields at most one
        // record, the newest by add_event_reminder.
        acquire.bindLong(3, 1);
        this.database.assertNotSuspendingTransaction();
        Cursor query = this.database.query(acquire, null);
        try {
            int columnIndexOrThrow = x.getColumnIndexOrThrow(query, "action_alarm_notification_dismiss");
            int columnIndexOrThrow2 = x.getColumnIndexOrThrow(query, "filter_selected_origin");
            int columnIndexOrThrow3 = x.getColumnIndexOrThrow(query, "genre_id");
            int columnIndexOrThrow4 = x.getColumnIndexOrThrow(query, "add_event_reminder");
            int columnIndexOrThrow5 = x.getColumnIndexOrThrow(query, "add_program_reminder");
            int columnIndexOrThrow6 = x.getColumnIndexOrThrow(query, "hardware_model");
            int columnIndexOrThrow7 = x.getColumnIndexOrThrow(query, "image_id");
            int columnIndexOrThrow8 = x.getColumnIndexOrThrow(query, "airplay");
            ArrayList arrayList = new ArrayList(query.getCount());
            // The mapping uses its own locals for origin and image id so the method arguments are
            // not overwritten while rows are read.
            while (query.moveToNext()) {
                long recordId = query.getLong(columnIndexOrThrow);
                String recordOrigin = query.isNull(columnIndexOrThrow2) ? null : query.getString(columnIndexOrThrow2);
                long genreId = query.getLong(columnIndexOrThrow3);
                long eventReminder = query.getLong(columnIndexOrThrow4);
                String programReminder = query.isNull(columnIndexOrThrow5) ? null : query.getString(columnIndexOrThrow5);
                boolean marked = false;
                if (query.getInt(columnIndexOrThrow6) != 0) {
                    marked = true;
                }
                int recordImageId = query.getInt(columnIndexOrThrow7);
                HardwareModel hardwareModel = HardwareModelConverter.fromId(recordImageId);
                String airplayJson = query.isNull(columnIndexOrThrow8) ? null : query.getString(columnIndexOrThrow8);
                arrayList.add(new AlarmRecord(recordId, recordOrigin, genreId, eventReminder, programReminder, marked, hardwareModel, ChantJsonConverter.fromJson(airplayJson)));
            }
            return arrayList;
        } finally {
            query.close();
            acquire.release();
        }
    }
}
