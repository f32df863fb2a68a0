/*
 * Maps rows of the settings table to SettingsEntity objects and back, using one Room RoomDatabase
 * that every method and every adapter built in the constructor shares. Writes go through prebuilt
 * insert and delete adapters, a shared delete statement, or an IN-list delete compiled on the fly.
 * Each write runs between beginTransaction and endTransaction, so a write whose step throws is not
 * committed. Three readers, getLimitedSettings, findClosestSetting and findSettingByAction, run a
 * SELECT * query and rebuild each row, turning every group of prefixed columns into a nested
 * settings object, or null when all of that group's columns are NULL. getClosestSetting,
 * getFirstSetting and getLimitedSettingsInTransaction call those readers inside a transaction.
 */
package com.garlano.mytunerlib.dao3;

import android.database.Cursor;

import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.sqlite.db.SupportSQLiteStatement;

import com.garlano.mytunerlib.TunesDatabase_Impl;
import com.garlano.mytunerlib.model.settings.StationSettings;
import com.garlano.mytunerlib.model.settings.sections.Analytics;
import com.garlano.mytunerlib.model.settings.sections.groups.MessageSettings;
import com.garlano.mytunerlib.model.settings.sections.groups.custom.CustomSettings;
import com.garlano.mytunerlib.model.settings.sections.Deletable;
import com.garlano.mytunerlib.data.BaseDao;
import com.garlano.mytunerlib.media.download.DownloadSettings;
import com.garlano.mytunerlib.media.download.options.network.schedule.programming.ProgrammingSettings;
import com.garlano.mytunerlib.entity.AttributeSettings;
import com.garlano.mytunerlib.entity.calendar.CalendarSettings;
import com.garlano.mytunerlib.entity.Item;
import com.garlano.mytunerlib.entity.SettingsEntity;
import com.garlano.mytunerlib.sync.config.awards.AwardSettings;
import com.garlano.mytunerlib.format.SwingSettings;
import com.applovin.impl.q$$ExternalSyntheticOutline0;

import de.pellatec.truth.x;

import java.util.ArrayList;
import java.util.List;

import okio.Okio;

/**
 * Concrete data-access object for the settings table. All state is set once in the constructor and
 * is final, so an instance holds no per-call data besides what the pooled statements and queries
 * carry while a call is running.
 */
public final class SettingsDao extends BaseDao {
    /**
     * The one connection every method uses to open transactions, compile statements and run
     * queries; the constructor hands the same instance to each adapter so they all act on the same
     * database.
     */
    public final RoomDatabase database;
    /**
     * Insert adapter shared by insertAndReturnIds and insertAndReturnSetting; both read back row
     * ids from it.
     */
    public final SettingInsertionAdapter insertionAdapter;
    /**
     * Second insert adapter, used only by insertSetting; the shown code does not say how its
     * insert differs from insertionAdapter's.
     */
    public final SettingSingleInsertAdapter singleInsertAdapter;
    /**
     * Removes a row given a whole entity rather than an id; deleteSetting is its only caller.
     */
    public final SettingDeletionAdapter deletionAdapter;
    /**
     * Pooled prepared delete with a single id parameter; every acquire in deleteById is paired
     * with a release in its finally block so the statement can be handed out again.
     */
    public final SettingDeleteStatement deleteStatement;

    /**
     * Deletes the row whose action_alarm_notification_dismiss column equals id and returns the
     * number of rows removed, for example 1 when the row exists and 0 when no row matches.
     */
    @Override
    public final int deleteById(long id) {
        RoomDatabase db = this.database;
        // Room's check that this blocking call is not being made from inside a suspending
        // (coroutine) transaction; it runs before any statement is taken from the pool.
        db.assertNotSuspendingTransaction();
        // The statement is taken before the transaction starts and returned in the finally block,
        // so a failing update still gives it back to the pool.
        SupportSQLiteStatement stmt = this.deleteStatement.acquire();
        // Parameters are numbered from 1, so the single id goes in slot 1.
        stmt.bindLong(1, id);
        // Only the execution is inside the transaction; if executeUpdateDelete throws,
        // setTransactionSuccessful is skipped and endTransaction rolls the delete back.
        db.beginTransaction();
        try {
            int count = stmt.executeUpdateDelete();
            // Marks the work as committed; endTransaction commits only when this call was reached.
            db.setTransactionSuccessful();
            return count;
        } finally {
            // Ends the transaction first and then releases the statement, so the statement is not
            // handed out again while its transaction is still open.
            db.endTransaction();
            this.deleteStatement.release(stmt);
        }
    }

    /**
     * Deletes the row that matches the given item through the deletion adapter and returns the
     * adapter's count of affected rows.
     */
    @Override
    public final int deleteSetting(Deletable item) {
        // The item must really be a SettingsEntity; any other Deletable throws ClassCastException
        // here, before a transaction has been opened.
        SettingsEntity entity = (SettingsEntity) (Object) item;
        RoomDatabase db = this.database;
        db.assertNotSuspendingTransaction();
        db.beginTransaction();
        try {
            // The adapter does the actual delete; a returned 0 means no stored row matched the
            // entity.
            int count = this.deletionAdapter.handle(entity);
            db.setTransactionSuccessful();
            return count;
        } finally {
            db.endTransaction();
        }
    }

    /**
     * Deletes every row whose id is in the list with one statement and returns how many rows went.
     * For example, with ids [5, 7] and only row 5 stored, the result is 1.
     */
    @Override
    public final int deleteByIds(List ids) {
        RoomDatabase db = this.database;
        // The SQL is built as text on each call because the number of placeholders depends on the
        // list size; the id column named here is the same one the readers use for the entity id.
        StringBuilder sb = q$$ExternalSyntheticOutline0.m(db, "DELETE FROM settings WHERE action_alarm_notification_dismiss IN (");
        // The count passed here is ids.size(), which must equal the number of values the loop
        // below binds, or binding an index past the placeholders fails.
        Okio.appendPlaceholders(ids.size(), sb);
        sb.append(")");
        String sql = sb.toString();
        // A new statement is compiled on every call, not taken from a pool, since its text changes
        // with the list length.
        SupportSQLiteStatement stmt = db.compileStatement(sql);
        // Binding starts at parameter 1 and moves up one per element, keeping list order. For ids
        // [5, null, 9], slot 1 gets 5, slot 2 gets NULL and slot 3 gets 9.
        int index = 1;
        // The cast is unchecked, so a list element that is not a Long fails with
        // ClassCastException inside this loop, before any transaction begins.
        for (Long id : (List<Long>) ids) {
            // A null element is bound as SQL NULL; in SQLite a comparison with NULL is never true
            // inside IN, so that slot matches no row and deletes nothing.
            if (id == null) {
                stmt.bindNull(index);
            } else {
                stmt.bindLong(index, id.longValue());
            }
            index++;
        }
        // All the binding is done before the transaction opens, so a failing delete rolls back
        // only the statement execution.
        db.beginTransaction();
        try {
            // Returns the number of rows actually removed; ids listed twice or not present do not
            // add to it.
            int count = stmt.executeUpdateDelete();
            db.setTransactionSuccessful();
            return count;
        } finally {
            db.endTransaction();
        }
    }

    @Override
    public final int deleteFromList(ArrayList items) {
        return 0;
    }

    /**
     * Inserts the whole list inside one transaction and returns the row ids the adapter reports,
     * so if the adapter throws partway none of the batch is committed.
     */
    @Override
    public final List insertAndReturnIds(List items) {
        RoomDatabase db = this.database;
        db.assertNotSuspendingTransaction();
        db.beginTransaction();
        try {
            // The ids come back in a List<Long> in the order the adapter produces them; this
            // method passes that list through unchanged.
            List<Long> ids = this.insertionAdapter.insertAndReturnIdsList(items);
            db.setTransactionSuccessful();
            return ids;
        } finally {
            db.endTransaction();
        }
    }

    /**
     * Inserts one entity through the shared insertion adapter and returns the row id it reports.
     */
    @Override
    public final long insertAndReturnSetting(Item item) {
        // A non-SettingsEntity item throws ClassCastException here, before the database is
        // touched.
        SettingsEntity entity = (SettingsEntity) item;
        RoomDatabase db = this.database;
        db.assertNotSuspendingTransaction();
        db.beginTransaction();
        try {
            // Same adapter as the batch insert, so single and batch inserts follow the same rules.
            long id = this.insertionAdapter.insertAndReturnId(entity);
            db.setTransactionSuccessful();
            return id;
        } finally {
            db.endTransaction();
        }
    }

    /**
     * Inserts one entity through singleInsertAdapter instead of insertionAdapter and returns the
     * row id that adapter reports; the transaction shape matches insertAndReturnSetting.
     */
    @Override
    public final long insertSetting(Item item) {
        // The cast fails for any item type other than SettingsEntity, before a transaction opens.
        SettingsEntity entity = (SettingsEntity) item;
        RoomDatabase db = this.database;
        db.assertNotSuspendingTransaction();
        db.beginTransaction();
        try {
            long id = this.singleInsertAdapter.insertAndReturnId(entity);
            db.setTransactionSuccessful();
            return id;
        } finally {
            db.endTransaction();
        }
    }

    /**
     * Runs findClosestSetting with value inside a transaction and returns its result, which is
     * null when the settings table has no rows.
     */
    @Override
    public final Item getClosestSetting(String key, long value) {
        RoomDatabase db = this.database;
        db.beginTransaction();
        try {
            // The call runs while this transaction is open; findClosestSetting still does its own
            // assertNotSuspendingTransaction check before it queries.
            SettingsEntity entity = findClosestSetting(value);
            // Reached only if the query and the row mapping did not throw; otherwise the finally
            // block ends the transaction without marking it committed.
            db.setTransactionSuccessful();
            return entity;
        } finally {
            db.endTransaction();
        }
    }

    /**
     * Returns a list holding the first row the query yields, or an empty list when the table is
     * empty; it is never null, since getLimitedSettings builds a fresh list.
     */
    @Override
    public final List getFirstSetting(int index, String key) {
        RoomDatabase db = this.database;
        db.beginTransaction();
        try {
            // always reads a single row, whatever the arguments
            List items = getLimitedSettings(1);
            db.setTransactionSuccessful();
            return items;
        } finally {
            db.endTransaction();
        }
    }

    /**
     * Runs getLimitedSettings with the same limit inside a transaction; the list is handed back
     * only after the transaction has been marked successful.
     */
    @Override
    public final List getLimitedSettingsInTransaction(int limit) {
        RoomDatabase db = this.database;
        db.beginTransaction();
        try {
            // A limit of 0 gives an empty list, and a negative limit means no upper bound in
            // SQLite, so every row is returned.
            List items = getLimitedSettings(limit);
            db.setTransactionSuccessful();
            return items;
        } finally {
            db.endTransaction();
        }
    }

    /**
     * Delegates the lookup to the base class inside a transaction and narrows the result to
     * SettingsEntity.
     */
    @Override
    public final Item findByKey(String key, int value) {
        RoomDatabase db = this.database;
        db.beginTransaction();
        try {
            // A null result passes the cast and is returned as null; a result of another type
            // throws ClassCastException, so setTransactionSuccessful is skipped.
            SettingsEntity entity = (SettingsEntity) super.findByKey(key, value);
            db.setTransactionSuccessful();
            return entity;
        } finally {
            db.endTransaction();
        }
    }

    @Override
    public final int deleteByKey(long key) {
        return 0;
    }

    /**
     * Binds every adapter and statement to the database passed in; only the ones kept in fields
     * are used by the methods below.
     */
    public SettingsDao(TunesDatabase_Impl db) {
        // The field is typed as RoomDatabase, so the rest of the class depends only on Room's
        // general database API.
        this.database = db;
        // Both insert adapters and the deletion adapter must exist before any insert or delete
        // method runs, because those methods read the fields without null checks.
        this.insertionAdapter = new SettingInsertionAdapter(db);
        this.singleInsertAdapter = new SettingSingleInsertAdapter(db);
        // instances below are not kept by this DAO
        new SettingExtraInsertAdapter(db);
        this.deletionAdapter = new SettingDeletionAdapter(db);
        new SettingUpdateAdapter(db);
        new SettingExtraUpdateAdapter(db);
        // Built once here and then reused by every deleteById call through acquire and release.
        this.deleteStatement = new SettingDeleteStatement(db);
        new SettingClearStatement(db);
        new SettingExtraStatement(db);
    }

    /**
     * Reads up to limit rows from the settings table and maps each one to a SettingsEntity,
     * returning an empty list when no rows come back. The other transaction wrappers build on this
     * method, so changes to the mapping affect them all.
     */
    @Override
    public final List getLimitedSettings(int limit) {
        RoomDatabase db = this.database;
        // A pooled query object sized for one argument; it is given back with release in the
        // finally block so the pool can reuse it.
        RoomSQLiteQuery query = RoomSQLiteQuery.acquire(1, "SELECT * FROM settings LIMIT ?");
        // There is no ORDER BY, so SQL does not fix which rows are returned when the table holds
        // more than limit rows.
        query.bindLong(1, limit);
        // The check runs after the query is prepared but before it executes, so a call from a
        // suspending transaction fails before any cursor is opened.
        db.assertNotSuspendingTransaction();
        // The cursor must be closed whatever happens; the finally block at the end of this method
        // does that before releasing the query.
        Cursor cursor = db.query(query, null);
        try {
            // Column positions are computed once, before any row is read, and reused for every row
            // in the loop below.
            int colId = x.getColumnIndexOrThrow(cursor, "action_alarm_notification_dismiss");
            int colAddEventReminder = x.getColumnIndexOrThrow(cursor, "add_event_reminder");
            int colAddProgramReminder = x.getColumnIndexOrThrow(cursor, "add_program_reminder");
            int colDownloadsDisable = x.getColumnIndexOrThrow(cursor, "downloaddisable");
            int colDownloadsLinks = x.getColumnIndexOrThrow(cursor, "downloadlinks");
            int colStationsFav = x.getColumnIndexOrThrow(cursor, "stationsfavorites_timestamp");
            int colCalendarsFav = x.getColumnIndexOrThrow(cursor, "calendarsfavorites_timestamp");
            int colCalendarsError = x.getColumnIndexOrThrow(cursor, "calendarserror");
            int colCalendarsPreference = x.getColumnIndexOrThrow(cursor, "calendarspreference");
            int colCalendarsPlayer = x.getColumnIndexOrThrow(cursor, "calendarsplayer");
            int colCitiesFav = x.getColumnIndexOrThrow(cursor, "citiesfavorites_timestamp");
            int colCitiesBirth = x.getColumnIndexOrThrow(cursor, "citiesbirth");
            int colCitiesFailed = x.getColumnIndexOrThrow(cursor, "citiesfailed");
            int colCitiesFilter = x.getColumnIndexOrThrow(cursor, "citiesfilter");
            int colCitiesBirthCity = x.getColumnIndexOrThrow(cursor, "citiesbirth_city");
            int colCitiesNext = x.getColumnIndexOrThrow(cursor, "citiesnext");
            int colCitiesOperations = x.getColumnIndexOrThrow(cursor, "citiesoperations");
            int colCitiesPrev = x.getColumnIndexOrThrow(cursor, "citiesprev");
            int colCitiesStartup = x.getColumnIndexOrThrow(cursor, "citiesstartup");
            int colCitiesSaw = x.getColumnIndexOrThrow(cursor, "citiessaw_radios_page");
            int colCitiesAppId = x.getColumnIndexOrThrow(cursor, "citiesappId");
            int colAttributesFav = x.getColumnIndexOrThrow(cursor, "attributesfavorites_timestamp");
            int colAttributesPlayer = x.getColumnIndexOrThrow(cursor, "attributesplayer");
            int colAttributesTerms = x.getColumnIndexOrThrow(cursor, "attributesterms");
            int colAttributesAction = x.getColumnIndexOrThrow(cursor, "attributesaction");
            int colAttributesCounter = x.getColumnIndexOrThrow(cursor, "attributescounter");
            int colAttributesDuration = x.getColumnIndexOrThrow(cursor, "attributesduration");
            int colAttributesFavorite = x.getColumnIndexOrThrow(cursor, "attributesfavorite");
            int colAttributesGenre = x.getColumnIndexOrThrow(cursor, "attributesgenre");
            int colAttributesMedium = x.getColumnIndexOrThrow(cursor, "attributesmedium");
            int colAttributesNetwork = x.getColumnIndexOrThrow(cursor, "attributesnetwork");
            int colAttributesNotify = x.getColumnIndexOrThrow(cursor, "attributesnotify");
            int colAttributesPlayable = x.getColumnIndexOrThrow(cursor, "attributesplayable");
            int colAttributesSearch = x.getColumnIndexOrThrow(cursor, "attributessearch");
            int colAttributesSubscription = x.getColumnIndexOrThrow(cursor, "attributessubscription");
            int colAttributesAddedTracks = x.getColumnIndexOrThrow(cursor, "attributesadded_tracks");
            int colAttributesAutoReverse = x.getColumnIndexOrThrow(cursor, "attributesauto_reverse");
            int colAttributesHomeEntertainment = x.getColumnIndexOrThrow(cursor, "attributeshome_entertainment");
            int colAttributesPlayByPlay = x.getColumnIndexOrThrow(cursor, "attributesplay_by_play");
            int colAttributesTango = x.getColumnIndexOrThrow(cursor, "attributestango");
            int colAttributesAudioCodec = x.getColumnIndexOrThrow(cursor, "attributesaudio_codec");
            int colAttributesNationalSources = x.getColumnIndexOrThrow(cursor, "attributesnational_sources");
            int colAttributesTempo = x.getColumnIndexOrThrow(cursor, "attributestempo");
            int colAttributesTrueCrime = x.getColumnIndexOrThrow(cursor, "attributestrue_crime");
            int colCustomFav = x.getColumnIndexOrThrow(cursor, "customfavorites_timestamp");
            int colCustomDescription = x.getColumnIndexOrThrow(cursor, "customdescription");
            int colCustomEpisodes = x.getColumnIndexOrThrow(cursor, "customepisodes");
            int colCustomTeams = x.getColumnIndexOrThrow(cursor, "customteams");
            int colCustomExtra = x.getColumnIndexOrThrow(cursor, "customextra");
            int colCustomToggled = x.getColumnIndexOrThrow(cursor, "customtoggled");
            int colCustomIndicator = x.getColumnIndexOrThrow(cursor, "customindicator");
            int colCustomLocale = x.getColumnIndexOrThrow(cursor, "customlocale");
            int colCustomMusic = x.getColumnIndexOrThrow(cursor, "custommusic");
            int colCustomOperation = x.getColumnIndexOrThrow(cursor, "customoperation");
            int colCustomOrigin = x.getColumnIndexOrThrow(cursor, "customorigin");
            int colCustomScreen = x.getColumnIndexOrThrow(cursor, "customscreen");
            int colCustomUser = x.getColumnIndexOrThrow(cursor, "customuser");
            int colCustomOrchestral = x.getColumnIndexOrThrow(cursor, "customorchestral");
            int colProgrammingFav = x.getColumnIndexOrThrow(cursor, "programmingfavorites_timestamp");
            int colProgrammingGlobal = x.getColumnIndexOrThrow(cursor, "programmingglobal");
            int colProgrammingPrevSport = x.getColumnIndexOrThrow(cursor, "programmingprev_sport");
            int colProgrammingModel = x.getColumnIndexOrThrow(cursor, "programmingmodel");
            int colProgrammingSports = x.getColumnIndexOrThrow(cursor, "programmingsports");
            int colProgrammingSummary = x.getColumnIndexOrThrow(cursor, "programmingsummary");
            int colProgrammingFulfilled = x.getColumnIndexOrThrow(cursor, "programmingfulfilled");
            int colMessageFav = x.getColumnIndexOrThrow(cursor, "messagefavorites_timestamp");
            int colMessageDisconnected = x.getColumnIndexOrThrow(cursor, "messagedisconnected");
            int colMessageReminder = x.getColumnIndexOrThrow(cursor, "messagereminder");
            int colAwardFav = x.getColumnIndexOrThrow(cursor, "awardfavorites_timestamp");
            int colAwardSolutions = x.getColumnIndexOrThrow(cursor, "awardsolutions");
            int colAwardSuite = x.getColumnIndexOrThrow(cursor, "awardsuite");
            int colAwardBackupFrequency = x.getColumnIndexOrThrow(cursor, "awardbackup_frequency");
            int colAwardContraption = x.getColumnIndexOrThrow(cursor, "awardcontraption");
            int colAwardCoordinate = x.getColumnIndexOrThrow(cursor, "awardcoordinate");
            int colAwardEncoding = x.getColumnIndexOrThrow(cursor, "awardencoding");
            int colAwardEventType = x.getColumnIndexOrThrow(cursor, "awardevent_type");
            int colAwardJunkFiles = x.getColumnIndexOrThrow(cursor, "awardjunk_files");
            int colAwardMiles = x.getColumnIndexOrThrow(cursor, "awardmiles");
            int colAwardPerformance = x.getColumnIndexOrThrow(cursor, "awardperformance");
            int colAwardQueries = x.getColumnIndexOrThrow(cursor, "awardqueries");
            int colAwardReception = x.getColumnIndexOrThrow(cursor, "awardreception");
            int colAwardTarget = x.getColumnIndexOrThrow(cursor, "awardtarget");
            int colAwardTransition = x.getColumnIndexOrThrow(cursor, "awardtransition");
            int colAwardTruncation = x.getColumnIndexOrThrow(cursor, "awardtruncation");
            int colAwardSoundAnalysis = x.getColumnIndexOrThrow(cursor, "awardsound_analysis");
            int colSwingFav = x.getColumnIndexOrThrow(cursor, "swingfavorites_timestamp");
            int colSwingAmRadio = x.getColumnIndexOrThrow(cursor, "swingam_radio");
            int colSwingCharacteristic = x.getColumnIndexOrThrow(cursor, "swingcharacteristic");
            int colSwingListenEverywhere = x.getColumnIndexOrThrow(cursor, "swinglisten_everywhere");
            // The row count sizes the list up front, for example 3 rows give an initial capacity
            // of 3, so adding them never grows the list.
            int capacity = cursor.getCount();
            ArrayList items = new ArrayList(capacity);
            // The cursor starts before the first row, so moveToNext both moves and tests; with
            // zero rows the loop body never runs and an empty list is returned.
            while (cursor.moveToNext()) {
                // The id and add_event_reminder are read as plain longs; on Android's SQLite
                // cursor a NULL read as a number comes back as 0.
                long id = cursor.getLong(colId);
                long addEventReminder = cursor.getLong(colAddEventReminder);
                // Text columns are tested for NULL first so that a stored NULL reaches the entity
                // as null.
                String addProgramReminder = cursor.isNull(colAddProgramReminder) ? null : cursor.getString(colAddProgramReminder);
                DownloadSettings download;
                // The download group is built when either of its two columns is non-NULL; when
                // both are NULL the entity gets null instead of an object holding two nulls.
                if (!cursor.isNull(colDownloadsDisable) || !cursor.isNull(colDownloadsLinks)) {
                    String downloadDisabled;
                    // A group that exists can still have one NULL column, for example
                    // downloadlinks set and downloaddisable NULL gives DownloadSettings(null, that
                    // link text).
                    if (cursor.isNull(colDownloadsDisable)) {
                        downloadDisabled = null;
                    } else {
                        downloadDisabled = cursor.getString(colDownloadsDisable);
                    }
                    String downloadLinks;
                    if (cursor.isNull(colDownloadsLinks)) {
                        downloadLinks = null;
                    } else {
                        downloadLinks = cursor.getString(colDownloadsLinks);
                    }
                    download = new DownloadSettings(downloadDisabled, downloadLinks);
                } else {
                    download = null;
                }
                StationSettings station;
                // This group has one column, so its NULL check alone decides whether a
                // StationSettings is built.
                if (!cursor.isNull(colStationsFav)) {
                    // Integer columns stored as flags become booleans by testing for nonzero: 0
                    // gives false and 1 or 2 both give true.
                    boolean stationsFav = cursor.getInt(colStationsFav) != 0;
                    station = new StationSettings(stationsFav);
                } else {
                    station = null;
                }
                CalendarSettings calendar;
                // The calendar group exists when any of its four columns is non-NULL.
                if (!cursor.isNull(colCalendarsFav) || !cursor.isNull(colCalendarsError) || !cursor.isNull(colCalendarsPreference) || !cursor.isNull(colCalendarsPlayer)) {
                    // Inside an existing group, NULL numeric columns read as 0. With only
                    // calendarspreference set, the result is CalendarSettings(false, 0, that
                    // preference, 0).
                    boolean calendarsFav = cursor.getInt(colCalendarsFav) != 0;
                    int calendarsError = cursor.getInt(colCalendarsError);
                    String calendarsPreference = cursor.isNull(colCalendarsPreference) ? null : cursor.getString(colCalendarsPreference);
                    long calendarsPlayer = cursor.getLong(colCalendarsPlayer);
                    calendar = new CalendarSettings(calendarsFav, calendarsError, calendarsPreference, calendarsPlayer);
                } else {
                    calendar = null;
                }
                Analytics analytics;
                // The analytics group is built from eleven cities-prefixed columns and exists when
                // any one of them is non-NULL.
                if (!cursor.isNull(colCitiesFav) || !cursor.isNull(colCitiesBirth) || !cursor.isNull(colCitiesFailed) || !cursor.isNull(colCitiesFilter) || !cursor.isNull(colCitiesBirthCity) || !cursor.isNull(colCitiesNext) || !cursor.isNull(colCitiesOperations) || !cursor.isNull(colCitiesPrev) || !cursor.isNull(colCitiesStartup) || !cursor.isNull(colCitiesSaw) || !cursor.isNull(colCitiesAppId)) {
                    // With only citiesstartup set to 3, every other numeric argument reads as 0 or
                    // false, giving Analytics(false, 0, 0, 0, 0, 0, 0, 0, 3, null, null).
                    boolean statsFav = cursor.getInt(colCitiesFav) != 0;
                    long statsBirth = cursor.getLong(colCitiesBirth);
                    long statsFailed = cursor.getLong(colCitiesFailed);
                    long statsFilter = cursor.getLong(colCitiesFilter);
                    int statsBirthCity = cursor.getInt(colCitiesBirthCity);
                    long statsNext = cursor.getLong(colCitiesNext);
                    long statsOperations = cursor.getLong(colCitiesOperations);
                    long statsPrev = cursor.getLong(colCitiesPrev);
                    int statsStartup = cursor.getInt(colCitiesStartup);
                    // The two text columns in this group are the only ones that keep NULL as null;
                    // every numeric column falls back to 0.
                    String sawPage = cursor.isNull(colCitiesSaw) ? null : cursor.getString(colCitiesSaw);
                    String appId = cursor.isNull(colCitiesAppId) ? null : cursor.getString(colCitiesAppId);
                    analytics = new Analytics(statsFav, statsBirth, statsFailed, statsFilter, statsBirthCity, statsNext, statsOperations, statsPrev, statsStartup, sawPage, appId);
                } else {
                    analytics = null;
                }
                AttributeSettings attributes;
                // The attributes group spans twenty-three columns; one non-NULL value among them
                // is enough to build the object.
                if (!cursor.isNull(colAttributesFav) || !cursor.isNull(colAttributesPlayer) || !cursor.isNull(colAttributesTerms) || !cursor.isNull(colAttributesAction) || !cursor.isNull(colAttributesCounter) || !cursor.isNull(colAttributesDuration) || !cursor.isNull(colAttributesFavorite) || !cursor.isNull(colAttributesGenre) || !cursor.isNull(colAttributesMedium) || !cursor.isNull(colAttributesNetwork) || !cursor.isNull(colAttributesNotify) || !cursor.isNull(colAttributesPlayable) || !cursor.isNull(colAttributesSearch) || !cursor.isNull(colAttributesSubscription) || !cursor.isNull(colAttributesAddedTracks) || !cursor.isNull(colAttributesAutoReverse) || !cursor.isNull(colAttributesHomeEntertainment) || !cursor.isNull(colAttributesPlayByPlay) || !cursor.isNull(colAttributesTango) || !cursor.isNull(colAttributesAudioCodec) || !cursor.isNull(colAttributesNationalSources) || !cursor.isNull(colAttributesTempo) || !cursor.isNull(colAttributesTrueCrime)) {
                    boolean attrFav = cursor.getInt(colAttributesFav) != 0;
                    long attrPlayer = cursor.getLong(colAttributesPlayer);
                    boolean attrTerms = cursor.getInt(colAttributesTerms) != 0;
                    long attrAction = cursor.getLong(colAttributesAction);
                    long attrCounter = cursor.getLong(colAttributesCounter);
                    long attrDuration = cursor.getLong(colAttributesDuration);
                    // Real-valued columns are read as float, so a stored value with more precision
                    // than a float holds is rounded on the way in.
                    float attrFavorite = cursor.getFloat(colAttributesFavorite);
                    int attrGenre = cursor.getInt(colAttributesGenre);
                    long attrMedium = cursor.getLong(colAttributesMedium);
                    long attrNetwork = cursor.getLong(colAttributesNetwork);
                    // Notify and playable are boxed so NULL stays separate from zero. A NULL
                    // attributesnotify gives a null Integer, while a stored 0 in
                    // attributesplayable gives Long 0.
                    Integer attrNotify = cursor.isNull(colAttributesNotify) ? null : Integer.valueOf(cursor.getInt(colAttributesNotify));
                    Long attrPlayable = cursor.isNull(colAttributesPlayable) ? null : Long.valueOf(cursor.getLong(colAttributesPlayable));
                    long attrSearch = cursor.getLong(colAttributesSearch);
                    float attrSubscription = cursor.getFloat(colAttributesSubscription);
                    long attrAddedTracks = cursor.getLong(colAttributesAddedTracks);
                    float attrAutoReverse = cursor.getFloat(colAttributesAutoReverse);
                    long attrHomeEntertainment = cursor.getLong(colAttributesHomeEntertainment);
                    int attrPlayByPlay = cursor.getInt(colAttributesPlayByPlay);
                    boolean attrTango = cursor.getInt(colAttributesTango) != 0;
                    long attrAudioCodec = cursor.getLong(colAttributesAudioCodec);
                    long attrNationalSources = cursor.getLong(colAttributesNationalSources);
                    int attrTempo = cursor.getInt(colAttributesTempo);
                    // The argument order in the constructor call below follows the order the
                    // columns were read here, so a new column must be added in both places.
                    long attrTrueCrime = cursor.getLong(colAttributesTrueCrime);
                    attributes = new AttributeSettings(attrFav, attrPlayer, attrTerms, attrAction, attrCounter, attrDuration, attrFavorite, attrGenre, attrMedium, attrNetwork, attrNotify, attrPlayable, attrSearch, attrSubscription, attrAddedTracks, attrAutoReverse, attrHomeEntertainment, attrPlayByPlay, attrTango, attrAudioCodec, attrNationalSources, attrTempo, attrTrueCrime);
                } else {
                    attributes = null;
                }
                CustomSettings custom;
                // The custom group covers fourteen columns and exists when any of them is
                // non-NULL.
                if (!cursor.isNull(colCustomFav) || !cursor.isNull(colCustomDescription) || !cursor.isNull(colCustomEpisodes) || !cursor.isNull(colCustomTeams) || !cursor.isNull(colCustomExtra) || !cursor.isNull(colCustomToggled) || !cursor.isNull(colCustomIndicator) || !cursor.isNull(colCustomLocale) || !cursor.isNull(colCustomMusic) || !cursor.isNull(colCustomOperation) || !cursor.isNull(colCustomOrigin) || !cursor.isNull(colCustomScreen) || !cursor.isNull(colCustomUser) || !cursor.isNull(colCustomOrchestral)) {
                    // Three of its columns become booleans through the nonzero test; the rest keep
                    // their numeric type.
                    boolean custFav = cursor.getInt(colCustomFav) != 0;
                    boolean custDesc = cursor.getInt(colCustomDescription) != 0;
                    long custEpisodes = cursor.getLong(colCustomEpisodes);
                    boolean custTeams = cursor.getInt(colCustomTeams) != 0;
                    long custExtra = cursor.getLong(colCustomExtra);
                    long custToggled = cursor.getLong(colCustomToggled);
                    long custIndicator = cursor.getLong(colCustomIndicator);
                    int custLocale = cursor.getInt(colCustomLocale);
                    long custMusic = cursor.getLong(colCustomMusic);
                    int custOperation = cursor.getInt(colCustomOperation);
                    // customorigin is the group's only float, for example a stored 1.5 arrives as
                    // 1.5f.
                    float custOrigin = cursor.getFloat(colCustomOrigin);
                    long custScreen = cursor.getLong(colCustomScreen);
                    // customuser is the only column in the group read as text and the only one
                    // that can reach the object as null.
                    String custUser = cursor.isNull(colCustomUser) ? null : cursor.getString(colCustomUser);
                    long custOrchestral = cursor.getLong(colCustomOrchestral);
                    custom = new CustomSettings(custFav, custDesc, custEpisodes, custTeams, custExtra, custToggled, custIndicator, custLocale, custMusic, custOperation, custOrigin, custScreen, custUser, custOrchestral);
                } else {
                    custom = null;
                }
                ProgrammingSettings programming;
                // The programming group uses seven columns. With only programmingmodel set to 2
                // the result is ProgrammingSettings(false, 0, false, 2, 0, false, false).
                if (!cursor.isNull(colProgrammingFav) || !cursor.isNull(colProgrammingGlobal) || !cursor.isNull(colProgrammingPrevSport) || !cursor.isNull(colProgrammingModel) || !cursor.isNull(colProgrammingSports) || !cursor.isNull(colProgrammingSummary) || !cursor.isNull(colProgrammingFulfilled)) {
                    boolean progFav = cursor.getInt(colProgrammingFav) != 0;
                    long progGlobal = cursor.getLong(colProgrammingGlobal);
                    boolean progPrevSport = cursor.getInt(colProgrammingPrevSport) != 0;
                    int progModel = cursor.getInt(colProgrammingModel);
                    long progSports = cursor.getLong(colProgrammingSports);
                    boolean progSummary = cursor.getInt(colProgrammingSummary) != 0;
                    boolean progFulfilled = cursor.getInt(colProgrammingFulfilled) != 0;
                    programming = new ProgrammingSettings(progFav, progGlobal, progPrevSport, progModel, progSports, progSummary, progFulfilled);
                } else {
                    programming = null;
                }
                MessageSettings message;
                // The message group has three columns. A row with only messagereminder set to 60
                // yields MessageSettings(false, 0, 60).
                if (!cursor.isNull(colMessageFav) || !cursor.isNull(colMessageDisconnected) || !cursor.isNull(colMessageReminder)) {
                    boolean msgFav = cursor.getInt(colMessageFav) != 0;
                    long msgDisconnected = cursor.getLong(colMessageDisconnected);
                    long msgReminder = cursor.getLong(colMessageReminder);
                    message = new MessageSettings(msgFav, msgDisconnected, msgReminder);
                } else {
                    message = null;
                }
                AwardSettings award;
                // The award group spans seventeen columns; any non-NULL one builds it.
                if (!cursor.isNull(colAwardFav) || !cursor.isNull(colAwardSolutions) || !cursor.isNull(colAwardSuite) || !cursor.isNull(colAwardBackupFrequency) || !cursor.isNull(colAwardContraption) || !cursor.isNull(colAwardCoordinate) || !cursor.isNull(colAwardEncoding) || !cursor.isNull(colAwardEventType) || !cursor.isNull(colAwardJunkFiles) || !cursor.isNull(colAwardMiles) || !cursor.isNull(colAwardPerformance) || !cursor.isNull(colAwardQueries) || !cursor.isNull(colAwardReception) || !cursor.isNull(colAwardTarget) || !cursor.isNull(colAwardTransition) || !cursor.isNull(colAwardTruncation) || !cursor.isNull(colAwardSoundAnalysis)) {
                    boolean awFav = cursor.getInt(colAwardFav) != 0;
                    long awSolutions = cursor.getLong(colAwardSolutions);
                    // awardsuite is turned into a boolean, so a stored 5 becomes true just as 1
                    // does.
                    boolean awSuite = cursor.getInt(colAwardSuite) != 0;
                    long awBackup = cursor.getLong(colAwardBackupFrequency);
                    long awContraption = cursor.getLong(colAwardContraption);
                    long awCoordinate = cursor.getLong(colAwardCoordinate);
                    long awEncoding = cursor.getLong(colAwardEncoding);
                    long awEventType = cursor.getLong(colAwardEventType);
                    long awJunk = cursor.getLong(colAwardJunkFiles);
                    long awMiles = cursor.getLong(colAwardMiles);
                    long awPerformance = cursor.getLong(colAwardPerformance);
                    long awQueries = cursor.getLong(colAwardQueries);
                    long awReception = cursor.getLong(colAwardReception);
                    long awTarget = cursor.getLong(colAwardTarget);
                    long awTransition = cursor.getLong(colAwardTransition);
                    long awTruncation = cursor.getLong(colAwardTruncation);
                    long awSoundAnalysis = cursor.getLong(colAwardSoundAnalysis);
                    award = new AwardSettings(awFav, awSolutions, awSuite, awBackup, awContraption, awCoordinate, awEncoding, awEventType, awJunk, awMiles, awPerformance, awQueries, awReception, awTarget, awTransition, awTruncation, awSoundAnalysis);
                } else {
                    award = null;
                }
                SwingSettings swing;
                // The swing group holds one flag and three text columns. With only
                // swingfavorites_timestamp set to 1, the result is SwingSettings(true, null, null,
                // null).
                if (!cursor.isNull(colSwingFav) || !cursor.isNull(colSwingAmRadio) || !cursor.isNull(colSwingCharacteristic) || !cursor.isNull(colSwingListenEverywhere)) {
                    boolean swingFav = cursor.getInt(colSwingFav) != 0;
                    String swingAmRadio = cursor.isNull(colSwingAmRadio) ? null : cursor.getString(colSwingAmRadio);
                    String swingCharacteristic = cursor.isNull(colSwingCharacteristic) ? null : cursor.getString(colSwingCharacteristic);
                    String swingListenEverywhere = cursor.isNull(colSwingListenEverywhere) ? null : cursor.getString(colSwingListenEverywhere);
                    swing = new SwingSettings(swingFav, swingAmRadio, swingCharacteristic, swingListenEverywhere);
                } else {
                    swing = null;
                }
                // The entity receives the scalar fields first and then the nine nested groups in a
                // fixed order; any of those groups may be null on a given row.
                items.add(new SettingsEntity(id, addEventReminder, addProgramReminder, download, station, calendar, analytics, attributes, custom, programming, message, award, swing));
            }
            // Returning here still runs the finally block, so the cursor is closed and the query
            // released before the caller gets the list.
            return items;
        } finally {
            // The cursor is closed before the query is released; both happen even when a mapping
            // step throws.
            cursor.close();
            query.release();
        }
    }

    /**
     * Returns the row whose add_event_reminder is nearest to the argument, or null when the table
     * is empty. With stored values 100, 250 and 400 and an argument of 300, the distances are 200,
     * 50 and 100, so the row holding 250 is returned.
     */
    @Override
    public final SettingsEntity findClosestSetting(long playable) {
        RoomDatabase db = this.database;
        // Sorting by the absolute difference ranks rows by distance on either side. When two rows
        // tie, for example 200 and 400 against 300, the SQL does not fix which one LIMIT 1 keeps.
        RoomSQLiteQuery query = RoomSQLiteQuery.acquire(1, "SELECT * FROM settings ORDER BY ABS(add_event_reminder - ?) ASC LIMIT 1");
        // The argument fills the one placeholder inside ABS, so it is subtracted from each row's
        // add_event_reminder.
        query.bindLong(1, playable);
        db.assertNotSuspendingTransaction();
        // The query runs with no cancellation signal; the cursor is closed in the finally block
        // below.
        Cursor cursor = db.query(query, null);
        try {
            // The same column set as getLimitedSettings is resolved here, so a change to the table
            // mapping has to be made in both readers and in findSettingByAction.
            int colId = x.getColumnIndexOrThrow(cursor, "action_alarm_notification_dismiss");
            int colAddEventReminder = x.getColumnIndexOrThrow(cursor, "add_event_reminder");
            int colAddProgramReminder = x.getColumnIndexOrThrow(cursor, "add_program_reminder");
            int colDownloadsDisable = x.getColumnIndexOrThrow(cursor, "downloaddisable");
            int colDownloadsLinks = x.getColumnIndexOrThrow(cursor, "downloadlinks");
            int colStationsFav = x.getColumnIndexOrThrow(cursor, "stationsfavorites_timestamp");
            int colCalendarsFav = x.getColumnIndexOrThrow(cursor, "calendarsfavorites_timestamp");
            int colCalendarsError = x.getColumnIndexOrThrow(cursor, "calendarserror");
            int colCalendarsPreference = x.getColumnIndexOrThrow(cursor, "calendarspreference");
            int colCalendarsPlayer = x.getColumnIndexOrThrow(cursor, "calendarsplayer");
            int colCitiesFav = x.getColumnIndexOrThrow(cursor, "citiesfavorites_timestamp");
            int colCitiesBirth = x.getColumnIndexOrThrow(cursor, "citiesbirth");
            int colCitiesFailed = x.getColumnIndexOrThrow(cursor, "citiesfailed");
            int colCitiesFilter = x.getColumnIndexOrThrow(cursor, "citiesfilter");
            int colCitiesBirthCity = x.getColumnIndexOrThrow(cursor, "citiesbirth_city");
            int colCitiesNext = x.getColumnIndexOrThrow(cursor, "citiesnext");
            int colCitiesOperations = x.getColumnIndexOrThrow(cursor, "citiesoperations");
            int colCitiesPrev = x.getColumnIndexOrThrow(cursor, "citiesprev");
            int colCitiesStartup = x.getColumnIndexOrThrow(cursor, "citiesstartup");
            int colCitiesSaw = x.getColumnIndexOrThrow(cursor, "citiessaw_radios_page");
            int colCitiesAppId = x.getColumnIndexOrThrow(cursor, "citiesappId");
            int colAttributesFav = x.getColumnIndexOrThrow(cursor, "attributesfavorites_timestamp");
            int colAttributesPlayer = x.getColumnIndexOrThrow(cursor, "attributesplayer");
            int colAttributesTerms = x.getColumnIndexOrThrow(cursor, "attributesterms");
            int colAttributesAction = x.getColumnIndexOrThrow(cursor, "attributesaction");
            int colAttributesCounter = x.getColumnIndexOrThrow(cursor, "attributescounter");
            int colAttributesDuration = x.getColumnIndexOrThrow(cursor, "attributesduration");
            int colAttributesFavorite = x.getColumnIndexOrThrow(cursor, "attributesfavorite");
            int colAttributesGenre = x.getColumnIndexOrThrow(cursor, "attributesgenre");
            int colAttributesMedium = x.getColumnIndexOrThrow(cursor, "attributesmedium");
            int colAttributesNetwork = x.getColumnIndexOrThrow(cursor, "attributesnetwork");
            int colAttributesNotify = x.getColumnIndexOrThrow(cursor, "attributesnotify");
            int colAttributesPlayable = x.getColumnIndexOrThrow(cursor, "attributesplayable");
            int colAttributesSearch = x.getColumnIndexOrThrow(cursor, "attributessearch");
            int colAttributesSubscription = x.getColumnIndexOrThrow(cursor, "attributessubscription");
            int colAttributesAddedTracks = x.getColumnIndexOrThrow(cursor, "attributesadded_tracks");
            int colAttributesAutoReverse = x.getColumnIndexOrThrow(cursor, "attributesauto_reverse");
            int colAttributesHomeEntertainment = x.getColumnIndexOrThrow(cursor, "attributeshome_entertainment");
            int colAttributesPlayByPlay = x.getColumnIndexOrThrow(cursor, "attributesplay_by_play");
            int colAttributesTango = x.getColumnIndexOrThrow(cursor, "attributestango");
            int colAttributesAudioCodec = x.getColumnIndexOrThrow(cursor, "attributesaudio_codec");
            int colAttributesNationalSources = x.getColumnIndexOrThrow(cursor, "attributesnational_sources");
            int colAttributesTempo = x.getColumnIndexOrThrow(cursor, "attributestempo");
            int colAttributesTrueCrime = x.getColumnIndexOrThrow(cursor, "attributestrue_crime");
            int colCustomFav = x.getColumnIndexOrThrow(cursor, "customfavorites_timestamp");
            int colCustomDescription = x.getColumnIndexOrThrow(cursor, "customdescription");
            int colCustomEpisodes = x.getColumnIndexOrThrow(cursor, "customepisodes");
            int colCustomTeams = x.getColumnIndexOrThrow(cursor, "customteams");
            int colCustomExtra = x.getColumnIndexOrThrow(cursor, "customextra");
            int colCustomToggled = x.getColumnIndexOrThrow(cursor, "customtoggled");
            int colCustomIndicator = x.getColumnIndexOrThrow(cursor, "customindicator");
            int colCustomLocale = x.getColumnIndexOrThrow(cursor, "customlocale");
            int colCustomMusic = x.getColumnIndexOrThrow(cursor, "custommusic");
            int colCustomOperation = x.getColumnIndexOrThrow(cursor, "customoperation");
            int colCustomOrigin = x.getColumnIndexOrThrow(cursor, "customorigin");
            int colCustomScreen = x.getColumnIndexOrThrow(cursor, "customscreen");
            int colCustomUser = x.getColumnIndexOrThrow(cursor, "customuser");
            int colCustomOrchestral = x.getColumnIndexOrThrow(cursor, "customorchestral");
            int colProgrammingFav = x.getColumnIndexOrThrow(cursor, "programmingfavorites_timestamp");
            int colProgrammingGlobal = x.getColumnIndexOrThrow(cursor, "programmingglobal");
            int colProgrammingPrevSport = x.getColumnIndexOrThrow(cursor, "programmingprev_sport");
            int colProgrammingModel = x.getColumnIndexOrThrow(cursor, "programmingmodel");
            int colProgrammingSports = x.getColumnIndexOrThrow(cursor, "programmingsports");
            int colProgrammingSummary = x.getColumnIndexOrThrow(cursor, "programmingsummary");
            int colProgrammingFulfilled = x.getColumnIndexOrThrow(cursor, "programmingfulfilled");
            int colMessageFav = x.getColumnIndexOrThrow(cursor, "messagefavorites_timestamp");
            int colMessageDisconnected = x.getColumnIndexOrThrow(cursor, "messagedisconnected");
            int colMessageReminder = x.getColumnIndexOrThrow(cursor, "messagereminder");
            int colAwardFav = x.getColumnIndexOrThrow(cursor, "awardfavorites_timestamp");
            int colAwardSolutions = x.getColumnIndexOrThrow(cursor, "awardsolutions");
            int colAwardSuite = x.getColumnIndexOrThrow(cursor, "awardsuite");
            int colAwardBackupFrequency = x.getColumnIndexOrThrow(cursor, "awardbackup_frequency");
            int colAwardContraption = x.getColumnIndexOrThrow(cursor, "awardcontraption");
            int colAwardCoordinate = x.getColumnIndexOrThrow(cursor, "awardcoordinate");
            int colAwardEncoding = x.getColumnIndexOrThrow(cursor, "awardencoding");
            int colAwardEventType = x.getColumnIndexOrThrow(cursor, "awardevent_type");
            int colAwardJunkFiles = x.getColumnIndexOrThrow(cursor, "awardjunk_files");
            int colAwardMiles = x.getColumnIndexOrThrow(cursor, "awardmiles");
            int colAwardPerformance = x.getColumnIndexOrThrow(cursor, "awardperformance");
            int colAwardQueries = x.getColumnIndexOrThrow(cursor, "awardqueries");
            int colAwardReception = x.getColumnIndexOrThrow(cursor, "awardreception");
            int colAwardTarget = x.getColumnIndexOrThrow(cursor, "awardtarget");
            int colAwardTransition = x.getColumnIndexOrThrow(cursor, "awardtransition");
            int colAwardTruncation = x.getColumnIndexOrThrow(cursor, "awardtruncation");
            int colAwardSoundAnalysis = x.getColumnIndexOrThrow(cursor, "awardsound_analysis");
            int colSwingFav = x.getColumnIndexOrThrow(cursor, "swingfavorites_timestamp");
            int colSwingAmRadio = x.getColumnIndexOrThrow(cursor, "swingam_radio");
            int colSwingCharacteristic = x.getColumnIndexOrThrow(cursor, "swingcharacteristic");
            int colSwingListenEverywhere = x.getColumnIndexOrThrow(cursor, "swinglisten_everywhere");
            // Starts as null and is returned unchanged when the query yields no row.
            SettingsEntity result = null;
            // moveToFirst returns false on an empty result, which leaves result null; with LIMIT 1
            // at most one row is ever read.
            if (cursor.moveToFirst()) {
                long id = cursor.getLong(colId);
                // As in the list reader, a NULL add_event_reminder reads as 0 here, so such a row
                // is ranked as if it held 0.
                long addEventReminder = cursor.getLong(colAddEventReminder);
                String addProgramReminder = cursor.isNull(colAddProgramReminder) ? null : cursor.getString(colAddProgramReminder);
                DownloadSettings download;
                // The download group follows the any-column-non-NULL rule; a row with both
                // download columns NULL gets a null DownloadSettings.
                if (!cursor.isNull(colDownloadsDisable) || !cursor.isNull(colDownloadsLinks)) {
                    String downloadDisabled = cursor.isNull(colDownloadsDisable) ? null : cursor.getString(colDownloadsDisable);
                    String downloadLinks = cursor.isNull(colDownloadsLinks) ? null : cursor.getString(colDownloadsLinks);
                    download = new DownloadSettings(downloadDisabled, downloadLinks);
                } else {
                    download = null;
                }
                StationSettings station;
                // The station flag is built only when its column is non-NULL; a stored 0 gives
                // StationSettings(false), not null.
                if (!cursor.isNull(colStationsFav)) {
                    boolean stationsFav = cursor.getInt(colStationsFav) != 0;
                    station = new StationSettings(stationsFav);
                } else {
                    station = null;
                }
                CalendarSettings calendar;
                // Calendar values missing from an existing group read as 0 or false, while
                // calendarspreference keeps NULL as null.
                if (!cursor.isNull(colCalendarsFav) || !cursor.isNull(colCalendarsError) || !cursor.isNull(colCalendarsPreference) || !cursor.isNull(colCalendarsPlayer)) {
                    boolean calendarsFav = cursor.getInt(colCalendarsFav) != 0;
                    int calendarsError = cursor.getInt(colCalendarsError);
                    String calendarsPreference = cursor.isNull(colCalendarsPreference) ? null : cursor.getString(colCalendarsPreference);
                    long calendarsPlayer = cursor.getLong(colCalendarsPlayer);
                    calendar = new CalendarSettings(calendarsFav, calendarsError, calendarsPreference, calendarsPlayer);
                } else {
                    calendar = null;
                }
                Analytics analytics;
                // Analytics is built from the same eleven columns as in the list reader, with
                // identical defaults for NULL cells.
                if (!cursor.isNull(colCitiesFav) || !cursor.isNull(colCitiesBirth) || !cursor.isNull(colCitiesFailed) || !cursor.isNull(colCitiesFilter) || !cursor.isNull(colCitiesBirthCity) || !cursor.isNull(colCitiesNext) || !cursor.isNull(colCitiesOperations) || !cursor.isNull(colCitiesPrev) || !cursor.isNull(colCitiesStartup) || !cursor.isNull(colCitiesSaw) || !cursor.isNull(colCitiesAppId)) {
                    boolean statsFav = cursor.getInt(colCitiesFav) != 0;
                    long statsBirth = cursor.getLong(colCitiesBirth);
                    long statsFailed = cursor.getLong(colCitiesFailed);
                    long statsFilter = cursor.getLong(colCitiesFilter);
                    int statsBirthCity = cursor.getInt(colCitiesBirthCity);
                    long statsNext = cursor.getLong(colCitiesNext);
                    long statsOperations = cursor.getLong(colCitiesOperations);
                    long statsPrev = cursor.getLong(colCitiesPrev);
                    int statsStartup = cursor.getInt(colCitiesStartup);
                    String sawPage = cursor.isNull(colCitiesSaw) ? null : cursor.getString(colCitiesSaw);
                    String appId = cursor.isNull(colCitiesAppId) ? null : cursor.getString(colCitiesAppId);
                    analytics = new Analytics(statsFav, statsBirth, statsFailed, statsFilter, statsBirthCity, statsNext, statsOperations, statsPrev, statsStartup, sawPage, appId);
                } else {
                    analytics = null;
                }
                AttributeSettings attributes;
                // Attributes are rebuilt here with the same nullable Integer and Long handling for
                // the notify and playable columns.
                if (!cursor.isNull(colAttributesFav) || !cursor.isNull(colAttributesPlayer) || !cursor.isNull(colAttributesTerms) || !cursor.isNull(colAttributesAction) || !cursor.isNull(colAttributesCounter) || !cursor.isNull(colAttributesDuration) || !cursor.isNull(colAttributesFavorite) || !cursor.isNull(colAttributesGenre) || !cursor.isNull(colAttributesMedium) || !cursor.isNull(colAttributesNetwork) || !cursor.isNull(colAttributesNotify) || !cursor.isNull(colAttributesPlayable) || !cursor.isNull(colAttributesSearch) || !cursor.isNull(colAttributesSubscription) || !cursor.isNull(colAttributesAddedTracks) || !cursor.isNull(colAttributesAutoReverse) || !cursor.isNull(colAttributesHomeEntertainment) || !cursor.isNull(colAttributesPlayByPlay) || !cursor.isNull(colAttributesTango) || !cursor.isNull(colAttributesAudioCodec) || !cursor.isNull(colAttributesNationalSources) || !cursor.isNull(colAttributesTempo) || !cursor.isNull(colAttributesTrueCrime)) {
                    boolean attrFav = cursor.getInt(colAttributesFav) != 0;
                    long attrPlayer = cursor.getLong(colAttributesPlayer);
                    boolean attrTerms = cursor.getInt(colAttributesTerms) != 0;
                    long attrAction = cursor.getLong(colAttributesAction);
                    long attrCounter = cursor.getLong(colAttributesCounter);
                    long attrDuration = cursor.getLong(colAttributesDuration);
                    float attrFavorite = cursor.getFloat(colAttributesFavorite);
                    int attrGenre = cursor.getInt(colAttributesGenre);
                    long attrMedium = cursor.getLong(colAttributesMedium);
                    long attrNetwork = cursor.getLong(colAttributesNetwork);
                    Integer attrNotify = cursor.isNull(colAttributesNotify) ? null : Integer.valueOf(cursor.getInt(colAttributesNotify));
                    Long attrPlayable = cursor.isNull(colAttributesPlayable) ? null : Long.valueOf(cursor.getLong(colAttributesPlayable));
                    long attrSearch = cursor.getLong(colAttributesSearch);
                    float attrSubscription = cursor.getFloat(colAttributesSubscription);
                    long attrAddedTracks = cursor.getLong(colAttributesAddedTracks);
                    float attrAutoReverse = cursor.getFloat(colAttributesAutoReverse);
                    long attrHomeEntertainment = cursor.getLong(colAttributesHomeEntertainment);
                    int attrPlayByPlay = cursor.getInt(colAttributesPlayByPlay);
                    boolean attrTango = cursor.getInt(colAttributesTango) != 0;
                    long attrAudioCodec = cursor.getLong(colAttributesAudioCodec);
                    long attrNationalSources = cursor.getLong(colAttributesNationalSources);
                    int attrTempo = cursor.getInt(colAttributesTempo);
                    long attrTrueCrime = cursor.getLong(colAttributesTrueCrime);
                    attributes = new AttributeSettings(attrFav, attrPlayer, attrTerms, attrAction, attrCounter, attrDuration, attrFavorite, attrGenre, attrMedium, attrNetwork, attrNotify, attrPlayable, attrSearch, attrSubscription, attrAddedTracks, attrAutoReverse, attrHomeEntertainment, attrPlayByPlay, attrTango, attrAudioCodec, attrNationalSources, attrTempo, attrTrueCrime);
                } else {
                    attributes = null;
                }
                CustomSettings custom;
                // The custom group is mapped in the same column order as in getLimitedSettings, so
                // the constructor call matches both readers.
                if (!cursor.isNull(colCustomFav) || !cursor.isNull(colCustomDescription) || !cursor.isNull(colCustomEpisodes) || !cursor.isNull(colCustomTeams) || !cursor.isNull(colCustomExtra) || !cursor.isNull(colCustomToggled) || !cursor.isNull(colCustomIndicator) || !cursor.isNull(colCustomLocale) || !cursor.isNull(colCustomMusic) || !cursor.isNull(colCustomOperation) || !cursor.isNull(colCustomOrigin) || !cursor.isNull(colCustomScreen) || !cursor.isNull(colCustomUser) || !cursor.isNull(colCustomOrchestral)) {
                    boolean custFav = cursor.getInt(colCustomFav) != 0;
                    boolean custDesc = cursor.getInt(colCustomDescription) != 0;
                    long custEpisodes = cursor.getLong(colCustomEpisodes);
                    boolean custTeams = cursor.getInt(colCustomTeams) != 0;
                    long custExtra = cursor.getLong(colCustomExtra);
                    long custToggled = cursor.getLong(colCustomToggled);
                    long custIndicator = cursor.getLong(colCustomIndicator);
                    int custLocale = cursor.getInt(colCustomLocale);
                    long custMusic = cursor.getLong(colCustomMusic);
                    int custOperation = cursor.getInt(colCustomOperation);
                    float custOrigin = cursor.getFloat(colCustomOrigin);
                    long custScreen = cursor.getLong(colCustomScreen);
                    String custUser = cursor.isNull(colCustomUser) ? null : cursor.getString(colCustomUser);
                    long custOrchestral = cursor.getLong(colCustomOrchestral);
                    custom = new CustomSettings(custFav, custDesc, custEpisodes, custTeams, custExtra, custToggled, custIndicator, custLocale, custMusic, custOperation, custOrigin, custScreen, custUser, custOrchestral);
                } else {
                    custom = null;
                }
                ProgrammingSettings programming;
                // Programming flags use the nonzero test: a programmingsummary of 0 gives false
                // and 1 gives true.
                if (!cursor.isNull(colProgrammingFav) || !cursor.isNull(colProgrammingGlobal) || !cursor.isNull(colProgrammingPrevSport) || !cursor.isNull(colProgrammingModel) || !cursor.isNull(colProgrammingSports) || !cursor.isNull(colProgrammingSummary) || !cursor.isNull(colProgrammingFulfilled)) {
                    boolean progFav = cursor.getInt(colProgrammingFav) != 0;
                    long progGlobal = cursor.getLong(colProgrammingGlobal);
                    boolean progPrevSport = cursor.getInt(colProgrammingPrevSport) != 0;
                    int progModel = cursor.getInt(colProgrammingModel);
                    long progSports = cursor.getLong(colProgrammingSports);
                    boolean progSummary = cursor.getInt(colProgrammingSummary) != 0;
                    boolean progFulfilled = cursor.getInt(colProgrammingFulfilled) != 0;
                    programming = new ProgrammingSettings(progFav, progGlobal, progPrevSport, progModel, progSports, progSummary, progFulfilled);
                } else {
                    programming = null;
                }
                MessageSettings message;
                // The message group is built when any of its three columns is non-NULL.
                if (!cursor.isNull(colMessageFav) || !cursor.isNull(colMessageDisconnected) || !cursor.isNull(colMessageReminder)) {
                    boolean msgFav = cursor.getInt(colMessageFav) != 0;
                    long msgDisconnected = cursor.getLong(colMessageDisconnected);
                    long msgReminder = cursor.getLong(colMessageReminder);
                    message = new MessageSettings(msgFav, msgDisconnected, msgReminder);
                } else {
                    message = null;
                }
                AwardSettings award;
                // The award group is built when any of its seventeen columns is non-NULL; absent
                // numeric values become 0.
                if (!cursor.isNull(colAwardFav) || !cursor.isNull(colAwardSolutions) || !cursor.isNull(colAwardSuite) || !cursor.isNull(colAwardBackupFrequency) || !cursor.isNull(colAwardContraption) || !cursor.isNull(colAwardCoordinate) || !cursor.isNull(colAwardEncoding) || !cursor.isNull(colAwardEventType) || !cursor.isNull(colAwardJunkFiles) || !cursor.isNull(colAwardMiles) || !cursor.isNull(colAwardPerformance) || !cursor.isNull(colAwardQueries) || !cursor.isNull(colAwardReception) || !cursor.isNull(colAwardTarget) || !cursor.isNull(colAwardTransition) || !cursor.isNull(colAwardTruncation) || !cursor.isNull(colAwardSoundAnalysis)) {
                    boolean awFav = cursor.getInt(colAwardFav) != 0;
                    long awSolutions = cursor.getLong(colAwardSolutions);
                    boolean awSuite = cursor.getInt(colAwardSuite) != 0;
                    long awBackup = cursor.getLong(colAwardBackupFrequency);
                    long awContraption = cursor.getLong(colAwardContraption);
                    long awCoordinate = cursor.getLong(colAwardCoordinate);
                    long awEncoding = cursor.getLong(colAwardEncoding);
                    long awEventType = cursor.getLong(colAwardEventType);
                    long awJunk = cursor.getLong(colAwardJunkFiles);
                    long awMiles = cursor.getLong(colAwardMiles);
                    long awPerformance = cursor.getLong(colAwardPerformance);
                    long awQueries = cursor.getLong(colAwardQueries);
                    long awReception = cursor.getLong(colAwardReception);
                    long awTarget = cursor.getLong(colAwardTarget);
                    long awTransition = cursor.getLong(colAwardTransition);
                    long awTruncation = cursor.getLong(colAwardTruncation);
                    long awSoundAnalysis = cursor.getLong(colAwardSoundAnalysis);
                    award = new AwardSettings(awFav, awSolutions, awSuite, awBackup, awContraption, awCoordinate, awEncoding, awEventType, awJunk, awMiles, awPerformance, awQueries, awReception, awTarget, awTransition, awTruncation, awSoundAnalysis);
                } else {
                    award = null;
                }
                SwingSettings swing;
                // All three swing text columns keep NULL as null; only the flag falls back to
                // false.
                if (!cursor.isNull(colSwingFav) || !cursor.isNull(colSwingAmRadio) || !cursor.isNull(colSwingCharacteristic) || !cursor.isNull(colSwingListenEverywhere)) {
                    boolean swingFav = cursor.getInt(colSwingFav) != 0;
                    String swingAmRadio = cursor.isNull(colSwingAmRadio) ? null : cursor.getString(colSwingAmRadio);
                    String swingCharacteristic = cursor.isNull(colSwingCharacteristic) ? null : cursor.getString(colSwingCharacteristic);
                    String swingListenEverywhere = cursor.isNull(colSwingListenEverywhere) ? null : cursor.getString(colSwingListenEverywhere);
                    swing = new SwingSettings(swingFav, swingAmRadio, swingCharacteristic, swingListenEverywhere);
                } else {
                    swing = null;
                }
                // The single matching row becomes the result; any further rows would be ignored,
                // though LIMIT 1 already prevents them.
                result = new SettingsEntity(id, addEventReminder, addProgramReminder, download, station, calendar, analytics, attributes, custom, programming, message, award, swing);
            }
            // Returning runs the finally block, so the cursor and the pooled query are given back
            // before the caller gets the entity.
            return result;
        } finally {
            // Cleanup happens on every path, including a failed mapping, so an exception here does
            // not leave a cursor open.
            cursor.close();
            query.release();
        }
    }

    /**
     * Looks up the row whose action_alarm_notification_dismiss equals actionId and returns it
     * mapped to a SettingsEntity, or null when no row has that id. Unlike the transaction
     * wrappers, it opens no transaction of its own.
     */
    @Override
    public final SettingsEntity findSettingByAction(long actionId) {
        // An IN list holding a single placeholder matches exactly as an equality test would, so at
        // most the rows with that id are found.
        RoomSQLiteQuery query = RoomSQLiteQuery.acquire(1, "SELECT * FROM settings WHERE action_alarm_notification_dismiss IN (?)");
        // The id fills parameter 1; a value no row holds gives an empty cursor and a null result.
        query.bindLong(1, actionId);
        // The blocking-call check runs just before the query executes, as in the other readers.
        this.database.assertNotSuspendingTransaction();
        // The cursor is opened on the shared database field directly and closed in the finally
        // block at the end.
        Cursor cursor = this.database.query(query, null);
        try {
            // Column positions are computed once for the single row read below; the names match
            // the other two readers.
            int colId = x.getColumnIndexOrThrow(cursor, "action_alarm_notification_dismiss");
            int colAddEventReminder = x.getColumnIndexOrThrow(cursor, "add_event_reminder");
            int colAddProgramReminder = x.getColumnIndexOrThrow(cursor, "add_program_reminder");
            int colDownloadsDisable = x.getColumnIndexOrThrow(cursor, "downloaddisable");
            int colDownloadsLinks = x.getColumnIndexOrThrow(cursor, "downloadlinks");
            int colStationsFav = x.getColumnIndexOrThrow(cursor, "stationsfavorites_timestamp");
            int colCalendarsFav = x.getColumnIndexOrThrow(cursor, "calendarsfavorites_timestamp");
            int colCalendarsError = x.getColumnIndexOrThrow(cursor, "calendarserror");
            int colCalendarsPreference = x.getColumnIndexOrThrow(cursor, "calendarspreference");
            int colCalendarsPlayer = x.getColumnIndexOrThrow(cursor, "calendarsplayer");
            int colCitiesFav = x.getColumnIndexOrThrow(cursor, "citiesfavorites_timestamp");
            int colCitiesBirth = x.getColumnIndexOrThrow(cursor, "citiesbirth");
            int colCitiesFailed = x.getColumnIndexOrThrow(cursor, "citiesfailed");
            int colCitiesFilter = x.getColumnIndexOrThrow(cursor, "citiesfilter");
            int colCitiesBirthCity = x.getColumnIndexOrThrow(cursor, "citiesbirth_city");
            int colCitiesNext = x.getColumnIndexOrThrow(cursor, "citiesnext");
            int colCitiesOperations = x.getColumnIndexOrThrow(cursor, "citiesoperations");
            int colCitiesPrev = x.getColumnIndexOrThrow(cursor, "citiesprev");
            int colCitiesStartup = x.getColumnIndexOrThrow(cursor, "citiesstartup");
            int colCitiesSaw = x.getColumnIndexOrThrow(cursor, "citiessaw_radios_page");
            int colCitiesAppId = x.getColumnIndexOrThrow(cursor, "citiesappId");
            int colAttributesFav = x.getColumnIndexOrThrow(cursor, "attributesfavorites_timestamp");
            int colAttributesPlayer = x.getColumnIndexOrThrow(cursor, "attributesplayer");
            int colAttributesTerms = x.getColumnIndexOrThrow(cursor, "attributesterms");
            int colAttributesAction = x.getColumnIndexOrThrow(cursor, "attributesaction");
            int colAttributesCounter = x.getColumnIndexOrThrow(cursor, "attributescounter");
            int colAttributesDuration = x.getColumnIndexOrThrow(cursor, "attributesduration");
            int colAttributesFavorite = x.getColumnIndexOrThrow(cursor, "attributesfavorite");
            int colAttributesGenre = x.getColumnIndexOrThrow(cursor, "attributesgenre");
            int colAttributesMedium = x.getColumnIndexOrThrow(cursor, "attributesmedium");
            int colAttributesNetwork = x.getColumnIndexOrThrow(cursor, "attributesnetwork");
            int colAttributesNotify = x.getColumnIndexOrThrow(cursor, "attributesnotify");
            int colAttributesPlayable = x.getColumnIndexOrThrow(cursor, "attributesplayable");
            int colAttributesSearch = x.getColumnIndexOrThrow(cursor, "attributessearch");
            int colAttributesSubscription = x.getColumnIndexOrThrow(cursor, "attributessubscription");
            int colAttributesAddedTracks = x.getColumnIndexOrThrow(cursor, "attributesadded_tracks");
            int colAttributesAutoReverse = x.getColumnIndexOrThrow(cursor, "attributesauto_reverse");
            int colAttributesHomeEntertainment = x.getColumnIndexOrThrow(cursor, "attributeshome_entertainment");
            int colAttributesPlayByPlay = x.getColumnIndexOrThrow(cursor, "attributesplay_by_play");
            int colAttributesTango = x.getColumnIndexOrThrow(cursor, "attributestango");
            int colAttributesAudioCodec = x.getColumnIndexOrThrow(cursor, "attributesaudio_codec");
            int colAttributesNationalSources = x.getColumnIndexOrThrow(cursor, "attributesnational_sources");
            int colAttributesTempo = x.getColumnIndexOrThrow(cursor, "attributestempo");
            int colAttributesTrueCrime = x.getColumnIndexOrThrow(cursor, "attributestrue_crime");
            int colCustomFav = x.getColumnIndexOrThrow(cursor, "customfavorites_timestamp");
            int colCustomDescription = x.getColumnIndexOrThrow(cursor, "customdescription");
            int colCustomEpisodes = x.getColumnIndexOrThrow(cursor, "customepisodes");
            int colCustomTeams = x.getColumnIndexOrThrow(cursor, "customteams");
            int colCustomExtra = x.getColumnIndexOrThrow(cursor, "customextra");
            int colCustomToggled = x.getColumnIndexOrThrow(cursor, "customtoggled");
            int colCustomIndicator = x.getColumnIndexOrThrow(cursor, "customindicator");
            int colCustomLocale = x.getColumnIndexOrThrow(cursor, "customlocale");
            int colCustomMusic = x.getColumnIndexOrThrow(cursor, "custommusic");
            int colCustomOperation = x.getColumnIndexOrThrow(cursor, "customoperation");
            int colCustomOrigin = x.getColumnIndexOrThrow(cursor, "customorigin");
            int colCustomScreen = x.getColumnIndexOrThrow(cursor, "customscreen");
            int colCustomUser = x.getColumnIndexOrThrow(cursor, "customuser");
            int colCustomOrchestral = x.getColumnIndexOrThrow(cursor, "customorchestral");
            int colProgrammingFav = x.getColumnIndexOrThrow(cursor, "programmingfavorites_timestamp");
            int colProgrammingGlobal = x.getColumnIndexOrThrow(cursor, "programmingglobal");
            int colProgrammingPrevSport = x.getColumnIndexOrThrow(cursor, "programmingprev_sport");
            int colProgrammingModel = x.getColumnIndexOrThrow(cursor, "programmingmodel");
            int colProgrammingSports = x.getColumnIndexOrThrow(cursor, "programmingsports");
            int colProgrammingSummary = x.getColumnIndexOrThrow(cursor, "programmingsummary");
            int colProgrammingFulfilled = x.getColumnIndexOrThrow(cursor, "programmingfulfilled");
            int colMessageFav = x.getColumnIndexOrThrow(cursor, "messagefavorites_timestamp");
            int colMessageDisconnected = x.getColumnIndexOrThrow(cursor, "messagedisconnected");
            int colMessageReminder = x.getColumnIndexOrThrow(cursor, "messagereminder");
            int colAwardFav = x.getColumnIndexOrThrow(cursor, "awardfavorites_timestamp");
            int colAwardSolutions = x.getColumnIndexOrThrow(cursor, "awardsolutions");
            int colAwardSuite = x.getColumnIndexOrThrow(cursor, "awardsuite");
            int colAwardBackupFrequency = x.getColumnIndexOrThrow(cursor, "awardbackup_frequency");
            int colAwardContraption = x.getColumnIndexOrThrow(cursor, "awardcontraption");
            int colAwardCoordinate = x.getColumnIndexOrThrow(cursor, "awardcoordinate");
            int colAwardEncoding = x.getColumnIndexOrThrow(cursor, "awardencoding");
            int colAwardEventType = x.getColumnIndexOrThrow(cursor, "awardevent_type");
            int colAwardJunkFiles = x.getColumnIndexOrThrow(cursor, "awardjunk_files");
            int colAwardMiles = x.getColumnIndexOrThrow(cursor, "awardmiles");
            int colAwardPerformance = x.getColumnIndexOrThrow(cursor, "awardperformance");
            int colAwardQueries = x.getColumnIndexOrThrow(cursor, "awardqueries");
            int colAwardReception = x.getColumnIndexOrThrow(cursor, "awardreception");
            int colAwardTarget = x.getColumnIndexOrThrow(cursor, "awardtarget");
            int colAwardTransition = x.getColumnIndexOrThrow(cursor, "awardtransition");
            int colAwardTruncation = x.getColumnIndexOrThrow(cursor, "awardtruncation");
            int colAwardSoundAnalysis = x.getColumnIndexOrThrow(cursor, "awardsound_analysis");
            int colSwingFav = x.getColumnIndexOrThrow(cursor, "swingfavorites_timestamp");
            int colSwingAmRadio = x.getColumnIndexOrThrow(cursor, "swingam_radio");
            int colSwingCharacteristic = x.getColumnIndexOrThrow(cursor, "swingcharacteristic");
            int colSwingListenEverywhere = x.getColumnIndexOrThrow(cursor, "swinglisten_everywhere");
            // Null is returned when the cursor is empty, which is how a caller learns that the id
            // is not stored.
            SettingsEntity result = null;
            // Only the first row is mapped; if several rows shared the id, the rest would be
            // skipped.
            if (cursor.moveToFirst()) {
                long id = cursor.getLong(colId);
                long addEventReminder = cursor.getLong(colAddEventReminder);
                // Scalar fields follow the same rules as the other readers: numeric NULL becomes 0
                // and text NULL stays null.
                String addProgramReminder = cursor.isNull(colAddProgramReminder) ? null : cursor.getString(colAddProgramReminder);
                DownloadSettings download;
                // The download group is kept only when at least one of its two columns holds a
                // value.
                if (!cursor.isNull(colDownloadsDisable) || !cursor.isNull(colDownloadsLinks)) {
                    String downloadDisabled = cursor.isNull(colDownloadsDisable) ? null : cursor.getString(colDownloadsDisable);
                    String downloadLinks = cursor.isNull(colDownloadsLinks) ? null : cursor.getString(colDownloadsLinks);
                    download = new DownloadSettings(downloadDisabled, downloadLinks);
                } else {
                    download = null;
                }
                StationSettings station;
                if (!cursor.isNull(colStationsFav)) {
                    boolean stationsFav = cursor.getInt(colStationsFav) != 0;
                    station = new StationSettings(stationsFav);
                } else {
                    station = null;
                }
                CalendarSettings calendar;
                // The calendar group is built when any of its four columns is non-NULL.
                if (!cursor.isNull(colCalendarsFav) || !cursor.isNull(colCalendarsError) || !cursor.isNull(colCalendarsPreference) || !cursor.isNull(colCalendarsPlayer)) {
                    boolean calendarsFav = cursor.getInt(colCalendarsFav) != 0;
                    int calendarsError = cursor.getInt(colCalendarsError);
                    String calendarsPreference = cursor.isNull(colCalendarsPreference) ? null : cursor.getString(colCalendarsPreference);
                    long calendarsPlayer = cursor.getLong(colCalendarsPlayer);
                    calendar = new CalendarSettings(calendarsFav, calendarsError, calendarsPreference, calendarsPlayer);
                } else {
                    calendar = null;
                }
                Analytics analytics;
                // Analytics again needs only one non-NULL column among the eleven to be built.
                if (!cursor.isNull(colCitiesFav) || !cursor.isNull(colCitiesBirth) || !cursor.isNull(colCitiesFailed) || !cursor.isNull(colCitiesFilter) || !cursor.isNull(colCitiesBirthCity) || !cursor.isNull(colCitiesNext) || !cursor.isNull(colCitiesOperations) || !cursor.isNull(colCitiesPrev) || !cursor.isNull(colCitiesStartup) || !cursor.isNull(colCitiesSaw) || !cursor.isNull(colCitiesAppId)) {
                    boolean statsFav = cursor.getInt(colCitiesFav) != 0;
                    long statsBirth = cursor.getLong(colCitiesBirth);
                    long statsFailed = cursor.getLong(colCitiesFailed);
                    long statsFilter = cursor.getLong(colCitiesFilter);
                    int statsBirthCity = cursor.getInt(colCitiesBirthCity);
                    long statsNext = cursor.getLong(colCitiesNext);
                    long statsOperations = cursor.getLong(colCitiesOperations);
                    long statsPrev = cursor.getLong(colCitiesPrev);
                    int statsStartup = cursor.getInt(colCitiesStartup);
                    String sawPage = cursor.isNull(colCitiesSaw) ? null : cursor.getString(colCitiesSaw);
                    String appId = cursor.isNull(colCitiesAppId) ? null : cursor.getString(colCitiesAppId);
                    analytics = new Analytics(statsFav, statsBirth, statsFailed, statsFilter, statsBirthCity, statsNext, statsOperations, statsPrev, statsStartup, sawPage, appId);
                } else {
                    analytics = null;
                }
                AttributeSettings attributes;
                // Attribute mapping here keeps the same order of constructor arguments as the
                // other two readers.
                if (!cursor.isNull(colAttributesFav) || !cursor.isNull(colAttributesPlayer) || !cursor.isNull(colAttributesTerms) || !cursor.isNull(colAttributesAction) || !cursor.isNull(colAttributesCounter) || !cursor.isNull(colAttributesDuration) || !cursor.isNull(colAttributesFavorite) || !cursor.isNull(colAttributesGenre) || !cursor.isNull(colAttributesMedium) || !cursor.isNull(colAttributesNetwork) || !cursor.isNull(colAttributesNotify) || !cursor.isNull(colAttributesPlayable) || !cursor.isNull(colAttributesSearch) || !cursor.isNull(colAttributesSubscription) || !cursor.isNull(colAttributesAddedTracks) || !cursor.isNull(colAttributesAutoReverse) || !cursor.isNull(colAttributesHomeEntertainment) || !cursor.isNull(colAttributesPlayByPlay) || !cursor.isNull(colAttributesTango) || !cursor.isNull(colAttributesAudioCodec) || !cursor.isNull(colAttributesNationalSources) || !cursor.isNull(colAttributesTempo) || !cursor.isNull(colAttributesTrueCrime)) {
                    boolean attrFav = cursor.getInt(colAttributesFav) != 0;
                    long attrPlayer = cursor.getLong(colAttributesPlayer);
                    boolean attrTerms = cursor.getInt(colAttributesTerms) != 0;
                    long attrAction = cursor.getLong(colAttributesAction);
                    long attrCounter = cursor.getLong(colAttributesCounter);
                    long attrDuration = cursor.getLong(colAttributesDuration);
                    float attrFavorite = cursor.getFloat(colAttributesFavorite);
                    int attrGenre = cursor.getInt(colAttributesGenre);
                    long attrMedium = cursor.getLong(colAttributesMedium);
                    long attrNetwork = cursor.getLong(colAttributesNetwork);
                    Integer attrNotify = cursor.isNull(colAttributesNotify) ? null : Integer.valueOf(cursor.getInt(colAttributesNotify));
                    Long attrPlayable = cursor.isNull(colAttributesPlayable) ? null : Long.valueOf(cursor.getLong(colAttributesPlayable));
                    long attrSearch = cursor.getLong(colAttributesSearch);
                    float attrSubscription = cursor.getFloat(colAttributesSubscription);
                    long attrAddedTracks = cursor.getLong(colAttributesAddedTracks);
                    float attrAutoReverse = cursor.getFloat(colAttributesAutoReverse);
                    long attrHomeEntertainment = cursor.getLong(colAttributesHomeEntertainment);
                    int attrPlayByPlay = cursor.getInt(colAttributesPlayByPlay);
                    boolean attrTango = cursor.getInt(colAttributesTango) != 0;
                    long attrAudioCodec = cursor.getLong(colAttributesAudioCodec);
                    long attrNationalSources = cursor.getLong(colAttributesNationalSources);
                    int attrTempo = cursor.getInt(colAttributesTempo);
                    long attrTrueCrime = cursor.getLong(colAttributesTrueCrime);
                    attributes = new AttributeSettings(attrFav, attrPlayer, attrTerms, attrAction, attrCounter, attrDuration, attrFavorite, attrGenre, attrMedium, attrNetwork, attrNotify, attrPlayable, attrSearch, attrSubscription, attrAddedTracks, attrAutoReverse, attrHomeEntertainment, attrPlayByPlay, attrTango, attrAudioCodec, attrNationalSources, attrTempo, attrTrueCrime);
                } else {
                    attributes = null;
                }
                CustomSettings custom;
                // The custom group is built when any of its fourteen columns is non-NULL.
                if (!cursor.isNull(colCustomFav) || !cursor.isNull(colCustomDescription) || !cursor.isNull(colCustomEpisodes) || !cursor.isNull(colCustomTeams) || !cursor.isNull(colCustomExtra) || !cursor.isNull(colCustomToggled) || !cursor.isNull(colCustomIndicator) || !cursor.isNull(colCustomLocale) || !cursor.isNull(colCustomMusic) || !cursor.isNull(colCustomOperation) || !cursor.isNull(colCustomOrigin) || !cursor.isNull(colCustomScreen) || !cursor.isNull(colCustomUser) || !cursor.isNull(colCustomOrchestral)) {
                    boolean custFav = cursor.getInt(colCustomFav) != 0;
                    boolean custDesc = cursor.getInt(colCustomDescription) != 0;
                    long custEpisodes = cursor.getLong(colCustomEpisodes);
                    boolean custTeams = cursor.getInt(colCustomTeams) != 0;
                    long custExtra = cursor.getLong(colCustomExtra);
                    long custToggled = cursor.getLong(colCustomToggled);
                    long custIndicator = cursor.getLong(colCustomIndicator);
                    int custLocale = cursor.getInt(colCustomLocale);
                    long custMusic = cursor.getLong(colCustomMusic);
                    int custOperation = cursor.getInt(colCustomOperation);
                    float custOrigin = cursor.getFloat(colCustomOrigin);
                    long custScreen = cursor.getLong(colCustomScreen);
                    String custUser = cursor.isNull(colCustomUser) ? null : cursor.getString(colCustomUser);
                    long custOrchestral = cursor.getLong(colCustomOrchestral);
                    custom = new CustomSettings(custFav, custDesc, custEpisodes, custTeams, custExtra, custToggled, custIndicator, custLocale, custMusic, custOperation, custOrigin, custScreen, custUser, custOrchestral);
                } else {
                    custom = null;
                }
                ProgrammingSettings programming;
                // Programming settings are rebuilt from seven columns with the same nonzero test
                // for flags.
                if (!cursor.isNull(colProgrammingFav) || !cursor.isNull(colProgrammingGlobal) || !cursor.isNull(colProgrammingPrevSport) || !cursor.isNull(colProgrammingModel) || !cursor.isNull(colProgrammingSports) || !cursor.isNull(colProgrammingSummary) || !cursor.isNull(colProgrammingFulfilled)) {
                    boolean progFav = cursor.getInt(colProgrammingFav) != 0;
                    long progGlobal = cursor.getLong(colProgrammingGlobal);
                    boolean progPrevSport = cursor.getInt(colProgrammingPrevSport) != 0;
                    int progModel = cursor.getInt(colProgrammingModel);
                    long progSports = cursor.getLong(colProgrammingSports);
                    boolean progSummary = cursor.getInt(colProgrammingSummary) != 0;
                    boolean progFulfilled = cursor.getInt(colProgrammingFulfilled) != 0;
                    programming = new ProgrammingSettings(progFav, progGlobal, progPrevSport, progModel, progSports, progSummary, progFulfilled);
                } else {
                    programming = null;
                }
                MessageSettings message;
                // The message group exists when any of its three columns is set.
                if (!cursor.isNull(colMessageFav) || !cursor.isNull(colMessageDisconnected) || !cursor.isNull(colMessageReminder)) {
                    boolean msgFav = cursor.getInt(colMessageFav) != 0;
                    long msgDisconnected = cursor.getLong(colMessageDisconnected);
                    long msgReminder = cursor.getLong(colMessageReminder);
                    message = new MessageSettings(msgFav, msgDisconnected, msgReminder);
                } else {
                    message = null;
                }
                AwardSettings award;
                // Award values absent from an existing group arrive as 0, and awardsuite arrives
                // as false.
                if (!cursor.isNull(colAwardFav) || !cursor.isNull(colAwardSolutions) || !cursor.isNull(colAwardSuite) || !cursor.isNull(colAwardBackupFrequency) || !cursor.isNull(colAwardContraption) || !cursor.isNull(colAwardCoordinate) || !cursor.isNull(colAwardEncoding) || !cursor.isNull(colAwardEventType) || !cursor.isNull(colAwardJunkFiles) || !cursor.isNull(colAwardMiles) || !cursor.isNull(colAwardPerformance) || !cursor.isNull(colAwardQueries) || !cursor.isNull(colAwardReception) || !cursor.isNull(colAwardTarget) || !cursor.isNull(colAwardTransition) || !cursor.isNull(colAwardTruncation) || !cursor.isNull(colAwardSoundAnalysis)) {
                    boolean awFav = cursor.getInt(colAwardFav) != 0;
                    long awSolutions = cursor.getLong(colAwardSolutions);
                    boolean awSuite = cursor.getInt(colAwardSuite) != 0;
                    long awBackup = cursor.getLong(colAwardBackupFrequency);
                    long awContraption = cursor.getLong(colAwardContraption);
                    long awCoordinate = cursor.getLong(colAwardCoordinate);
                    long awEncoding = cursor.getLong(colAwardEncoding);
                    long awEventType = cursor.getLong(colAwardEventType);
                    long awJunk = cursor.getLong(colAwardJunkFiles);
                    long awMiles = cursor.getLong(colAwardMiles);
                    long awPerformance = cursor.getLong(colAwardPerformance);
                    long awQueries = cursor.getLong(colAwardQueries);
                    long awReception = cursor.getLong(colAwardReception);
                    long awTarget = cursor.getLong(colAwardTarget);
                    long awTransition = cursor.getLong(colAwardTransition);
                    long awTruncation = cursor.getLong(colAwardTruncation);
                    long awSoundAnalysis = cursor.getLong(colAwardSoundAnalysis);
                    award = new AwardSettings(awFav, awSolutions, awSuite, awBackup, awContraption, awCoordinate, awEncoding, awEventType, awJunk, awMiles, awPerformance, awQueries, awReception, awTarget, awTransition, awTruncation, awSoundAnalysis);
                } else {
                    award = null;
                }
                SwingSettings swing;
                // Swing settings are kept only when the flag or one of the three text columns is
                // non-NULL.
                if (!cursor.isNull(colSwingFav) || !cursor.isNull(colSwingAmRadio) || !cursor.isNull(colSwingCharacteristic) || !cursor.isNull(colSwingListenEverywhere)) {
                    boolean swingFav = cursor.getInt(colSwingFav) != 0;
                    String swingAmRadio = cursor.isNull(colSwingAmRadio) ? null : cursor.getString(colSwingAmRadio);
                    String swingCharacteristic = cursor.isNull(colSwingCharacteristic) ? null : cursor.getString(colSwingCharacteristic);
                    String swingListenEverywhere = cursor.isNull(colSwingListenEverywhere) ? null : cursor.getString(colSwingListenEverywhere);
                    swing = new SwingSettings(swingFav, swingAmRadio, swingCharacteristic, swingListenEverywhere);
                } else {
                    swing = null;
                }
                // Builds the single entity with the same argument layout used in
                // getLimitedSettings and findClosestSetting.
                result = new SettingsEntity(id, addEventReminder, addProgramReminder, download, station, calendar, analytics, attributes, custom, programming, message, award, swing);
            }
            // Either the mapped entity or null is returned; the finally block runs first in both
            // cases.
            return result;
        } finally {
            // The cursor is closed before the pooled query is released, matching the order used in
            // the other readers.
            cursor.close();
            query.release();
        }
    }
}
