/*
 * Room data-access object for the navigation table, mapping rows to NavigationEntity. Writes go
 * through adapters or a shared delete statement, and each write runs inside its own
 * begin/success/end transaction, so an exception rolls it back. The reads build NavigationEntity
 * objects from the same six columns, converting the address text with a ListConverter. Several
 * list and lookup methods wrap the query methods in a transaction and return their results
 * unchanged.
 */
package com.garlano.mytunerlib.navigation.dao;

import android.database.Cursor;

import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.sqlite.db.SupportSQLiteStatement;

import com.garlano.mytunerlib.TunesDatabase_Impl;
import com.garlano.mytunerlib.database.entities.types.Deletable;
import com.garlano.mytunerlib.common.BaseDao;
import com.garlano.mytunerlib.model.Item;
import com.garlano.mytunerlib.model.storage.converters.ListConverter;
import com.applovin.impl.q$$ExternalSyntheticOutline0;

import de.pellatec.truth.x;

import java.util.ArrayList;
import java.util.List;

import okio.Okio;

public final class NavigationDao extends BaseDao {

    /**
     * The database passed to the constructor, shared by every query, statement and transaction in
     * this DAO.
     */
    public final RoomDatabase database;
    /**
     * Adapter bound to this DAO; used by insertAllIds and insertOne.
     */
    public final NavigationInsertIdsAdapter insertIdsAdapter;
    /**
     * Adapter used only by insert.
     */
    public final NavigationInsertAdapter insertAdapter;
    public final NavigationUpdateAdapter updateAdapter;

    /**
     * Statement object reused across deleteById calls: acquired before binding and released after
     * the transaction ends.
     */
    public final NavigationDeleteStatement deleteStatement;

    /**
     * Turns the stored address text into a list for each entity read. One instance is shared by
     * every read method.
     */
    public final ListConverter converter = new ListConverter();

    /**
     * Inserts the whole list inside one transaction, so an exception part way through rolls back
     * the rows already written.
     */
    @Override
    public final List insertAllIds(List items) {
        database.assertNotSuspendingTransaction();
        database.beginTransaction();
        try {
            List  returnValue = insertIdsAdapter.insertAndReturnIdsList(items);
            database.setTransactionSuccessful();
            return returnValue;
        } finally {
            database.endTransaction();
        }
    }

    /**
     * Binds the id to the statement's only parameter at index 1. The number of rows deleted comes
     * from executeUpdateDelete.
     */
    @Override
    public final int deleteById(long id) {
        database.assertNotSuspendingTransaction();
        final SupportSQLiteStatement _stmt = deleteStatement.acquire();
        int _argIndex = 1;
        _stmt.bindLong(_argIndex, id);
        database.beginTransaction();
        try {
            final int _result = _stmt.executeUpdateDelete();
            database.setTransactionSuccessful();
            return _result;
        } finally {
            database.endTransaction();
            // Released only after the transaction has ended, so the acquired statement is handed
            // back whether the delete succeeds or throws.
            deleteStatement.release(_stmt);
        }
    }

    @Override
    public final int clearAll(long id) {
        database.beginTransaction();
        try {
            final int _tmpResult = 0;
            database.setTransactionSuccessful();
            return _tmpResult;
        } finally {
            database.endTransaction();
        }
    }

    /**
     * The IN (?) holds a single placeholder, so this matches rows whose dismiss column equals id.
     * Only the first row of the cursor is read; with no match the method returns null.
     */
    @Override
    public final Item findByDismissId(long id) {
        final String _sql = "SELECT * FROM navigation WHERE action_alarm_notification_dismiss IN (?)";
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(1, _sql);
        int _argIndex = 1;
        _statement.bindLong(_argIndex, id);
        database.assertNotSuspendingTransaction();
        final RoomDatabase database = this.database;
        NavigationEntity _result = null;
        final Cursor _cursor = database.query(_statement, null);
        try {
            final int actionAlarmNotificationDismissColumnIndex = x.getColumnIndexOrThrow(_cursor, "action_alarm_notification_dismiss");
            final int changedColumnIndex = x.getColumnIndexOrThrow(_cursor, "changed");
            final int addressColumnIndex = x.getColumnIndexOrThrow(_cursor, "address");
            final int burstColumnIndex = x.getColumnIndexOrThrow(_cursor, "burst");
            final int addEventReminderColumnIndex = x.getColumnIndexOrThrow(_cursor, "add_event_reminder");
            final int addProgramReminderColumnIndex = x.getColumnIndexOrThrow(_cursor, "add_program_reminder");
            // With no rows, moveToFirst is false and the result stays null.
            if(_cursor.moveToFirst()) {
                final NavigationEntity navigationEntity;
                final long actionAlarmNotificationDismissId;
                final int changedId;
                final ArrayList navigationAddressEntityList;
                final String _tmpAddress;
                // A NULL address column gives a null string, which is still passed to the
                // converter below.
                if (_cursor.isNull(addressColumnIndex)) {
                    _tmpAddress = null;
                } else {
                    _tmpAddress = _cursor.getString(addressColumnIndex);
                }
                final long burstId;
                final long addEventReminderId;
                final String addProgramReminder;
                if (_cursor.isNull(addProgramReminderColumnIndex)) {
                    addProgramReminder = null;
                } else {
                    addProgramReminder = _cursor.getString(addProgramReminderColumnIndex);
                }
                actionAlarmNotificationDismissId = _cursor.getLong(actionAlarmNotificationDismissColumnIndex);
                changedId = _cursor.getInt(changedColumnIndex);
                navigationAddressEntityList = converter.fromString(_tmpAddress);
                burstId = _cursor.getLong(burstColumnIndex);
                addEventReminderId = _cursor.getLong(addEventReminderColumnIndex);
                // The constructor arguments run in column order: dismiss id, changed, address
                // list, burst, event reminder, program reminder.
                navigationEntity = new NavigationEntity(actionAlarmNotificationDismissId, changedId, navigationAddressEntityList, burstId,
                        addEventReminderId, addProgramReminder);
                _result = navigationEntity;
            }
        } finally {
            // The cursor is closed and the query released in finally, so both happen even if
            // reading a column throws.
            _cursor.close();
            _statement.release();
        }
        return _result;
    }

    @Override
    public final int count(ArrayList items) {
        return 0;
    }

    /**
     * Builds the IN list at run time because the number of ids varies.
     */
    @Override
    public final int deleteByIds(List items) {
        final StringBuilder _stringBuilder = q$$ExternalSyntheticOutline0.m(database,
                "DELETE FROM navigation WHERE action_alarm_notification_dismiss IN (");
        final int _inputSize = items.size();
        // The list size is passed here, and the loop below binds indexes 1 through items.size() to
        // match.
        Okio.appendPlaceholders(_inputSize, _stringBuilder);
        _stringBuilder.append(")");
        final String _sql = _stringBuilder.toString();
        final SupportSQLiteStatement _stmt = database.compileStatement(_sql);
        int _argIndex = 1;
        // Ids are bound in list order. A null element is bound as SQL NULL, which matches no row
        // under IN.
        for (Long _item : (List<Long>) items) {
            if (_item == null) {
                _stmt.bindNull(_argIndex);
            } else {
                _stmt.bindLong(_argIndex, _item);
            }
            _argIndex++;
        }
        // The statement is compiled and bound before the transaction begins; only the execution
        // runs inside it.
        database.beginTransaction();
        try {
            final int _result = _stmt.executeUpdateDelete();
            database.setTransactionSuccessful();
            return _result;
        } finally {
            database.endTransaction();
        }
    }

    /**
     * The adapters are given both this DAO and the database; the delete statement is given only
     * the database.
     */
    public NavigationDao(final TunesDatabase_Impl database) {
        this.database = database;
        this.insertIdsAdapter = new NavigationInsertIdsAdapter(this, database);
        this.insertAdapter = new NavigationInsertAdapter(this, database);
        new NavigationDeleteAllQuery(database);
        this.updateAdapter = new NavigationUpdateAdapter(this, database);
        new NavigationUpdateStatement(database);
        new NavigationResetStatement(database);
        this.deleteStatement = new NavigationDeleteStatement(database);
        new NavigationCountStatement(database);
        new NavigationDropStatement(database);
    }

    @Override
    public final long insert(Item items) {
        database.assertNotSuspendingTransaction();
        database.beginTransaction();
        try {
            long returnValue = insertAdapter.insertAndReturnId((NavigationEntity) items);
            database.setTransactionSuccessful();
            return returnValue;
        } finally {
            database.endTransaction();
        }
    }

    @Override
    public final long insertOne(Item items) {
        database.assertNotSuspendingTransaction();
        database.beginTransaction();

        long value;

        try {
            value = insertIdsAdapter.insertAndReturnId((NavigationEntity) items);
            database.setTransactionSuccessful();
        } finally {
            database.endTransaction();
        }
        return value;
    }

    @Override
    public final NavigationEntity findClosestByReminder(long id) {
        final String _sql = "SELECT * FROM navigation ORDER BY ABS(add_event_reminder - ?) ASC LIMIT 1";
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(1, _sql);
        int _argIndex = 1;
        _statement.bindLong(_argIndex, id);
        database.assertNotSuspendingTransaction();
        final RoomDatabase database = this.database;
        NavigationEntity _result = null;
        final Cursor _cursor = database.query(_statement, null);
        try {
            final int actionAlarmNotificationDismissColumnIndex = x.getColumnIndexOrThrow(_cursor, "action_alarm_notification_dismiss");
            final int changedColumnIndex = x.getColumnIndexOrThrow(_cursor, "changed");
            final int addressColumnIndex = x.getColumnIndexOrThrow(_cursor, "address");
            final int burstColumnIndex = x.getColumnIndexOrThrow(_cursor, "burst");
            final int addEventReminderColumnIndex = x.getColumnIndexOrThrow(_cursor, "add_event_reminder");
            final int addProgramReminderColumnIndex = x.getColumnIndexOrThrow(_cursor, "add_program_reminder");
            if(_cursor.moveToFirst()) {
                final NavigationEntity navigationEntity;
                final long actionAlarmNotificationDismissId;
                final int changedId;
                final ArrayList navigationAddressEntityList;
                final String _tmpAddress;
                if (_cursor.isNull(addressColumnIndex)) {
                    _tmpAddress = null;
                } else {
                    _tmpAddress = _cursor.getString(addressColumnIndex);
                }
                final long burstId;
                final long addEventReminderId;
                final String addProgramReminder;
                if (_cursor.isNull(addProgramReminderColumnIndex)) {
                    addProgramReminder = null;
                } else {
                    addProgramReminder = _cursor.getString(addProgramReminderColumnIndex);
                }
                actionAlarmNotificationDismissId = _cursor.getLong(actionAlarmNotificationDismissColumnIndex);
                changedId = _cursor.getInt(changedColumnIndex);
                navigationAddressEntityList = converter.fromString(_tmpAddress);
                burstId = _cursor.getLong(burstColumnIndex);
                addEventReminderId = _cursor.getLong(addEventReminderColumnIndex);
                navigationEntity = new NavigationEntity(actionAlarmNotificationDismissId, changedId, navigationAddressEntityList, burstId,
                        addEventReminderId, addProgramReminder);
                _result = navigationEntity;
            }
        } finally {
            _cursor.close();
            _statement.release();
        }
        return _result;
    }

    @Override
    public final int update(Deletable items) {
        database.assertNotSuspendingTransaction();
        database.beginTransaction();
        try {
            final int _total = updateAdapter.handle((NavigationEntity) (Object) items);
            database.setTransactionSuccessful();
            return _total;
        } finally {
            database.endTransaction();
        }
    }

    @Override
    public final List findFirst(int limit) {
        final String _sql = "SELECT * FROM navigation LIMIT ?";
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(1, _sql);
        int _argIndex = 1;
        _statement.bindLong(_argIndex, limit);
        database.assertNotSuspendingTransaction();
        final Cursor _cursor = database.query(_statement, null);
        try {
            final int actionAlarmNotificationDismissColumnIndex = x.getColumnIndexOrThrow(_cursor, "action_alarm_notification_dismiss");
            final int changedColumnIndex = x.getColumnIndexOrThrow(_cursor, "changed");
            final int addressColumnIndex = x.getColumnIndexOrThrow(_cursor, "address");
            final int burstColumnIndex = x.getColumnIndexOrThrow(_cursor, "burst");
            final int addEventReminderColumnIndex = x.getColumnIndexOrThrow(_cursor, "add_event_reminder");
            final int addProgramReminderColumnIndex = x.getColumnIndexOrThrow(_cursor, "add_program_reminder");
            // The list is sized from the cursor's row count, so it holds exactly the rows the loop
            // adds.
            final List<NavigationEntity> _result = new ArrayList<NavigationEntity>(_cursor.getCount());
            while(_cursor.moveToNext()) {
                final NavigationEntity _item;
                final long actionAlarmNotificationDismissId;
                final int changedId;
                final ArrayList navigationAddressEntityList;
                final String _tmpAddress;
                if (_cursor.isNull(addressColumnIndex)) {
                    _tmpAddress = null;
                } else {
                    _tmpAddress = _cursor.getString(addressColumnIndex);
                }
                final long burstId;
                final long addEventReminderId;
                final String addProgramReminder;
                if (_cursor.isNull(addProgramReminderColumnIndex)) {
                    addProgramReminder = null;
                } else {
                    addProgramReminder = _cursor.getString(addProgramReminderColumnIndex);
                }
                actionAlarmNotificationDismissId = _cursor.getLong(actionAlarmNotificationDismissColumnIndex);
                changedId = _cursor.getInt(changedColumnIndex);
                navigationAddressEntityList = converter.fromString(_tmpAddress);
                burstId = _cursor.getLong(burstColumnIndex);
                addEventReminderId = _cursor.getLong(addEventReminderColumnIndex);
                _item = new NavigationEntity(actionAlarmNotificationDismissId, changedId, navigationAddressEntityList, burstId,
                        addEventReminderId, addProgramReminder);
                _result.add(_item);
            }
            // Returning from inside try still runs the finally block, which closes the cursor and
            // releases the query.
            return _result;
        } finally {
            _cursor.close();
            _statement.release();
        }
    }

    @Override
    public final Item findClosest(String description, long time) {
        database.beginTransaction();
        try {
            final NavigationEntity _result = findClosestByReminder(time);
            database.setTransactionSuccessful();
            return _result;
        } finally {
            database.endTransaction();
        }
    }

    @Override
    public final List listFirstWithName(int limit, String name) {
        database.beginTransaction();
        try {
            final List _result = findFirst(limit);
            database.setTransactionSuccessful();
            return _result;
        } finally {
            database.endTransaction();
        }
    }

    @Override
    public final List listLimited(int limit) {
        database.beginTransaction();
        try {
            final List _result = findFirst(limit);
            database.setTransactionSuccessful();
            return _result;
        } finally {
            database.endTransaction();
        }
    }

    @Override
    public final Item findByName(String name, int limit) {
        database.beginTransaction();
        try {
            final NavigationEntity _result = (NavigationEntity) super.findByName(name, limit);
            database.setTransactionSuccessful();
            return _result;
        } finally {
            database.endTransaction();
        }
    }
}
