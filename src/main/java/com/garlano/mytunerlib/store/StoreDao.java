/*
 * Maps rows of the store table to StoreEntity objects and back through Room's RoomDatabase,
 * covering inserts, updates, deletes by one id or a list of ids, and several single-row and list
 * queries. Every write runs in its own begin, setTransactionSuccessful and end sequence on the
 * shared __db, so a failure before setTransactionSuccessful leaves the table as it was. The four
 * direct queries bind their arguments into a pooled RoomSQLiteQuery, read each column into a
 * StoreEntity constructor call, and close the cursor and release the query in finally. Several
 * methods defer to others: findFirstPage to findLimited, findNearest to findClosestByExternal, and
 * findByKey to the BaseDao version. updateHardwareModelByIds sets hardware_model to 1, while
 * findTopExternal returns only rows whose hardware_model is 0.
 */
package com.garlano.mytunerlib.store;

import android.database.Cursor;

import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.sqlite.db.SupportSQLiteStatement;

import com.garlano.mytunerlib.TunesDatabase_Impl;
import com.garlano.mytunerlib.database.room.entities.tables.store.StoreEntity;
import com.garlano.mytunerlib.database.room.entities.Deletable;
import com.garlano.mytunerlib.dao.BaseDao;
import com.garlano.mytunerlib.model.Item;

import de.pellatec.truth.x;

import java.util.ArrayList;
import java.util.List;

import okio.Okio;

/**
 * Extends BaseDao with StoreEntity as its entity type; where an overridden signature returns Item,
 * as in findNearest and findByKey, the value handed back is a StoreEntity.
 */
public final class StoreDao extends BaseDao<StoreEntity> {
    /**
     * Database that every method checks and runs its transactions on; it is the TunesDatabase_Impl
     * passed to the constructor, held through its RoomDatabase type.
     */
    public final RoomDatabase __db;
    /**
     * Insert adapter shared by insertAll and insertItem, so a change to it affects batch and
     * single inserts alike.
     */
    public final StoreInsertAdapter __insertAdapterOfStoreEntity;
    /**
     * Second insert adapter, used only by insertOne; keep it apart from the one above when
     * changing how single items are inserted.
     */
    public final StoreInsertSingleAdapter __insertionAdapterOfStoreEntity;
    public final StoreDeleteAdapter __deletionAdapterOfStoreEntity;
    /**
     * Used by updateItem, whose returned row count is whatever handle gives back.
     */
    public final StoreUpdateAdapter __updateAdapterOfStoreEntity;
    /**
     * Statement holder for deleteById, which acquires a statement from it and must release it in
     * finally.
     */
    public final StoreUpdateStatement __preparedStmtOfDeleteById;
    /**
     * Statement holder for clearById, used with the same acquire and release pairing as the one
     * above.
     */
    public final StoreClearStatement __preparedStmtOfClearById;

    /**
     * Inserts the whole list inside one transaction, so if the adapter throws part way no row from
     * this call is committed; the returned list is whatever the adapter gives back for the batch.
     */
    @Override
    public List<Long> insertAll(final List<StoreEntity> items) {
        // Room's guard runs first, before any transaction is opened on this thread.
        this.__db.assertNotSuspendingTransaction();
        List<Long> _result;
        this.__db.beginTransaction();
        try {
            _result = this.__insertAdapterOfStoreEntity.insertAndReturnIdsList(items);
            // Reached only when the insert returned normally; without it, endTransaction in
            // finally rolls the batch back.
            this.__db.setTransactionSuccessful();
        } finally {
            this.__db.endTransaction();
        }
        return _result;
    }

    /**
     * Runs the statement held by __preparedStmtOfClearById with id as its only argument and
     * returns the number of rows it touched, 0 when nothing matched.
     */
    @Override
    public int clearById(final long id) {
        this.__db.assertNotSuspendingTransaction();
        // The statement is taken before the transaction begins and handed back in finally after
        // endTransaction, so it is returned even when executeUpdateDelete throws.
        final SupportSQLiteStatement _stmt = this.__preparedStmtOfClearById.acquire();
        int _argIndex = 1;
        // Bind indexes start at 1, so the single argument sits at index 1.
        _stmt.bindLong(_argIndex, id);
        this.__db.beginTransaction();
        try {
            final int _result = _stmt.executeUpdateDelete();
            this.__db.setTransactionSuccessful();
            return _result;
        } finally {
            this.__db.endTransaction();
            this.__preparedStmtOfClearById.release(_stmt);
        }
    }

    /**
     * Same flow as clearById but with the statement from __preparedStmtOfDeleteById; dismissId is
     * bound as its single argument and the touched-row count is returned.
     */
    @Override
    public int deleteById(final long dismissId) {
        this.__db.assertNotSuspendingTransaction();
        final SupportSQLiteStatement _stmt = this.__preparedStmtOfDeleteById.acquire();
        int _argIndex = 1;
        _stmt.bindLong(_argIndex, dismissId);
        this.__db.beginTransaction();
        try {
            final int _result = _stmt.executeUpdateDelete();
            this.__db.setTransactionSuccessful();
            return _result;
        } finally {
            this.__db.endTransaction();
            // This release pairs with the acquire above and runs on both the normal and the
            // exception path.
            this.__preparedStmtOfDeleteById.release(_stmt);
        }
    }

    /**
     * Deletes every row whose action_alarm_notification_dismiss matches one of itemIds, in one
     * statement and one transaction, and returns the deleted-row count.
     */
    @Override
    public int deleteByIds(final List<Long> itemIds) {
        this.__db.assertNotSuspendingTransaction();
        final StringBuilder _stringBuilder = new StringBuilder();
        _stringBuilder.append("DELETE FROM store WHERE action_alarm_notification_dismiss IN (");
        final int _inputSize = itemIds.size();
        // The loop below binds exactly itemIds.size() values at indexes 1 to n, so the text added
        // between the parentheses must give that many slots. For ids [4, 7, 9], three values are
        // bound at indexes 1, 2 and 3.
        Okio.appendPlaceholders(_inputSize, _stringBuilder);
        _stringBuilder.append(")");
        final String _sql = _stringBuilder.toString();
        // Compiled anew on each call rather than taken from a held statement, since its text
        // varies with the list length.
        final SupportSQLiteStatement _stmt = this.__db.compileStatement(_sql);
        int _argIndex = 1;
        for (Long _item : itemIds) {
            // A null element is bound as SQL NULL; a comparison with NULL is never true inside IN,
            // so that element removes no row.
            if (_item == null) {
                _stmt.bindNull(_argIndex);
            } else {
                _stmt.bindLong(_argIndex, _item);
            }
            _argIndex++;
        }
        // The transaction begins only after all arguments are bound, so a bind failure leaves no
        // transaction open.
        this.__db.beginTransaction();
        try {
            final int _result = _stmt.executeUpdateDelete();
            this.__db.setTransactionSuccessful();
            return _result;
        } finally {
            this.__db.endTransaction();
        }
    }

    /**
     * Returns the first row whose action_alarm_notification_dismiss equals actionDismiss, or null
     * when there is none; IN with a single bound value acts as equality.
     */
    @Override
    public StoreEntity findByActionDismiss(final long actionDismiss) {
        final String _sql = "SELECT * FROM store WHERE action_alarm_notification_dismiss IN (?)";
        // acquire takes a query from Room's shared pool sized for one argument; release in finally
        // hands it back after the cursor closes.
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(1, _sql);
        int _argIndex = 1;
        _statement.bindLong(_argIndex, actionDismiss);
        this.__db.assertNotSuspendingTransaction();
        // The second argument is a null cancellation signal, so the query cannot be cancelled from
        // outside once started.
        final Cursor _cursor = this.__db.query(_statement, null);
        try {
            final int _cursorIndexOfActionAlarmNotificationDismiss = x.getColumnIndexOrThrow(_cursor, "action_alarm_notification_dismiss");
            final int _cursorIndexOfAddEventReminder = x.getColumnIndexOrThrow(_cursor, "add_event_reminder");
            final int _cursorIndexOfBundle = x.getColumnIndexOrThrow(_cursor, "bundle");
            final int _cursorIndexOfDelete = x.getColumnIndexOrThrow(_cursor, "delete");
            final int _cursorIndexOfDetails = x.getColumnIndexOrThrow(_cursor, "details");
            final int _cursorIndexOfDividers = x.getColumnIndexOrThrow(_cursor, "dividers");
            final int _cursorIndexOfItem = x.getColumnIndexOrThrow(_cursor, "item");
            final int _cursorIndexOfSearched = x.getColumnIndexOrThrow(_cursor, "searched");
            final int _cursorIndexOfExternal = x.getColumnIndexOrThrow(_cursor, "external");
            final int _cursorIndexOfHeadline = x.getColumnIndexOrThrow(_cursor, "headline");
            final int _cursorIndexOfStarted = x.getColumnIndexOrThrow(_cursor, "started");
            final int _cursorIndexOfHardwareModel = x.getColumnIndexOrThrow(_cursor, "hardware_model");
            final int _cursorIndexOfAddProgramReminder = x.getColumnIndexOrThrow(_cursor, "add_program_reminder");
            final StoreEntity _result;
            // moveToFirst returns false for an empty result, which leads to the null return; if
            // several rows match, only the first is mapped.
            if(_cursor.moveToFirst()) {
                final long _tmpActionAlarmNotificationDismiss;
                // Columns read into primitive long or boolean get no null test, unlike the String,
                // Integer and Long ones, which check isNull first and keep null.
                _tmpActionAlarmNotificationDismiss = _cursor.getLong(_cursorIndexOfActionAlarmNotificationDismiss);
                final long _tmpAddEventReminder;
                _tmpAddEventReminder = _cursor.getLong(_cursorIndexOfAddEventReminder);
                final String _tmpBundle;
                if (_cursor.isNull(_cursorIndexOfBundle)) {
                    _tmpBundle = null;
                } else {
                    _tmpBundle = _cursor.getString(_cursorIndexOfBundle);
                }
                final String _tmpDelete;
                if (_cursor.isNull(_cursorIndexOfDelete)) {
                    _tmpDelete = null;
                } else {
                    _tmpDelete = _cursor.getString(_cursorIndexOfDelete);
                }
                final Integer _tmpDetails;
                // details is held as a boxed Integer so a NULL column stays null instead of
                // becoming a number.
                if (_cursor.isNull(_cursorIndexOfDetails)) {
                    _tmpDetails = null;
                } else {
                    _tmpDetails = _cursor.getInt(_cursorIndexOfDetails);
                }
                final String _tmpDividers;
                if (_cursor.isNull(_cursorIndexOfDividers)) {
                    _tmpDividers = null;
                } else {
                    _tmpDividers = _cursor.getString(_cursorIndexOfDividers);
                }
                final Long _tmpItem;
                if (_cursor.isNull(_cursorIndexOfItem)) {
                    _tmpItem = null;
                } else {
                    _tmpItem = _cursor.getLong(_cursorIndexOfItem);
                }
                final long _tmpSearched;
                _tmpSearched = _cursor.getLong(_cursorIndexOfSearched);
                final long _tmpExternal;
                _tmpExternal = _cursor.getLong(_cursorIndexOfExternal);
                final boolean _tmpHeadline;
                final int _tmp;
                _tmp = _cursor.getInt(_cursorIndexOfHeadline);
                // Any nonzero stored value counts as true and only 0 gives false, so a stored 2
                // also reads as true.
                _tmpHeadline = _tmp != 0;
                final String _tmpStarted;
                if (_cursor.isNull(_cursorIndexOfStarted)) {
                    _tmpStarted = null;
                } else {
                    _tmpStarted = _cursor.getString(_cursorIndexOfStarted);
                }
                final boolean _tmpHardwareModel;
                final int _tmp_1;
                _tmp_1 = _cursor.getInt(_cursorIndexOfHardwareModel);
                _tmpHardwareModel = _tmp_1 != 0;
                final String _tmpAddProgramReminder;
                if (_cursor.isNull(_cursorIndexOfAddProgramReminder)) {
                    _tmpAddProgramReminder = null;
                } else {
                    _tmpAddProgramReminder = _cursor.getString(_cursorIndexOfAddProgramReminder);
                }
                // Argument order here must match the StoreEntity constructor's parameter order;
                // the same order is repeated in the other three queries, so a new or moved column
                // has to be changed in all four.
                _result = new StoreEntity(_tmpActionAlarmNotificationDismiss,_tmpAddEventReminder,_tmpBundle,_tmpDelete,_tmpDetails,_tmpDividers,_tmpItem,_tmpSearched,_tmpExternal,_tmpHeadline,_tmpStarted,_tmpHardwareModel,_tmpAddProgramReminder);
            } else {
                _result = null;
            }
            return _result;
        } finally {
            // The cursor closes before the query goes back to the pool, on both the return and the
            // exception path.
            _cursor.close();
            _statement.release();
        }
    }

    /**
     * Returns the row whose external value lies nearest to v, or null for an empty table. With
     * external values 10, 25 and 40 and v = 30, the distances are 20, 5 and 10, so the row with 25
     * comes back; for equal distances the query does not fix which row is picked.
     */
    @Override
    public StoreEntity findClosestByExternal(final long v) {
        final String _sql = "SELECT * FROM store ORDER BY ABS(external - ?) ASC LIMIT 1";
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(1, _sql);
        int _argIndex = 1;
        _statement.bindLong(_argIndex, v);
        this.__db.assertNotSuspendingTransaction();
        final Cursor _cursor = this.__db.query(_statement, null);
        try {
            final int _cursorIndexOfActionAlarmNotificationDismiss = x.getColumnIndexOrThrow(_cursor, "action_alarm_notification_dismiss");
            final int _cursorIndexOfAddEventReminder = x.getColumnIndexOrThrow(_cursor, "add_event_reminder");
            final int _cursorIndexOfBundle = x.getColumnIndexOrThrow(_cursor, "bundle");
            final int _cursorIndexOfDelete = x.getColumnIndexOrThrow(_cursor, "delete");
            final int _cursorIndexOfDetails = x.getColumnIndexOrThrow(_cursor, "details");
            final int _cursorIndexOfDividers = x.getColumnIndexOrThrow(_cursor, "dividers");
            final int _cursorIndexOfItem = x.getColumnIndexOrThrow(_cursor, "item");
            final int _cursorIndexOfSearched = x.getColumnIndexOrThrow(_cursor, "searched");
            final int _cursorIndexOfExternal = x.getColumnIndexOrThrow(_cursor, "external");
            final int _cursorIndexOfHeadline = x.getColumnIndexOrThrow(_cursor, "headline");
            final int _cursorIndexOfStarted = x.getColumnIndexOrThrow(_cursor, "started");
            final int _cursorIndexOfHardwareModel = x.getColumnIndexOrThrow(_cursor, "hardware_model");
            final int _cursorIndexOfAddProgramReminder = x.getColumnIndexOrThrow(_cursor, "add_program_reminder");
            final StoreEntity _result;
            // LIMIT 1 allows at most one row, so this branch is the whole result.
            if(_cursor.moveToFirst()) {
                final long _tmpActionAlarmNotificationDismiss;
                _tmpActionAlarmNotificationDismiss = _cursor.getLong(_cursorIndexOfActionAlarmNotificationDismiss);
                final long _tmpAddEventReminder;
                _tmpAddEventReminder = _cursor.getLong(_cursorIndexOfAddEventReminder);
                final String _tmpBundle;
                if (_cursor.isNull(_cursorIndexOfBundle)) {
                    _tmpBundle = null;
                } else {
                    _tmpBundle = _cursor.getString(_cursorIndexOfBundle);
                }
                final String _tmpDelete;
                if (_cursor.isNull(_cursorIndexOfDelete)) {
                    _tmpDelete = null;
                } else {
                    _tmpDelete = _cursor.getString(_cursorIndexOfDelete);
                }
                final Integer _tmpDetails;
                if (_cursor.isNull(_cursorIndexOfDetails)) {
                    _tmpDetails = null;
                } else {
                    _tmpDetails = _cursor.getInt(_cursorIndexOfDetails);
                }
                final String _tmpDividers;
                if (_cursor.isNull(_cursorIndexOfDividers)) {
                    _tmpDividers = null;
                } else {
                    _tmpDividers = _cursor.getString(_cursorIndexOfDividers);
                }
                final Long _tmpItem;
                if (_cursor.isNull(_cursorIndexOfItem)) {
                    _tmpItem = null;
                } else {
                    _tmpItem = _cursor.getLong(_cursorIndexOfItem);
                }
                final long _tmpSearched;
                _tmpSearched = _cursor.getLong(_cursorIndexOfSearched);
                final long _tmpExternal;
                _tmpExternal = _cursor.getLong(_cursorIndexOfExternal);
                final boolean _tmpHeadline;
                final int _tmp;
                _tmp = _cursor.getInt(_cursorIndexOfHeadline);
                _tmpHeadline = _tmp != 0;
                final String _tmpStarted;
                if (_cursor.isNull(_cursorIndexOfStarted)) {
                    _tmpStarted = null;
                } else {
                    _tmpStarted = _cursor.getString(_cursorIndexOfStarted);
                }
                final boolean _tmpHardwareModel;
                final int _tmp_1;
                _tmp_1 = _cursor.getInt(_cursorIndexOfHardwareModel);
                // hardware_model is turned into a boolean the same way; it is the flag that
                // findTopExternal filters on and updateHardwareModelByIds sets.
                _tmpHardwareModel = _tmp_1 != 0;
                final String _tmpAddProgramReminder;
                if (_cursor.isNull(_cursorIndexOfAddProgramReminder)) {
                    _tmpAddProgramReminder = null;
                } else {
                    _tmpAddProgramReminder = _cursor.getString(_cursorIndexOfAddProgramReminder);
                }
                _result = new StoreEntity(_tmpActionAlarmNotificationDismiss,_tmpAddEventReminder,_tmpBundle,_tmpDelete,_tmpDetails,_tmpDividers,_tmpItem,_tmpSearched,_tmpExternal,_tmpHeadline,_tmpStarted,_tmpHardwareModel,_tmpAddProgramReminder);
            } else {
                _result = null;
            }
            return _result;
        } finally {
            _cursor.close();
            _statement.release();
        }
    }

    /**
     * Opens a transaction around findLimited(1) and returns its list, which holds at most one row;
     * an empty table gives an empty list, not null.
     */
    @Override
    public List<StoreEntity> findFirstPage(final int source, final String where) {
        this.__db.beginTransaction();
        try {
            // Always loads a single row; the arguments are not used.
            List<StoreEntity> _result = findLimited(1);
            // Without this, endTransaction would mark the transaction as failed, and inside an
            // outer transaction that makes the outer one roll back too.
            __db.setTransactionSuccessful();
            return _result;
        } finally {
            __db.endTransaction();
        }
    }

    /**
     * Returns up to count rows in whatever order SQLite yields them, since the query has no ORDER
     * BY; count 0 gives an empty list, and in SQLite a negative limit removes the bound so every
     * row is returned.
     */
    @Override
    public List<StoreEntity> findLimited(final int count) {
        final String _sql = "SELECT * FROM store LIMIT ?";
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(1, _sql);
        int _argIndex = 1;
        _statement.bindLong(_argIndex, count);
        this.__db.assertNotSuspendingTransaction();
        final Cursor _cursor = this.__db.query(_statement, null);
        try {
            final int _cursorIndexOfActionAlarmNotificationDismiss = x.getColumnIndexOrThrow(_cursor, "action_alarm_notification_dismiss");
            final int _cursorIndexOfAddEventReminder = x.getColumnIndexOrThrow(_cursor, "add_event_reminder");
            final int _cursorIndexOfBundle = x.getColumnIndexOrThrow(_cursor, "bundle");
            final int _cursorIndexOfDelete = x.getColumnIndexOrThrow(_cursor, "delete");
            final int _cursorIndexOfDetails = x.getColumnIndexOrThrow(_cursor, "details");
            final int _cursorIndexOfDividers = x.getColumnIndexOrThrow(_cursor, "dividers");
            final int _cursorIndexOfItem = x.getColumnIndexOrThrow(_cursor, "item");
            final int _cursorIndexOfSearched = x.getColumnIndexOrThrow(_cursor, "searched");
            final int _cursorIndexOfExternal = x.getColumnIndexOrThrow(_cursor, "external");
            final int _cursorIndexOfHeadline = x.getColumnIndexOrThrow(_cursor, "headline");
            final int _cursorIndexOfStarted = x.getColumnIndexOrThrow(_cursor, "started");
            final int _cursorIndexOfHardwareModel = x.getColumnIndexOrThrow(_cursor, "hardware_model");
            final int _cursorIndexOfAddProgramReminder = x.getColumnIndexOrThrow(_cursor, "add_program_reminder");
            // The list is presized from the cursor's row count, so it does not grow while being
            // filled.
            final List<StoreEntity> _result = new ArrayList<StoreEntity>(_cursor.getCount());
            // The cursor starts before the first row, so each pass maps one row and an empty
            // cursor skips the loop.
            while (_cursor.moveToNext()) {
                final StoreEntity _item;
                final long _tmpActionAlarmNotificationDismiss;
                _tmpActionAlarmNotificationDismiss = _cursor.getLong(_cursorIndexOfActionAlarmNotificationDismiss);
                final long _tmpAddEventReminder;
                _tmpAddEventReminder = _cursor.getLong(_cursorIndexOfAddEventReminder);
                final String _tmpBundle;
                if (_cursor.isNull(_cursorIndexOfBundle)) {
                    _tmpBundle = null;
                } else {
                    _tmpBundle = _cursor.getString(_cursorIndexOfBundle);
                }
                final String _tmpDelete;
                if (_cursor.isNull(_cursorIndexOfDelete)) {
                    _tmpDelete = null;
                } else {
                    _tmpDelete = _cursor.getString(_cursorIndexOfDelete);
                }
                final Integer _tmpDetails;
                if (_cursor.isNull(_cursorIndexOfDetails)) {
                    _tmpDetails = null;
                } else {
                    _tmpDetails = _cursor.getInt(_cursorIndexOfDetails);
                }
                final String _tmpDividers;
                if (_cursor.isNull(_cursorIndexOfDividers)) {
                    _tmpDividers = null;
                } else {
                    _tmpDividers = _cursor.getString(_cursorIndexOfDividers);
                }
                final Long _tmpItem;
                if (_cursor.isNull(_cursorIndexOfItem)) {
                    _tmpItem = null;
                } else {
                    _tmpItem = _cursor.getLong(_cursorIndexOfItem);
                }
                final long _tmpSearched;
                _tmpSearched = _cursor.getLong(_cursorIndexOfSearched);
                final long _tmpExternal;
                _tmpExternal = _cursor.getLong(_cursorIndexOfExternal);
                final boolean _tmpHeadline;
                final int _tmp;
                _tmp = _cursor.getInt(_cursorIndexOfHeadline);
                _tmpHeadline = _tmp != 0;
                final String _tmpStarted;
                if (_cursor.isNull(_cursorIndexOfStarted)) {
                    _tmpStarted = null;
                } else {
                    _tmpStarted = _cursor.getString(_cursorIndexOfStarted);
                }
                final boolean _tmpHardwareModel;
                final int _tmp_1;
                _tmp_1 = _cursor.getInt(_cursorIndexOfHardwareModel);
                _tmpHardwareModel = _tmp_1 != 0;
                final String _tmpAddProgramReminder;
                if (_cursor.isNull(_cursorIndexOfAddProgramReminder)) {
                    _tmpAddProgramReminder = null;
                } else {
                    _tmpAddProgramReminder = _cursor.getString(_cursorIndexOfAddProgramReminder);
                }
                _item = new StoreEntity(_tmpActionAlarmNotificationDismiss,_tmpAddEventReminder,_tmpBundle,_tmpDelete,_tmpDetails,_tmpDividers,_tmpItem,_tmpSearched,_tmpExternal,_tmpHeadline,_tmpStarted,_tmpHardwareModel,_tmpAddProgramReminder);
                _result.add(_item);
            }
            return _result;
        } finally {
            _cursor.close();
            _statement.release();
        }
    }

    /**
     * Returns up to count rows whose hardware_model is 0, largest external first; rows set to 1 by
     * updateHardwareModelByIds never appear here.
     */
    @Override
    public List<StoreEntity> findTopExternal(final int count) {
        final String _sql = "SELECT * FROM store WHERE hardware_model = ? ORDER BY external DESC LIMIT ?";
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(2, _sql);
        int _argIndex = 1;
        // The first argument is fixed at 0 rather than taken from a parameter; it must sit at
        // index 1 because its ? comes before the LIMIT one in the SQL text.
        _statement.bindLong(_argIndex, 0);
        _argIndex = 2;
        // count fills the LIMIT slot at index 2. With count 3 and external values 5, 12, 8 and 20
        // among rows whose hardware_model is 0, the list comes back as 20, 12, 8.
        _statement.bindLong(_argIndex, count);
        this.__db.assertNotSuspendingTransaction();
        final Cursor _cursor = this.__db.query(_statement, null);
        try {
            final int _cursorIndexOfActionAlarmNotificationDismiss = x.getColumnIndexOrThrow(_cursor, "action_alarm_notification_dismiss");
            final int _cursorIndexOfAddEventReminder = x.getColumnIndexOrThrow(_cursor, "add_event_reminder");
            final int _cursorIndexOfBundle = x.getColumnIndexOrThrow(_cursor, "bundle");
            final int _cursorIndexOfDelete = x.getColumnIndexOrThrow(_cursor, "delete");
            final int _cursorIndexOfDetails = x.getColumnIndexOrThrow(_cursor, "details");
            final int _cursorIndexOfDividers = x.getColumnIndexOrThrow(_cursor, "dividers");
            final int _cursorIndexOfItem = x.getColumnIndexOrThrow(_cursor, "item");
            final int _cursorIndexOfSearched = x.getColumnIndexOrThrow(_cursor, "searched");
            final int _cursorIndexOfExternal = x.getColumnIndexOrThrow(_cursor, "external");
            final int _cursorIndexOfHeadline = x.getColumnIndexOrThrow(_cursor, "headline");
            final int _cursorIndexOfStarted = x.getColumnIndexOrThrow(_cursor, "started");
            final int _cursorIndexOfHardwareModel = x.getColumnIndexOrThrow(_cursor, "hardware_model");
            final int _cursorIndexOfAddProgramReminder = x.getColumnIndexOrThrow(_cursor, "add_program_reminder");
            final List<StoreEntity> _result = new ArrayList<StoreEntity>(_cursor.getCount());
            while (_cursor.moveToNext()) {
                final StoreEntity _item;
                final long _tmpActionAlarmNotificationDismiss;
                _tmpActionAlarmNotificationDismiss = _cursor.getLong(_cursorIndexOfActionAlarmNotificationDismiss);
                final long _tmpAddEventReminder;
                _tmpAddEventReminder = _cursor.getLong(_cursorIndexOfAddEventReminder);
                final String _tmpBundle;
                if (_cursor.isNull(_cursorIndexOfBundle)) {
                    _tmpBundle = null;
                } else {
                    _tmpBundle = _cursor.getString(_cursorIndexOfBundle);
                }
                final String _tmpDelete;
                if (_cursor.isNull(_cursorIndexOfDelete)) {
                    _tmpDelete = null;
                } else {
                    _tmpDelete = _cursor.getString(_cursorIndexOfDelete);
                }
                final Integer _tmpDetails;
                if (_cursor.isNull(_cursorIndexOfDetails)) {
                    _tmpDetails = null;
                } else {
                    _tmpDetails = _cursor.getInt(_cursorIndexOfDetails);
                }
                final String _tmpDividers;
                if (_cursor.isNull(_cursorIndexOfDividers)) {
                    _tmpDividers = null;
                } else {
                    _tmpDividers = _cursor.getString(_cursorIndexOfDividers);
                }
                final Long _tmpItem;
                if (_cursor.isNull(_cursorIndexOfItem)) {
                    _tmpItem = null;
                } else {
                    _tmpItem = _cursor.getLong(_cursorIndexOfItem);
                }
                final long _tmpSearched;
                _tmpSearched = _cursor.getLong(_cursorIndexOfSearched);
                final long _tmpExternal;
                _tmpExternal = _cursor.getLong(_cursorIndexOfExternal);
                final boolean _tmpHeadline;
                final int _tmp;
                _tmp = _cursor.getInt(_cursorIndexOfHeadline);
                _tmpHeadline = _tmp != 0;
                final String _tmpStarted;
                if (_cursor.isNull(_cursorIndexOfStarted)) {
                    _tmpStarted = null;
                } else {
                    _tmpStarted = _cursor.getString(_cursorIndexOfStarted);
                }
                final boolean _tmpHardwareModel;
                final int _tmp_1;
                _tmp_1 = _cursor.getInt(_cursorIndexOfHardwareModel);
                _tmpHardwareModel = _tmp_1 != 0;
                final String _tmpAddProgramReminder;
                if (_cursor.isNull(_cursorIndexOfAddProgramReminder)) {
                    _tmpAddProgramReminder = null;
                } else {
                    _tmpAddProgramReminder = _cursor.getString(_cursorIndexOfAddProgramReminder);
                }
                _item = new StoreEntity(_tmpActionAlarmNotificationDismiss,_tmpAddEventReminder,_tmpBundle,_tmpDelete,_tmpDetails,_tmpDividers,_tmpItem,_tmpSearched,_tmpExternal,_tmpHeadline,_tmpStarted,_tmpHardwareModel,_tmpAddProgramReminder);
                // Rows are appended in cursor order, which keeps the descending external order
                // from the query.
                _result.add(_item);
            }
            return _result;
        } finally {
            _cursor.close();
            _statement.release();
        }
    }

    /**
     * Wraps findClosestByExternal(v) in a transaction and returns its StoreEntity as an Item;
     * source is not read, and null comes back when the table is empty.
     */
    @Override
    public Item findNearest(final String source, final long v) {
        __db.beginTransaction();
        try {
            Item _result = findClosestByExternal(v);
            __db.setTransactionSuccessful();
            return _result;
        } finally {
            __db.endTransaction();
        }
    }

    /**
     * Keeps the given database and builds each adapter and statement holder on that same instance,
     * so they all act on the database the transactions here run on.
     */
    public StoreDao(final TunesDatabase_Impl __db) {
        this.__db = __db;
        this.__insertAdapterOfStoreEntity = new StoreInsertAdapter(__db);
        this.__insertionAdapterOfStoreEntity = new StoreInsertSingleAdapter(__db);
        new StoreInsertOrIgnoreAdapter(__db);
        this.__deletionAdapterOfStoreEntity = new StoreDeleteAdapter(__db);
        this.__updateAdapterOfStoreEntity = new StoreUpdateAdapter(__db);
        new StoreDeleteByIdAdapter(__db);
        this.__preparedStmtOfDeleteById = new StoreUpdateStatement(__db);
        new StoreUpdateAllAdapter(__db);
        new StoreClearAdapter(__db);
        this.__preparedStmtOfClearById = new StoreClearStatement(__db);
    }

    /**
     * Calls the BaseDao findByKey inside a transaction and casts the result to StoreEntity; the
     * cast throws ClassCastException if the base method returns another Item type, while a null
     * result passes through as null.
     */
    @Override
    public Item findByKey(final String value, final int primaryKey) {
        __db.beginTransaction();
        try {
            StoreEntity _result = (StoreEntity) super.findByKey(value, primaryKey);
            __db.setTransactionSuccessful();
            return _result;
        } finally {
            __db.endTransaction();
        }
    }

    /**
     * Inserts one entity through the same adapter insertAll uses and returns the id that adapter
     * gives back; the cast throws for any Item that is not a StoreEntity.
     */
    @Override
    public long insertItem(final Item item) {
        final StoreEntity _entity = (StoreEntity) item;
        this.__db.assertNotSuspendingTransaction();
        this.__db.beginTransaction();
        try {
            long _result = this.__insertAdapterOfStoreEntity.insertAndReturnId(_entity);
            this.__db.setTransactionSuccessful();
            return _result;
        } finally {
            this.__db.endTransaction();
        }
    }

    /**
     * Like insertItem but through __insertionAdapterOfStoreEntity, so the two may behave
     * differently for the same entity depending on how each adapter is set up.
     */
    @Override
    public long insertOne(final Item obj) {
        final StoreEntity _entity = (StoreEntity) obj;
        this.__db.assertNotSuspendingTransaction();
        this.__db.beginTransaction();
        try {
            long _result = this.__insertionAdapterOfStoreEntity.insertAndReturnId(_entity);
            this.__db.setTransactionSuccessful();
            return _result;
        } finally {
            this.__db.endTransaction();
        }
    }

    /**
     * Hands the entity to the adapter held in __updateAdapterOfStoreEntity and returns the
     * affected row count. The cast throws for any Deletable that is not a StoreEntity.
     */
    @Override
    public int updateItem(final Deletable item) {
        // Casting through Object lets this compile whatever the declared relation between
        // Deletable and StoreEntity; the check is left to run time.
        final StoreEntity _entity = (StoreEntity) (Object) item;
        __db.assertNotSuspendingTransaction();
        __db.beginTransaction();
        try {
            int _result_1 = __updateAdapterOfStoreEntity.handle(_entity);
            __db.setTransactionSuccessful();
            return _result_1;
        } finally {
            __db.endTransaction();
        }
    }

    /**
     * Sets hardware_model to 1 on each row whose action_alarm_notification_dismiss is in itemIds
     * and returns the updated-row count.
     */
    @Override
    public int updateHardwareModelByIds(final ArrayList<Long> itemIds) {
        this.__db.assertNotSuspendingTransaction();
        final StringBuilder _stringBuilder = new StringBuilder();
        _stringBuilder.append("UPDATE store SET hardware_model = ? WHERE action_alarm_notification_dismiss in (");
        final int _inputSize = itemIds.size();
        Okio.appendPlaceholders(_inputSize, _stringBuilder);
        _stringBuilder.append(")");
        final String _sql = _stringBuilder.toString();
        final SupportSQLiteStatement _stmt = this.__db.compileStatement(_sql);
        int _argIndex = 1;
        // The flag is bound at index 1 because the SET ? comes before the IN list in the SQL text,
        // so ids start at index 2. For ids [5, 9], index 1 gets 1, index 2 gets 5 and index 3 gets
        // 9, giving itemIds.size() + 1 arguments in all.
        final int _tmp = 1;
        _stmt.bindLong(_argIndex, _tmp);
        _argIndex = 2;
        for (Long _item : itemIds) {
            if (_item == null) {
                // A null id binds NULL, which matches no row, so it adds nothing to the count.
                _stmt.bindNull(_argIndex);
            } else {
                _stmt.bindLong(_argIndex, _item);
            }
            _argIndex++;
        }
        this.__db.beginTransaction();
        try {
            // The count includes rows that already had hardware_model 1, since the WHERE clause
            // does not test the current value.
            final int _result = _stmt.executeUpdateDelete();
            this.__db.setTransactionSuccessful();
            return _result;
        } finally {
            this.__db.endTransaction();
        }
    }
}
