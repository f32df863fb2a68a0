/*
 * Builds one DAO per greenDAO table from the master's config map and registers each under its
 * entity class, so the generic session methods route to the right DAO. Each config is cloned
 * before its identity scope is set. This means every session gets its own cache and leaves the
 * master's shared configs untouched.
 */
package com.garlano.mytuner.dataprovider.db.greendao;

import java.util.Map;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.AbstractDaoSession;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.identityscope.IdentityScopeType;
import org.greenrobot.greendao.internal.DaoConfig;

/** greenDAO session over the app database: the DAOs of the greenDAO tables. */
public class DaoSession extends AbstractDaoSession {

    private final GDAOSettingsDao gDAOSettingsDao;
    private final GDAOUserSelectedEntityDao gDAOUserSelectedEntityDao;
    private final GDAOAppPlaybackEventDao gDAOAppPlaybackEventDao;

    public DaoSession(Database db, IdentityScopeType type, Map<Class<? extends AbstractDao<?, ?>>, DaoConfig> daoConfigMap) {
        super(db);

        // Cloning matters because initIdentityScope mutates the config, and the original is reused
        // by every later session.
        DaoConfig settingsConfig = daoConfigMap.get(GDAOSettingsDao.class).clone();
        settingsConfig.initIdentityScope(type);
        DaoConfig userSelectedConfig = daoConfigMap.get(GDAOUserSelectedEntityDao.class).clone();
        // The requested type is ignored here. An identity scope caches entities by key, and this
        // entity's key is always null, so no scope is used.
        userSelectedConfig.initIdentityScope(IdentityScopeType.None);
        DaoConfig playbackEventConfig = daoConfigMap.get(GDAOAppPlaybackEventDao.class).clone();
        playbackEventConfig.initIdentityScope(type);

        gDAOSettingsDao = new GDAOSettingsDao(settingsConfig, this);
        gDAOUserSelectedEntityDao = new GDAOUserSelectedEntityDao(userSelectedConfig, this);
        gDAOAppPlaybackEventDao = new GDAOAppPlaybackEventDao(playbackEventConfig, this);

        // Maps entity classes to DAOs for AbstractDaoSession calls that take only an entity.
        registerDao(GDAOSettings.class, gDAOSettingsDao);
        registerDao(GDAOUserSelectedEntity.class, gDAOUserSelectedEntityDao);
        registerDao(GDAOAppPlaybackEvent.class, gDAOAppPlaybackEventDao);
    }

    public GDAOSettingsDao getGDAOSettingsDao() {
        return gDAOSettingsDao;
    }

    public GDAOUserSelectedEntityDao getGDAOUserSelectedEntityDao() {
        return gDAOUserSelectedEntityDao;
    }

    public GDAOAppPlaybackEventDao getGDAOAppPlaybackEventDao() {
        return gDAOAppPlaybackEventDao;
    }
}
