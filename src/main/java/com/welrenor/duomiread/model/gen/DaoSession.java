/*
 * Builds the session's single DAO from the config that DaoMaster registered. Registering it lets
 * the session's generic insert and load calls reach it for DownloadBean.
 */
package com.welrenor.duomiread.model.gen;

import java.util.Map;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.AbstractDaoSession;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.identityscope.IdentityScopeType;
import org.greenrobot.greendao.internal.DaoConfig;

import com.welrenor.duomiread.model.bean.DownloadBean;

/**
 * The session over the app's database, in the form greenDAO 3.2.2 generates (written by hand).
 *
 * @see org.greenrobot.greendao.AbstractDaoSession
 */
public class DaoSession extends AbstractDaoSession {

    private final DaoConfig downloadBeanDaoConfig;

    private final DownloadBeanDao downloadBeanDao;

    public DaoSession(Database db, IdentityScopeType type, Map<Class<? extends AbstractDao<?, ?>>, DaoConfig>
            daoConfigMap) {
        super(db);

        // The config is cloned so that this session gets an identity scope of its own. The get
        // fails with a NullPointerException if DownloadBeanDao.class was never registered in the
        // map.
        downloadBeanDaoConfig = daoConfigMap.get(DownloadBeanDao.class).clone();
        downloadBeanDaoConfig.initIdentityScope(type);

        downloadBeanDao = new DownloadBeanDao(downloadBeanDaoConfig, this);

        registerDao(DownloadBean.class, downloadBeanDao);
    }

    /**
     * Empties only the identity cache, so entities loaded later are read fresh from the database;
     * stored rows are left as they are.
     */
    public void clear() {
        downloadBeanDaoConfig.clearIdentityScope();
    }

    public DownloadBeanDao getDownloadBeanDao() {
        return downloadBeanDao;
    }

}
