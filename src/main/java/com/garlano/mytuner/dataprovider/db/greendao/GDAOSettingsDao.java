/*
 * Maps settings rows, where the text key is the primary key, to GDAOSettings by cursor column
 * offset. The table and bind positions follow the ordinals in Properties: 0 for key, 1 for value.
 * The insert statements in SampleCatalogue rely on this key being unique.
 */
package com.garlano.mytuner.dataprovider.db.greendao;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/** greenDAO mapping for settings (key primary key, value). */
public class GDAOSettingsDao extends AbstractDao<GDAOSettings, String> {

    public static final String TABLENAME = "settings";

    public static class Properties {
        /**
         * Ordinal 0 is both the cursor offset and the bind index minus one; the primary-key flag
         * makes key the greenDAO key.
         */
        public final static Property Key = new Property(0, String.class, "key", true, "key");
        public final static Property Value = new Property(1, String.class, "value", false, "value");
    }

    public GDAOSettingsDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    public static void createTable(Database db, boolean ifNotExists) {
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        // Key is TEXT PRIMARY KEY NOT NULL, so INSERT OR REPLACE or INSERT OR IGNORE on the same
        // key affects a single row; value may be NULL.
        db.execSQL("CREATE TABLE " + constraint + "\"settings\" (\"key\" TEXT PRIMARY KEY NOT NULL, \"value\" TEXT);");
    }

    @Override
    public String readKey(Cursor cursor, int offset) {
        return cursor.isNull(offset) ? null : cursor.getString(offset);
    }

    @Override
    public GDAOSettings readEntity(Cursor cursor, int offset) {
        // Reads the value at offset+1 and passes a null value through as null.
        return new GDAOSettings(readKey(cursor, offset), cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
    }

    @Override
    public void readEntity(Cursor cursor, GDAOSettings entity, int offset) {
        entity.setKey(readKey(cursor, offset));
        entity.setValue(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
    }

    @Override
    protected void bindValues(DatabaseStatement stmt, GDAOSettings entity) {
        // Clearing first matters because statements are reused. An unbound null would otherwise
        // keep the previous entity's value.
        stmt.clearBindings();
        // A null key is left unbound and so written as NULL, which the NOT NULL constraint
        // rejects.
        if (entity.getKey() != null) stmt.bindString(1, entity.getKey());
        if (entity.getValue() != null) stmt.bindString(2, entity.getValue());
    }

    @Override
    protected void bindValues(SQLiteStatement stmt, GDAOSettings entity) {
        stmt.clearBindings();
        if (entity.getKey() != null) stmt.bindString(1, entity.getKey());
        if (entity.getValue() != null) stmt.bindString(2, entity.getValue());
    }

    @Override
    protected String updateKeyAfterInsert(GDAOSettings entity, long rowId) {
        // The key is the text key itself, so the SQLite row id is ignored.
        return entity.getKey();
    }

    @Override
    public String getKey(GDAOSettings entity) {
        return entity != null ? entity.getKey() : null;
    }

    @Override
    public boolean hasKey(GDAOSettings entity) {
        // Unlike getKey, this does not accept a null entity.
        return entity.getKey() != null;
    }

    @Override
    protected boolean isEntityUpdateable() {
        return true;
    }
}
