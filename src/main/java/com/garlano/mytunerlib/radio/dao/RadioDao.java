/*
 * Reads and writes rows of the radio table through a Room database and maps each row to a
 * RadioEntity. Query methods acquire a pooled RoomSQLiteQuery, bind their arguments, walk the
 * Cursor with one shared nine-column mapping, then close the cursor and release the query in
 * finally. Write methods either compile SQL built from an id list, reuse a prepared statement held
 * in a field, or hand entities to the insertion and update adapters made in the constructor. Every
 * write runs inside beginTransaction/setTransactionSuccessful/endTransaction, so an exception
 * thrown before setTransactionSuccessful rolls the change back.
 */
package com.garlano.mytunerlib.radio.dao;

import android.database.Cursor;

import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.sqlite.db.SupportSQLiteStatement;

import com.garlano.mytunerlib.TunesDatabase_Impl;
import com.garlano.mytunerlib.dao.BaseDao;
import com.garlano.mytunerlib.data.HardwareModelConverter;
import com.garlano.mytunerlib.database.common.contract.Deletable;
import com.garlano.mytunerlib.domain.entity.RadioEntity;
import com.garlano.mytunerlib.model.Item;
import com.applovin.impl.q$$ExternalSyntheticOutline0;

import de.pellatec.truth.x;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import okio.Okio;

/**
 * Each override returns the general Item or List types of BaseDao, but every row it builds or
 * accepts is a RadioEntity, and inputs are cast to RadioEntity before any SQL runs.
 */
public final class RadioDao extends BaseDao {
    /**
     * Held here and touched by each row mapping before HardwareModelConverter.fromInt turns the
     * stored image_id int into the entity's value.
     */
    public final HardwareModelConverter converters = new HardwareModelConverter();
    /**
     * The database every query, statement and transaction in this class runs against; it is the
     * same instance handed to each adapter and statement in the constructor.
     */
    public final RoomDatabase database;
    /**
     * Used by insertRadioWithTransaction and insertAll, which is a different adapter from the one
     * insertRadio uses.
     */
    public final RadioInsertionAdapter insertionAdapter;
    public final RadioIdInsertionAdapter insertAndGetIdAdapter;
    /**
     * Prepared statements are acquired per call and released in finally, so one field can serve
     * repeated deletes.
     */
    public final DeleteRadioByIdStatement deleteByIdStatement;
    public final DeleteRadioStatement deleteStatement;
    public final RadioUpdateAdapter updateAdapter;

    @Override
    public final int deleteByIds(List list) {
        // The loop below binds one value per list element at indices 1 to n, so the placeholder
        // count appended next must equal list.size().
        StringBuilder builder = q$$ExternalSyntheticOutline0.m(database, "DELETE FROM radio WHERE action_alarm_notification_dismiss IN (");
        Okio.appendPlaceholders(list.size(), builder);
        builder.append(")");
        SupportSQLiteStatement compileStatement = database.compileStatement(builder.toString());
        int i = 1;
        // Null elements are bound as SQL NULL, and in SQL a comparison with NULL in an IN list is
        // never true, so they match no row. Any element that is not a Long throws
        // ClassCastException here, before a transaction starts.
        for (Object obj : list) {
            if (obj == null) {
                compileStatement.bindNull(i);
            } else {
                compileStatement.bindLong(i, ((Long) obj).longValue());
            }
            i++;
        }
        // The statement is compiled and bound before the transaction opens; only the execution
        // itself is covered by it.
        database.beginTransaction();
        try {
            // The returned count is the number of rows the DELETE removed, which can be lower than
            // list.size() when ids are missing or null.
            int executeUpdateDelete = compileStatement.executeUpdateDelete();
            database.setTransactionSuccessful();
            return executeUpdateDelete;
        } finally {
            database.endTransaction();
        }
    }

    @Override
    public final int updateHardwareModel(ArrayList arrayList) {
        // Index 1 is taken by the SET value, so the id placeholders start at index 2. For ids [7,
        // 9] the bindings are 1→1, 2→7 and 3→9.
        StringBuilder builder = q$$ExternalSyntheticOutline0.m(database, "UPDATE radio SET hardware_model = ? WHERE action_alarm_notification_dismiss in (");
        Okio.appendPlaceholders(arrayList.size(), builder);
        builder.append(")");
        String sql = builder.toString();
        SupportSQLiteStatement compileStatement = database.compileStatement(sql);
        // The value written is 1, which every row mapping reads back as hardwareModelFlag == true,
        // and which takes the row out of getWithoutHardware results.
        compileStatement.bindLong(1, 1);
        int i = 2;
        Iterator it = arrayList.iterator();
        while (it.hasNext()) {
            Long l = (Long) it.next();
            if (l == null) {
                compileStatement.bindNull(i);
            } else {
                compileStatement.bindLong(i, l.longValue());
            }
            i++;
        }
        database.beginTransaction();
        try {
            // Returns how many rows were updated; ids that do not exist, and null ids, add
            // nothing.
            int executeUpdateDelete = compileStatement.executeUpdateDelete();
            database.setTransactionSuccessful();
            return executeUpdateDelete;
        } finally {
            database.endTransaction();
        }
    }

    @Override
    public final long insertRadio(Item item) {
        // A non-RadioEntity Item throws ClassCastException here, before the transaction is opened.
        RadioEntity entity = (RadioEntity) item;
        database.assertNotSuspendingTransaction();
        database.beginTransaction();
        try {
            // Uses insertAndGetIdAdapter, not insertionAdapter, so whatever differs between the
            // two adapters decides how this insert behaves compared with
            // insertRadioWithTransaction.
            long insert = insertAndGetIdAdapter.insertAndReturnId(entity);
            database.setTransactionSuccessful();
            return insert;
        } finally {
            database.endTransaction();
        }
    }

    @Override
    public final List getRecent(int i) {
        // Newest first by add_event_reminder; i caps the row count, so i == 0 yields an empty list
        // and, in SQLite, a negative LIMIT means no cap.
        RoomSQLiteQuery acquire = RoomSQLiteQuery.acquire(1, "SELECT * FROM radio ORDER BY add_event_reminder DESC LIMIT ?");
        acquire.bindLong(1, i);
        database.assertNotSuspendingTransaction();
        // The second argument passes no cancellation signal, so the query cannot be cancelled from
        // outside.
        Cursor query = database.query(acquire, null);
        try {
            int columnIndexOrThrow = x.getColumnIndexOrThrow(query, "action_alarm_notification_dismiss");
            int columnIndexOrThrow2 = x.getColumnIndexOrThrow(query, "filter_selected_origin");
            int columnIndexOrThrow3 = x.getColumnIndexOrThrow(query, "genre_id");
            int columnIndexOrThrow4 = x.getColumnIndexOrThrow(query, "sleep");
            int columnIndexOrThrow5 = x.getColumnIndexOrThrow(query, "preferences");
            int columnIndexOrThrow6 = x.getColumnIndexOrThrow(query, "add_event_reminder");
            int columnIndexOrThrow7 = x.getColumnIndexOrThrow(query, "add_program_reminder");
            int columnIndexOrThrow8 = x.getColumnIndexOrThrow(query, "hardware_model");
            int columnIndexOrThrow9 = x.getColumnIndexOrThrow(query, "image_id");
            // getCount() sizes the list up front; the loop then adds exactly one entity per row.
            ArrayList arrayList = new ArrayList(query.getCount());
            while (query.moveToNext()) {
                long id = query.getLong(columnIndexOrThrow);
                // The text columns origin, sleep, preferences and programReminder are tested with
                // isNull so SQL NULL becomes Java null, while the numeric columns are read
                // directly.
                String origin = query.isNull(columnIndexOrThrow2) ? null : query.getString(columnIndexOrThrow2);
                long genreId = query.getLong(columnIndexOrThrow3);
                String sleep = query.isNull(columnIndexOrThrow4) ? null : query.getString(columnIndexOrThrow4);
                String preferences = query.isNull(columnIndexOrThrow5) ? null : query.getString(columnIndexOrThrow5);
                long eventReminder = query.getLong(columnIndexOrThrow6);
                String programReminder = query.isNull(columnIndexOrThrow7) ? null : query.getString(columnIndexOrThrow7);
                // hardware_model is stored as an integer; any nonzero value maps to true and 0
                // maps to false, the value getWithoutHardware filters on.
                boolean hardwareModelFlag = query.getInt(columnIndexOrThrow8) != 0;
                int imageId = query.getInt(columnIndexOrThrow9);
                converters.getClass();
                arrayList.add(new RadioEntity(id, origin, genreId, sleep, preferences, eventReminder, programReminder, hardwareModelFlag, HardwareModelConverter.fromInt(imageId)));
            }
            return arrayList;
        } finally {
            // Runs even when mapping throws: the cursor is closed and the query goes back to the
            // pool, so it must not be used after this method returns.
            query.close();
            acquire.release();
        }
    }

    /**
     * Each adapter and statement is bound to db at construction time, and the insertion,
     * id-insertion and update adapters also receive this DAO.
     */
    public RadioDao(TunesDatabase_Impl db) {
        this.database = db;
        this.insertionAdapter = new RadioInsertionAdapter(this, db);
        this.insertAndGetIdAdapter = new RadioIdInsertionAdapter(this, db);
        // Adapters and statements that no method here uses are still created.
        new RadioDeletionAdapter(db);
        this.updateAdapter = new RadioUpdateAdapter(this, db);
        new ResetRadioStatement(db);
        new ClearRadioStatement(db);
        this.deleteStatement = new DeleteRadioStatement(db);
        new PruneRadioStatement(db);
        new TouchRadioStatement(db);
        this.deleteByIdStatement = new DeleteRadioByIdStatement(db);
    }

    @Override
    public final Item getByAlarmDismiss(long dismissId) {
        RadioEntity radioEntity;
        // IN with a single placeholder behaves like equality on action_alarm_notification_dismiss,
        // so at most the first matching row is mapped.
        RoomSQLiteQuery acquire = RoomSQLiteQuery.acquire(1, "SELECT * FROM radio WHERE action_alarm_notification_dismiss IN (?)");
        acquire.bindLong(1, dismissId);
        database.assertNotSuspendingTransaction();
        Cursor query = database.query(acquire, null);
        try {
            int columnIndexOrThrow = x.getColumnIndexOrThrow(query, "action_alarm_notification_dismiss");
            int columnIndexOrThrow2 = x.getColumnIndexOrThrow(query, "filter_selected_origin");
            int columnIndexOrThrow3 = x.getColumnIndexOrThrow(query, "genre_id");
            int columnIndexOrThrow4 = x.getColumnIndexOrThrow(query, "sleep");
            int columnIndexOrThrow5 = x.getColumnIndexOrThrow(query, "preferences");
            int columnIndexOrThrow6 = x.getColumnIndexOrThrow(query, "add_event_reminder");
            int columnIndexOrThrow7 = x.getColumnIndexOrThrow(query, "add_program_reminder");
            int columnIndexOrThrow8 = x.getColumnIndexOrThrow(query, "hardware_model");
            int columnIndexOrThrow9 = x.getColumnIndexOrThrow(query, "image_id");
            // moveToFirst returns false on an empty result, which is the only way this method
            // returns null.
            if (query.moveToFirst()) {
                long id = query.getLong(columnIndexOrThrow);
                String origin = query.isNull(columnIndexOrThrow2) ? null : query.getString(columnIndexOrThrow2);
                long genreId = query.getLong(columnIndexOrThrow3);
                String sleep = query.isNull(columnIndexOrThrow4) ? null : query.getString(columnIndexOrThrow4);
                String preferences = query.isNull(columnIndexOrThrow5) ? null : query.getString(columnIndexOrThrow5);
                long eventReminder = query.getLong(columnIndexOrThrow6);
                String programReminder = query.isNull(columnIndexOrThrow7) ? null : query.getString(columnIndexOrThrow7);
                boolean hardwareModelFlag = query.getInt(columnIndexOrThrow8) != 0;
                int imageId = query.getInt(columnIndexOrThrow9);
                converters.getClass();
                radioEntity = new RadioEntity(id, origin, genreId, sleep, preferences, eventReminder, programReminder, hardwareModelFlag, HardwareModelConverter.fromInt(imageId));
            } else {
                radioEntity = null;
            }
            return radioEntity;
        } finally {
            query.close();
            acquire.release();
        }
    }

    @Override
    public final int deleteRadio(long id) {
        // Room rejects this blocking call when it is made inside a suspending transaction, so the
        // check runs before any state is touched.
        database.assertNotSuspendingTransaction();
        DeleteRadioStatement statement = this.deleteStatement;
        // The statement comes from deleteStatement and its SQL is defined there; this method only
        // binds the id at index 1.
        SupportSQLiteStatement acquire = statement.acquire();
        acquire.bindLong(1, id);
        database.beginTransaction();
        try {
            int executeUpdateDelete = acquire.executeUpdateDelete();
            database.setTransactionSuccessful();
            return executeUpdateDelete;
        } finally {
            database.endTransaction();
            // Released after endTransaction so the same prepared statement can be acquired again
            // by the next call.
            statement.release(acquire);
        }
    }

    @Override
    public final Item findClosestInOrigin(String str, long genre) {
        RadioEntity radioEntity;
        // Rows are filtered by exact origin, then ranked by distance from the requested genre. For
        // genre 10 with rows at genre_id 7 and 12, the distances are 3 and 2, so the row at 12 is
        // returned; rows at equal distance come back in no guaranteed order.
        RoomSQLiteQuery acquire = RoomSQLiteQuery.acquire(2, "SELECT * FROM radio WHERE filter_selected_origin = ? ORDER BY ABS(genre_id - ?) ASC LIMIT 1");
        // A null origin is bound as NULL, and filter_selected_origin = NULL is never true in SQL,
        // so the method then always returns null.
        if (str == null) {
            acquire.bindNull(1);
        } else {
            acquire.bindString(1, str);
        }
        acquire.bindLong(2, genre);
        database.assertNotSuspendingTransaction();
        Cursor query = database.query(acquire, null);
        try {
            int columnIndexOrThrow = x.getColumnIndexOrThrow(query, "action_alarm_notification_dismiss");
            int columnIndexOrThrow2 = x.getColumnIndexOrThrow(query, "filter_selected_origin");
            int columnIndexOrThrow3 = x.getColumnIndexOrThrow(query, "genre_id");
            int columnIndexOrThrow4 = x.getColumnIndexOrThrow(query, "sleep");
            int columnIndexOrThrow5 = x.getColumnIndexOrThrow(query, "preferences");
            int columnIndexOrThrow6 = x.getColumnIndexOrThrow(query, "add_event_reminder");
            int columnIndexOrThrow7 = x.getColumnIndexOrThrow(query, "add_program_reminder");
            int columnIndexOrThrow8 = x.getColumnIndexOrThrow(query, "hardware_model");
            int columnIndexOrThrow9 = x.getColumnIndexOrThrow(query, "image_id");
            if (query.moveToFirst()) {
                long id = query.getLong(columnIndexOrThrow);
                String origin = query.isNull(columnIndexOrThrow2) ? null : query.getString(columnIndexOrThrow2);
                long genreId = query.getLong(columnIndexOrThrow3);
                String sleep = query.isNull(columnIndexOrThrow4) ? null : query.getString(columnIndexOrThrow4);
                String preferences = query.isNull(columnIndexOrThrow5) ? null : query.getString(columnIndexOrThrow5);
                long eventReminder = query.getLong(columnIndexOrThrow6);
                String programReminder = query.isNull(columnIndexOrThrow7) ? null : query.getString(columnIndexOrThrow7);
                boolean hardwareModelFlag = query.getInt(columnIndexOrThrow8) != 0;
                int imageId = query.getInt(columnIndexOrThrow9);
                converters.getClass();
                radioEntity = new RadioEntity(id, origin, genreId, sleep, preferences, eventReminder, programReminder, hardwareModelFlag, HardwareModelConverter.fromInt(imageId));
            } else {
                radioEntity = null;
            }
            return radioEntity;
        } finally {
            query.close();
            acquire.release();
        }
    }

    @Override
    public final Item findClosestGenre(long genre) {
        RadioEntity radioEntity;
        // Same nearest-genre ranking as findClosestInOrigin but across every origin; for genre 5
        // with rows at 3 and 9, the distances 2 and 4 select the row at 3. An empty table gives
        // null.
        RoomSQLiteQuery acquire = RoomSQLiteQuery.acquire(1, "SELECT * FROM radio ORDER BY ABS(genre_id - ?) ASC LIMIT 1");
        acquire.bindLong(1, genre);
        database.assertNotSuspendingTransaction();
        Cursor query = database.query(acquire, null);
        try {
            int columnIndexOrThrow = x.getColumnIndexOrThrow(query, "action_alarm_notification_dismiss");
            int columnIndexOrThrow2 = x.getColumnIndexOrThrow(query, "filter_selected_origin");
            int columnIndexOrThrow3 = x.getColumnIndexOrThrow(query, "genre_id");
            int columnIndexOrThrow4 = x.getColumnIndexOrThrow(query, "sleep");
            int columnIndexOrThrow5 = x.getColumnIndexOrThrow(query, "preferences");
            int columnIndexOrThrow6 = x.getColumnIndexOrThrow(query, "add_event_reminder");
            int columnIndexOrThrow7 = x.getColumnIndexOrThrow(query, "add_program_reminder");
            int columnIndexOrThrow8 = x.getColumnIndexOrThrow(query, "hardware_model");
            int columnIndexOrThrow9 = x.getColumnIndexOrThrow(query, "image_id");
            if (query.moveToFirst()) {
                long id = query.getLong(columnIndexOrThrow);
                String origin = query.isNull(columnIndexOrThrow2) ? null : query.getString(columnIndexOrThrow2);
                long genreId = query.getLong(columnIndexOrThrow3);
                String sleep = query.isNull(columnIndexOrThrow4) ? null : query.getString(columnIndexOrThrow4);
                String preferences = query.isNull(columnIndexOrThrow5) ? null : query.getString(columnIndexOrThrow5);
                long eventReminder = query.getLong(columnIndexOrThrow6);
                String programReminder = query.isNull(columnIndexOrThrow7) ? null : query.getString(columnIndexOrThrow7);
                boolean hardwareModelFlag = query.getInt(columnIndexOrThrow8) != 0;
                int imageId = query.getInt(columnIndexOrThrow9);
                converters.getClass();
                radioEntity = new RadioEntity(id, origin, genreId, sleep, preferences, eventReminder, programReminder, hardwareModelFlag, HardwareModelConverter.fromInt(imageId));
            } else {
                radioEntity = null;
            }
            return radioEntity;
        } finally {
            query.close();
            acquire.release();
        }
    }

    @Override
    public final Item findByOrigin(String str, int i) {
        // Whatever reads or writes the base findByOrigin does are committed together, or rolled
        // back if it throws. A non-null result that is not a RadioEntity throws
        // ClassCastException, which also rolls the transaction back.
        database.beginTransaction();
        try {
            RadioEntity radioEntity = (RadioEntity) super.findByOrigin(str, i);
            database.setTransactionSuccessful();
            return radioEntity;
        } finally {
            database.endTransaction();
        }
    }

    @Override
    public final List getWithoutHardware(int i) {
        // Only rows whose hardware_model is 0 are returned, newest first by add_event_reminder,
        // capped at i rows.
        RoomSQLiteQuery acquire = RoomSQLiteQuery.acquire(2, "SELECT * FROM radio WHERE hardware_model = ? ORDER BY add_event_reminder DESC LIMIT ?");
        // The filter value is fixed at 0 rather than taken from a parameter, so callers cannot
        // select rows flagged 1 through this method.
        acquire.bindLong(1, 0);
        acquire.bindLong(2, i);
        database.assertNotSuspendingTransaction();
        Cursor query = database.query(acquire, null);
        try {
            int columnIndexOrThrow = x.getColumnIndexOrThrow(query, "action_alarm_notification_dismiss");
            int columnIndexOrThrow2 = x.getColumnIndexOrThrow(query, "filter_selected_origin");
            int columnIndexOrThrow3 = x.getColumnIndexOrThrow(query, "genre_id");
            int columnIndexOrThrow4 = x.getColumnIndexOrThrow(query, "sleep");
            int columnIndexOrThrow5 = x.getColumnIndexOrThrow(query, "preferences");
            int columnIndexOrThrow6 = x.getColumnIndexOrThrow(query, "add_event_reminder");
            int columnIndexOrThrow7 = x.getColumnIndexOrThrow(query, "add_program_reminder");
            int columnIndexOrThrow8 = x.getColumnIndexOrThrow(query, "hardware_model");
            int columnIndexOrThrow9 = x.getColumnIndexOrThrow(query, "image_id");
            ArrayList arrayList = new ArrayList(query.getCount());
            while (query.moveToNext()) {
                long id = query.getLong(columnIndexOrThrow);
                String origin = query.isNull(columnIndexOrThrow2) ? null : query.getString(columnIndexOrThrow2);
                long genreId = query.getLong(columnIndexOrThrow3);
                String sleep = query.isNull(columnIndexOrThrow4) ? null : query.getString(columnIndexOrThrow4);
                String preferences = query.isNull(columnIndexOrThrow5) ? null : query.getString(columnIndexOrThrow5);
                long eventReminder = query.getLong(columnIndexOrThrow6);
                String programReminder = query.isNull(columnIndexOrThrow7) ? null : query.getString(columnIndexOrThrow7);
                boolean hardwareModelFlag = query.getInt(columnIndexOrThrow8) != 0;
                int imageId = query.getInt(columnIndexOrThrow9);
                converters.getClass();
                arrayList.add(new RadioEntity(id, origin, genreId, sleep, preferences, eventReminder, programReminder, hardwareModelFlag, HardwareModelConverter.fromInt(imageId)));
            }
            return arrayList;
        } finally {
            query.close();
            acquire.release();
        }
    }

    @Override
    public final long insertRadioWithTransaction(Item item) {
        RadioEntity entity = (RadioEntity) item;
        database.assertNotSuspendingTransaction();
        database.beginTransaction();
        try {
            // The whole insert commits or rolls back as one unit; the returned long is whatever
            // insertionAdapter reports for this entity.
            long insert = insertionAdapter.insertAndReturnId(entity);
            database.setTransactionSuccessful();
            return insert;
        } finally {
            database.endTransaction();
        }
    }

    @Override
    public final int updateRadio(Deletable deletable) {
        // The cast goes through Object because Deletable is not statically related to RadioEntity;
        // any other Deletable throws ClassCastException before the transaction starts.
        RadioEntity entity = (RadioEntity) (Object) deletable;
        database.assertNotSuspendingTransaction();
        database.beginTransaction();
        try {
            // The returned int is the adapter's count of rows it updated for this entity, so 0
            // means no stored row matched.
            int handle = updateAdapter.handle(entity);
            database.setTransactionSuccessful();
            return handle;
        } finally {
            database.endTransaction();
        }
    }

    @Override
    public final List insertAll(List list) {
        database.assertNotSuspendingTransaction();
        database.beginTransaction();
        try {
            // All entities are inserted inside one transaction, so a failure on any element rolls
            // back every insert made by this call.
            List<Long> insertAndReturnIdsList = insertionAdapter.insertAndReturnIdsList(list);
            database.setTransactionSuccessful();
            return insertAndReturnIdsList;
        } finally {
            database.endTransaction();
        }
    }

    @Override
    public final int deleteById(long id) {
        database.assertNotSuspendingTransaction();
        // Follows the same acquire, bind, execute and release sequence as deleteRadio, but through
        // deleteByIdStatement, whose SQL may target a different condition.
        DeleteRadioByIdStatement statement = this.deleteByIdStatement;
        SupportSQLiteStatement acquire = statement.acquire();
        acquire.bindLong(1, id);
        database.beginTransaction();
        try {
            int executeUpdateDelete = acquire.executeUpdateDelete();
            database.setTransactionSuccessful();
            return executeUpdateDelete;
        } finally {
            database.endTransaction();
            statement.release(acquire);
        }
    }

    @Override
    public final List getByImageAndOrigin(int i, String str) {
        // Filters on both origin and image_id, newest first by add_event_reminder.
        RoomSQLiteQuery acquire = RoomSQLiteQuery.acquire(3, "SELECT * FROM radio WHERE filter_selected_origin = ? AND image_id = ? ORDER BY add_event_reminder DESC LIMIT ?");
        if (str == null) {
            // As in findClosestInOrigin, a null origin matches nothing, so the list comes back
            // empty.
            acquire.bindNull(1);
        } else {
            acquire.bindString(1, str);
        }
        acquire.bindLong(2, i);
        // The limit is fixed at 1, so despite returning a List this method yields at most one
        // entity: the newest row for that origin and image_id.
        acquire.bindLong(3, 1);
        database.assertNotSuspendingTransaction();
        Cursor query = database.query(acquire, null);
        try {
            int columnIndexOrThrow = x.getColumnIndexOrThrow(query, "action_alarm_notification_dismiss");
            int columnIndexOrThrow2 = x.getColumnIndexOrThrow(query, "filter_selected_origin");
            int columnIndexOrThrow3 = x.getColumnIndexOrThrow(query, "genre_id");
            int columnIndexOrThrow4 = x.getColumnIndexOrThrow(query, "sleep");
            int columnIndexOrThrow5 = x.getColumnIndexOrThrow(query, "preferences");
            int columnIndexOrThrow6 = x.getColumnIndexOrThrow(query, "add_event_reminder");
            int columnIndexOrThrow7 = x.getColumnIndexOrThrow(query, "add_program_reminder");
            int columnIndexOrThrow8 = x.getColumnIndexOrThrow(query, "hardware_model");
            int columnIndexOrThrow9 = x.getColumnIndexOrThrow(query, "image_id");
            ArrayList arrayList = new ArrayList(query.getCount());
            while (query.moveToNext()) {
                long id = query.getLong(columnIndexOrThrow);
                String origin = query.isNull(columnIndexOrThrow2) ? null : query.getString(columnIndexOrThrow2);
                long genreId = query.getLong(columnIndexOrThrow3);
                String sleep = query.isNull(columnIndexOrThrow4) ? null : query.getString(columnIndexOrThrow4);
                String preferences = query.isNull(columnIndexOrThrow5) ? null : query.getString(columnIndexOrThrow5);
                long eventReminder = query.getLong(columnIndexOrThrow6);
                String programReminder = query.isNull(columnIndexOrThrow7) ? null : query.getString(columnIndexOrThrow7);
                boolean hardwareModelFlag = query.getInt(columnIndexOrThrow8) != 0;
                int imageId = query.getInt(columnIndexOrThrow9);
                converters.getClass();
                arrayList.add(new RadioEntity(id, origin, genreId, sleep, preferences, eventReminder, programReminder, hardwareModelFlag, HardwareModelConverter.fromInt(imageId)));
            }
            return arrayList;
        } finally {
            // Closing and releasing here mirrors the other queries, so the returned list holds
            // only entities that were already copied out of the cursor.
            query.close();
            acquire.release();
        }
    }
}
