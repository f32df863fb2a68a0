/*
 * Maps rows of the file table to FileRecord objects and writes FileRecord values back, all against
 * the TunesDatabase passed to the constructor. Write methods hand a record or bound statement to a
 * helper built once in the constructor and run it between beginTransaction and endTransaction,
 * committing only when the call returns normally. Read methods acquire a RoomSQLiteQuery, bind its
 * arguments, run it, turn each row into a FileRecord column by column, and close the cursor and
 * release the query in finally. The key-taking wrappers run another lookup inside a transaction
 * and return its result.
 */
package com.garlano.mytunerlib.countrydao;

import android.database.Cursor;

import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.sqlite.db.SupportSQLiteStatement;

import com.garlano.mytunerlib.TunesDatabase;
import com.garlano.mytunerlib.base.BaseDao;
import com.garlano.mytunerlib.database.entities.base.Deletable;
import com.garlano.mytunerlib.models.FileRecord;
import com.garlano.mytunerlib.models.Item;

import de.pellatec.truth.CursorColumns;

import java.util.ArrayList;
import java.util.List;

import okio.Okio;

// ============================================================================
// FileDaoImpl
// ============================================================================
public final class FileDaoImpl extends BaseDao {
    /**
     * Shared by every method for transactions, statement compilation and queries; it is the same
     * instance handed to each helper in the constructor.
     */
    public final RoomDatabase database;
    /**
     * Serves both insertAllReturningIds and saveRecord, so a change here affects the list insert
     * and the single-record save alike.
     */
    public final FileInsertionAdapter insertionAdapter;
    /**
     * Used only by insertRecord; saveRecord inserts one record through insertionAdapter instead,
     * so the two single-record inserts take different helpers.
     */
    public final FileSingleInsertionAdapter singleInsertionAdapter;
    public final FileUpdateAdapter updateAdapter;
    /**
     * Holds the statement deleteById acquires, binds, runs and releases on each call.
     */
    public final FileDeleteStatementPool deleteStatementPool;
    /**
     * Holds the statement clearById acquires, binds, runs and releases on each call.
     */
    public final FileUpdateStatementPool updateStatementPool;

    /**
     * Every helper is built against the same tunesDatabase, so the adapters, pools and queries all
     * act on the database stored in the database field.
     */
    public FileDaoImpl(TunesDatabase tunesDatabase) {
        database = tunesDatabase;
        insertionAdapter = new FileInsertionAdapter(tunesDatabase);
        singleInsertionAdapter = new FileSingleInsertionAdapter(tunesDatabase);
        new FileDeleteAdapter(tunesDatabase);
        updateAdapter = new FileUpdateAdapter(tunesDatabase);
        new FileDeleteAllStatement(tunesDatabase);
        new FileClearStatement(tunesDatabase);
        deleteStatementPool = new FileDeleteStatementPool(tunesDatabase);
        new FileDeleteByIdStatement(tunesDatabase);
        new FileUpdateByIdStatement(tunesDatabase);
        updateStatementPool = new FileUpdateStatementPool(tunesDatabase);
    }

    @Override
    public final long insertRecord(Item item) {
        // The cast happens before any transaction is opened, so an Item that is not a FileRecord
        // throws ClassCastException without touching the database.
        FileRecord record = (FileRecord) item;
        // Room check that this blocking call is not made from inside a suspending transaction; it
        // runs before beginTransaction so nothing is opened if it fails.
        database.assertNotSuspendingTransaction();
        database.beginTransaction();
        try {
            long id = singleInsertionAdapter.insertAndReturnId(record);
            // Reached only if the insert returned; if it throws, endTransaction in finally ends
            // the transaction without this mark and the insert is rolled back.
            database.setTransactionSuccessful();
            return id;
        } finally {
            database.endTransaction();
        }
    }

    @Override
    public final List insertAllReturningIds(List entities) {
        database.assertNotSuspendingTransaction();
        database.beginTransaction();
        try {
            // All entities go in under one transaction, so a failure on any element throws before
            // setTransactionSuccessful and none of the list is kept.
            List ids = insertionAdapter.insertAndReturnIdsList(entities);
            database.setTransactionSuccessful();
            return ids;
        } finally {
            database.endTransaction();
        }
    }

    @Override
    public final long saveRecord(Item item) {
        FileRecord record = (FileRecord) item;
        database.assertNotSuspendingTransaction();
        database.beginTransaction();
        try {
            // Returns the id reported by insertionAdapter for this one record.
            long id = insertionAdapter.insertAndReturnId(record);
            database.setTransactionSuccessful();
            return id;
        } finally {
            database.endTransaction();
        }
    }

    @Override
    public final int updateRecord(Deletable deletable) {
        // Deletable is cast through Object to FileRecord; a value that is not a FileRecord throws
        // ClassCastException here, before the transaction starts.
        FileRecord record = (FileRecord) (Object) deletable;
        database.assertNotSuspendingTransaction();
        database.beginTransaction();
        try {
            // rows is the count handle reports, which the caller receives as the result.
            int rows = updateAdapter.handle(record);
            database.setTransactionSuccessful();
            return rows;
        } finally {
            database.endTransaction();
        }
    }

    @Override
    public final int deleteById(long id) {
        database.assertNotSuspendingTransaction();
        // The pooled statement is bound before the transaction opens, and its first placeholder
        // receives the id.
        SupportSQLiteStatement stmt = deleteStatementPool.acquire();
        stmt.bindLong(1, id);
        database.beginTransaction();
        try {
            int rows = stmt.executeUpdateDelete();
            database.setTransactionSuccessful();
            return rows;
        } finally {
            database.endTransaction();
            // Release sits in finally after endTransaction, so the statement returns to the pool
            // even when executeUpdateDelete throws.
            deleteStatementPool.release(stmt);
        }
    }

    @Override
    public final int updateHardwareModelByIds(ArrayList ids) {
        database.assertNotSuspendingTransaction();
        StringBuilder sb = new StringBuilder();
        // The SQL is assembled per call because the IN list length follows ids.size(), so this
        // statement is compiled fresh each time rather than taken from a pool.
        sb.append("UPDATE file SET hardware_model = ? WHERE action_alarm_notification_dismiss in (");
        int count = ids.size();
        // Okio.appendPlaceholders is given the id count; the loop below binds one value per id
        // into those slots.
        Okio.appendPlaceholders(count, sb);
        sb.append(")");
        String query = sb.toString();
        SupportSQLiteStatement stmt = database.compileStatement(query);
        // hardware_model is set to 1; the ids follow from the second placeholder
        stmt.bindLong(1, 1);
        // Example: ids [7, null, 9] bind 7 at 2, NULL at 3 and 9 at 4; since col IN (NULL) is
        // never true in SQL, a null entry matches no row.
        int idx = 2;
        // Each element is cast to Long as the loop reads it, so a non-Long element throws
        // ClassCastException while binding, before any transaction begins.
        for (Long id : (ArrayList<Long>) ids) {
            if (id == null) stmt.bindNull(idx);
            else stmt.bindLong(idx, id);
            idx++;
        }
        database.beginTransaction();
        try {
            // The count includes matched rows whose hardware_model was already 1, since the WHERE
            // clause does not exclude them.
            int rows = stmt.executeUpdateDelete();
            database.setTransactionSuccessful();
            return rows;
        } finally {
            database.endTransaction();
        }
    }

    @Override
    public final int clearById(long id) {
        database.assertNotSuspendingTransaction();
        // Same acquire, bind, execute and release order as deleteById, but on the statement held
        // by updateStatementPool.
        SupportSQLiteStatement stmt = updateStatementPool.acquire();
        stmt.bindLong(1, id);
        database.beginTransaction();
        try {
            int rows = stmt.executeUpdateDelete();
            database.setTransactionSuccessful();
            return rows;
        } finally {
            database.endTransaction();
            updateStatementPool.release(stmt);
        }
    }

    @Override
    public final Item findByDismissId(long dismissId) {
        // With a single placeholder the IN list acts as an equality test on
        // action_alarm_notification_dismiss.
        RoomSQLiteQuery sql = RoomSQLiteQuery.acquire(1, "SELECT * FROM file WHERE action_alarm_notification_dismiss IN (?)");
        sql.bindLong(1, dismissId);
        database.assertNotSuspendingTransaction();
        // The second argument is the cancellation signal; passing null means this query cannot be
        // cancelled from outside.
        Cursor cursor = database.query(sql, null);
        try {
            // Column indexes are resolved by name once before any row is read, so the mapping does
            // not depend on the column order SELECT * returns.
            int idx_dismiss = CursorColumns.getColumnIndexOrThrow(cursor, "action_alarm_notification_dismiss");
            int idx_add_favorite = CursorColumns.getColumnIndexOrThrow(cursor, "add_favorite");
            int idx_alarm = CursorColumns.getColumnIndexOrThrow(cursor, "alarm");
            int idx_clicked = CursorColumns.getColumnIndexOrThrow(cursor, "clicked");
            int idx_device = CursorColumns.getColumnIndexOrThrow(cursor, "device");
            int idx_dismiss2 = CursorColumns.getColumnIndexOrThrow(cursor, "dismiss");
            int idx_edit = CursorColumns.getColumnIndexOrThrow(cursor, "edit");
            int idx_enabled = CursorColumns.getColumnIndexOrThrow(cursor, "enabled");
            int idx_format = CursorColumns.getColumnIndexOrThrow(cursor, "format");
            int idx_history = CursorColumns.getColumnIndexOrThrow(cursor, "history");
            int idx_image = CursorColumns.getColumnIndexOrThrow(cursor, "image");
            int idx_hardware = CursorColumns.getColumnIndexOrThrow(cursor, "hardware_model");
            int idx_add_program = CursorColumns.getColumnIndexOrThrow(cursor, "add_program_reminder");
            FileRecord result = null;
            // Only the first row is mapped; with no match result stays null, and any further
            // matching rows are ignored.
            if (cursor.moveToFirst()) {
                // The first five columns are read without an isNull check, while the later
                // nullable columns turn SQL NULL into a Java null.
                long val_dismiss = cursor.getLong(idx_dismiss);
                long val_add_favorite = cursor.getLong(idx_add_favorite);
                long val_alarm = cursor.getLong(idx_alarm);
                double val_clicked = cursor.getDouble(idx_clicked);
                double val_device = cursor.getDouble(idx_device);
                String val_dismiss2 = cursor.isNull(idx_dismiss2) ? null : cursor.getString(idx_dismiss2);
                Double val_edit = cursor.isNull(idx_edit) ? null : Double.valueOf(cursor.getDouble(idx_edit));
                Float val_enabled = cursor.isNull(idx_enabled) ? null : Float.valueOf(cursor.getFloat(idx_enabled));
                Float val_format = cursor.isNull(idx_format) ? null : Float.valueOf(cursor.getFloat(idx_format));
                Float val_history = cursor.isNull(idx_history) ? null : Float.valueOf(cursor.getFloat(idx_history));
                Float val_image = cursor.isNull(idx_image) ? null : Float.valueOf(cursor.getFloat(idx_image));
                // hardware_model is read as an integer and any non-zero value becomes true; the 1
                // written by updateHardwareModelByIds reads back as true and 0 as false.
                boolean val_hardware = cursor.getInt(idx_hardware) != 0;
                String val_add_program = cursor.isNull(idx_add_program) ? null : cursor.getString(idx_add_program);
                result = new FileRecord(val_dismiss, val_add_favorite, val_alarm, val_clicked, val_device,
                    val_dismiss2, val_edit, val_enabled, val_format, val_history, val_image, val_hardware, val_add_program);
            }
            return result;
        } finally {
            // The cursor is closed before the query is released back to Room, and both steps are
            // in finally so they run even if mapping throws.
            cursor.close();
            sql.release();
        }
    }

    @Override
    public final List getTopByAlarmDesc(int limit) {
        // The first argument is bound to 0, so only rows with hardware_model 0 are returned, which
        // excludes rows set to 1 by updateHardwareModelByIds.
        RoomSQLiteQuery sql = RoomSQLiteQuery.acquire(2, "SELECT * FROM file WHERE hardware_model = ? ORDER BY alarm DESC LIMIT ?");
        sql.bindLong(1, 0);
        // Example: limit 3 with alarm values 5, 9, 2 and 7 among qualifying rows returns the rows
        // with 9, 7 and 5, largest first.
        sql.bindLong(2, limit);
        database.assertNotSuspendingTransaction();
        Cursor cursor = database.query(sql, null);
        try {
            int idx_dismiss = CursorColumns.getColumnIndexOrThrow(cursor, "action_alarm_notification_dismiss");
            int idx_add_favorite = CursorColumns.getColumnIndexOrThrow(cursor, "add_favorite");
            int idx_alarm = CursorColumns.getColumnIndexOrThrow(cursor, "alarm");
            int idx_clicked = CursorColumns.getColumnIndexOrThrow(cursor, "clicked");
            int idx_device = CursorColumns.getColumnIndexOrThrow(cursor, "device");
            int idx_dismiss2 = CursorColumns.getColumnIndexOrThrow(cursor, "dismiss");
            int idx_edit = CursorColumns.getColumnIndexOrThrow(cursor, "edit");
            int idx_enabled = CursorColumns.getColumnIndexOrThrow(cursor, "enabled");
            int idx_format = CursorColumns.getColumnIndexOrThrow(cursor, "format");
            int idx_history = CursorColumns.getColumnIndexOrThrow(cursor, "history");
            int idx_image = CursorColumns.getColumnIndexOrThrow(cursor, "image");
            int idx_hardware = CursorColumns.getColumnIndexOrThrow(cursor, "hardware_model");
            int idx_add_program = CursorColumns.getColumnIndexOrThrow(cursor, "add_program_reminder");
            // The list is sized to the cursor's row count, which is already capped by LIMIT.
            ArrayList results = new ArrayList(cursor.getCount());
            // The cursor starts before the first row, so moveToNext visits every row once and an
            // empty result yields an empty list rather than null.
            while (cursor.moveToNext()) {
                long val_dismiss = cursor.getLong(idx_dismiss);
                long val_add_favorite = cursor.getLong(idx_add_favorite);
                long val_alarm = cursor.getLong(idx_alarm);
                double val_clicked = cursor.getDouble(idx_clicked);
                double val_device = cursor.getDouble(idx_device);
                String val_dismiss2 = cursor.isNull(idx_dismiss2) ? null : cursor.getString(idx_dismiss2);
                Double val_edit = cursor.isNull(idx_edit) ? null : Double.valueOf(cursor.getDouble(idx_edit));
                Float val_enabled = cursor.isNull(idx_enabled) ? null : Float.valueOf(cursor.getFloat(idx_enabled));
                Float val_format = cursor.isNull(idx_format) ? null : Float.valueOf(cursor.getFloat(idx_format));
                Float val_history = cursor.isNull(idx_history) ? null : Float.valueOf(cursor.getFloat(idx_history));
                Float val_image = cursor.isNull(idx_image) ? null : Float.valueOf(cursor.getFloat(idx_image));
                boolean val_hardware = cursor.getInt(idx_hardware) != 0;
                String val_add_program = cursor.isNull(idx_add_program) ? null : cursor.getString(idx_add_program);
                results.add(new FileRecord(val_dismiss, val_add_favorite, val_alarm, val_clicked, val_device,
                    val_dismiss2, val_edit, val_enabled, val_format, val_history, val_image, val_hardware, val_add_program));
            }
            return results;
        } finally {
            cursor.close();
            sql.release();
        }
    }

    @Override
    public final List getPage(int limit) {
        // There is no ORDER BY, so SQLite does not fix which rows fill the page; in SQLite a
        // negative limit means no bound.
        RoomSQLiteQuery sql = RoomSQLiteQuery.acquire(1, "SELECT * FROM file LIMIT ?");
        sql.bindLong(1, limit);
        database.assertNotSuspendingTransaction();
        Cursor cursor = database.query(sql, null);
        try {
            int idx_dismiss = CursorColumns.getColumnIndexOrThrow(cursor, "action_alarm_notification_dismiss");
            int idx_add_favorite = CursorColumns.getColumnIndexOrThrow(cursor, "add_favorite");
            int idx_alarm = CursorColumns.getColumnIndexOrThrow(cursor, "alarm");
            int idx_clicked = CursorColumns.getColumnIndexOrThrow(cursor, "clicked");
            int idx_device = CursorColumns.getColumnIndexOrThrow(cursor, "device");
            int idx_dismiss2 = CursorColumns.getColumnIndexOrThrow(cursor, "dismiss");
            int idx_edit = CursorColumns.getColumnIndexOrThrow(cursor, "edit");
            int idx_enabled = CursorColumns.getColumnIndexOrThrow(cursor, "enabled");
            int idx_format = CursorColumns.getColumnIndexOrThrow(cursor, "format");
            int idx_history = CursorColumns.getColumnIndexOrThrow(cursor, "history");
            int idx_image = CursorColumns.getColumnIndexOrThrow(cursor, "image");
            int idx_hardware = CursorColumns.getColumnIndexOrThrow(cursor, "hardware_model");
            int idx_add_program = CursorColumns.getColumnIndexOrThrow(cursor, "add_program_reminder");
            // Rows are mapped exactly as in getTopByAlarmDesc and collected in cursor order.
            ArrayList results = new ArrayList(cursor.getCount());
            while (cursor.moveToNext()) {
                long val_dismiss = cursor.getLong(idx_dismiss);
                long val_add_favorite = cursor.getLong(idx_add_favorite);
                long val_alarm = cursor.getLong(idx_alarm);
                double val_clicked = cursor.getDouble(idx_clicked);
                double val_device = cursor.getDouble(idx_device);
                String val_dismiss2 = cursor.isNull(idx_dismiss2) ? null : cursor.getString(idx_dismiss2);
                Double val_edit = cursor.isNull(idx_edit) ? null : Double.valueOf(cursor.getDouble(idx_edit));
                Float val_enabled = cursor.isNull(idx_enabled) ? null : Float.valueOf(cursor.getFloat(idx_enabled));
                Float val_format = cursor.isNull(idx_format) ? null : Float.valueOf(cursor.getFloat(idx_format));
                Float val_history = cursor.isNull(idx_history) ? null : Float.valueOf(cursor.getFloat(idx_history));
                Float val_image = cursor.isNull(idx_image) ? null : Float.valueOf(cursor.getFloat(idx_image));
                boolean val_hardware = cursor.getInt(idx_hardware) != 0;
                String val_add_program = cursor.isNull(idx_add_program) ? null : cursor.getString(idx_add_program);
                results.add(new FileRecord(val_dismiss, val_add_favorite, val_alarm, val_clicked, val_device,
                    val_dismiss2, val_edit, val_enabled, val_format, val_history, val_image, val_hardware, val_add_program));
            }
            return results;
        } finally {
            cursor.close();
            sql.release();
        }
    }

    @Override
    public final List getPageWithKey(int limit, String key) {
        // Runs getPage inside a transaction and commits only when it returns.
        database.beginTransaction();
        try {
            List result = getPage(limit);
            database.setTransactionSuccessful();
            return result;
        } finally {
            database.endTransaction();
        }
    }

    @Override
    public final Item findByKey(String key, int id) {
        database.beginTransaction();
        try {
            // Delegates to BaseDao.findByKey within the transaction; a null result passes the cast
            // and is returned as null.
            FileRecord result = (FileRecord) super.findByKey(key, id);
            database.setTransactionSuccessful();
            return result;
        } finally {
            database.endTransaction();
        }
    }

    @Override
    public final Item findNearestByAlarm(String key, long alarm) {
        database.beginTransaction();
        try {
            // Looks up the record nearest to alarm through findClosestByAlarm inside a
            // transaction; an empty table yields null.
            FileRecord result = findClosestByAlarm(alarm);
            database.setTransactionSuccessful();
            return result;
        } finally {
            database.endTransaction();
        }
    }

    @Override
    public final int deleteByIds(List ids) {
        database.assertNotSuspendingTransaction();
        StringBuilder sb = new StringBuilder();
        // The IN list is sized per call from ids.size(), so this statement is compiled per call
        // like the one in updateHardwareModelByIds.
        sb.append("DELETE FROM file WHERE action_alarm_notification_dismiss IN (");
        int count = ids.size();
        Okio.appendPlaceholders(count, sb);
        sb.append(")");
        String query = sb.toString();
        SupportSQLiteStatement stmt = database.compileStatement(query);
        // Binding starts at 1 because the DELETE has no other parameter; ids [4, 5] bind 4 at 1
        // and 5 at 2.
        int idx = 1;
        for (Long id : (List<Long>) ids) {
            if (id == null) stmt.bindNull(idx);
            else stmt.bindLong(idx, id);
            idx++;
        }
        database.beginTransaction();
        try {
            // Returns how many rows were deleted; ids that match nothing add nothing to the count.
            int rows = stmt.executeUpdateDelete();
            database.setTransactionSuccessful();
            return rows;
        } finally {
            database.endTransaction();
        }
    }

    @Override
    public final FileRecord findClosestByAlarm(long alarm) {
        // Rows are ranked by distance from the bound value: for alarm 100, rows with alarm 90 and
        // 115 are 10 and 15 away, so the 90 row wins; equal distances have no set order.
        RoomSQLiteQuery sql = RoomSQLiteQuery.acquire(1, "SELECT * FROM file ORDER BY ABS(alarm - ?) ASC LIMIT 1");
        sql.bindLong(1, alarm);
        database.assertNotSuspendingTransaction();
        Cursor cursor = database.query(sql, null);
        try {
            int idx_dismiss = CursorColumns.getColumnIndexOrThrow(cursor, "action_alarm_notification_dismiss");
            int idx_add_favorite = CursorColumns.getColumnIndexOrThrow(cursor, "add_favorite");
            int idx_alarm = CursorColumns.getColumnIndexOrThrow(cursor, "alarm");
            int idx_clicked = CursorColumns.getColumnIndexOrThrow(cursor, "clicked");
            int idx_device = CursorColumns.getColumnIndexOrThrow(cursor, "device");
            int idx_dismiss2 = CursorColumns.getColumnIndexOrThrow(cursor, "dismiss");
            int idx_edit = CursorColumns.getColumnIndexOrThrow(cursor, "edit");
            int idx_enabled = CursorColumns.getColumnIndexOrThrow(cursor, "enabled");
            int idx_format = CursorColumns.getColumnIndexOrThrow(cursor, "format");
            int idx_history = CursorColumns.getColumnIndexOrThrow(cursor, "history");
            int idx_image = CursorColumns.getColumnIndexOrThrow(cursor, "image");
            int idx_hardware = CursorColumns.getColumnIndexOrThrow(cursor, "hardware_model");
            int idx_add_program = CursorColumns.getColumnIndexOrThrow(cursor, "add_program_reminder");
            FileRecord result = null;
            // An empty table gives no first row, so null is returned.
            if (cursor.moveToFirst()) {
                long val_dismiss = cursor.getLong(idx_dismiss);
                long val_add_favorite = cursor.getLong(idx_add_favorite);
                long val_alarm = cursor.getLong(idx_alarm);
                double val_clicked = cursor.getDouble(idx_clicked);
                double val_device = cursor.getDouble(idx_device);
                String val_dismiss2 = cursor.isNull(idx_dismiss2) ? null : cursor.getString(idx_dismiss2);
                Double val_edit = cursor.isNull(idx_edit) ? null : Double.valueOf(cursor.getDouble(idx_edit));
                Float val_enabled = cursor.isNull(idx_enabled) ? null : Float.valueOf(cursor.getFloat(idx_enabled));
                Float val_format = cursor.isNull(idx_format) ? null : Float.valueOf(cursor.getFloat(idx_format));
                Float val_history = cursor.isNull(idx_history) ? null : Float.valueOf(cursor.getFloat(idx_history));
                Float val_image = cursor.isNull(idx_image) ? null : Float.valueOf(cursor.getFloat(idx_image));
                boolean val_hardware = cursor.getInt(idx_hardware) != 0;
                String val_add_program = cursor.isNull(idx_add_program) ? null : cursor.getString(idx_add_program);
                result = new FileRecord(val_dismiss, val_add_favorite, val_alarm, val_clicked, val_device,
                    val_dismiss2, val_edit, val_enabled, val_format, val_history, val_image, val_hardware, val_add_program);
            }
            return result;
        } finally {
            // Same close-then-release cleanup in finally as the other queries, so the pooled query
            // is returned even when mapping throws.
            cursor.close();
            sql.release();
        }
    }
}
