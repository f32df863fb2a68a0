/*
 * Maps Country rows of the countries table to and from objects through Room, implementing the
 * BaseDao operations for this entity. Reads acquire a pooled RoomSQLiteQuery, bind the argument,
 * query, build Country objects column by column, and then close the cursor and release the query
 * in a finally block. Writes go through the adapters and the prepared statement created in the
 * constructor, each inside a transaction that commits only if setTransactionSuccessful is reached
 * before endTransaction. Several overrides add a transaction around findClosest or getLimited, or
 * around the inherited findByKey, and ignore their String argument.
 */
package com.garlano.mytunerlib.countrydao;

import android.database.Cursor;

import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.sqlite.db.SupportSQLiteStatement;

import com.garlano.mytunerlib.TunesDatabase_Impl;
import com.garlano.mytunerlib.dao.BaseDao;
import com.garlano.mytunerlib.database.entity.base.Deletable;
import com.garlano.mytunerlib.model.Item;
import com.garlano.mytunerlib.model.converter.Converters;
import com.garlano.mytunerlib.model.entity.Country;
import com.applovin.impl.q$$ExternalSyntheticOutline0;

import de.pellatec.truth.x;

import java.util.ArrayList;
import java.util.List;

import okio.Okio;

/**
 * Country-specific BaseDao whose overrides take or return the generic Item or Deletable types and
 * cast them to Country, so passing any other Item subtype fails with a ClassCastException before
 * the database is touched.
 */
public final class CountryDao_Impl extends BaseDao {
    public final Converters sharedLock = new Converters();
    /**
     * Shared by every method here, both to open transactions and to run queries, so all operations
     * on one instance hit the same database.
     */
    public final RoomDatabase database;
    /**
     * Used by insertAll and insertWithTransaction.
     */
    public final CountryInsertionAdapter insertionAdapter;
    /**
     * Used only by insert, so insert and insertWithTransaction can behave differently depending on
     * how each adapter is configured.
     */
    public final CountrySingleInsertionAdapter singleInsertionAdapter;
    public final CountryDeletionAdapter deletionAdapter;
    public final CountryDeleteByIdStatement preparedDeleteStatement;

    /**
     * All adapters and the prepared statement are bound to the same database passed in here; the
     * fields are final, so this wiring never changes after construction.
     */
    public CountryDao_Impl(TunesDatabase_Impl tunesDatabase_Impl) {
        this.database = tunesDatabase_Impl;
        this.insertionAdapter = new CountryInsertionAdapter(tunesDatabase_Impl);
        this.singleInsertionAdapter = new CountrySingleInsertionAdapter(tunesDatabase_Impl);
        new CountryExtraInsertionAdapter(tunesDatabase_Impl);
        this.deletionAdapter = new CountryDeletionAdapter(tunesDatabase_Impl);
        new CountryUpdateAdapter(tunesDatabase_Impl);
        new CountryExtraUpdateAdapter(tunesDatabase_Impl);
        this.preparedDeleteStatement = new CountryDeleteByIdStatement(tunesDatabase_Impl);
        new CountrySharedStatement(tunesDatabase_Impl);
        new CountryExtraSharedStatement(tunesDatabase_Impl);
    }

    @Override // com.garlano.mytunerlib.dao.BaseDao
    public List insertAll(List list) {
        // Room guard that rejects this blocking call when it is made inside a suspending
        // transaction.
        this.database.assertNotSuspendingTransaction();
        // Begin, mark successful, end: if the adapter throws, setTransactionSuccessful is skipped
        // and endTransaction rolls every insert of the batch back, so the list is stored all or
        // nothing.
        this.database.beginTransaction();
        try {
            // Returns one id per element, in the order of the input list.
            List<Long> insertAndReturnIdsList = this.insertionAdapter.insertAndReturnIdsList(list);
            this.database.setTransactionSuccessful();
            return insertAndReturnIdsList;
        } finally {
            this.database.endTransaction();
        }
    }

    @Override // com.garlano.mytunerlib.dao.BaseDao
    public int deleteAllStub(ArrayList arrayList) {
        return 0;
    }

    @Override // com.garlano.mytunerlib.dao.BaseDao
    public int deleteByIds(List list) {
        // The IN list is built at run time because its length depends on the number of ids passed.
        StringBuilder appendPlaceholders = q$$ExternalSyntheticOutline0.m(this.database, "DELETE FROM countries WHERE action_alarm_notification_dismiss IN (");
        // The loop below binds list.size() parameters, so the SQL must carry exactly that many
        // placeholders or binding fails.
        Okio.appendPlaceholders(list.size(), appendPlaceholders);
        appendPlaceholders.append(")");
        // Compiled fresh on each call rather than taken from a pool, because the SQL text changes
        // with the list length.
        SupportSQLiteStatement compileStatement = this.database.compileStatement(appendPlaceholders.toString());
        // SQLite parameter indexes start at 1. For [5, null, 9], index 1 gets 5, index 2 gets NULL
        // and index 3 gets 9; a NULL inside IN never equals a row value, so only 5 and 9 can
        // match.
        int i = 1;
        for (Long l : (List<Long>) list) {
            if (l == null) {
                compileStatement.bindNull(i);
            } else {
                compileStatement.bindLong(i, l.longValue());
            }
            i++;
        }
        // Binding happens before the transaction starts; only the execution itself is committed or
        // rolled back.
        this.database.beginTransaction();
        try {
            // Returns the number of rows removed, which is 0 when none of the ids exist.
            int executeUpdateDelete = compileStatement.executeUpdateDelete();
            this.database.setTransactionSuccessful();
            return executeUpdateDelete;
        } finally {
            this.database.endTransaction();
        }
    }

    @Override // com.garlano.mytunerlib.dao.BaseDao
    public int deleteStub(long j) {
        return 0;
    }

    @Override // com.garlano.mytunerlib.dao.BaseDao
    public int deleteById(long j) {
        this.database.assertNotSuspendingTransaction();
        // The prepared statement is reused between calls, so it must be handed back through
        // release, which the finally block does even when the delete throws.
        SupportSQLiteStatement acquire = this.preparedDeleteStatement.acquire();
        // Its single parameter is the id passed in.
        acquire.bindLong(1, j);
        this.database.beginTransaction();
        try {
            int executeUpdateDelete = acquire.executeUpdateDelete();
            this.database.setTransactionSuccessful();
            return executeUpdateDelete;
        } finally {
            this.database.endTransaction();
            // Released only after endTransaction, so the statement is not reused while this call's
            // transaction is still open.
            this.preparedDeleteStatement.release(acquire);
        }
    }

    @Override // com.garlano.mytunerlib.dao.BaseDao
    public long insert(Item item) {
        // A non-Country Item throws a ClassCastException here, before any transaction is opened.
        Country country = (Country) item;
        this.database.assertNotSuspendingTransaction();
        this.database.beginTransaction();
        try {
            long insertAndReturnId = this.singleInsertionAdapter.insertAndReturnId(country);
            this.database.setTransactionSuccessful();
            return insertAndReturnId;
        } finally {
            this.database.endTransaction();
        }
    }

    @Override // com.garlano.mytunerlib.dao.BaseDao
    public Item findById(long j) {
        Country country;
        // IN with one placeholder matches only an exact key, for example j = 42 matches only the
        // row whose key column holds 42.
        RoomSQLiteQuery acquire = RoomSQLiteQuery.acquire(1, "SELECT * FROM countries WHERE action_alarm_notification_dismiss IN (?)");
        acquire.bindLong(1, j);
        this.database.assertNotSuspendingTransaction();
        // No cancellation signal is passed, so the query cannot be cancelled once it has started.
        Cursor query = this.database.query(acquire, null);
        try {
            int columnIndexOrThrow = x.getColumnIndexOrThrow(query, "action_alarm_notification_dismiss");
            int columnIndexOrThrow2 = x.getColumnIndexOrThrow(query, "custom_radios");
            int columnIndexOrThrow3 = x.getColumnIndexOrThrow(query, "artist_display_name");
            int columnIndexOrThrow4 = x.getColumnIndexOrThrow(query, "extra_calendar_id");
            int columnIndexOrThrow5 = x.getColumnIndexOrThrow(query, "error_description");
            int columnIndexOrThrow6 = x.getColumnIndexOrThrow(query, "alarm_start");
            int columnIndexOrThrow7 = x.getColumnIndexOrThrow(query, "artist_artwork");
            int columnIndexOrThrow8 = x.getColumnIndexOrThrow(query, "team_name");
            int columnIndexOrThrow9 = x.getColumnIndexOrThrow(query, "artist_name");
            int columnIndexOrThrow10 = x.getColumnIndexOrThrow(query, "country_preferences");
            int columnIndexOrThrow11 = x.getColumnIndexOrThrow(query, "country_station");
            int columnIndexOrThrow12 = x.getColumnIndexOrThrow(query, "country_type");
            int columnIndexOrThrow13 = x.getColumnIndexOrThrow(query, "add_event_reminder");
            int columnIndexOrThrow14 = x.getColumnIndexOrThrow(query, "add_program_reminder");
            int columnIndexOrThrow15 = x.getColumnIndexOrThrow(query, "rate_yes");
            // With no matching row, moveToFirst returns false and the method returns null instead
            // of throwing.
            if (query.moveToFirst()) {
                // Nullable text columns stay null. The ninth column is read as an int; the
                // eleventh and twelfth are stored as integers, and any nonzero value becomes true.
                // The thirteenth is read as a long.
                country = new Country(query.getLong(columnIndexOrThrow), query.isNull(columnIndexOrThrow2) ? null : query.getString(columnIndexOrThrow2), query.isNull(columnIndexOrThrow3) ? null : query.getString(columnIndexOrThrow3), query.isNull(columnIndexOrThrow4) ? null : query.getString(columnIndexOrThrow4), query.isNull(columnIndexOrThrow5) ? null : query.getString(columnIndexOrThrow5), query.isNull(columnIndexOrThrow6) ? null : query.getString(columnIndexOrThrow6), query.isNull(columnIndexOrThrow7) ? null : query.getString(columnIndexOrThrow7), query.isNull(columnIndexOrThrow8) ? null : query.getString(columnIndexOrThrow8), query.getInt(columnIndexOrThrow9), query.isNull(columnIndexOrThrow10) ? null : query.getString(columnIndexOrThrow10), query.getInt(columnIndexOrThrow11) != 0, query.getInt(columnIndexOrThrow12) != 0, query.getLong(columnIndexOrThrow13), query.isNull(columnIndexOrThrow14) ? null : query.getString(columnIndexOrThrow14), query.isNull(columnIndexOrThrow15) ? null : query.getString(columnIndexOrThrow15));
            } else {
                country = null;
            }
            return country;
        } finally {
            query.close();
            acquire.release();
        }
    }

    @Override // com.garlano.mytunerlib.dao.BaseDao
    public Country findClosest(long j) {
        Country country;
        // Picks the row whose add_event_reminder is nearest to j in either direction. With values
        // 100, 250 and 400 and j = 300, the distances are 200, 50 and 100, so the row holding 250
        // is returned. When two distances tie, SQL leaves the choice between those rows
        // unspecified.
        RoomSQLiteQuery acquire = RoomSQLiteQuery.acquire(1, "SELECT * FROM countries ORDER BY ABS(add_event_reminder - ?) ASC LIMIT 1");
        acquire.bindLong(1, j);
        this.database.assertNotSuspendingTransaction();
        Cursor query = this.database.query(acquire, null);
        try {
            int columnIndexOrThrow = x.getColumnIndexOrThrow(query, "action_alarm_notification_dismiss");
            int columnIndexOrThrow2 = x.getColumnIndexOrThrow(query, "custom_radios");
            int columnIndexOrThrow3 = x.getColumnIndexOrThrow(query, "artist_display_name");
            int columnIndexOrThrow4 = x.getColumnIndexOrThrow(query, "extra_calendar_id");
            int columnIndexOrThrow5 = x.getColumnIndexOrThrow(query, "error_description");
            int columnIndexOrThrow6 = x.getColumnIndexOrThrow(query, "alarm_start");
            int columnIndexOrThrow7 = x.getColumnIndexOrThrow(query, "artist_artwork");
            int columnIndexOrThrow8 = x.getColumnIndexOrThrow(query, "team_name");
            int columnIndexOrThrow9 = x.getColumnIndexOrThrow(query, "artist_name");
            int columnIndexOrThrow10 = x.getColumnIndexOrThrow(query, "country_preferences");
            int columnIndexOrThrow11 = x.getColumnIndexOrThrow(query, "country_station");
            int columnIndexOrThrow12 = x.getColumnIndexOrThrow(query, "country_type");
            int columnIndexOrThrow13 = x.getColumnIndexOrThrow(query, "add_event_reminder");
            int columnIndexOrThrow14 = x.getColumnIndexOrThrow(query, "add_program_reminder");
            int columnIndexOrThrow15 = x.getColumnIndexOrThrow(query, "rate_yes");
            // Same mapping as findById; it yields null only when the table is empty, because ORDER
            // BY with LIMIT 1 otherwise always returns one row.
            if (query.moveToFirst()) {
                country = new Country(query.getLong(columnIndexOrThrow), query.isNull(columnIndexOrThrow2) ? null : query.getString(columnIndexOrThrow2), query.isNull(columnIndexOrThrow3) ? null : query.getString(columnIndexOrThrow3), query.isNull(columnIndexOrThrow4) ? null : query.getString(columnIndexOrThrow4), query.isNull(columnIndexOrThrow5) ? null : query.getString(columnIndexOrThrow5), query.isNull(columnIndexOrThrow6) ? null : query.getString(columnIndexOrThrow6), query.isNull(columnIndexOrThrow7) ? null : query.getString(columnIndexOrThrow7), query.isNull(columnIndexOrThrow8) ? null : query.getString(columnIndexOrThrow8), query.getInt(columnIndexOrThrow9), query.isNull(columnIndexOrThrow10) ? null : query.getString(columnIndexOrThrow10), query.getInt(columnIndexOrThrow11) != 0, query.getInt(columnIndexOrThrow12) != 0, query.getLong(columnIndexOrThrow13), query.isNull(columnIndexOrThrow14) ? null : query.getString(columnIndexOrThrow14), query.isNull(columnIndexOrThrow15) ? null : query.getString(columnIndexOrThrow15));
            } else {
                country = null;
            }
            return country;
        } finally {
            query.close();
            acquire.release();
        }
    }

    @Override // com.garlano.mytunerlib.dao.BaseDao
    public List getLimited(int i) {
        // Without ORDER BY, which rows fill the limit is up to SQLite. A limit of 0 returns an
        // empty list, and a negative limit, such as -1, means no upper bound in SQLite, so every
        // row is returned.
        RoomSQLiteQuery acquire = RoomSQLiteQuery.acquire(1, "SELECT * FROM countries LIMIT ?");
        acquire.bindLong(1, i);
        this.database.assertNotSuspendingTransaction();
        Cursor query = this.database.query(acquire, null);
        try {
            int columnIndexOrThrow = x.getColumnIndexOrThrow(query, "action_alarm_notification_dismiss");
            int columnIndexOrThrow2 = x.getColumnIndexOrThrow(query, "custom_radios");
            int columnIndexOrThrow3 = x.getColumnIndexOrThrow(query, "artist_display_name");
            int columnIndexOrThrow4 = x.getColumnIndexOrThrow(query, "extra_calendar_id");
            int columnIndexOrThrow5 = x.getColumnIndexOrThrow(query, "error_description");
            int columnIndexOrThrow6 = x.getColumnIndexOrThrow(query, "alarm_start");
            int columnIndexOrThrow7 = x.getColumnIndexOrThrow(query, "artist_artwork");
            int columnIndexOrThrow8 = x.getColumnIndexOrThrow(query, "team_name");
            int columnIndexOrThrow9 = x.getColumnIndexOrThrow(query, "artist_name");
            int columnIndexOrThrow10 = x.getColumnIndexOrThrow(query, "country_preferences");
            int columnIndexOrThrow11 = x.getColumnIndexOrThrow(query, "country_station");
            int columnIndexOrThrow12 = x.getColumnIndexOrThrow(query, "country_type");
            int columnIndexOrThrow13 = x.getColumnIndexOrThrow(query, "add_event_reminder");
            int columnIndexOrThrow14 = x.getColumnIndexOrThrow(query, "add_program_reminder");
            int columnIndexOrThrow15 = x.getColumnIndexOrThrow(query, "rate_yes");
            // The cursor's row count is used as the initial capacity so the list does not need to
            // grow while rows are added.
            ArrayList arrayList = new ArrayList(query.getCount());
            // moveToNext starts from before the first row, so the loop visits every returned row
            // exactly once.
            while (query.moveToNext()) {
                arrayList.add(new Country(query.getLong(columnIndexOrThrow), query.isNull(columnIndexOrThrow2) ? null : query.getString(columnIndexOrThrow2), query.isNull(columnIndexOrThrow3) ? null : query.getString(columnIndexOrThrow3), query.isNull(columnIndexOrThrow4) ? null : query.getString(columnIndexOrThrow4), query.isNull(columnIndexOrThrow5) ? null : query.getString(columnIndexOrThrow5), query.isNull(columnIndexOrThrow6) ? null : query.getString(columnIndexOrThrow6), query.isNull(columnIndexOrThrow7) ? null : query.getString(columnIndexOrThrow7), query.isNull(columnIndexOrThrow8) ? null : query.getString(columnIndexOrThrow8), query.getInt(columnIndexOrThrow9), query.isNull(columnIndexOrThrow10) ? null : query.getString(columnIndexOrThrow10), query.getInt(columnIndexOrThrow11) != 0, query.getInt(columnIndexOrThrow12) != 0, query.getLong(columnIndexOrThrow13), query.isNull(columnIndexOrThrow14) ? null : query.getString(columnIndexOrThrow14), query.isNull(columnIndexOrThrow15) ? null : query.getString(columnIndexOrThrow15)));
            }
            return arrayList;
        } finally {
            query.close();
            acquire.release();
        }
    }

    @Override // com.garlano.mytunerlib.dao.BaseDao
    public Item findClosestByKey(String str, long j) {
        // The String key is ignored, and the lookup depends only on j through findClosest; the
        // transaction gives that read a consistent view of the table.
        this.database.beginTransaction();
        try {
            Country findClosest = findClosest(j);
            this.database.setTransactionSuccessful();
            return findClosest;
        } finally {
            this.database.endTransaction();
        }
    }

    @Override // com.garlano.mytunerlib.dao.BaseDao
    public List getFirstList(int i, String str) {
        // Same result as fetchLimited: the String argument is unused and only the limit i reaches
        // the query.
        this.database.beginTransaction();
        try {
            List firstList = getLimited(i);
            this.database.setTransactionSuccessful();
            return firstList;
        } finally {
            this.database.endTransaction();
        }
    }

    @Override // com.garlano.mytunerlib.dao.BaseDao
    public List fetchLimited(int i) {
        this.database.beginTransaction();
        try {
            // Runs getLimited inside its own transaction; for example, i = 10 yields at most ten
            // Country objects.
            List fetchLimited = getLimited(i);
            this.database.setTransactionSuccessful();
            return fetchLimited;
        } finally {
            this.database.endTransaction();
        }
    }

    @Override // com.garlano.mytunerlib.dao.BaseDao
    public Item findByKey(String str, int i) {
        this.database.beginTransaction();
        try {
            // Delegates to the BaseDao implementation, so the lookup logic lives in the base
            // class. A null result passes the cast, but a non-Country result throws a
            // ClassCastException, which skips setTransactionSuccessful and rolls the transaction
            // back.
            Country country = (Country) super.findByKey(str, i);
            this.database.setTransactionSuccessful();
            return country;
        } finally {
            this.database.endTransaction();
        }
    }

    @Override // com.garlano.mytunerlib.dao.BaseDao
    public long insertWithTransaction(Item item) {
        Country country = (Country) item;
        this.database.assertNotSuspendingTransaction();
        this.database.beginTransaction();
        try {
            // Goes through insertionAdapter, the same adapter insertAll uses, and returns the
            // single id it reports.
            long insertAndReturnId = this.insertionAdapter.insertAndReturnId(country);
            this.database.setTransactionSuccessful();
            return insertAndReturnId;
        } finally {
            this.database.endTransaction();
        }
    }

    @Override // com.garlano.mytunerlib.dao.BaseDao
    public int deleteItem(Deletable deletable) {
        // The cast goes through Object because Deletable and Country are unrelated static types
        // here; at run time the argument must be a Country.
        Country country = (Country) (Object) deletable;
        this.database.assertNotSuspendingTransaction();
        this.database.beginTransaction();
        try {
            // Returns whatever count the deletion adapter reports for this entity, committed only
            // if the adapter does not throw.
            int handle = this.deletionAdapter.handle(country);
            this.database.setTransactionSuccessful();
            return handle;
        } finally {
            this.database.endTransaction();
        }
    }
}
