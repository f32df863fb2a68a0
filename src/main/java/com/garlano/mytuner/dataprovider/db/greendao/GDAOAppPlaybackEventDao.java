/*
 * Maps rows of the app_playback_events SQLite table to GDAOAppPlaybackEvent objects and back, on
 * top of greenDAO's AbstractDao. The thirteen columns share one fixed index order, used by the
 * createTable column list, the Properties ordinals, the readEntity cursor offsets and the bind
 * positions, which are that index plus one. Changing a column means changing all of these
 * together. Reads turn SQL NULL into Java null, and writes leave null fields unbound so SQLite
 * stores NULL. The id is an autoincrement key that the insert path writes back into the entity.
 */
package com.garlano.mytuner.dataprovider.db.greendao;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

public class GDAOAppPlaybackEventDao extends AbstractDao<GDAOAppPlaybackEvent, Long> {

    /**
     * Builds the DAO with a null session; the two-argument form ties it to a DaoSession instead.
     */
    public GDAOAppPlaybackEventDao(DaoConfig config) {
        super(config, null);
    }

    public GDAOAppPlaybackEventDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    @Override
    public final boolean isEntityUpdateable() {
        return true;
    }

    /**
     * Properties of entity GDAOAppPlaybackEvent.
     */
    public static class Properties {
        /**
         * Each Property gives its ordinal, Java type, field name, primary-key flag and column
         * name, and the ordinal must equal the column's position in the table. Id is the only
         * property flagged as primary key.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "ID");
        public final static Property Radio = new Property(1, Long.class, "radio", false, "RADIO");
        public final static Property Start_date = new Property(2, String.class, "start_date", false, "START_DATE");
        public final static Property Play_date = new Property(3, String.class, "play_date", false, "PLAY_DATE");
        public final static Property End_date = new Property(4, String.class, "end_date", false, "END_DATE");
        public final static Property Success = new Property(5, Boolean.class, "success", false, "SUCCESS");
        public final static Property Stream = new Property(6, Long.class, "stream", false, "STREAM");
        public final static Property Stream_url = new Property(7, String.class, "stream_url", false, "STREAM_URL");
        public final static Property Metadata = new Property(8, Boolean.class, "metadata", false, "METADATA");
        public final static Property Error_domain = new Property(9, String.class, "error_domain", false, "ERROR_DOMAIN");
        public final static Property Error_code = new Property(10, String.class, "error_code", false, "ERROR_CODE");
        public final static Property Error_description = new Property(11, String.class, "error_description", false, "ERROR_DESCRIPTION");
        public final static Property Source = new Property(12, String.class, "source", false, "SOURCE");
    }

    public static final String TABLENAME = "app_playback_events";

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // With ifNotExists true, calling this on a database that already has the table does
        // nothing instead of failing.
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        // Booleans are stored as INTEGER 0 or 1 and dates as TEXT. INTEGER PRIMARY KEY
        // AUTOINCREMENT makes ID an alias of the rowid, and SQLite does not reuse ids after rows
        // are deleted.
        String sql = "CREATE TABLE " + constraint + "\"app_playback_events\" (" +
                "\"ID\" INTEGER PRIMARY KEY AUTOINCREMENT ," + // 0: id
                "\"RADIO\" INTEGER," + // 1: radio
                "\"START_DATE\" TEXT," + // 2: start_date
                "\"PLAY_DATE\" TEXT," + // 3: play_date
                "\"END_DATE\" TEXT," + // 4: end_date
                "\"SUCCESS\" INTEGER," + // 5: success
                "\"STREAM\" INTEGER," + // 6: stream
                "\"STREAM_URL\" TEXT," + // 7: stream_url
                "\"METADATA\" INTEGER," + // 8: metadata
                "\"ERROR_DOMAIN\" TEXT," + // 9: error_domain
                "\"ERROR_CODE\" TEXT," + // 10: error_code
                "\"ERROR_DESCRIPTION\" TEXT," + // 11: error_description
                "\"SOURCE\" TEXT);"; // 12: source
        db.execSQL(sql);
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        // With ifExists false, dropping a table that is not there makes execSQL fail.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"app_playback_events\"";
        db.execSQL(sql);
    }

    /** @inheritdoc */
    @Override
    public Long readKey(Cursor cursor, int offset) {
        // offset is the cursor column where this entity's columns begin. With offset 3, the id is
        // read from column 3 and source from column 15.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }

    /** @inheritdoc */
    @Override
    public GDAOAppPlaybackEvent readEntity(Cursor cursor, int offset) {
        // Each column is checked with isNull first because the primitive getters cannot return
        // null. Booleans are read as a short and compared with 0, so a stored 1 becomes true, 0
        // becomes false, and any other non-zero value also becomes true.
        GDAOAppPlaybackEvent entity = new GDAOAppPlaybackEvent(
                cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
                cursor.isNull(offset + 1) ? null : cursor.getLong(offset + 1), // radio
                cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // start_date
                cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // play_date
                cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4), // end_date
                cursor.isNull(offset + 5) ? null : cursor.getShort(offset + 5) != 0, // success
                cursor.isNull(offset + 6) ? null : cursor.getLong(offset + 6), // stream
                cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7), // stream_url
                cursor.isNull(offset + 8) ? null : cursor.getShort(offset + 8) != 0, // metadata
                cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9), // error_domain
                cursor.isNull(offset + 10) ? null : cursor.getString(offset + 10), // error_code
                cursor.isNull(offset + 11) ? null : cursor.getString(offset + 11), // error_description
                cursor.isNull(offset + 12) ? null : cursor.getString(offset + 12) // source
        );
        return entity;
    }

    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, GDAOAppPlaybackEvent entity, int offset) {
        // Uses the same column mapping as the constructor call above, but fills an existing
        // object. Every field, id included, is overwritten, and a NULL column clears the matching
        // field to null.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setRadio(cursor.isNull(offset + 1) ? null : cursor.getLong(offset + 1));
        entity.setStart_date(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setPlay_date(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setEnd_date(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setSuccess(cursor.isNull(offset + 5) ? null : cursor.getShort(offset + 5) != 0);
        entity.setStream(cursor.isNull(offset + 6) ? null : cursor.getLong(offset + 6));
        entity.setStream_url(cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7));
        entity.setMetadata(cursor.isNull(offset + 8) ? null : cursor.getShort(offset + 8) != 0);
        entity.setError_domain(cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9));
        entity.setError_code(cursor.isNull(offset + 10) ? null : cursor.getString(offset + 10));
        entity.setError_description(cursor.isNull(offset + 11) ? null : cursor.getString(offset + 11));
        entity.setSource(cursor.isNull(offset + 12) ? null : cursor.getString(offset + 12));
    }

    /** @inheritdoc */
    @Override
    public final Long updateKeyAfterInsert(GDAOAppPlaybackEvent entity, long rowId) {
        // For an INTEGER PRIMARY KEY table the insert's rowId is the ID value, so this keeps the
        // object in step with its row. For example, if the highest ID ever used is 41, the insert
        // returns 42 and the entity's id becomes 42.
        entity.setId(rowId);
        return rowId;
    }

    /** @inheritdoc */
    @Override
    public Long getKey(GDAOAppPlaybackEvent entity) {
        // A null entity yields a null key rather than an exception.
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    /** @inheritdoc */
    @Override
    public boolean hasKey(GDAOAppPlaybackEvent entity) {
        // An entity whose id is still null counts as not yet stored; this method needs a non-null
        // entity.
        return entity.getId() != null;
    }

    /** @inheritdoc */
    @Override
    public final void bindValues(final DatabaseStatement stmt, final GDAOAppPlaybackEvent entity) {
        // The statement is reused across entities, so bindings are cleared first. Without this, a
        // null field would keep the value bound for the previous entity instead of becoming NULL.
        stmt.clearBindings();

        final Long id = entity.getId();
        // Leaving id unbound on insert lets SQLite assign the next autoincrement value.
        if (id != null) {
            // Bind positions are 1-based, one more than the Property ordinal: id, ordinal 0, binds
            // at 1, and source, ordinal 12, binds at 13.
            stmt.bindLong(1, id);
        }

        final Long radio = entity.getRadio();
        if (radio != null) {
            stmt.bindLong(2, radio);
        }

        final String start_date = entity.getStart_date();
        if (start_date != null) {
            stmt.bindString(3, start_date);
        }

        final String play_date = entity.getPlay_date();
        if (play_date != null) {
            stmt.bindString(4, play_date);
        }

        final String end_date = entity.getEnd_date();
        if (end_date != null) {
            stmt.bindString(5, end_date);
        }

        final Boolean success = entity.getSuccess();
        if (success != null) {
            // true binds 1 and false binds 0, which readEntity's non-zero check maps back to the
            // same Boolean.
            stmt.bindLong(6, success ? 1L: 0L);
        }

        final Long stream = entity.getStream();
        if (stream != null) {
            stmt.bindLong(7, stream);
        }

        final String stream_url = entity.getStream_url();
        if (stream_url != null) {
            stmt.bindString(8, stream_url);
        }

        final Boolean metadata = entity.getMetadata();
        if (metadata != null) {
            stmt.bindLong(9, metadata ? 1L: 0L);
        }

        final String error_domain = entity.getError_domain();
        if (error_domain != null) {
            stmt.bindString(10, error_domain);
        }

        final String error_code = entity.getError_code();
        if (error_code != null) {
            stmt.bindString(11, error_code);
        }

        final String error_description = entity.getError_description();
        if (error_description != null) {
            stmt.bindString(12, error_description);
        }

        final String source = entity.getSource();
        if (source != null) {
            stmt.bindString(13, source);
        }
    }

    /** @inheritdoc */
    @Override
    public final void bindValues(final SQLiteStatement stmt, final GDAOAppPlaybackEvent entity) {
        // Binds the same columns at the same positions as the DatabaseStatement overload, but on
        // Android's SQLiteStatement directly. The two overloads must be kept identical, or rows
        // written through one path would differ from the other.
        stmt.clearBindings();

        final Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }

        final Long radio = entity.getRadio();
        if (radio != null) {
            stmt.bindLong(2, radio);
        }

        final String start_date = entity.getStart_date();
        if (start_date != null) {
            stmt.bindString(3, start_date);
        }

        final String play_date = entity.getPlay_date();
        if (play_date != null) {
            stmt.bindString(4, play_date);
        }

        final String end_date = entity.getEnd_date();
        if (end_date != null) {
            stmt.bindString(5, end_date);
        }

        final Boolean success = entity.getSuccess();
        if (success != null) {
            // Uses the same 1 and 0 encoding as success above; metadata at position 9 follows the
            // same rule.
            stmt.bindLong(6, success ? 1L: 0L);
        }

        final Long stream = entity.getStream();
        if (stream != null) {
            stmt.bindLong(7, stream);
        }

        final String stream_url = entity.getStream_url();
        if (stream_url != null) {
            stmt.bindString(8, stream_url);
        }

        final Boolean metadata = entity.getMetadata();
        if (metadata != null) {
            stmt.bindLong(9, metadata ? 1L: 0L);
        }

        final String error_domain = entity.getError_domain();
        if (error_domain != null) {
            stmt.bindString(10, error_domain);
        }

        final String error_code = entity.getError_code();
        if (error_code != null) {
            stmt.bindString(11, error_code);
        }

        final String error_description = entity.getError_description();
        if (error_description != null) {
            stmt.bindString(12, error_description);
        }

        final String source = entity.getSource();
        if (source != null) {
            stmt.bindString(13, source);
        }
    }

}
