/*
 * Concrete GtDatabase that builds its open helper from a b_2 configuration and hands out one
 * shared GtDao. f wraps a GtDatabaseCallback on this database in n_2 and passes it to the helper
 * factory held in configuration.c. getDao creates the GtDao lazily on first use.
 */
package de.pellatec.truth.components.room;

import data.GtDao;
import data.GtDatabaseCallback;

import androidx.sqlite.db.SupportSQLiteOpenHelper;

import b2.b_2;
import b2.i_2;
import b2.n_2;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

public final class GtDatabase_Impl extends GtDatabase {
    /**
     * Volatile so the unlocked read in getDao sees a fully published instance written by another
     * thread.
     */
    public volatile GtDao _dao;

    @Override
    public final i_2 e() {
        final HashMap _shadowTablesMap = new HashMap<>(0);
        final HashMap _viewTables = new HashMap<>(0);
        // Both maps are empty, so no entries are registered in either.
        return new i_2(this, _shadowTablesMap, _viewTables, "ghd");
    }

    @Override
    public final SupportSQLiteOpenHelper f(b_2 configuration) {
        final n_2 _openCallback = new n_2(configuration, new GtDatabaseCallback(this), "91d661957400b039d418a75d01fb3078", "cd610815dfd12adba61ea1a76f18b488");
        final SupportSQLiteOpenHelper.Configuration _sqliteConfig = new SupportSQLiteOpenHelper.Configuration(configuration.a, configuration.b, _openCallback, false, false);
        final SupportSQLiteOpenHelper _helper = configuration.c.create(_sqliteConfig);
        return _helper;
    }

    @Override
    public final List g() {
        return new ArrayList<>();
    }

    @Override
    public final Set i() {
        return new HashSet<>();
    }

    @Override
    public final Map j() {
        final HashMap _typeConvertersMap = new HashMap<>();
        // GtDao maps to an empty list, so it declares no type converters.
        _typeConvertersMap.put(GtDao.class, Collections.emptyList());
        return _typeConvertersMap;
    }

    public final GtDao getDao() {
        // Double-checked locking: once set, the fast path skips the lock, and the second null
        // check inside the lock stops two threads that both saw null from each creating a GtDao.
        if (_dao != null) {
            return _dao;
        } else {
            synchronized (this) {
                if(_dao == null) {
                    _dao = new GtDao(this);
                }
                return _dao;
            }
        }
    }
}
