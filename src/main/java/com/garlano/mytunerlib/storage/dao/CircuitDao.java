/*
 * Reads and writes Circuit rows in the circuit table through a Room database. Each write runs its
 * adapter or compiled statement between beginTransaction and endTransaction, calling
 * setTransactionSuccessful only after the work returns, so a thrown exception leaves nothing
 * committed. Each read binds its arguments to a RoomSQLiteQuery, maps the cursor columns to
 * Circuit objects, and closes the cursor and releases the query in a finally block.
 * getTopCircuits, getFirstPage and getByKeyAndTime run those reads again inside an outer
 * transaction.
 */
package com.garlano.mytunerlib.storage.dao;

import android.database.Cursor;

import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.sqlite.db.SupportSQLiteStatement;

import com.garlano.mytunerlib.TunesDatabase_Impl;
import com.garlano.mytunerlib.common.Item;
import com.garlano.mytunerlib.dao.BaseDao;
import com.garlano.mytunerlib.data.entity.base.Deletable;
import com.garlano.mytunerlib.model.entity.Circuit;
import com.garlano.mytunerlib.model.entity.circuit.type.CircuitType;
import com.garlano.mytunerlib.model.entity.circuit.type.PrimaryCircuitType;
import com.garlano.mytunerlib.model.entity.circuit.type.SecondaryCircuitType;
import com.garlano.mytunerlib.persistence.room.converter.CircuitTypeConverter;
import com.applovin.impl.q$$ExternalSyntheticOutline0;

import de.pellatec.truth.x;

import java.util.ArrayList;
import java.util.List;

import kotlin.collections.CollectionsKt__CollectionsKt;

import okio.Okio;

/**
 * Callers pass Item and Deletable values through the BaseDao signatures, and the overrides cast
 * them to Circuit, so any other type throws ClassCastException.
 */
public final class CircuitDao extends BaseDao {

    /**
     * Every transaction, query and compiled statement runs on this database, and the constructor
     * builds each adapter against it.
     */
    public final RoomDatabase database;

    /**
     * Shared by insert and insertAll, so single and batch inserts take the same insertion path.
     */
    public final CircuitInsertionAdapter listInsertAdapter;

    /**
     * Used only by insertItem.
     */
    public final CircuitItemInsertionAdapter insertAdapter;

    public final CircuitDeleteAdapter deleteAdapter;

    /**
     * Built once and reused by deleteById through acquire and release.
     */
    public final CircuitDeleteByIdStatement deleteStatement;

    public final CircuitTypeConverter converter = new CircuitTypeConverter();

    public CircuitDao(TunesDatabase_Impl database) {
        super();
        this.database = database;
        this.listInsertAdapter = new CircuitInsertionAdapter(this, database);
        this.insertAdapter = new CircuitItemInsertionAdapter(this, database);
        // The remaining adapters and statements are created but not kept.
        new CircuitUpdateStatement(database);
        this.deleteAdapter = new CircuitDeleteAdapter(this, database);
        new CircuitClearStatement(database);
        new CircuitTrimStatement(database);
        this.deleteStatement = new CircuitDeleteByIdStatement(database);
        new CircuitPruneStatement(database);
        new CircuitResetStatement(database);
    }

    /**
     * assertNotSuspendingTransaction runs before beginTransaction. If the adapter throws,
     * setTransactionSuccessful is skipped and endTransaction rolls the insert back.
     */
    @Override
    public final long insert(Item item) {
        Circuit circuit = (Circuit) item;
        this.database.assertNotSuspendingTransaction();
        database.beginTransaction();
        try {
            long id = listInsertAdapter.insertAndReturnId(circuit);
            database.setTransactionSuccessful();
            return id;
        } finally {
            database.endTransaction();
        }
    }

    /**
     * Uses the same transaction pattern as insert but goes through insertAdapter, and returns the
     * id that adapter reports.
     */
    @Override
    public final long insertItem(Item item) {
        Circuit circuit = (Circuit) item;
        this.database.assertNotSuspendingTransaction();
        database.beginTransaction();
        try {
            long id = insertAdapter.insertAndReturnId(circuit);
            database.setTransactionSuccessful();
            return id;
        } finally {
            database.endTransaction();
        }
    }

    /**
     * The whole list goes into one transaction, so if any row fails, none of the batch is
     * committed.
     */
    @Override
    public final List insertAll(List circuits) {
        this.database.assertNotSuspendingTransaction();
        database.beginTransaction();
        try {
            List ids = listInsertAdapter.insertAndReturnIdsList(circuits);
            database.setTransactionSuccessful();
            return ids;
        } finally {
            database.endTransaction();
        }
    }

    /**
     * The cast throws before any transaction opens if the Deletable is not a Circuit. The method
     * returns the count that the delete adapter reports.
     */
    @Override
    public final int deleteItem(Deletable deletable) {
        Circuit circuit = (Circuit) (Object) deletable;
        this.database.assertNotSuspendingTransaction();
        database.beginTransaction();
        try {
            int count = deleteAdapter.handle(circuit);
            database.setTransactionSuccessful();
            return count;
        } finally {
            database.endTransaction();
        }
    }

    /**
     * Matches on action_alarm_notification_dismiss, the column mapped to the first Circuit
     * constructor argument below. Only the first row is read, and null is returned when nothing
     * matches.
     */
    @Override
    public final Item findByActionId(long actionId) {
        RoomSQLiteQuery q = RoomSQLiteQuery.acquire(1, "SELECT * FROM circuit WHERE action_alarm_notification_dismiss IN (?)");
        q.bindLong(1, actionId);
        this.database.assertNotSuspendingTransaction();
        Cursor cursor = this.database.query(q, null);
        try {
            // Column indexes are looked up by name once, before any row is read, and then reused
            // for every field.
            int colId = x.getColumnIndexOrThrow(cursor, "action_alarm_notification_dismiss");
            int colProblem = x.getColumnIndexOrThrow(cursor, "problem");
            int colEventReminder = x.getColumnIndexOrThrow(cursor, "add_event_reminder");
            int colComputed = x.getColumnIndexOrThrow(cursor, "computed");
            int colTeamName = x.getColumnIndexOrThrow(cursor, "team_name");
            int colStopped = x.getColumnIndexOrThrow(cursor, "stopped");
            int colProgramReminder = x.getColumnIndexOrThrow(cursor, "add_program_reminder");
            if (cursor.moveToFirst()) {
                long id = cursor.getLong(colId);
                long problem = cursor.getLong(colProblem);
                long eventReminder = cursor.getLong(colEventReminder);
                // computedRaw is an index into the list below: 0 gives PrimaryCircuitType, 1 gives
                // SecondaryCircuitType, and any other stored value makes get throw
                // IndexOutOfBoundsException.
                int computedRaw = cursor.getInt(colComputed);
                converter.getClass();
                // The stored ordinal selects the circuit type.
                CircuitType computed = (CircuitType) CollectionsKt__CollectionsKt.listOf(new CircuitType[]{PrimaryCircuitType.INSTANCE, SecondaryCircuitType.INSTANCE}).get(computedRaw);
                // team_name, stopped and add_program_reminder may be NULL in the table and become
                // null fields on the Circuit.
                String teamName = cursor.isNull(colTeamName) ? null : cursor.getString(colTeamName);
                String stopped = cursor.isNull(colStopped) ? null : cursor.getString(colStopped);
                String programReminder = cursor.isNull(colProgramReminder) ? null : cursor.getString(colProgramReminder);
                return new Circuit(id, problem, eventReminder, computed, teamName, stopped, programReminder);
            }
            return null;
        } finally {
            cursor.close();
            q.release();
        }
    }

    /**
     * Returns the row whose add_event_reminder is closest to the timestamp, earlier or later. For
     * example, with reminders 100 and 250 and a timestamp of 200, the distances are 100 and 50, so
     * the 250 row wins. The query sets no order among equally close rows, and an empty table gives
     * null.
     */
    @Override
    public final Circuit findNearestByEventReminder(long timestamp) {
        RoomSQLiteQuery q = RoomSQLiteQuery.acquire(1, "SELECT * FROM circuit ORDER BY ABS(add_event_reminder - ?) ASC LIMIT 1");
        q.bindLong(1, timestamp);
        this.database.assertNotSuspendingTransaction();
        Cursor cursor = this.database.query(q, null);
        try {
            int colId = x.getColumnIndexOrThrow(cursor, "action_alarm_notification_dismiss");
            int colProblem = x.getColumnIndexOrThrow(cursor, "problem");
            int colEventReminder = x.getColumnIndexOrThrow(cursor, "add_event_reminder");
            int colComputed = x.getColumnIndexOrThrow(cursor, "computed");
            int colTeamName = x.getColumnIndexOrThrow(cursor, "team_name");
            int colStopped = x.getColumnIndexOrThrow(cursor, "stopped");
            int colProgramReminder = x.getColumnIndexOrThrow(cursor, "add_program_reminder");
            if (cursor.moveToFirst()) {
                long id = cursor.getLong(colId);
                long problem = cursor.getLong(colProblem);
                long eventReminder = cursor.getLong(colEventReminder);
                int computedRaw = cursor.getInt(colComputed);
                converter.getClass();
                // Uses the same ordinal mapping as findByActionId, so any value other than 0 or 1
                // throws.
                CircuitType computed = (CircuitType) CollectionsKt__CollectionsKt.listOf(new CircuitType[]{PrimaryCircuitType.INSTANCE, SecondaryCircuitType.INSTANCE}).get(computedRaw);
                String teamName = cursor.isNull(colTeamName) ? null : cursor.getString(colTeamName);
                String stopped = cursor.isNull(colStopped) ? null : cursor.getString(colStopped);
                String programReminder = cursor.isNull(colProgramReminder) ? null : cursor.getString(colProgramReminder);
                return new Circuit(id, problem, eventReminder, computed, teamName, stopped, programReminder);
            }
            return null;
        } finally {
            cursor.close();
            q.release();
        }
    }

    /**
     * Returns up to limit rows in whatever order SQLite produces, because there is no ORDER BY. An
     * empty table gives an empty list, not null.
     */
    @Override
    public final List queryLimited(int limit) {
        RoomSQLiteQuery q = RoomSQLiteQuery.acquire(1, "SELECT * FROM circuit LIMIT ?");
        q.bindLong(1, limit);
        this.database.assertNotSuspendingTransaction();
        Cursor cursor = this.database.query(q, null);
        try {
            int colId = x.getColumnIndexOrThrow(cursor, "action_alarm_notification_dismiss");
            int colProblem = x.getColumnIndexOrThrow(cursor, "problem");
            int colEventReminder = x.getColumnIndexOrThrow(cursor, "add_event_reminder");
            int colComputed = x.getColumnIndexOrThrow(cursor, "computed");
            int colTeamName = x.getColumnIndexOrThrow(cursor, "team_name");
            int colStopped = x.getColumnIndexOrThrow(cursor, "stopped");
            int colProgramReminder = x.getColumnIndexOrThrow(cursor, "add_program_reminder");
            // The list is sized from getCount so it does not grow while rows are added.
            List result = new ArrayList(cursor.getCount());
            // The cursor starts before the first row, so moveToNext reads every row, including the
            // first.
            while (cursor.moveToNext()) {
                long id = cursor.getLong(colId);
                long problem = cursor.getLong(colProblem);
                long eventReminder = cursor.getLong(colEventReminder);
                int computedRaw = cursor.getInt(colComputed);
                converter.getClass();
                CircuitType computed = (CircuitType) CollectionsKt__CollectionsKt.listOf(new CircuitType[]{PrimaryCircuitType.INSTANCE, SecondaryCircuitType.INSTANCE}).get(computedRaw);
                String teamName = cursor.isNull(colTeamName) ? null : cursor.getString(colTeamName);
                String stopped = cursor.isNull(colStopped) ? null : cursor.getString(colStopped);
                String programReminder = cursor.isNull(colProgramReminder) ? null : cursor.getString(colProgramReminder);
                result.add(new Circuit(id, problem, eventReminder, computed, teamName, stopped, programReminder));
            }
            return result;
        } finally {
            cursor.close();
            q.release();
        }
    }

    @Override
    public final int countCircuits(long count) {
        return 0;
    }

    /**
     * The statement is acquired before the transaction and released in finally after
     * endTransaction, so it goes back to deleteStatement for reuse even if the delete throws. The
     * return value is the number of rows deleted, which is 0 when the id matches nothing.
     */
    @Override
    public final int deleteById(long id) {
        this.database.assertNotSuspendingTransaction();
        SupportSQLiteStatement stmt = this.deleteStatement.acquire();
        stmt.bindLong(1, id);
        this.database.beginTransaction();
        try {
            int count = stmt.executeUpdateDelete();
            this.database.setTransactionSuccessful();
            return count;
        } finally {
            this.database.endTransaction();
            this.deleteStatement.release(stmt);
        }
    }

    @Override
    public final int deleteByIds(List ids) {
        // Adds one placeholder per id, so three ids give IN (?,?,?). The SQL text depends on the
        // list size, so the statement is compiled again on every call.
        StringBuilder sb = q$$ExternalSyntheticOutline0.m(this.database, "DELETE FROM circuit WHERE action_alarm_notification_dismiss IN (");
        Okio.appendPlaceholders(ids.size(), sb);
        sb.append(")");
        String sql = sb.toString();
        SupportSQLiteStatement stmt = this.database.compileStatement(sql);
        // Binding starts at index 1, as SQLite requires. A null id binds NULL, which IN never
        // matches, so that entry deletes nothing.
        int index = 1;
        for (Long id : (List<Long>) ids) {
            if (id == null) {
                stmt.bindNull(index);
            } else {
                stmt.bindLong(index, id.longValue());
            }
            index++;
        }
        // Only the execution is inside the transaction; compiling and binding happen before it.
        this.database.beginTransaction();
        try {
            int count = stmt.executeUpdateDelete();
            this.database.setTransactionSuccessful();
            return count;
        } finally {
            this.database.endTransaction();
        }
    }

    @Override
    public final int deleteMatching(ArrayList list) {
        return 0;
    }

    /**
     * Wraps queryLimited in a transaction and returns exactly the list it produces.
     */
    @Override
    public final List getTopCircuits(int limit) {
        this.database.beginTransaction();
        try {
            List topCircuits = queryLimited(limit);
            this.database.setTransactionSuccessful();
            return topCircuits;
        } finally {
            this.database.endTransaction();
        }
    }

    /**
     * Calls BaseDao's getByKey inside a transaction, so any queries it runs share that
     * transaction.
     */
    @Override
    public final Item getByKey(String key, int value) {
        this.database.beginTransaction();
        try {
            Item item = super.getByKey(key, value);
            this.database.setTransactionSuccessful();
            return item;
        } finally {
            this.database.endTransaction();
        }
    }

    /**
     * The key is not used: the lookup depends on the timestamp alone and returns the row with the
     * nearest add_event_reminder, or null.
     */
    @Override
    public final Item getByKeyAndTime(String key, long timestamp) {
        this.database.beginTransaction();
        try {
            Item item = findNearestByEventReminder(timestamp);
            this.database.setTransactionSuccessful();
            return item;
        } finally {
            this.database.endTransaction();
        }
    }

    /**
     * The key is not used here either, so for the same limit this returns the same rows as
     * getTopCircuits.
     */
    @Override
    public final List getFirstPage(int limit, String key) {
        this.database.beginTransaction();
        try {
            List topCircuits = queryLimited(limit);
            this.database.setTransactionSuccessful();
            return topCircuits;
        } finally {
            this.database.endTransaction();
        }
    }
}
