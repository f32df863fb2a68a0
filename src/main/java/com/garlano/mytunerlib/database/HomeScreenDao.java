/*
 * Room data-access object for the home_screen table, whose rows are addressed by the
 * action_alarm_notification_dismiss column. Every write runs in a transaction on the shared
 * RoomDatabase that commits only once setTransactionSuccessful is reached, so an exception rolls
 * the write back. Pooled statements are acquired before a write and released after the transaction
 * ends. Queries bind parameters into a RoomSQLiteQuery, walk a Cursor and map each row to a
 * HomeScreenEntity in the same way, turning image_id into a HardwareModel through converter and
 * hardware_model into a boolean. Cursor and query are released in finally blocks.
 */
package com.garlano.mytunerlib.database;

import android.database.Cursor;

import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.sqlite.db.SupportSQLiteStatement;

import com.garlano.mytunerlib.TunesDatabase_Impl;
import com.garlano.mytunerlib.data.local.entities.homescreen.HomeScreenEntity;
import com.garlano.mytunerlib.database.entities.base.Deletable;
import com.garlano.mytunerlib.dao.BaseDao;
import com.garlano.mytunerlib.model.Item;
import com.garlano.mytunerlib.types.HardwareModel;
import com.garlano.mytunerlib.converters.HardwareModelConverter;
import com.applovin.impl.q$$ExternalSyntheticOutline0;

import de.pellatec.truth.x;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import okio.Okio;

public final class HomeScreenDao extends BaseDao {

    /**
     * Turns the stored image_id int into a HardwareModel for every entity built from a cursor.
     */
    public final HardwareModelConverter converter = new HardwareModelConverter();

    /**
     * Adapters and statement pools are bound to the same database the methods open transactions
     * on.
     */
    public HomeScreenDao(TunesDatabase_Impl database) {
        this.database = database;
        this.insertAdapter = new HomeScreenInsertAdapter(this, database);
        this.replaceAdapter = new HomeScreenReplaceAdapter(this, database);
        new HomeScreenEntityAdapter(database);
        this.deleteAdapter = new HomeScreenDeleteAdapter(this, database);
        new HomeScreenSharedStatement(database);
        new HomeScreenQueryStatement(database);
        this.updateStatementPool = new HomeScreenUpdateStatement(database);
        new HomeScreenWriteStatement(database);
        new HomeScreenExtraStatement(database);
        this.deleteStatementPool = new HomeScreenDeleteStatement(database);
    }

    public final HomeScreenInsertAdapter insertAdapter;
    public final RoomDatabase database;

    /**
     * Used only by insertWithFallback; insertItem and insertAllAndGetIds go through insertAdapter.
     */
    public final HomeScreenReplaceAdapter replaceAdapter;

    public final HomeScreenDeleteAdapter deleteAdapter;

    /**
     * Statement pool for updateById: acquire hands out a statement, which must be released after
     * use so it can be handed out again.
     */
    public final HomeScreenUpdateStatement updateStatementPool;

    /**
     * Statement pool for deleteById, used with the same acquire and release pairing as
     * updateStatementPool.
     */
    public final HomeScreenDeleteStatement deleteStatementPool;

    @Override
    public final long insertItem(Item item) {
        // The cast throws ClassCastException for an Item that is not a HomeScreenEntity, before
        // any transaction opens.
        HomeScreenEntity entity = (HomeScreenEntity) item;
        // Room check made before opening a blocking transaction on this thread.
        this.database.assertNotSuspendingTransaction();
        this.database.beginTransaction();
        try {
            // If the insert throws, setTransactionSuccessful is skipped and endTransaction rolls
            // the insert back.
            long id = this.insertAdapter.insertAndReturnId(entity);
            this.database.setTransactionSuccessful();
            return id;
        } finally {
            this.database.endTransaction();
        }
    }

    @Override
    public final List insertAllAndGetIds(List items) {
        this.database.assertNotSuspendingTransaction();
        this.database.beginTransaction();
        try {
            // All items go into one transaction, so a failure on any item rolls back the whole
            // batch.
            List list = this.insertAdapter.insertAndReturnIdsList(items);
            this.database.setTransactionSuccessful();
            return list;
        } finally {
            this.database.endTransaction();
        }
    }

    @Override
    public final long insertWithFallback(Item item) {
        HomeScreenEntity entity = (HomeScreenEntity) item;
        this.database.assertNotSuspendingTransaction();
        this.database.beginTransaction();
        try {
            // Same transaction shape as insertItem, but the row goes through replaceAdapter.
            long id = this.replaceAdapter.insertAndReturnId(entity);
            this.database.setTransactionSuccessful();
            return id;
        } finally {
            this.database.endTransaction();
        }
    }

    @Override
    public final int deleteItem(Deletable deletable) {
        HomeScreenEntity entity = (HomeScreenEntity) deletable;
        database.assertNotSuspendingTransaction();
        database.beginTransaction();
        try {
            // Returns the count reported by the delete adapter for this entity.
            int result = deleteAdapter.handle(entity);
            database.setTransactionSuccessful();
            return result;
        } finally {
            database.endTransaction();
        }
    }

    @Override
    public final int deleteByIds(List ids) {
        // The IN list is built per call because its length depends on ids, so this statement is
        // compiled fresh each time rather than taken from a pool.
        StringBuilder builder = q$$ExternalSyntheticOutline0.m(this.database, "DELETE FROM home_screen WHERE action_alarm_notification_dismiss IN (");
        // The loop below binds ids.size() parameters, so the text must end up with that many
        // placeholders.
        Okio.appendPlaceholders(ids.size(), builder);
        builder.append(")");
        SupportSQLiteStatement compiledStatement = this.database.compileStatement(builder.toString());
        // SQLite parameters start at 1. Example: ids [5, null, 9] bind 5, NULL and 9 at positions
        // 1, 2 and 3. NULL never matches in an IN list, so only rows 5 and 9 can be deleted.
        int index = 1;
        Iterator iterator = ids.iterator();
        while (iterator.hasNext()) {
            Long id = (Long) iterator.next();
            if (id == null) {
                compiledStatement.bindNull(index);
            } else {
                compiledStatement.bindLong(index, id);
            }
            ++index;
        }

        this.database.beginTransaction();
        try {
            // Returns the number of rows removed, which is below ids.size() when some ids are null
            // or have no row.
            int count = compiledStatement.executeUpdateDelete();
            this.database.setTransactionSuccessful();
            return count;
        } finally {
            this.database.endTransaction();
        }
    }

    @Override
    public final int deleteById(long id) {
        database.assertNotSuspendingTransaction();
        // The borrowed statement goes back to the pool in finally after the transaction ends, even
        // when execution throws.
        SupportSQLiteStatement query = deleteStatementPool.acquire();
        query.bindLong(1, id);
        database.beginTransaction();
        try {
            int result = query.executeUpdateDelete();
            database.setTransactionSuccessful();
            return result;
        } finally {
            database.endTransaction();
            deleteStatementPool.release(query);
        }
    }

    @Override
    public final int updateById(long id) {
        database.assertNotSuspendingTransaction();
        // The id is bound as parameter 1, and the method returns the number of rows the statement
        // changed.
        SupportSQLiteStatement stmt = updateStatementPool.acquire();
        stmt.bindLong(1, id);
        database.beginTransaction();
        try {
            int result = stmt.executeUpdateDelete();
            database.setTransactionSuccessful();
            return result;
        } finally {
            database.endTransaction();
            updateStatementPool.release(stmt);
        }
    }

    @Override
    public final int setHardwareModelForIds(ArrayList ids) {
        // Parameter 1 carries the new hardware_model value, so the ids are bound from parameter 2
        // on.
        StringBuilder builder = q$$ExternalSyntheticOutline0.m(database, "UPDATE home_screen SET hardware_model = ? WHERE action_alarm_notification_dismiss in (");
        Okio.appendPlaceholders(ids.size(), builder);
        builder.append(")");
        String sql = builder.toString();
        SupportSQLiteStatement stmt = database.compileStatement(sql);
        // Writes 1, which the readers below treat as true because they test hardware_model != 0.
        // Example: ids [3, 4] bind 1, 3 and 4 at positions 1, 2 and 3.
        stmt.bindLong(1, 1L);
        int i = 2;
        for (Long id : (ArrayList<Long>) ids) {
            if (id == null) {
                stmt.bindNull(i);
            } else {
                stmt.bindLong(i, id);
            }
            i++;
        }

        database.beginTransaction();
        try {
            int result = stmt.executeUpdateDelete();
            database.setTransactionSuccessful();
            return result;
        } finally {
            database.endTransaction();
        }
    }

    @Override
    public final List getRecentItems(int count, String filter) {
        // Returns up to count rows with the highest add_event_reminder, through
        // getTopByEventReminder.
        return getTopByEventReminder(count);
    }

    @Override
    public final Item findItem(String key, int value) {
        database.beginTransaction();
        try {
            // The inherited lookup runs inside this transaction. A result that is not a
            // HomeScreenEntity throws ClassCastException, and endTransaction then rolls back
            // without a commit.
            HomeScreenEntity entity = (HomeScreenEntity) super.findItem(key, value);
            database.setTransactionSuccessful();
            return entity;
        } finally {
            database.endTransaction();
        }
    }

    @Override
    public final Item findClosestByGenre(long genreId) {
        // Picks the row whose genre_id is nearest to genreId. Example: genreId 10 with rows at 7
        // and 12 gives distances 3 and 2, so the row at 12 wins. Ties fall to whatever order
        // SQLite returns.
        RoomSQLiteQuery stmt = RoomSQLiteQuery.acquire(1, "SELECT * FROM home_screen ORDER BY ABS(genre_id - ?) ASC LIMIT 1");
        stmt.bindLong(1, genreId);
        database.assertNotSuspendingTransaction();
        Cursor cursor = database.query(stmt, null);
        try {
            int notificationIdIndex = x.getColumnIndexOrThrow(cursor, "action_alarm_notification_dismiss");
            int isFavoritedIndex = x.getColumnIndexOrThrow(cursor, "sans_serif_medium");
            int selectedOriginIndex = x.getColumnIndexOrThrow(cursor, "filter_selected_origin");
            int genreIdIndex = x.getColumnIndexOrThrow(cursor, "genre_id");
            int eventReminderIndex = x.getColumnIndexOrThrow(cursor, "add_event_reminder");
            int programReminderIndex = x.getColumnIndexOrThrow(cursor, "add_program_reminder");
            int hardwareModelIndex = x.getColumnIndexOrThrow(cursor, "hardware_model");
            int imageIdIndex = x.getColumnIndexOrThrow(cursor, "image_id");
            HomeScreenEntity entity = null;
            // With no rows, entity stays null, so the caller gets null rather than an exception.
            if (cursor.moveToFirst()) {
                long notificationId = cursor.getLong(notificationIdIndex);
                int isFavorited = cursor.getInt(isFavoritedIndex);
                // Nullable text columns are checked with isNull before being read.
                String selectedOrigin = cursor.isNull(selectedOriginIndex) ? null : cursor.getString(selectedOriginIndex);
                long genreIdValue = cursor.getLong(genreIdIndex);
                long eventReminder = cursor.getLong(eventReminderIndex);
                String programReminder = cursor.isNull(programReminderIndex) ? null : cursor.getString(programReminderIndex);
                // Stored as an int and read back as a boolean, where any non-zero value counts as
                // true.
                boolean hardwareModeEnabled = cursor.getInt(hardwareModelIndex) != 0;
                int imageResId = cursor.getInt(imageIdIndex);
                // The HardwareModel comes from image_id, not from the hardware_model column.
                HardwareModel hardwareModel = converter.toHardwareModel(imageResId);
                entity = new HomeScreenEntity(notificationId, isFavorited, selectedOrigin, genreIdValue, eventReminder, programReminder, hardwareModeEnabled, hardwareModel);
            }
            return entity;
        } finally {
            // Closing the cursor and releasing the query in finally also runs when a column lookup
            // throws.
            cursor.close();
            stmt.release();
        }
    }

    @Override
    public final Item findClosestByOriginAndGenre(String origin, long genreId) {
        RoomSQLiteQuery stmt = RoomSQLiteQuery.acquire(2, "SELECT * FROM home_screen WHERE filter_selected_origin = ? ORDER BY ABS(genre_id - ?) ASC LIMIT 1");
        // A null origin binds SQL NULL, and filter_selected_origin = NULL is never true, so that
        // call finds no row and returns null.
        if (origin == null) {
            stmt.bindNull(1);
        } else {
            stmt.bindString(1, origin);
        }

        stmt.bindLong(2, genreId);
        database.assertNotSuspendingTransaction();
        Cursor cursor = database.query(stmt, null);
        try {
            int notificationIdIndex = x.getColumnIndexOrThrow(cursor, "action_alarm_notification_dismiss");
            int isFavoritedIndex = x.getColumnIndexOrThrow(cursor, "sans_serif_medium");
            int selectedOriginIndex = x.getColumnIndexOrThrow(cursor, "filter_selected_origin");
            int genreIdIndex = x.getColumnIndexOrThrow(cursor, "genre_id");
            int eventReminderIndex = x.getColumnIndexOrThrow(cursor, "add_event_reminder");
            int programReminderIndex = x.getColumnIndexOrThrow(cursor, "add_program_reminder");
            int hardwareModelIndex = x.getColumnIndexOrThrow(cursor, "hardware_model");
            int imageIdIndex = x.getColumnIndexOrThrow(cursor, "image_id");
            HomeScreenEntity entity = null;
            if (cursor.moveToFirst()) {
                long notificationId = cursor.getLong(notificationIdIndex);
                int isFavorited = cursor.getInt(isFavoritedIndex);
                String selectedOrigin = cursor.isNull(selectedOriginIndex) ? null : cursor.getString(selectedOriginIndex);
                long genreIdValue = cursor.getLong(genreIdIndex);
                long eventReminder = cursor.getLong(eventReminderIndex);
                String programReminder = cursor.isNull(programReminderIndex) ? null : cursor.getString(programReminderIndex);
                boolean hardwareModelEnabled = cursor.getInt(hardwareModelIndex) != 0;
                int imageResId = cursor.getInt(imageIdIndex);
                HardwareModel hardwareModel = converter.toHardwareModel(imageResId);
                entity = new HomeScreenEntity(notificationId, isFavorited, selectedOrigin, genreIdValue, eventReminder, programReminder, hardwareModelEnabled, hardwareModel);
            }
            return entity;
        } finally {
            cursor.close();
            stmt.release();
        }
    }

    @Override
    public final Item findByNotificationId(long notificationId) {
        // With a single placeholder, IN matches exactly this id; only the first row returned is
        // mapped.
        RoomSQLiteQuery stmt = RoomSQLiteQuery.acquire(1, "SELECT * FROM home_screen WHERE action_alarm_notification_dismiss IN (?)");
        stmt.bindLong(1, notificationId);
        database.assertNotSuspendingTransaction();
        Cursor cursor = database.query(stmt, null);
        try {
            int notificationIdIndex = x.getColumnIndexOrThrow(cursor, "action_alarm_notification_dismiss");
            int isFavoritedIndex = x.getColumnIndexOrThrow(cursor, "sans_serif_medium");
            int selectedOriginIndex = x.getColumnIndexOrThrow(cursor, "filter_selected_origin");
            int genreIdIndex = x.getColumnIndexOrThrow(cursor, "genre_id");
            int eventReminderIndex = x.getColumnIndexOrThrow(cursor, "add_event_reminder");
            int programReminderIndex = x.getColumnIndexOrThrow(cursor, "add_program_reminder");
            int hardwareModelIndex = x.getColumnIndexOrThrow(cursor, "hardware_model");
            int imageIdIndex = x.getColumnIndexOrThrow(cursor, "image_id");
            HomeScreenEntity entity = null;
            if (cursor.moveToFirst()) {
                long rowNotificationId = cursor.getLong(notificationIdIndex);
                int isFavorited = cursor.getInt(isFavoritedIndex);
                String selectedOrigin = cursor.isNull(selectedOriginIndex) ? null : cursor.getString(selectedOriginIndex);
                long genreIdValue = cursor.getLong(genreIdIndex);
                long eventReminder = cursor.getLong(eventReminderIndex);
                String programReminder = cursor.isNull(programReminderIndex) ? null : cursor.getString(programReminderIndex);
                boolean hardwareModelEnabled = cursor.getInt(hardwareModelIndex) != 0;
                int imageResId = cursor.getInt(imageIdIndex);
                HardwareModel hardwareModel = converter.toHardwareModel(imageResId);
                entity = new HomeScreenEntity(rowNotificationId, isFavorited, selectedOrigin, genreIdValue, eventReminder, programReminder, hardwareModelEnabled, hardwareModel);
            }
            return entity;
        } finally {
            cursor.close();
            stmt.release();
        }
    }

    @Override
    public final List getTopByEventReminder(int limit) {
        // Highest add_event_reminder first. In SQLite a negative limit removes the cap, and a
        // limit of 0 gives an empty list.
        RoomSQLiteQuery stmt = RoomSQLiteQuery.acquire(1, "SELECT * FROM home_screen ORDER BY add_event_reminder DESC LIMIT ?");
        stmt.bindLong(1, limit);
        database.assertNotSuspendingTransaction();
        Cursor cursor = database.query(stmt, null);
        try {
            int notificationIdIndex = x.getColumnIndexOrThrow(cursor, "action_alarm_notification_dismiss");
            int isFavoritedIndex = x.getColumnIndexOrThrow(cursor, "sans_serif_medium");
            int selectedOriginIndex = x.getColumnIndexOrThrow(cursor, "filter_selected_origin");
            int genreIdIndex = x.getColumnIndexOrThrow(cursor, "genre_id");
            int eventReminderIndex = x.getColumnIndexOrThrow(cursor, "add_event_reminder");
            int programReminderIndex = x.getColumnIndexOrThrow(cursor, "add_program_reminder");
            int hardwareModelIndex = x.getColumnIndexOrThrow(cursor, "hardware_model");
            int imageIdIndex = x.getColumnIndexOrThrow(cursor, "image_id");
            // getCount only sets the list's starting capacity. Rows are appended as the cursor
            // advances, and no rows gives an empty list, not null.
            ArrayList result = new ArrayList(cursor.getCount());
            while (cursor.moveToNext()) {
                long notificationId = cursor.getLong(notificationIdIndex);
                int isFavorited = cursor.getInt(isFavoritedIndex);
                String selectedOrigin = cursor.isNull(selectedOriginIndex) ? null : cursor.getString(selectedOriginIndex);
                long genreId = cursor.getLong(genreIdIndex);
                long eventReminder = cursor.getLong(eventReminderIndex);
                String programReminder = cursor.isNull(programReminderIndex) ? null : cursor.getString(programReminderIndex);
                boolean hardwareModelEnabled = cursor.getInt(hardwareModelIndex) != 0;
                int imageResId = cursor.getInt(imageIdIndex);
                HardwareModel hardwareModel = converter.toHardwareModel(imageResId);
                result.add(new HomeScreenEntity(notificationId, isFavorited, selectedOrigin, genreId, eventReminder, programReminder, hardwareModelEnabled, hardwareModel));
            }
            return result;
        } finally {
            cursor.close();
            stmt.release();
        }
    }

    @Override
    public final List getTopNonHardwareItems(int limit) {
        RoomSQLiteQuery query = RoomSQLiteQuery.acquire(2, "SELECT * FROM home_screen WHERE hardware_model = ? ORDER BY add_event_reminder DESC LIMIT ?");
        // Binding 0 returns only rows whose hardware_model is 0, which are read back as false.
        // Rows that setHardwareModelForIds marked with 1 are left out.
        query.bindLong(1, 0);
        query.bindLong(2, limit);
        this.database.assertNotSuspendingTransaction();
        Cursor cursor = this.database.query(query, null);
        try {
            int notificationIdIndex = x.getColumnIndexOrThrow(cursor, "action_alarm_notification_dismiss");
            int isFavoritedIndex = x.getColumnIndexOrThrow(cursor, "sans_serif_medium");
            int selectedOriginIndex = x.getColumnIndexOrThrow(cursor, "filter_selected_origin");
            int genreIdIndex = x.getColumnIndexOrThrow(cursor, "genre_id");
            int eventReminderIndex = x.getColumnIndexOrThrow(cursor, "add_event_reminder");
            int programReminderIndex = x.getColumnIndexOrThrow(cursor, "add_program_reminder");
            int hardwareModelIndex = x.getColumnIndexOrThrow(cursor, "hardware_model");
            int imageIdIndex = x.getColumnIndexOrThrow(cursor, "image_id");
            ArrayList result = new ArrayList(cursor.getCount());
            while (cursor.moveToNext()) {
                long notificationId = cursor.getLong(notificationIdIndex);
                int isFavorited = cursor.getInt(isFavoritedIndex);
                String selectedOrigin = cursor.isNull(selectedOriginIndex) ? null : cursor.getString(selectedOriginIndex);
                long genreId = cursor.getLong(genreIdIndex);
                long eventReminder = cursor.getLong(eventReminderIndex);
                String programReminder = cursor.isNull(programReminderIndex) ? null : cursor.getString(programReminderIndex);
                boolean hardwareModelEnabled = cursor.getInt(hardwareModelIndex) != 0;
                int imageResId = cursor.getInt(imageIdIndex);
                HardwareModel hardwareModel = this.converter.toHardwareModel(imageResId);
                result.add(new HomeScreenEntity(notificationId, isFavorited, selectedOrigin, genreId, eventReminder, programReminder, hardwareModelEnabled, hardwareModel));
            }
            return result;
        } finally {
            cursor.close();
            query.release();
        }
    }
}
