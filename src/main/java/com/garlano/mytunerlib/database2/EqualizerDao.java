/*
 * Reads and writes rows of the equalizer table through a Room database as the concrete
 * BaseEqualizerDao. Each read acquires a pooled RoomSQLiteQuery, binds its arguments and runs it
 * on the shared __db. It copies every row into an Equalizer entity with the same ten-column
 * mapping, then closes the cursor and releases the query in a finally block. Each write, and the
 * inherited findFirstByFilterOrigin lookup, runs inside beginTransaction, setTransactionSuccessful
 * and endTransaction, so an exception leaves the transaction unmarked and it is rolled back.
 * Methods that take an id list build their SQL per call with one placeholder per element, while
 * the single-id deletes reuse statements prepared in the constructor.
 */
package com.garlano.mytunerlib.database2;

import android.database.Cursor;

import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.sqlite.db.SupportSQLiteStatement;

import com.garlano.mytunerlib.TunesDatabase_Impl;
import com.garlano.mytunerlib.core.storage.room.entities.Equalizer;
import com.garlano.mytunerlib.database.EqualizerTypeConverter;
import com.garlano.mytunerlib.domain.equalizer.items.EqualizerItem;
import com.garlano.mytunerlib.models.EqualizerModel;
import com.garlano.mytunerlib.persistence.BaseEqualizerDao;
import com.garlano.mytunerlib.types.HardwareModel;
import com.applovin.impl.q$$ExternalSyntheticOutline0;

import de.pellatec.truth.x;

import java.util.ArrayList;
import java.util.List;

import okio.Okio;

@SuppressWarnings(value={"unchecked", "deprecation", "all"})
public final class EqualizerDao extends BaseEqualizerDao {
    // The database that every query, statement and transaction in this class goes through; the
    // constructor builds the adapters and prepared statements against this same instance.
    public final RoomDatabase __db;
    // Insertion adapter used by insertEqualizer and insertEqualizers; addEqualizer writes through
    // __insertionAdapterOfEqualizer_1 instead, so any difference between the two single-row
    // inserts lies in these two adapters.
    public final EqualizerInsertionAdapter __insertionAdapterOfEqualizer;
    // Prepared statement that removeById acquires, binds the id into as argument 1, and releases
    // after its transaction ends.
    public final DeleteEqualizerByFilterOriginStatement __preparedStmtOfDeleteByFilterOrigin;
    // Prepared statement reused by deleteById, which follows the same acquire, bind, execute and
    // release cycle.
    public final DeleteEqualizerByIdStatement __preparedStmtOfDeleteById;
    // Update adapter whose handle call performs the write in updateEqualizer and supplies the
    // count that method returns.
    public final EqualizerUpdateAdapter __updateAdapterOfEqualizer;
    public final EqualizerTypeConverter __byteArrayConverter = new EqualizerTypeConverter();
    public final EqualizerSecondaryInsertionAdapter __insertionAdapterOfEqualizer_1;

    // Builds the adapters and prepared statements up front against the given database, so the
    // methods below only acquire and release them rather than compiling SQL for the fixed
    // statements.
    public EqualizerDao(TunesDatabase_Impl roomDatabase) {
        this.__db = roomDatabase;
        this.__insertionAdapterOfEqualizer = new EqualizerInsertionAdapter(this, roomDatabase);
        this.__insertionAdapterOfEqualizer_1 = new EqualizerSecondaryInsertionAdapter(this, roomDatabase);
        new EqualizerDeletionAdapter(roomDatabase);
        this.__updateAdapterOfEqualizer = new EqualizerUpdateAdapter(this, roomDatabase);
        new EqualizerMaintenanceStatement(roomDatabase);
        new EqualizerCleanupStatement(roomDatabase);
        this.__preparedStmtOfDeleteById = new DeleteEqualizerByIdStatement(roomDatabase);
        new EqualizerPruneStatement(roomDatabase);
        new EqualizerResetStatement(roomDatabase);
        this.__preparedStmtOfDeleteByFilterOrigin = new DeleteEqualizerByFilterOriginStatement(roomDatabase);
    }

    // Deletes every row whose action_alarm_notification_dismiss value appears in the list and
    // returns how many rows were removed. The SQL is built per call, so a list of three ids yields
    // IN (?,?,?) with the ids bound at positions 1 to 3.
    @Override
    public final int deleteByIds(List list) {
        StringBuilder stringBuilder = q$$ExternalSyntheticOutline0.m(this.__db,
                "DELETE FROM equalizer WHERE action_alarm_notification_dismiss IN (");
        // One placeholder is appended for each element, and the loop below walks the list in the
        // same order, so position k always receives element k.
        Okio.appendPlaceholders(list.size(), stringBuilder);
        String sql = stringBuilder.append(")").toString();
        SupportSQLiteStatement supportSQLiteStatement = this.__db.compileStatement(sql);
        int argIndex = 1;
        // A null element is bound as SQL NULL, and a comparison with NULL is never true, so such
        // an element matches no row. For example, [5, null] deletes at most the rows whose id is
        // 5.
        for (Long id : (List<Long>) list) {
            if (id == null) {
                supportSQLiteStatement.bindNull(argIndex);
            } else {
                supportSQLiteStatement.bindLong(argIndex, id);
            }
            argIndex++;
        }
        // Binding happens before the transaction opens and only the execution runs inside it. If
        // executeUpdateDelete throws, setTransactionSuccessful is skipped and endTransaction rolls
        // the delete back.
        this.__db.beginTransaction();
        int updated;
        try {
            updated = supportSQLiteStatement.executeUpdateDelete();
            this.__db.setTransactionSuccessful();
        } finally {
            this.__db.endTransaction();
        }
        return updated;
    }

    // Returns up to limit rows whose hardware_model is 0, with the largest add_event_reminder
    // first. The parameter feeds only the LIMIT; the filter value is fixed in the code.
    @Override
    public final List getByHardwareModel(int limit) {
        RoomSQLiteQuery roomSQLiteQuery = RoomSQLiteQuery.acquire(
                "SELECT * FROM equalizer WHERE hardware_model = ? ORDER BY add_event_reminder DESC LIMIT ?", 2);
        // Argument 1 is the constant 0 compared with hardware_model and argument 2 is the caller's
        // limit. With a limit of 0, SQLite returns no rows and the result is an empty list; a
        // negative limit removes the upper bound.
        roomSQLiteQuery.bindLong(1, 0);
        roomSQLiteQuery.bindLong(2, limit);
        // Room rejects this blocking query when the call comes from a coroutine that holds a
        // suspending transaction.
        this.__db.assertNotSuspendingTransaction();
        Cursor cursor = this.__db.query(roomSQLiteQuery, null);
        ArrayList<Equalizer> result;
        try {
            // These positions are computed once, before the row loop, and every row read reuses
            // them. Each name must match a column of the equalizer table.
            int cursorIndexOfId = x.getColumnIndexOrThrow(cursor, "action_alarm_notification_dismiss");
            int cursorIndexOfFilterOrigin = x.getColumnIndexOrThrow(cursor, "filter_selected_origin");
            int cursorIndexOfGenreId = x.getColumnIndexOrThrow(cursor, "genre_id");
            int cursorIndexOfProgramReminder = x.getColumnIndexOrThrow(cursor, "add_program_reminder");
            int cursorIndexOfArtwork = x.getColumnIndexOrThrow(cursor, "artwork");
            int cursorIndexOfIgnore = x.getColumnIndexOrThrow(cursor, "ignore");
            int cursorIndexOfEventReminder = x.getColumnIndexOrThrow(cursor, "add_event_reminder");
            int cursorIndexOfHardwareModel = x.getColumnIndexOrThrow(cursor, "hardware_model");
            int cursorIndexOfImageId = x.getColumnIndexOrThrow(cursor, "image_id");
            int cursorIndexOfShare = x.getColumnIndexOrThrow(cursor, "share");
            // Presized to the cursor's row count, which the LIMIT already caps.
            result = new ArrayList<>(cursor.getCount());
            while (cursor.moveToNext()) {
                long id = cursor.getLong(cursorIndexOfId);
                // Text columns are checked with isNull first so that a stored NULL reaches
                // Equalizer as null. The long and int columns are read without that check.
                String filterOrigin = cursor.isNull(cursorIndexOfFilterOrigin) ? null : cursor.getString(cursorIndexOfFilterOrigin);
                long genreId = cursor.getLong(cursorIndexOfGenreId);
                String programReminder = cursor.isNull(cursorIndexOfProgramReminder) ? null : cursor.getString(cursorIndexOfProgramReminder);
                String artwork = cursor.isNull(cursorIndexOfArtwork) ? null : cursor.getString(cursorIndexOfArtwork);
                String ignore = cursor.isNull(cursorIndexOfIgnore) ? null : cursor.getString(cursorIndexOfIgnore);
                long eventReminder = cursor.getLong(cursorIndexOfEventReminder);
                // hardware_model is read as an integer and any nonzero value becomes true, so 0
                // gives false while 1 or 2 give true.
                boolean hardwareModelFlag = cursor.getInt(cursorIndexOfHardwareModel) != 0;
                int imageId = cursor.getInt(cursorIndexOfImageId);
                // The HardwareModel handed to Equalizer is derived from the image_id integer by
                // the converter, not from the hardware_model column read just above.
                HardwareModel hardwareModel = EqualizerTypeConverter.toHardwareModel(imageId);
                String share = cursor.isNull(cursorIndexOfShare) ? null : cursor.getString(cursorIndexOfShare);
                // Arguments follow the entity constructor's order: id, filter origin, genre id,
                // program reminder, artwork, ignore, event reminder, the flag, the converted model
                // and share. A new column needs a slot here and in each of the other identical
                // mapping blocks.
                result.add(new Equalizer(id, filterOrigin, genreId, programReminder, artwork, ignore, eventReminder,
                        hardwareModelFlag, hardwareModel, share));
            }
        } finally {
            // Closing and releasing run even when a column lookup or read throws. Release returns
            // the query object to Room's pool, so it must not be touched afterwards.
            cursor.close();
            roomSQLiteQuery.release();
        }
        return result;
    }

    // Finds rows that match both the filter origin and image_id, with the largest
    // add_event_reminder first. Because the LIMIT is fixed at 1, the returned list holds at most
    // one element.
    @Override
    public final List getByImageIdAndFilterOrigin(int imageIdValue, String filterOriginValue) {
        RoomSQLiteQuery roomSQLiteQuery = RoomSQLiteQuery.acquire(
                "SELECT * FROM equalizer WHERE filter_selected_origin = ? AND image_id = ? ORDER BY add_event_reminder DESC LIMIT ?", 3);
        // A null origin is bound as NULL, and filter_selected_origin = NULL is never true in SQL,
        // so a null origin always yields an empty list.
        if (filterOriginValue == null) {
            roomSQLiteQuery.bindNull(1);
        } else {
            roomSQLiteQuery.bindString(1, filterOriginValue);
        }
        roomSQLiteQuery.bindLong(2, imageIdValue);
        // The third argument is the LIMIT, bound to the constant 1 rather than taken from a
        // parameter.
        roomSQLiteQuery.bindLong(3, 1);
        this.__db.assertNotSuspendingTransaction();
        Cursor cursor = this.__db.query(roomSQLiteQuery, null);
        ArrayList<Equalizer> result;
        try {
            int cursorIndexOfId = x.getColumnIndexOrThrow(cursor, "action_alarm_notification_dismiss");
            int cursorIndexOfFilterOrigin = x.getColumnIndexOrThrow(cursor, "filter_selected_origin");
            int cursorIndexOfGenreId = x.getColumnIndexOrThrow(cursor, "genre_id");
            int cursorIndexOfProgramReminder = x.getColumnIndexOrThrow(cursor, "add_program_reminder");
            int cursorIndexOfArtwork = x.getColumnIndexOrThrow(cursor, "artwork");
            int cursorIndexOfIgnore = x.getColumnIndexOrThrow(cursor, "ignore");
            int cursorIndexOfEventReminder = x.getColumnIndexOrThrow(cursor, "add_event_reminder");
            int cursorIndexOfHardwareModel = x.getColumnIndexOrThrow(cursor, "hardware_model");
            int cursorIndexOfImageId = x.getColumnIndexOrThrow(cursor, "image_id");
            int cursorIndexOfShare = x.getColumnIndexOrThrow(cursor, "share");
            result = new ArrayList<>(cursor.getCount());
            while (cursor.moveToNext()) {
                long id = cursor.getLong(cursorIndexOfId);
                String filterOrigin = cursor.isNull(cursorIndexOfFilterOrigin) ? null : cursor.getString(cursorIndexOfFilterOrigin);
                long genreId = cursor.getLong(cursorIndexOfGenreId);
                String programReminder = cursor.isNull(cursorIndexOfProgramReminder) ? null : cursor.getString(cursorIndexOfProgramReminder);
                String artwork = cursor.isNull(cursorIndexOfArtwork) ? null : cursor.getString(cursorIndexOfArtwork);
                String ignore = cursor.isNull(cursorIndexOfIgnore) ? null : cursor.getString(cursorIndexOfIgnore);
                long eventReminder = cursor.getLong(cursorIndexOfEventReminder);
                boolean hardwareModelFlag = cursor.getInt(cursorIndexOfHardwareModel) != 0;
                int imageId = cursor.getInt(cursorIndexOfImageId);
                // Same conversion as the other readers: the enum comes from image_id, while the
                // boolean comes from hardware_model.
                HardwareModel hardwareModel = EqualizerTypeConverter.toHardwareModel(imageId);
                String share = cursor.isNull(cursorIndexOfShare) ? null : cursor.getString(cursorIndexOfShare);
                result.add(new Equalizer(id, filterOrigin, genreId, programReminder, artwork, ignore, eventReminder,
                        hardwareModelFlag, hardwareModel, share));
            }
        } finally {
            cursor.close();
            roomSQLiteQuery.release();
        }
        return result;
    }

    // Returns the row whose action_alarm_notification_dismiss equals idValue, or null when there
    // is none. IN with a single placeholder acts as an equality test here.
    @Override
    public final EqualizerModel findById(long idValue) {
        RoomSQLiteQuery roomSQLiteQuery = RoomSQLiteQuery.acquire(
                "SELECT * FROM equalizer WHERE action_alarm_notification_dismiss IN (?)", 1);
        roomSQLiteQuery.bindLong(1, idValue);
        this.__db.assertNotSuspendingTransaction();
        Equalizer equalizer = null;
        Cursor cursor = this.__db.query(roomSQLiteQuery, null);
        try {
            int cursorIndexOfId = x.getColumnIndexOrThrow(cursor, "action_alarm_notification_dismiss");
            int cursorIndexOfFilterOrigin = x.getColumnIndexOrThrow(cursor, "filter_selected_origin");
            int cursorIndexOfGenreId = x.getColumnIndexOrThrow(cursor, "genre_id");
            int cursorIndexOfProgramReminder = x.getColumnIndexOrThrow(cursor, "add_program_reminder");
            int cursorIndexOfArtwork = x.getColumnIndexOrThrow(cursor, "artwork");
            int cursorIndexOfIgnore = x.getColumnIndexOrThrow(cursor, "ignore");
            int cursorIndexOfEventReminder = x.getColumnIndexOrThrow(cursor, "add_event_reminder");
            int cursorIndexOfHardwareModel = x.getColumnIndexOrThrow(cursor, "hardware_model");
            int cursorIndexOfImageId = x.getColumnIndexOrThrow(cursor, "image_id");
            int cursorIndexOfShare = x.getColumnIndexOrThrow(cursor, "share");
            // Only the first row is mapped, so any further matches for the same id are ignored. An
            // empty cursor leaves equalizer null, and the caller must handle that null.
            if (cursor.moveToFirst()) {
                long id = cursor.getLong(cursorIndexOfId);
                String filterOrigin = cursor.isNull(cursorIndexOfFilterOrigin) ? null : cursor.getString(cursorIndexOfFilterOrigin);
                long genreId = cursor.getLong(cursorIndexOfGenreId);
                String programReminder = cursor.isNull(cursorIndexOfProgramReminder) ? null : cursor.getString(cursorIndexOfProgramReminder);
                String artwork = cursor.isNull(cursorIndexOfArtwork) ? null : cursor.getString(cursorIndexOfArtwork);
                String ignore = cursor.isNull(cursorIndexOfIgnore) ? null : cursor.getString(cursorIndexOfIgnore);
                long eventReminder = cursor.getLong(cursorIndexOfEventReminder);
                boolean hardwareModelFlag = cursor.getInt(cursorIndexOfHardwareModel) != 0;
                int imageId = cursor.getInt(cursorIndexOfImageId);
                HardwareModel hardwareModel = EqualizerTypeConverter.toHardwareModel(imageId);
                String share = cursor.isNull(cursorIndexOfShare) ? null : cursor.getString(cursorIndexOfShare);
                equalizer = new Equalizer(id, filterOrigin, genreId, programReminder, artwork, ignore, eventReminder,
                        hardwareModelFlag, hardwareModel, share);
            }
        } finally {
            cursor.close();
            roomSQLiteQuery.release();
        }
        return equalizer;
    }

    // Runs the base implementation inside a single transaction
    @Override
    public final EqualizerModel findFirstByFilterOrigin(String filterOrigin, int value) {
        this.__db.beginTransaction();
        Equalizer equalizer;
        try {
            // The base result is cast to Equalizer, so a base implementation that returns another
            // EqualizerModel type throws ClassCastException here. Because setTransactionSuccessful
            // is then skipped, the transaction is rolled back.
            equalizer = (Equalizer) super.findFirstByFilterOrigin(filterOrigin, value);
            this.__db.setTransactionSuccessful();
        } finally {
            this.__db.endTransaction();
        }
        return equalizer;
    }

    // Among rows with the given origin, returns the one whose genre_id is closest to genreIdValue,
    // or null if no row has that origin. For example, with genre ids 7 and 12 stored and
    // genreIdValue 10, the distances are 3 and 2, so the row with 12 is returned.
    @Override
    public final EqualizerModel findNearestByFilterOrigin(String filterOriginValue, long genreIdValue) {
        RoomSQLiteQuery roomSQLiteQuery = RoomSQLiteQuery.acquire(
                "SELECT * FROM equalizer WHERE filter_selected_origin = ? ORDER BY ABS(genre_id - ?) ASC LIMIT 1", 2);
        // As in getByImageIdAndFilterOrigin, a null origin bound as NULL matches nothing, so this
        // method then returns null.
        if (filterOriginValue == null) {
            roomSQLiteQuery.bindNull(1);
        } else {
            roomSQLiteQuery.bindString(1, filterOriginValue);
        }
        // Equal distances, such as 8 and 12 around 10, are not separated by any further ORDER BY
        // key, so which of them LIMIT 1 keeps is left to SQLite.
        roomSQLiteQuery.bindLong(2, genreIdValue);
        this.__db.assertNotSuspendingTransaction();
        Equalizer equalizer = null;
        Cursor cursor = this.__db.query(roomSQLiteQuery, null);
        try {
            int cursorIndexOfId = x.getColumnIndexOrThrow(cursor, "action_alarm_notification_dismiss");
            int cursorIndexOfFilterOrigin = x.getColumnIndexOrThrow(cursor, "filter_selected_origin");
            int cursorIndexOfGenreId = x.getColumnIndexOrThrow(cursor, "genre_id");
            int cursorIndexOfProgramReminder = x.getColumnIndexOrThrow(cursor, "add_program_reminder");
            int cursorIndexOfArtwork = x.getColumnIndexOrThrow(cursor, "artwork");
            int cursorIndexOfIgnore = x.getColumnIndexOrThrow(cursor, "ignore");
            int cursorIndexOfEventReminder = x.getColumnIndexOrThrow(cursor, "add_event_reminder");
            int cursorIndexOfHardwareModel = x.getColumnIndexOrThrow(cursor, "hardware_model");
            int cursorIndexOfImageId = x.getColumnIndexOrThrow(cursor, "image_id");
            int cursorIndexOfShare = x.getColumnIndexOrThrow(cursor, "share");
            // moveToFirst returns false on an empty result, which leaves equalizer null.
            if (cursor.moveToFirst()) {
                long id = cursor.getLong(cursorIndexOfId);
                String filterOrigin = cursor.isNull(cursorIndexOfFilterOrigin) ? null : cursor.getString(cursorIndexOfFilterOrigin);
                long genreId = cursor.getLong(cursorIndexOfGenreId);
                String programReminder = cursor.isNull(cursorIndexOfProgramReminder) ? null : cursor.getString(cursorIndexOfProgramReminder);
                String artwork = cursor.isNull(cursorIndexOfArtwork) ? null : cursor.getString(cursorIndexOfArtwork);
                String ignore = cursor.isNull(cursorIndexOfIgnore) ? null : cursor.getString(cursorIndexOfIgnore);
                long eventReminder = cursor.getLong(cursorIndexOfEventReminder);
                boolean hardwareModelFlag = cursor.getInt(cursorIndexOfHardwareModel) != 0;
                int imageId = cursor.getInt(cursorIndexOfImageId);
                HardwareModel hardwareModel = EqualizerTypeConverter.toHardwareModel(imageId);
                String share = cursor.isNull(cursorIndexOfShare) ? null : cursor.getString(cursorIndexOfShare);
                equalizer = new Equalizer(id, filterOrigin, genreId, programReminder, artwork, ignore, eventReminder,
                        hardwareModelFlag, hardwareModel, share);
            }
        } finally {
            cursor.close();
            roomSQLiteQuery.release();
        }
        return equalizer;
    }

    // Runs the same nearest-genre search as findNearestByFilterOrigin but without the origin
    // filter. Any stored row can qualify, so the result is null only when the table is empty.
    @Override
    public final EqualizerModel findNearestByGenre(long genreIdValue) {
        RoomSQLiteQuery roomSQLiteQuery = RoomSQLiteQuery.acquire(
                "SELECT * FROM equalizer ORDER BY ABS(genre_id - ?) ASC LIMIT 1", 1);
        // The single argument is the target genre id that each row's genre_id is measured against.
        roomSQLiteQuery.bindLong(1, genreIdValue);
        this.__db.assertNotSuspendingTransaction();
        Equalizer equalizer = null;
        Cursor cursor = this.__db.query(roomSQLiteQuery, null);
        try {
            int cursorIndexOfId = x.getColumnIndexOrThrow(cursor, "action_alarm_notification_dismiss");
            int cursorIndexOfFilterOrigin = x.getColumnIndexOrThrow(cursor, "filter_selected_origin");
            int cursorIndexOfGenreId = x.getColumnIndexOrThrow(cursor, "genre_id");
            int cursorIndexOfProgramReminder = x.getColumnIndexOrThrow(cursor, "add_program_reminder");
            int cursorIndexOfArtwork = x.getColumnIndexOrThrow(cursor, "artwork");
            int cursorIndexOfIgnore = x.getColumnIndexOrThrow(cursor, "ignore");
            int cursorIndexOfEventReminder = x.getColumnIndexOrThrow(cursor, "add_event_reminder");
            int cursorIndexOfHardwareModel = x.getColumnIndexOrThrow(cursor, "hardware_model");
            int cursorIndexOfImageId = x.getColumnIndexOrThrow(cursor, "image_id");
            int cursorIndexOfShare = x.getColumnIndexOrThrow(cursor, "share");
            if (cursor.moveToFirst()) {
                long id = cursor.getLong(cursorIndexOfId);
                String filterOrigin = cursor.isNull(cursorIndexOfFilterOrigin) ? null : cursor.getString(cursorIndexOfFilterOrigin);
                long genreId = cursor.getLong(cursorIndexOfGenreId);
                String programReminder = cursor.isNull(cursorIndexOfProgramReminder) ? null : cursor.getString(cursorIndexOfProgramReminder);
                String artwork = cursor.isNull(cursorIndexOfArtwork) ? null : cursor.getString(cursorIndexOfArtwork);
                String ignore = cursor.isNull(cursorIndexOfIgnore) ? null : cursor.getString(cursorIndexOfIgnore);
                long eventReminder = cursor.getLong(cursorIndexOfEventReminder);
                boolean hardwareModelFlag = cursor.getInt(cursorIndexOfHardwareModel) != 0;
                int imageId = cursor.getInt(cursorIndexOfImageId);
                HardwareModel hardwareModel = EqualizerTypeConverter.toHardwareModel(imageId);
                String share = cursor.isNull(cursorIndexOfShare) ? null : cursor.getString(cursorIndexOfShare);
                equalizer = new Equalizer(id, filterOrigin, genreId, programReminder, artwork, ignore, eventReminder,
                        hardwareModelFlag, hardwareModel, share);
            }
        } finally {
            cursor.close();
            roomSQLiteQuery.release();
        }
        return equalizer;
    }

    // Returns up to limit rows from the whole table, with the largest add_event_reminder first and
    // no filter on any column.
    @Override
    public final List getRecent(int limit) {
        RoomSQLiteQuery roomSQLiteQuery = RoomSQLiteQuery.acquire(
                "SELECT * FROM equalizer ORDER BY add_event_reminder DESC LIMIT ?", 1);
        // The limit is bound with the same semantics as in getByHardwareModel: 0 gives an empty
        // list and a negative value removes the bound.
        roomSQLiteQuery.bindLong(1, limit);
        this.__db.assertNotSuspendingTransaction();
        Cursor cursor = this.__db.query(roomSQLiteQuery, null);
        ArrayList<Equalizer> result;
        try {
            int cursorIndexOfId = x.getColumnIndexOrThrow(cursor, "action_alarm_notification_dismiss");
            int cursorIndexOfFilterOrigin = x.getColumnIndexOrThrow(cursor, "filter_selected_origin");
            int cursorIndexOfGenreId = x.getColumnIndexOrThrow(cursor, "genre_id");
            int cursorIndexOfProgramReminder = x.getColumnIndexOrThrow(cursor, "add_program_reminder");
            int cursorIndexOfArtwork = x.getColumnIndexOrThrow(cursor, "artwork");
            int cursorIndexOfIgnore = x.getColumnIndexOrThrow(cursor, "ignore");
            int cursorIndexOfEventReminder = x.getColumnIndexOrThrow(cursor, "add_event_reminder");
            int cursorIndexOfHardwareModel = x.getColumnIndexOrThrow(cursor, "hardware_model");
            int cursorIndexOfImageId = x.getColumnIndexOrThrow(cursor, "image_id");
            int cursorIndexOfShare = x.getColumnIndexOrThrow(cursor, "share");
            result = new ArrayList<>(cursor.getCount());
            while (cursor.moveToNext()) {
                long id = cursor.getLong(cursorIndexOfId);
                String filterOrigin = cursor.isNull(cursorIndexOfFilterOrigin) ? null : cursor.getString(cursorIndexOfFilterOrigin);
                long genreId = cursor.getLong(cursorIndexOfGenreId);
                String programReminder = cursor.isNull(cursorIndexOfProgramReminder) ? null : cursor.getString(cursorIndexOfProgramReminder);
                String artwork = cursor.isNull(cursorIndexOfArtwork) ? null : cursor.getString(cursorIndexOfArtwork);
                String ignore = cursor.isNull(cursorIndexOfIgnore) ? null : cursor.getString(cursorIndexOfIgnore);
                long eventReminder = cursor.getLong(cursorIndexOfEventReminder);
                boolean hardwareModelFlag = cursor.getInt(cursorIndexOfHardwareModel) != 0;
                int imageId = cursor.getInt(cursorIndexOfImageId);
                HardwareModel hardwareModel = EqualizerTypeConverter.toHardwareModel(imageId);
                String share = cursor.isNull(cursorIndexOfShare) ? null : cursor.getString(cursorIndexOfShare);
                result.add(new Equalizer(id, filterOrigin, genreId, programReminder, artwork, ignore, eventReminder,
                        hardwareModelFlag, hardwareModel, share));
            }
        } finally {
            cursor.close();
            roomSQLiteQuery.release();
        }
        return result;
    }

    // Inserts one row through __insertionAdapterOfEqualizer and returns the id the adapter
    // reports. The model must really be an Equalizer; any other EqualizerModel fails the cast
    // before a transaction starts.
    @Override
    public final long insertEqualizer(EqualizerModel model) {
        Equalizer equalizer = (Equalizer) model;
        this.__db.assertNotSuspendingTransaction();
        this.__db.beginTransaction();
        long insertedId;
        try {
            insertedId = this.__insertionAdapterOfEqualizer.insertAndReturnId(equalizer);
            this.__db.setTransactionSuccessful();
        } finally {
            this.__db.endTransaction();
        }
        return insertedId;
    }

    // Follows the same flow as insertEqualizer, but the row is written by
    // __insertionAdapterOfEqualizer_1. Callers choose between the two methods to select which
    // adapter's insert statement runs.
    @Override
    public final long addEqualizer(EqualizerModel model) {
        Equalizer equalizer = (Equalizer) model;
        this.__db.assertNotSuspendingTransaction();
        this.__db.beginTransaction();
        long insertedId;
        try {
            insertedId = this.__insertionAdapterOfEqualizer_1.insertAndReturnId(equalizer);
            this.__db.setTransactionSuccessful();
        } finally {
            this.__db.endTransaction();
        }
        return insertedId;
    }

    // Inserts every entry of the raw list through the first adapter in one transaction and returns
    // the ids the adapter collects. If any single insert throws, the whole batch is rolled back,
    // because the transaction is never marked successful.
    @Override
    public final List insertEqualizers(List list) {
        this.__db.assertNotSuspendingTransaction();
        this.__db.beginTransaction();
        List<Long> ids;
        try {
            ids = this.__insertionAdapterOfEqualizer.insertAndReturnIdsList(list);
            this.__db.setTransactionSuccessful();
        } finally {
            this.__db.endTransaction();
        }
        return ids;
    }

    // Executes the statement held in __preparedStmtOfDeleteByFilterOrigin with the id bound as
    // argument 1, and returns the affected-row count. What that count covers is set by that
    // statement's SQL.
    @Override
    public final int removeById(long id) {
        this.__db.assertNotSuspendingTransaction();
        // The statement is acquired before the transaction opens and released in finally after
        // endTransaction, so it returns for reuse whether or not the execution succeeds.
        SupportSQLiteStatement supportSQLiteStatement = this.__preparedStmtOfDeleteByFilterOrigin.acquire();
        supportSQLiteStatement.bindLong(1, id);
        this.__db.beginTransaction();
        int updated;
        try {
            updated = supportSQLiteStatement.executeUpdateDelete();
            this.__db.setTransactionSuccessful();
        } finally {
            this.__db.endTransaction();
            this.__preparedStmtOfDeleteByFilterOrigin.release(supportSQLiteStatement);
        }
        return updated;
    }

    // Writes the item through the update adapter and returns the count from its handle call. The
    // cast goes through Object and requires the item to be an Equalizer at runtime; otherwise it
    // throws before any transaction begins.
    @Override
    public final int updateEqualizer(EqualizerItem item) {
        Equalizer equalizer = (Equalizer) (Object) item;
        this.__db.assertNotSuspendingTransaction();
        this.__db.beginTransaction();
        int handled;
        try {
            handled = this.__updateAdapterOfEqualizer.handle(equalizer);
            this.__db.setTransactionSuccessful();
        } finally {
            this.__db.endTransaction();
        }
        return handled;
    }

    // Sets hardware_model to 1 for every given id
    @Override
    public final int updateHardwareModel(ArrayList list) {
        // Built per call like deleteByIds, except that placeholder 1 holds the new hardware_model
        // value and the id placeholders follow it.
        StringBuilder stringBuilder = q$$ExternalSyntheticOutline0.m(this.__db,
                "UPDATE equalizer SET hardware_model = ? WHERE action_alarm_notification_dismiss in (");
        Okio.appendPlaceholders(list.size(), stringBuilder);
        String sql = stringBuilder.append(")").toString();
        SupportSQLiteStatement supportSQLiteStatement = this.__db.compileStatement(sql);
        // Because position 1 holds the value, ids start at position 2. For [3, 7], the statement
        // ends in (?,?) and is bound as 1, 3, 7. The return counts the rows the UPDATE matched,
        // including rows already set to 1.
        supportSQLiteStatement.bindLong(1, 1);
        int argIndex = 2;
        for (Long id : (ArrayList<Long>) list) {
            // As in deleteByIds, a null id is bound as NULL and matches no row.
            if (id == null) {
                supportSQLiteStatement.bindNull(argIndex);
            } else {
                supportSQLiteStatement.bindLong(argIndex, id);
            }
            argIndex++;
        }
        // Only the execution runs inside the transaction, so a failing update is rolled back and
        // leaves every listed row unchanged.
        this.__db.beginTransaction();
        int updated;
        try {
            updated = supportSQLiteStatement.executeUpdateDelete();
            this.__db.setTransactionSuccessful();
        } finally {
            this.__db.endTransaction();
        }
        return updated;
    }

    // Deletes through the prepared statement kept in __preparedStmtOfDeleteById with the id bound
    // as argument 1, and returns the number of rows removed.
    @Override
    public final int deleteById(long id) {
        this.__db.assertNotSuspendingTransaction();
        SupportSQLiteStatement supportSQLiteStatement = this.__preparedStmtOfDeleteById.acquire();
        supportSQLiteStatement.bindLong(1, id);
        this.__db.beginTransaction();
        int updated;
        try {
            updated = supportSQLiteStatement.executeUpdateDelete();
            this.__db.setTransactionSuccessful();
        } finally {
            // Release follows endTransaction in the same finally block, so the shared statement is
            // handed back even when the delete throws.
            this.__db.endTransaction();
            this.__preparedStmtOfDeleteById.release(supportSQLiteStatement);
        }
        return updated;
    }
}
