/*
 * Reads and writes rows of the traffic table over one shared RoomDatabase. Each row becomes a
 * TrafficEntity built from seven named columns, and the stored image_id integer is turned into a
 * TrafficCategory through TrafficCategoryConverter.fromId. Every read acquires a RoomSQLiteQuery,
 * binds its parameters and walks the cursor, then closes the cursor and releases the query in a
 * finally block. Every write runs between beginTransaction and endTransaction and calls
 * setTransactionSuccessful only after the work returns, so an exception rolls the change back.
 * Single inserts and updates go through adapters built in the constructor, while bulk id updates
 * and deletes compile their SQL on each call because the IN list grows with the input.
 */
package com.garlano.mytunerlib.database2;

import android.database.Cursor;

import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.sqlite.db.SupportSQLiteStatement;

import com.garlano.mytunerlib.TunesDatabase_Impl;
import com.garlano.mytunerlib.common.data.base.UpdatableEntity;
import com.garlano.mytunerlib.daos.TrafficDao;
import com.garlano.mytunerlib.database.TrafficCategoryConverter;
import com.garlano.mytunerlib.entities.BaseEntity;
import com.garlano.mytunerlib.storage.local.entities.traffic.model.TrafficEntity;
import com.garlano.mytunerlib.types.TrafficCategory;
import com.applovin.impl.q$$ExternalSyntheticOutline0;

import de.pellatec.truth.x;

import java.util.ArrayList;
import java.util.List;

import okio.Okio;

public final class TrafficDao_Impl extends TrafficDao {
    /**
     * The single database that every query, statement and transaction in this class runs against;
     * the constructor builds its adapters and statements on this same instance.
     */
    public final RoomDatabase database;
    public final TrafficInsertionAdapter insertionAdapter;
    public final TrafficTrackInsertionAdapter trackInsertAdapter;
    public final TrafficUpdateAdapter updateAdapter;
    public final TrafficCategoryConverter modelConverter = new TrafficCategoryConverter();
    public final HardwareModelUpdateStatement hardwareModelUpdateStatement;
    /**
     * Pooled single-id delete shared by deleteById and deleteByIdPrepared; each call acquires it,
     * binds the id as parameter 1 and releases it in finally so the next call can reuse it.
     */
    public final DeleteByIdStatement deleteByIdStatement;

    /**
     * The insertion and update adapters receive this DAO as well as the database; each adapter and
     * statement is created once here and bound to the same database.
     */
    public TrafficDao_Impl(TunesDatabase_Impl database) {
        this.database = database;
        this.insertionAdapter = new TrafficInsertionAdapter(this, database);
        this.trackInsertAdapter = new TrafficTrackInsertionAdapter(this, database);
        new TrafficDeletionAdapter(database);
        this.updateAdapter = new TrafficUpdateAdapter(this, database);
        new TrafficClearStatement(database);
        new TrafficResetStatement(database);
        this.hardwareModelUpdateStatement = new HardwareModelUpdateStatement(database);
        new TrafficTrimStatement(database);
        new TrafficPurgeStatement(database);
        this.deleteByIdStatement = new DeleteByIdStatement(database);
    }

    @Override
    public final List findLatest(int i) {
        // Newest first by add_event_reminder, capped at i rows: for i = 5 on a table of three rows
        // the list holds three entities. SQLite treats a negative LIMIT as no limit, so i = -1
        // returns every row.
        String str = "SELECT * FROM traffic ORDER BY add_event_reminder DESC LIMIT ?";
        RoomSQLiteQuery acquire = RoomSQLiteQuery.acquire(1, str);
        acquire.bindLong(1, (long) i);
        this.database.assertNotSuspendingTransaction();

        Cursor query = this.database.query(acquire, null);

        try {
            // Column indexes are resolved once by name so the loop can read by position;
            // getColumnIndexOrThrow fails at once if the result lacks one of the seven columns.
            int m = x.getColumnIndexOrThrow(query, "action_alarm_notification_dismiss");
            int m2 = x.getColumnIndexOrThrow(query, "filter_selected_origin");
            int m3 = x.getColumnIndexOrThrow(query, "genre_id");
            int m4 = x.getColumnIndexOrThrow(query, "add_event_reminder");
            int m5 = x.getColumnIndexOrThrow(query, "add_program_reminder");
            int m6 = x.getColumnIndexOrThrow(query, "hardware_model");
            int m7 = x.getColumnIndexOrThrow(query, "image_id");

            // Sized to the row count so the list does not have to grow while the cursor is walked.
            ArrayList arrayList = new ArrayList(query.getCount());

            while (query.moveToNext()) {
                long j = query.getLong(m);
                // Text columns are checked for SQL NULL and passed on as Java null; the numeric
                // columns are read directly.
                String string = query.isNull(m2) ? null : query.getString(m2);
                long j2 = query.getLong(m3);
                long j3 = query.getLong(m4);
                String string2 = query.isNull(m5) ? null : query.getString(m5);
                // Any non-zero stored value counts as true, so 0 maps to false and 1 or 2 map to
                // true.
                boolean z = query.getInt(m6) != 0;
                int i2 = query.getInt(m7);
                this.modelConverter.getClass();
                // TrafficEntity takes its arguments in the order id, origin, genre, event
                // reminder, program reminder, hardware flag, category, and every reader in this
                // class keeps that order.
                arrayList.add(new TrafficEntity(j, string, j2, j3, string2, z, TrafficCategoryConverter.fromId(i2)));
            }

            return arrayList;

        } finally {
            // Closing the cursor and releasing the query here runs on a normal return and on an
            // exception alike, so the pooled query always goes back for reuse.
            query.close();
            acquire.release();
        }
    }

    @Override
    public final List insertAllReturnIds(List list) {
        this.database.assertNotSuspendingTransaction();
        // The whole batch shares one transaction; if the adapter throws part way through,
        // setTransactionSuccessful is skipped and endTransaction rolls back every row of the
        // batch.
        this.database.beginTransaction();
        try {
            List insertAndReturnIdsList = this.insertionAdapter.insertAndReturnIdsList(list);
            this.database.setTransactionSuccessful();
            return insertAndReturnIdsList;
        } finally {
            this.database.endTransaction();
        }
    }

    @Override
    public final long insertTrack(BaseEntity track) {
        // An argument that is not a TrafficEntity throws ClassCastException here, before any
        // transaction is opened.
        TrafficEntity obj = (TrafficEntity) track;
        this.database.assertNotSuspendingTransaction();
        this.database.beginTransaction();
        try {
            // Uses insertionAdapter, the same adapter as insertAllReturnIds, whereas insert uses
            // trackInsertAdapter; the two single-row methods differ only in which adapter handles
            // the row.
            long result = this.insertionAdapter.insertAndReturnId(obj);
            this.database.setTransactionSuccessful();
            return result;
        } finally {
            this.database.endTransaction();
        }
    }

    @Override
    public final int updateEntry(UpdatableEntity deletable) {
        // A value that is not a TrafficEntity throws ClassCastException here, before the
        // transaction begins.
        TrafficEntity ee = (TrafficEntity) (Object) deletable;
        this.database.assertNotSuspendingTransaction();
        this.database.beginTransaction();
        try {
            // The result is the count the update adapter reports for this one entity, returned
            // unchanged once the transaction is marked successful.
            int updatedIds = this.updateAdapter.handle(ee) + 0;
            this.database.setTransactionSuccessful();
            return updatedIds;
        } finally {
            this.database.endTransaction();
        }
    }

    @Override
    public final int setHardwareModelForIds(ArrayList arrayList) {

        // The SQL is assembled on each call because the IN list needs one placeholder for each
        // element of arrayList.
        StringBuilder sb = q$$ExternalSyntheticOutline0.m(this.database,
                "UPDATE traffic SET hardware_model = ? WHERE action_alarm_notification_dismiss in (");

        Okio.appendPlaceholders(arrayList.size(), sb);

        // The binding loop fills parameters 2 through size + 1, so the number of placeholders
        // appended before this closing parenthesis must equal arrayList.size(); for ids [7, 8, 9]
        // the statement carries four parameters in all.
        sb.append(")");

        // Compiled fresh on each call rather than taken from a pool, since the text changes with
        // the length of the list.
        SupportSQLiteStatement compiledStatement = this.database.compileStatement(sb.toString());

        // Parameter 1 is the new hardware_model value; the ids follow from parameter 2.
        compiledStatement.bindLong(1, 1);

        // For ids [7, null, 9] this binds 7 to parameter 2, NULL to 3 and 9 to 4; an IN test
        // against NULL is never true, so a null id matches no row.
        int i2 = 2;

        // Each element is taken as a Long, and any other element type throws ClassCastException
        // while binding, before the transaction opens.
        for (Long valueOf : (ArrayList<Long>) arrayList) {
            if (valueOf == null) {
                compiledStatement.bindNull(i2);
            } else {
                compiledStatement.bindLong(i2, valueOf.longValue());
            }
            i2++;
        }

        this.database.beginTransaction();

        try {
            // Returns the number of rows changed; ids with no row add nothing, and a repeated id
            // still changes its row only once.
            int endTransaction = compiledStatement.executeUpdateDelete() + 0;
            this.database.setTransactionSuccessful();
            return endTransaction;
        } finally {
            this.database.endTransaction();
        }
    }

    // Runs the base implementation inside a single transaction.
    @Override
    public final BaseEntity findByOriginAndGenreInTransaction(String str, int i) {
        // The superclass call and any queries it issues run within this one transaction; if it
        // throws, setTransactionSuccessful is skipped and the transaction rolls back before the
        // exception propagates.
        this.database.beginTransaction();
        try {
            // A null result from the superclass passes through the cast and is returned as null.
            TrafficEntity result = (TrafficEntity) super.findByOriginAndGenreInTransaction(str, i);
            this.database.setTransactionSuccessful();
            return result;
        } finally {
            this.database.endTransaction();
        }
    }

    @Override
    public final int deleteByIds(List list) {
        // Built the same way as in setHardwareModelForIds, but with no leading value the ids start
        // at parameter 1: for [4, 5] the ids bind to parameters 1 and 2.
        StringBuilder sb = q$$ExternalSyntheticOutline0.m(this.database,
                "DELETE FROM traffic WHERE action_alarm_notification_dismiss IN (");
        Okio.appendPlaceholders(list.size(), sb);
        sb.append(")");

        String sb2 = sb.toString();
        SupportSQLiteStatement compiledStatement = this.database.compileStatement(sb2);
        int i = 1;

        for (Object element : list) {
            // A non-Long element throws ClassCastException during binding, before any row is
            // touched.
            Long l = (Long) element;

            if (l == null) {
                compiledStatement.bindNull(i);
            } else {
                compiledStatement.bindLong(i, l);
            }

            i++;
        }

        this.database.beginTransaction();

        try {
            // Returns the number of deleted rows; a null or unknown id deletes nothing, and a
            // repeated id removes its row only once.
            int executeUpdateDelete = compiledStatement.executeUpdateDelete();
            this.database.setTransactionSuccessful();
            return executeUpdateDelete;
        } finally {
            this.database.endTransaction();
        }
    }

    @Override
    public final int deleteById(long j) {
        this.database.assertNotSuspendingTransaction();

        // The pooled statement takes the id as its only parameter and must be handed back through
        // release when finished, which the finally block does after endTransaction.
        SupportSQLiteStatement acquire = this.deleteByIdStatement.acquire();
        acquire.bindLong(1, j);

        this.database.beginTransaction();

        try {
            int executeUpdateDelete = acquire.executeUpdateDelete();
            this.database.setTransactionSuccessful();
            return executeUpdateDelete;
        } finally {
            this.database.endTransaction();
            // The statement is released even when executeUpdateDelete throws, so a failed delete
            // does not keep it checked out.
            this.deleteByIdStatement.release(acquire);
        }
    }

    @Override
    public final int deleteByIdPrepared(long j) {
        // Runs the same steps on the same pooled statement as deleteById, so the two methods give
        // the same result for the same id.
        this.database.assertNotSuspendingTransaction();

        SupportSQLiteStatement acquire = this.deleteByIdStatement.acquire();
        acquire.bindLong(1, j);

        this.database.beginTransaction();

        try {
            int executeUpdateDelete = acquire.executeUpdateDelete();
            this.database.setTransactionSuccessful();
            return executeUpdateDelete;
        } finally {
            this.database.endTransaction();
            this.deleteByIdStatement.release(acquire);
        }
    }

    @Override
    public final long insert(BaseEntity track) {
        TrafficEntity obj = (TrafficEntity) track;
        this.database.assertNotSuspendingTransaction();
        this.database.beginTransaction();
        try {
            // Follows the same transaction pattern as insertTrack, but the row goes through
            // trackInsertAdapter instead of insertionAdapter.
            long result = this.trackInsertAdapter.insertAndReturnId(obj);
            this.database.setTransactionSuccessful();
            return result;
        } finally {
            this.database.endTransaction();
        }
    }

    @Override
    public final BaseEntity findClosestByOriginAndGenre(String origin, long genreId) {
        // Picks the row of the given origin whose genre_id is nearest to genreId. For genreId 10
        // with stored genres 7 and 12, the distances are 3 and 2, so the row with 12 wins. Rows at
        // an equal distance have no defined order between them.
        String sql =
                "SELECT * FROM traffic " +
                        "WHERE filter_selected_origin = ? " +
                        "ORDER BY ABS(genre_id - ?) ASC LIMIT 1";
        RoomSQLiteQuery acquire = RoomSQLiteQuery.acquire(2, sql);

        // Binding NULL makes filter_selected_origin = ? never true in SQL, so a null origin yields
        // no row and the method returns null.
        if (origin == null) {
            acquire.bindNull(1);
        } else {
            acquire.bindString(1, origin);
        }

        acquire.bindLong(2, genreId);
        this.database.assertNotSuspendingTransaction();
        // Stays null when the cursor is empty, and that null is what the caller receives when
        // nothing matches.
        TrafficEntity entry = null;
        Cursor cursor = this.database.query(acquire, null);
        try {
            int cId = x.getColumnIndexOrThrow(cursor, "action_alarm_notification_dismiss");
            int cOrigin = x.getColumnIndexOrThrow(cursor, "filter_selected_origin");
            int cGenre = x.getColumnIndexOrThrow(cursor, "genre_id");
            int cEvent = x.getColumnIndexOrThrow(cursor, "add_event_reminder");
            int cProgram = x.getColumnIndexOrThrow(cursor, "add_program_reminder");
            int cModel = x.getColumnIndexOrThrow(cursor, "hardware_model");
            int cImage = x.getColumnIndexOrThrow(cursor, "image_id");

            // Only the first row is read, and LIMIT 1 already keeps the cursor to at most one row.
            if (cursor.moveToFirst()) {
                long id = cursor.getLong(cId);
                String originValue =
                        cursor.isNull(cOrigin)
                                ? null
                                : cursor.getString(cOrigin);
                long genre = cursor.getLong(cGenre);
                long eventTime = cursor.getLong(cEvent);
                String programTime =
                        cursor.isNull(cProgram)
                                ? null
                                : cursor.getString(cProgram);
                boolean hardware = cursor.getInt(cModel) != 0;
                int image = cursor.getInt(cImage);
                this.modelConverter.getClass();
                TrafficCategory trim = TrafficCategoryConverter.fromId(image);
                entry = new TrafficEntity(
                        id, originValue, genre, eventTime, programTime, hardware, trim);
            }
        } finally {
            cursor.close();
            acquire.release();
        }
        return entry;
    }

    @Override
    public final BaseEntity findClosestByGenre(long genreId) {
        // Applies the same nearest-genre rule to the whole table with no origin filter; an empty
        // table returns null.
        String sql = "SELECT * FROM traffic ORDER BY ABS(genre_id - ?) ASC LIMIT 1";
        RoomSQLiteQuery acquire = RoomSQLiteQuery.acquire(1, sql);
        acquire.bindLong(1, genreId);
        this.database.assertNotSuspendingTransaction();
        TrafficEntity entry = null;
        Cursor cursor = this.database.query(acquire, null);
        try {
            int cId = x.getColumnIndexOrThrow(cursor, "action_alarm_notification_dismiss");
            int cOrigin = x.getColumnIndexOrThrow(cursor, "filter_selected_origin");
            int cGenre = x.getColumnIndexOrThrow(cursor, "genre_id");
            int cEvent = x.getColumnIndexOrThrow(cursor, "add_event_reminder");
            int cProgram = x.getColumnIndexOrThrow(cursor, "add_program_reminder");
            int cModel = x.getColumnIndexOrThrow(cursor, "hardware_model");
            int cImage = x.getColumnIndexOrThrow(cursor, "image_id");
            if (cursor.moveToFirst()) {
                long id = cursor.getLong(cId);
                String origin =
                        cursor.isNull(cOrigin)
                                ? null
                                : cursor.getString(cOrigin);
                long genre = cursor.getLong(cGenre);
                long eventTime = cursor.getLong(cEvent);
                String programTime =
                        cursor.isNull(cProgram)
                                ? null
                                : cursor.getString(cProgram);
                boolean hardware = cursor.getInt(cModel) != 0;
                int image = cursor.getInt(cImage);
                this.modelConverter.getClass();
                TrafficCategory trim = TrafficCategoryConverter.fromId(image);
                entry = new TrafficEntity(
                        id, origin, genre, eventTime, programTime, hardware, trim);
            }
        } finally {
            cursor.close();
            acquire.release();
        }
        return entry;
    }

    @Override
    public final BaseEntity findById(long id) {
        // An IN list with one placeholder acts as an equality test on the id column, and only the
        // first matching row is read.
        String sql = "SELECT * FROM traffic WHERE action_alarm_notification_dismiss IN (?)";
        RoomSQLiteQuery acquire = RoomSQLiteQuery.acquire(1, sql);
        acquire.bindLong(1, id);
        this.database.assertNotSuspendingTransaction();
        TrafficEntity entry = null;
        Cursor cursor = this.database.query(acquire, null);
        try {
            int cId = x.getColumnIndexOrThrow(cursor, "action_alarm_notification_dismiss");
            int cOrigin = x.getColumnIndexOrThrow(cursor, "filter_selected_origin");
            int cGenre = x.getColumnIndexOrThrow(cursor, "genre_id");
            int cEvent = x.getColumnIndexOrThrow(cursor, "add_event_reminder");
            int cProgram = x.getColumnIndexOrThrow(cursor, "add_program_reminder");
            int cModel = x.getColumnIndexOrThrow(cursor, "hardware_model");
            int cImage = x.getColumnIndexOrThrow(cursor, "image_id");
            if (cursor.moveToFirst()) {
                long trackId = cursor.getLong(cId);
                String origin =
                        cursor.isNull(cOrigin)
                                ? null
                                : cursor.getString(cOrigin);
                long genre = cursor.getLong(cGenre);
                long eventTime = cursor.getLong(cEvent);
                String programTime =
                        cursor.isNull(cProgram)
                                ? null
                                : cursor.getString(cProgram);
                boolean hardware = cursor.getInt(cModel) != 0;
                int image = cursor.getInt(cImage);
                this.modelConverter.getClass();
                TrafficCategory trim = TrafficCategoryConverter.fromId(image);
                entry = new TrafficEntity(
                        trackId, origin, genre, eventTime, programTime, hardware, trim);
            }
        } finally {
            cursor.close();
            acquire.release();
        }
        return entry;
    }

    @Override
    public final List findByHardwareModel(int model) {
        // Parameter 1 is bound to the constant 0 and the argument model fills the LIMIT, so the
        // list holds the newest rows whose hardware_model is 0; model = 20 returns up to twenty
        // such rows.
        String sql = "SELECT * FROM traffic WHERE hardware_model = ? ORDER BY add_event_reminder DESC LIMIT ?";
        RoomSQLiteQuery acquire = RoomSQLiteQuery.acquire(2, sql);
        acquire.bindLong(1, 0);
        acquire.bindLong(2, model);
        this.database.assertNotSuspendingTransaction();
        Cursor cursor = this.database.query(acquire, null);
        try {
            int cId = x.getColumnIndexOrThrow(cursor, "action_alarm_notification_dismiss");
            int cOrigin = x.getColumnIndexOrThrow(cursor, "filter_selected_origin");
            int cGenre = x.getColumnIndexOrThrow(cursor, "genre_id");
            int cEvent = x.getColumnIndexOrThrow(cursor, "add_event_reminder");
            int cProgram = x.getColumnIndexOrThrow(cursor, "add_program_reminder");
            int cModel = x.getColumnIndexOrThrow(cursor, "hardware_model");
            int cImage = x.getColumnIndexOrThrow(cursor, "image_id");
            ArrayList result = new ArrayList(cursor.getCount());
            while (cursor.moveToNext()) {
                long id = cursor.getLong(cId);
                String origin =
                        cursor.isNull(cOrigin)
                                ? null
                                : cursor.getString(cOrigin);
                long genre = cursor.getLong(cGenre);
                long eventTime = cursor.getLong(cEvent);
                String programTime =
                        cursor.isNull(cProgram)
                                ? null
                                : cursor.getString(cProgram);
                // Given the filter above, every row read here has hardware_model 0, so this flag
                // comes out false.
                boolean hardware = cursor.getInt(cModel) != 0;
                int image = cursor.getInt(cImage);
                this.modelConverter.getClass();
                TrafficCategory trim = TrafficCategoryConverter.fromId(image);
                result.add(new TrafficEntity(
                        id, origin, genre, eventTime, programTime, hardware, trim));
            }
            return result;
        } finally {
            cursor.close();
            acquire.release();
        }
    }

    @Override
    public final List findByOriginAndImage(int image, String origin) {
        // Parameters are bound in SQL order, origin first and then image, although the method
        // takes image first.
        String sql =
                "SELECT * FROM traffic " +
                        "WHERE filter_selected_origin = ? AND image_id = ? " +
                        "ORDER BY add_event_reminder DESC LIMIT ?";
        RoomSQLiteQuery acquire = RoomSQLiteQuery.acquire(3, sql);
        // A null origin binds NULL, which the equality test never matches, so the list comes back
        // empty.
        if (origin == null) acquire.bindNull(1);
        else acquire.bindString(1, origin);
        acquire.bindLong(2, image);
        // The LIMIT is bound to the constant 1, so the returned list holds at most one entity, the
        // one with the latest add_event_reminder.
        acquire.bindLong(3, 1);
        this.database.assertNotSuspendingTransaction();
        Cursor cursor = this.database.query(acquire, null);
        try {
            int cId = x.getColumnIndexOrThrow(cursor, "action_alarm_notification_dismiss");
            int cOrigin = x.getColumnIndexOrThrow(cursor, "filter_selected_origin");
            int cGenre = x.getColumnIndexOrThrow(cursor, "genre_id");
            int cEvent = x.getColumnIndexOrThrow(cursor, "add_event_reminder");
            int cProgram = x.getColumnIndexOrThrow(cursor, "add_program_reminder");
            int cModel = x.getColumnIndexOrThrow(cursor, "hardware_model");
            int cImage = x.getColumnIndexOrThrow(cursor, "image_id");
            ArrayList result = new ArrayList(cursor.getCount());
            while (cursor.moveToNext()) {
                long id = cursor.getLong(cId);
                String trackOrigin =
                        cursor.isNull(cOrigin)
                                ? null
                                : cursor.getString(cOrigin);
                long genre = cursor.getLong(cGenre);
                long eventTime = cursor.getLong(cEvent);
                String programTime =
                        cursor.isNull(cProgram)
                                ? null
                                : cursor.getString(cProgram);
                boolean hardware = cursor.getInt(cModel) != 0;
                int imageId = cursor.getInt(cImage);
                this.modelConverter.getClass();
                TrafficCategory trim = TrafficCategoryConverter.fromId(imageId);
                result.add(new TrafficEntity(
                        id,
                        trackOrigin,
                        genre,
                        eventTime,
                        programTime,
                        hardware,
                        trim));
            }
            return result;
        } finally {
            cursor.close();
            acquire.release();
        }
    }
}
