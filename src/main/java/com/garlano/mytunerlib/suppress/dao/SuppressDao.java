/*
 * Data access for the suppress table: it reads rows into Suppress objects and inserts, updates and
 * deletes them through one RoomDatabase. Each write runs between beginTransaction,
 * setTransactionSuccessful and endTransaction, so an exception thrown before
 * setTransactionSuccessful makes endTransaction roll the work back. Each read acquires a pooled
 * RoomSQLiteQuery, binds its parameters, queries the database and maps every row into the
 * eight-argument Suppress constructor in the same column order, then closes the cursor and
 * releases the query. The constructor builds the shared statements and adapters once. They are
 * reused across calls, and each shared statement is acquired before a call and released after it.
 * Queries over a list of ids build their SQL on every call, because the number of placeholders
 * follows the list size.
 */
package com.garlano.mytunerlib.suppress.dao;

import android.database.Cursor;

import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.sqlite.db.SupportSQLiteStatement;

import com.garlano.mytunerlib.TunesDatabase_Impl;
import com.garlano.mytunerlib.common.data.types.Deletable;
import com.garlano.mytunerlib.dao.BaseDao;
import com.garlano.mytunerlib.model.Item;
import com.garlano.mytunerlib.persistence.room.types.converters.BreachConverter;
import com.garlano.mytunerlib.entities.BreachReport;
import com.garlano.mytunerlib.entities.Suppress;
import com.garlano.mytunerlib.data.HardwareModelConverter;

import de.pellatec.truth.x;

import java.util.ArrayList;
import java.util.List;

import okio.Okio;

public final class SuppressDao extends BaseDao {
    /**
     * Every query, statement and transaction in this class goes through this one database, so the
     * transactions here apply to all work on this connection.
     */
    public final RoomDatabase database;
    public final SuppressUpdateAdapter updateAdapter;
    public final SuppressDeleteByGenreStatement deleteByGenreStatement;
    public final SuppressInsertAdapter insertAdapter;
    public final SuppressDeleteByIdStatement deleteByIdStatement;
    public final BreachConverter breachConverter = new BreachConverter();
    /**
     * Used by insertAndReturnIds and insertAndReturnId, while insertAndReturnIdFromEntity uses
     * insertAdapter instead.
     */
    public final SuppressInsertionAdapter insertionAdapter;
    public final HardwareModelConverter imageConverter = new HardwareModelConverter();

    /**
     * Builds every adapter and statement against the same database. Only those that some method
     * here uses are stored in fields, and three of them also receive this DAO.
     */
    public SuppressDao(TunesDatabase_Impl __db) {
        this.database = __db;
        this.insertionAdapter = new SuppressInsertionAdapter(this, __db);
        this.insertAdapter = new SuppressInsertAdapter(this, __db);
        // Registered with the database but not kept by this DAO.
        new SuppressDeletionAdapter(__db);
        this.updateAdapter = new SuppressUpdateAdapter(this, __db);
        new SuppressClearStatement(__db);
        new SuppressResetStatement(__db);
        this.deleteByIdStatement = new SuppressDeleteByIdStatement(__db);
        new SuppressPruneStatement(__db);
        new SuppressTrimStatement(__db);
        this.deleteByGenreStatement = new SuppressDeleteByGenreStatement(__db);
    }

    @Override
    public final List insertAndReturnIds(List list) {
        // Room throws here if the call is made on the wrong thread during a suspending
        // transaction, so no transaction is opened in that case.
        this.database.assertNotSuspendingTransaction();
        this.database.beginTransaction();
        try {
            // All rows are inserted in a single transaction, so if any insert throws, none of them
            // remain. The list holds one row id per entity.
            List<Long> insertAndReturnIdsList = this.insertionAdapter.insertAndReturnIdsList(list);
            this.database.setTransactionSuccessful();
            return insertAndReturnIdsList;
        } finally {
            this.database.endTransaction();
        }
    }

    @Override
    public final int deleteById(long k) {
        this.database.assertNotSuspendingTransaction();
        // The shared statement is acquired before the transaction and released in the finally
        // block after endTransaction, so it returns to the pool even when the delete throws.
        SupportSQLiteStatement acquire = this.deleteByIdStatement.acquire();
        acquire.bindLong(1, k);
        this.database.beginTransaction();
        try {
            // This is the number of rows deleted, which is 0 when no row has that id.
            int executeUpdateDelete = acquire.executeUpdateDelete();
            this.database.setTransactionSuccessful();
            return executeUpdateDelete;
        } finally {
            this.database.endTransaction();
            this.deleteByIdStatement.release(acquire);
        }
    }

    @Override
    public final Item findByDismissId(long j) {
        // IN with one bound value behaves like equality, so at most the rows whose dismiss id
        // equals j match.
        RoomSQLiteQuery acquire = RoomSQLiteQuery.acquire(1, "SELECT * FROM suppress WHERE action_alarm_notification_dismiss IN (?)");
        acquire.bindLong(1, j);
        this.database.assertNotSuspendingTransaction();
        Suppress suppress = null;
        Cursor query = this.database.query(acquire, null);
        try {
            int columnIndexOrThrow = x.getColumnIndexOrThrow(query, "action_alarm_notification_dismiss");
            int columnIndexOrThrow2 = x.getColumnIndexOrThrow(query, "filter_selected_origin");
            int columnIndexOrThrow3 = x.getColumnIndexOrThrow(query, "genre_id");
            int columnIndexOrThrow4 = x.getColumnIndexOrThrow(query, "breach_report");
            int columnIndexOrThrow5 = x.getColumnIndexOrThrow(query, "add_event_reminder");
            int columnIndexOrThrow6 = x.getColumnIndexOrThrow(query, "add_program_reminder");
            int columnIndexOrThrow7 = x.getColumnIndexOrThrow(query, "hardware_model");
            int columnIndexOrThrow8 = x.getColumnIndexOrThrow(query, "image_id");
            // Only the first row is read. When the query returns nothing, suppress stays null and
            // null is returned.
            if (query.moveToFirst()) {
                long j2 = query.getLong(columnIndexOrThrow);
                // filter_selected_origin can be NULL, so it is checked before getString. The
                // column is mapped to a Java null rather than read as a string.
                String orNull = query.isNull(columnIndexOrThrow2) ? null : query.getString(columnIndexOrThrow2);
                long j3 = query.getLong(columnIndexOrThrow3);
                int i = query.getInt(columnIndexOrThrow4);
                // The stored int in breach_report becomes a BreachReport through the static
                // BreachConverter call.
                BreachReport fromValue = BreachConverter.fromValue(i);
                long j4 = query.getLong(columnIndexOrThrow5);
                String orNull2 = query.isNull(columnIndexOrThrow6) ? null : query.getString(columnIndexOrThrow6);
                boolean z = true;
                // Any nonzero hardware_model counts as true. For example, a stored 2 gives true
                // and 0 gives false.
                if (query.getInt(columnIndexOrThrow7) == 0) {
                    z = false;
                }
                int imageId = query.getInt(columnIndexOrThrow8);
                // The image_id column is passed through HardwareModelConverter before it goes into
                // the constructor's last argument.
                suppress = new Suppress(j2, orNull, j3, fromValue, j4, orNull2, z, HardwareModelConverter.fromValue(imageId));
            }
            return suppress;
        } finally {
            // The cursor is closed first and then the pooled query is released, both in finally so
            // neither leaks when mapping throws.
            query.close();
            acquire.release();
        }
    }

    @Override
    public final List getLatest(int i) {
        // Rows are sorted newest first by add_event_reminder, and the bound limit caps the count.
        // With i = 5, at most the 5 highest add_event_reminder values come back. In SQLite a
        // negative limit removes the bound.
        RoomSQLiteQuery acquire = RoomSQLiteQuery.acquire(1, "SELECT * FROM suppress ORDER BY add_event_reminder DESC LIMIT ?");
        acquire.bindLong(1, i);
        this.database.assertNotSuspendingTransaction();
        Cursor query = this.database.query(acquire, null);
        try {
            int columnIndexOrThrow = x.getColumnIndexOrThrow(query, "action_alarm_notification_dismiss");
            int columnIndexOrThrow2 = x.getColumnIndexOrThrow(query, "filter_selected_origin");
            int columnIndexOrThrow3 = x.getColumnIndexOrThrow(query, "genre_id");
            int columnIndexOrThrow4 = x.getColumnIndexOrThrow(query, "breach_report");
            int columnIndexOrThrow5 = x.getColumnIndexOrThrow(query, "add_event_reminder");
            int columnIndexOrThrow6 = x.getColumnIndexOrThrow(query, "add_program_reminder");
            int columnIndexOrThrow7 = x.getColumnIndexOrThrow(query, "hardware_model");
            int columnIndexOrThrow8 = x.getColumnIndexOrThrow(query, "image_id");
            // The list is presized to the cursor's row count, so the loop below never has to grow
            // it.
            ArrayList arrayList = new ArrayList(query.getCount());
            while (query.moveToNext()) {
                long j = query.getLong(columnIndexOrThrow);
                String orNull = query.isNull(columnIndexOrThrow2) ? null : query.getString(columnIndexOrThrow2);
                long j2 = query.getLong(columnIndexOrThrow3);
                int i2 = query.getInt(columnIndexOrThrow4);
                BreachReport fromValue = BreachConverter.fromValue(i2);
                long j3 = query.getLong(columnIndexOrThrow5);
                String orNull2 = query.isNull(columnIndexOrThrow6) ? null : query.getString(columnIndexOrThrow6);
                // This does the same mapping as the single-row readers, with the nonzero check for
                // hardware_model written inline.
                arrayList.add(new Suppress(j, orNull, j2, fromValue, j3, orNull2, query.getInt(columnIndexOrThrow7) != 0, HardwareModelConverter.fromValue(query.getInt(columnIndexOrThrow8))));
            }
            return arrayList;
        } finally {
            query.close();
            acquire.release();
        }
    }

    // Sets hardware_model to 1 for every given id.
    @Override
    public final int markByIds(ArrayList arrayList) {
        this.database.assertNotSuspendingTransaction();
        StringBuilder newStringBuilder = new StringBuilder();
        // The SQL is built per call because the IN list needs one placeholder for each id.
        newStringBuilder.append("UPDATE suppress SET hardware_model = ? WHERE action_alarm_notification_dismiss in (");
        Okio.appendPlaceholders(arrayList.size(), newStringBuilder);
        newStringBuilder.append(")");
        SupportSQLiteStatement compileStatement = this.database.compileStatement(newStringBuilder.toString());
        compileStatement.bindLong(1, 1);
        // Index 1 holds the SET value, so the ids bind from index 2 onward. Three ids take indexes
        // 2, 3 and 4.
        int i = 2;
        for (Long it : (ArrayList<Long>) arrayList) {
            if (it == null) {
                compileStatement.bindNull(i);
            } else {
                compileStatement.bindLong(i, it);
            }
            i++;
        }
        this.database.beginTransaction();
        try {
            // This returns how many rows were updated. Ids with no matching row add nothing to the
            // count.
            int executeUpdateDelete = compileStatement.executeUpdateDelete();
            this.database.setTransactionSuccessful();
            return executeUpdateDelete;
        } finally {
            this.database.endTransaction();
        }
    }

    @Override
    public final long insertAndReturnIdFromEntity(Item item) {
        // An item that is not a Suppress throws ClassCastException here, before any transaction is
        // opened.
        Suppress value = (Suppress) item;
        this.database.assertNotSuspendingTransaction();
        this.database.beginTransaction();
        try {
            // This uses insertAdapter, not the insertionAdapter that insertAndReturnId uses. The
            // two insert paths go through different adapters built on the same database.
            long insertAndReturnId = this.insertAdapter.insertAndReturnId(value);
            this.database.setTransactionSuccessful();
            return insertAndReturnId;
        } finally {
            this.database.endTransaction();
        }
    }

    @Override
    public final int deleteByGenreId(long j) {
        this.database.assertNotSuspendingTransaction();
        // The shared statement is reused across calls, and its single parameter is the genre id.
        // It is released in finally after the transaction ends.
        SupportSQLiteStatement acquire = this.deleteByGenreStatement.acquire();
        acquire.bindLong(1, j);
        this.database.beginTransaction();
        try {
            // This returns the number of rows the statement removed, which is 0 when nothing
            // matched.
            int executeUpdateDelete = acquire.executeUpdateDelete();
            this.database.setTransactionSuccessful();
            return executeUpdateDelete;
        } finally {
            this.database.endTransaction();
            this.deleteByGenreStatement.release(acquire);
        }
    }

    @Override
    public final Item findNearestByOriginAndGenre(String str, long genreId) {
        // Among rows with the given origin, the one whose genre_id is closest to the target wins.
        // Genre ids 10, 14 and 20 with a target of 15 give distances 5, 1 and 5, so 14 is
        // returned. SQL leaves the order of tied rows unspecified.
        RoomSQLiteQuery acquire = RoomSQLiteQuery.acquire(2, "SELECT * FROM suppress WHERE filter_selected_origin = ? ORDER BY ABS(genre_id - ?) ASC LIMIT 1");
        if (str == null) {
            acquire.bindNull(1);
        } else {
            acquire.bindString(1, str);
        }
        acquire.bindLong(2, genreId);
        this.database.assertNotSuspendingTransaction();
        Suppress suppress = null;
        Cursor query = this.database.query(acquire, null);
        try {
            int columnIndexOrThrow = x.getColumnIndexOrThrow(query, "action_alarm_notification_dismiss");
            int columnIndexOrThrow2 = x.getColumnIndexOrThrow(query, "filter_selected_origin");
            int columnIndexOrThrow3 = x.getColumnIndexOrThrow(query, "genre_id");
            int columnIndexOrThrow4 = x.getColumnIndexOrThrow(query, "breach_report");
            int columnIndexOrThrow5 = x.getColumnIndexOrThrow(query, "add_event_reminder");
            int columnIndexOrThrow6 = x.getColumnIndexOrThrow(query, "add_program_reminder");
            int columnIndexOrThrow7 = x.getColumnIndexOrThrow(query, "hardware_model");
            int columnIndexOrThrow8 = x.getColumnIndexOrThrow(query, "image_id");
            // LIMIT 1 means the cursor holds at most one row. An empty result returns null.
            if (query.moveToFirst()) {
                long j = query.getLong(columnIndexOrThrow);
                String orNull = query.isNull(columnIndexOrThrow2) ? null : query.getString(columnIndexOrThrow2);
                long j2 = query.getLong(columnIndexOrThrow3);
                int i = query.getInt(columnIndexOrThrow4);
                BreachReport fromValue = BreachConverter.fromValue(i);
                long j3 = query.getLong(columnIndexOrThrow5);
                String orNull2 = query.isNull(columnIndexOrThrow6) ? null : query.getString(columnIndexOrThrow6);
                boolean z = true;
                if (query.getInt(columnIndexOrThrow7) == 0) {
                    z = false;
                }
                int imageId = query.getInt(columnIndexOrThrow8);
                suppress = new Suppress(j, orNull, j2, fromValue, j3, orNull2, z, HardwareModelConverter.fromValue(imageId));
            }
            return suppress;
        } finally {
            query.close();
            acquire.release();
        }
    }

    @Override
    public final Item findNearestByOriginAndGenreInTransaction(String str, int i) {
        // Runs the base class's implementation inside one transaction, so all of its database work
        // commits or rolls back together.
        this.database.beginTransaction();
        try {
            // The base result is cast to Suppress. A non-null value of another type throws, and
            // the transaction is rolled back.
            Item findNearestByOriginAndGenreInTransaction = (Suppress) super.findNearestByOriginAndGenreInTransaction(str, i);
            this.database.setTransactionSuccessful();
            return findNearestByOriginAndGenreInTransaction;
        } finally {
            this.database.endTransaction();
        }
    }

    @Override
    public final long insertAndReturnId(Item item) {
        Suppress value = (Suppress) item;
        this.database.assertNotSuspendingTransaction();
        this.database.beginTransaction();
        try {
            long insertAndReturnId = this.insertionAdapter.insertAndReturnId(value);
            this.database.setTransactionSuccessful();
            return insertAndReturnId;
        } finally {
            this.database.endTransaction();
        }
    }

    @Override
    public final int updateEntity(Deletable entity) {
        // Casting through Object compiles whatever the relation between Deletable and Suppress, so
        // a wrong type only fails here at runtime, before the transaction opens.
        Suppress value = (Suppress) (Object) entity;
        this.database.assertNotSuspendingTransaction();
        this.database.beginTransaction();
        try {
            // The adapter's handle result is returned as the count of rows updated.
            int handle = this.updateAdapter.handle(value);
            this.database.setTransactionSuccessful();
            return handle;
        } finally {
            this.database.endTransaction();
        }
    }

    @Override
    public final List getByHardwareModel(int limit) {
        // hardware_model is fixed to 0, so only unmarked rows are returned. Rows that markByIds
        // has set to 1 drop out of this list.
        RoomSQLiteQuery acquire = RoomSQLiteQuery.acquire(2, "SELECT * FROM suppress WHERE hardware_model = ? ORDER BY add_event_reminder DESC LIMIT ?");
        acquire.bindLong(1, 0);
        // The limit argument caps the row count, and rows come newest first by add_event_reminder.
        acquire.bindLong(2, limit);
        this.database.assertNotSuspendingTransaction();
        Cursor query = this.database.query(acquire, null);
        try {
            int columnIndexOrThrow = x.getColumnIndexOrThrow(query, "action_alarm_notification_dismiss");
            int columnIndexOrThrow2 = x.getColumnIndexOrThrow(query, "filter_selected_origin");
            int columnIndexOrThrow3 = x.getColumnIndexOrThrow(query, "genre_id");
            int columnIndexOrThrow4 = x.getColumnIndexOrThrow(query, "breach_report");
            int columnIndexOrThrow5 = x.getColumnIndexOrThrow(query, "add_event_reminder");
            int columnIndexOrThrow6 = x.getColumnIndexOrThrow(query, "add_program_reminder");
            int columnIndexOrThrow7 = x.getColumnIndexOrThrow(query, "hardware_model");
            int columnIndexOrThrow8 = x.getColumnIndexOrThrow(query, "image_id");
            ArrayList arrayList = new ArrayList(query.getCount());
            while (query.moveToNext()) {
                long j = query.getLong(columnIndexOrThrow);
                String orNull = query.isNull(columnIndexOrThrow2) ? null : query.getString(columnIndexOrThrow2);
                long j2 = query.getLong(columnIndexOrThrow3);
                int i = query.getInt(columnIndexOrThrow4);
                BreachReport fromValue = BreachConverter.fromValue(i);
                long j3 = query.getLong(columnIndexOrThrow5);
                String orNull2 = query.isNull(columnIndexOrThrow6) ? null : query.getString(columnIndexOrThrow6);
                boolean z = true;
                if (query.getInt(columnIndexOrThrow7) == 0) {
                    z = false;
                }
                int imageId = query.getInt(columnIndexOrThrow8);
                arrayList.add(new Suppress(j, orNull, j2, fromValue, j3, orNull2, z, HardwareModelConverter.fromValue(imageId)));
            }
            return arrayList;
        } finally {
            query.close();
            acquire.release();
        }
    }

    @Override
    public final List getByImageAndOrigin(int imageId, String str) {
        // Rows must match both the origin and the image_id, ordered newest first by
        // add_event_reminder.
        RoomSQLiteQuery acquire = RoomSQLiteQuery.acquire(3, "SELECT * FROM suppress WHERE filter_selected_origin = ? AND image_id = ? ORDER BY add_event_reminder DESC LIMIT ?");
        if (str == null) {
            acquire.bindNull(1);
        } else {
            acquire.bindString(1, str);
        }
        acquire.bindLong(2, imageId);
        // The limit is fixed at 1, so the returned list has either zero elements or one, holding
        // the newest matching row.
        acquire.bindLong(3, 1);
        this.database.assertNotSuspendingTransaction();
        Cursor query = this.database.query(acquire, null);
        try {
            int columnIndexOrThrow = x.getColumnIndexOrThrow(query, "action_alarm_notification_dismiss");
            int columnIndexOrThrow2 = x.getColumnIndexOrThrow(query, "filter_selected_origin");
            int columnIndexOrThrow3 = x.getColumnIndexOrThrow(query, "genre_id");
            int columnIndexOrThrow4 = x.getColumnIndexOrThrow(query, "breach_report");
            int columnIndexOrThrow5 = x.getColumnIndexOrThrow(query, "add_event_reminder");
            int columnIndexOrThrow6 = x.getColumnIndexOrThrow(query, "add_program_reminder");
            int columnIndexOrThrow7 = x.getColumnIndexOrThrow(query, "hardware_model");
            int columnIndexOrThrow8 = x.getColumnIndexOrThrow(query, "image_id");
            ArrayList arrayList = new ArrayList(query.getCount());
            while (query.moveToNext()) {
                long j = query.getLong(columnIndexOrThrow);
                String orNull = query.isNull(columnIndexOrThrow2) ? null : query.getString(columnIndexOrThrow2);
                long j2 = query.getLong(columnIndexOrThrow3);
                int i = query.getInt(columnIndexOrThrow4);
                BreachReport fromValue = BreachConverter.fromValue(i);
                long j3 = query.getLong(columnIndexOrThrow5);
                String orNull2 = query.isNull(columnIndexOrThrow6) ? null : query.getString(columnIndexOrThrow6);
                // The mapping matches the other readers, with hardware_model turned into a boolean
                // by the nonzero test inline.
                arrayList.add(new Suppress(j, orNull, j2, fromValue, j3, orNull2, query.getInt(columnIndexOrThrow7) != 0, HardwareModelConverter.fromValue(query.getInt(columnIndexOrThrow8))));
            }
            return arrayList;
        } finally {
            query.close();
            acquire.release();
        }
    }

    @Override
    public final int deleteByIds(List list) {
        this.database.assertNotSuspendingTransaction();
        StringBuilder newStringBuilder = new StringBuilder();
        // The statement text depends on the list size, so it is compiled on every call rather than
        // taken from a shared statement.
        newStringBuilder.append("DELETE FROM suppress WHERE action_alarm_notification_dismiss IN (");
        Okio.appendPlaceholders(list.size(), newStringBuilder);
        newStringBuilder.append(")");
        SupportSQLiteStatement compileStatement = this.database.compileStatement(newStringBuilder.toString());
        // No other parameter comes first, so the ids bind from index 1. Ids 7, 9 and 12 take
        // indexes 1, 2 and 3.
        int i = 1;
        for (Long it : (List<Long>) list) {
            if (it == null) {
                compileStatement.bindNull(i);
            } else {
                compileStatement.bindLong(i, it);
            }
            i++;
        }
        this.database.beginTransaction();
        try {
            // This returns the number of rows removed in the single transaction. Ids with no
            // matching row are not counted.
            int executeUpdateDelete = compileStatement.executeUpdateDelete();
            this.database.setTransactionSuccessful();
            return executeUpdateDelete;
        } finally {
            this.database.endTransaction();
        }
    }

    @Override
    public final Item findClosestByGenre(long genreId) {
        // This works like findNearestByOriginAndGenre but without the origin filter, so the
        // closest genre_id is picked across all rows.
        RoomSQLiteQuery acquire = RoomSQLiteQuery.acquire(1, "SELECT * FROM suppress ORDER BY ABS(genre_id - ?) ASC LIMIT 1");
        acquire.bindLong(1, genreId);
        this.database.assertNotSuspendingTransaction();
        Suppress suppress = null;
        Cursor query = this.database.query(acquire, null);
        try {
            int columnIndexOrThrow = x.getColumnIndexOrThrow(query, "action_alarm_notification_dismiss");
            int columnIndexOrThrow2 = x.getColumnIndexOrThrow(query, "filter_selected_origin");
            int columnIndexOrThrow3 = x.getColumnIndexOrThrow(query, "genre_id");
            int columnIndexOrThrow4 = x.getColumnIndexOrThrow(query, "breach_report");
            int columnIndexOrThrow5 = x.getColumnIndexOrThrow(query, "add_event_reminder");
            int columnIndexOrThrow6 = x.getColumnIndexOrThrow(query, "add_program_reminder");
            int columnIndexOrThrow7 = x.getColumnIndexOrThrow(query, "hardware_model");
            int columnIndexOrThrow8 = x.getColumnIndexOrThrow(query, "image_id");
            // An empty table leaves suppress null, and that null is what the caller receives.
            if (query.moveToFirst()) {
                long j = query.getLong(columnIndexOrThrow);
                String orNull = query.isNull(columnIndexOrThrow2) ? null : query.getString(columnIndexOrThrow2);
                long j2 = query.getLong(columnIndexOrThrow3);
                int i = query.getInt(columnIndexOrThrow4);
                BreachReport fromValue = BreachConverter.fromValue(i);
                long j3 = query.getLong(columnIndexOrThrow5);
                String orNull2 = query.isNull(columnIndexOrThrow6) ? null : query.getString(columnIndexOrThrow6);
                boolean z = true;
                if (query.getInt(columnIndexOrThrow7) == 0) {
                    z = false;
                }
                int imageId = query.getInt(columnIndexOrThrow8);
                suppress = new Suppress(j, orNull, j2, fromValue, j3, orNull2, z, HardwareModelConverter.fromValue(imageId));
            }
            return suppress;
        } finally {
            query.close();
            acquire.release();
        }
    }
}
