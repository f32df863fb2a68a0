/*
 * Maps user_selected_entities rows by column offset to GDAOUserSelectedEntity. The key type is
 * Void: getKey always returns null and hasKey returns false. So a row's identity lives only in the
 * composite SQL primary key and not in greenDAO's key handling. Reads and binds must follow the
 * column order in createTable: ID, TYPE, SUBTYPE, TIMESTAMP, N_ORD.
 */
package com.garlano.mytuner.dataprovider.db.greendao;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * greenDAO mapping for user_selected_entities. The entity has no single key: the table's primary
 * key is (ID, TYPE, SUBTYPE), so insertOrReplace replaces the row of the same item and list.
 */
public class GDAOUserSelectedEntityDao extends AbstractDao<GDAOUserSelectedEntity, Void> {

    public static final String TABLENAME = "user_selected_entities";

    public static class Properties {
        /**
         * No property is flagged as the primary key, because greenDAO's single key cannot express
         * the three-column key. Each ordinal equals the cursor offset and the bind index minus
         * one.
         */
        public final static Property Id = new Property(0, long.class, "id", false, "ID");
        public final static Property Type = new Property(1, int.class, "type", false, "TYPE");
        public final static Property Subtype = new Property(2, int.class, "subtype", false, "SUBTYPE");
        public final static Property Timestamp = new Property(3, long.class, "timestamp", false, "TIMESTAMP");
        public final static Property N_ord = new Property(4, Integer.class, "n_ord", false, "N_ORD");
    }

    public GDAOUserSelectedEntityDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    public static void createTable(Database db, boolean ifNotExists) {
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        // Because the key spans three columns, the same radio can sit in both favourites (subtype
        // 0) and recents (subtype 1). A second row with the same id, type and subtype makes a
        // plain insert fail, while insertOrReplace replaces the row.
        db.execSQL("CREATE TABLE " + constraint + "\"user_selected_entities\" (" +
                "\"ID\" INTEGER NOT NULL," + // 0: id
                "\"TYPE\" INTEGER NOT NULL," + // 1: type
                "\"SUBTYPE\" INTEGER NOT NULL," + // 2: subtype
                "\"TIMESTAMP\" INTEGER NOT NULL," + // 3: timestamp
                "\"N_ORD\" INTEGER," + // 4: n_ord
                "PRIMARY KEY (\"ID\", \"TYPE\", \"SUBTYPE\"));");
    }

    @Override
    public Void readKey(Cursor cursor, int offset) {
        // No key exists, so null is returned regardless of the cursor.
        return null;
    }

    @Override
    public GDAOUserSelectedEntity readEntity(Cursor cursor, int offset) {
        // Columns 0 to 3 are NOT NULL and read without checks; only N_ORD at offset+4 is
        // null-checked.
        return new GDAOUserSelectedEntity(
                cursor.getLong(offset), cursor.getInt(offset + 1), cursor.getInt(offset + 2), cursor.getLong(offset + 3),
                cursor.isNull(offset + 4) ? null : cursor.getInt(offset + 4));
    }

    @Override
    public void readEntity(Cursor cursor, GDAOUserSelectedEntity entity, int offset) {
        entity.setId(cursor.getLong(offset));
        entity.setType(cursor.getInt(offset + 1));
        entity.setSubtype(cursor.getInt(offset + 2));
        entity.setTimestamp(cursor.getLong(offset + 3));
        entity.setN_ord(cursor.isNull(offset + 4) ? null : cursor.getInt(offset + 4));
    }

    @Override
    protected void bindValues(DatabaseStatement stmt, GDAOUserSelectedEntity entity) {
        // Clearing first leaves index 5 as NULL when n_ord is null, instead of a value from the
        // previous binding.
        stmt.clearBindings();
        stmt.bindLong(1, entity.getId());
        stmt.bindLong(2, entity.getType());
        stmt.bindLong(3, entity.getSubtype());
        stmt.bindLong(4, entity.getTimestamp());
        if (entity.getN_ord() != null) stmt.bindLong(5, entity.getN_ord());
    }

    @Override
    protected void bindValues(SQLiteStatement stmt, GDAOUserSelectedEntity entity) {
        stmt.clearBindings();
        stmt.bindLong(1, entity.getId());
        stmt.bindLong(2, entity.getType());
        stmt.bindLong(3, entity.getSubtype());
        stmt.bindLong(4, entity.getTimestamp());
        if (entity.getN_ord() != null) stmt.bindLong(5, entity.getN_ord());
    }

    @Override
    protected Void updateKeyAfterInsert(GDAOUserSelectedEntity entity, long rowId) {
        // The row id is discarded, since the entity has no key to update.
        return null;
    }

    @Override
    public Void getKey(GDAOUserSelectedEntity entity) {
        return null;
    }

    @Override
    public boolean hasKey(GDAOUserSelectedEntity entity) {
        // Always false, matching the null key from getKey.
        return false;
    }

    @Override
    protected boolean isEntityUpdateable() {
        return true;
    }
}
