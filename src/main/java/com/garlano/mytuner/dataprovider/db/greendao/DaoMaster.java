/*
 * Sets up greenDAO for schema version 1. The constructor registers the three DAO classes whose
 * configs each new DaoSession clones. The nested OpenHelper creates the same three tables when a
 * new database file is made.
 */
package com.garlano.mytuner.dataprovider.db.greendao;

import android.content.Context;

import org.greenrobot.greendao.AbstractDaoMaster;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseOpenHelper;
import org.greenrobot.greendao.identityscope.IdentityScopeType;

/** greenDAO master: creates the greenDAO tables and opens sessions. */
public class DaoMaster extends AbstractDaoMaster {
    public static final int SCHEMA_VERSION = 1;

    /**
     * When ifNotExists is true, each DAO adds IF NOT EXISTS, so calling this on an existing
     * database does not fail.
     */
    public static void createAllTables(Database db, boolean ifNotExists) {
        GDAOSettingsDao.createTable(db, ifNotExists);
        GDAOUserSelectedEntityDao.createTable(db, ifNotExists);
        GDAOAppPlaybackEventDao.createTable(db, ifNotExists);
    }

    public DaoMaster(Database db) {
        super(db, SCHEMA_VERSION);
        registerDaoClass(GDAOSettingsDao.class);
        registerDaoClass(GDAOUserSelectedEntityDao.class);
        registerDaoClass(GDAOAppPlaybackEventDao.class);
    }

    /**
     * Requests session-scope identity caching, although DaoSession still forces no scope for
     * user-selected entities.
     */
    public DaoSession newSession() {
        return new DaoSession(db, IdentityScopeType.Session, daoConfigMap);
    }

    public DaoSession newSession(IdentityScopeType type) {
        return new DaoSession(db, type, daoConfigMap);
    }

    /** Creates the greenDAO tables when the database is new. */
    public static class OpenHelper extends DatabaseOpenHelper {
        public OpenHelper(Context context, String name) {
            super(context, name, SCHEMA_VERSION);
        }

        @Override
        public void onCreate(Database db) {
            // The database is new here, so plain CREATE TABLE is used, and any conflict would
            // surface as an error.
            createAllTables(db, false);
        }
    }
}
