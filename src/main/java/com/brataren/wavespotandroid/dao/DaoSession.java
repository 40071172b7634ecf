package com.brataren.wavespotandroid.dao;

import java.util.Map;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.AbstractDaoSession;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.identityscope.IdentityScopeType;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * {@inheritDoc}
 *
 * @see org.greenrobot.greendao.AbstractDaoSession
 */
public class DaoSession extends AbstractDaoSession {

    private final DaoConfig networkCacheDaoConfig;

    private final NetworkCacheDao networkCacheDao;

    public DaoSession(Database db, IdentityScopeType type, Map<Class<? extends AbstractDao<?, ?>>, DaoConfig>
            daoConfigMap) {
        super(db);

        networkCacheDaoConfig = daoConfigMap.get(NetworkCacheDao.class).clone();
        networkCacheDaoConfig.initIdentityScope(type);

        networkCacheDao = new NetworkCacheDao(networkCacheDaoConfig, this);

        registerDao(CacheEntry.class, networkCacheDao);
    }

    public NetworkCacheDao getNetworkCacheDao() {
        return networkCacheDao;
    }

}
