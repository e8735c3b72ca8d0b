/*
 * Builds the one DAO that a session over meet_mobile.db hands out, from the configs that DaoMaster
 * registered.
 */
package com.pelvivio.aps.meetmobile.data.entity;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.AbstractDaoSession;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.identityscope.IdentityScopeType;
import org.greenrobot.greendao.internal.DaoConfig;

import java.util.Map;

/** The DAOs of one session over meet_mobile.db. */
public class DaoSession extends AbstractDaoSession {

    private final DaoConfig uniqueTeamDaoConfig;
    private final UniqueTeamDao uniqueTeamDao;

    public DaoSession(Database db, IdentityScopeType type, Map<Class<? extends AbstractDao<?, ?>>, DaoConfig> daoConfigMap) {
        super(db);
        // Cloned, so this session's identity scope is kept apart from the master's shared config
        // and from other sessions.
        uniqueTeamDaoConfig = daoConfigMap.get(UniqueTeamDao.class).clone();
        // With IdentityScopeType.Session, each key maps to one entity object within this session.
        uniqueTeamDaoConfig.initIdentityScope(type);
        uniqueTeamDao = new UniqueTeamDao(uniqueTeamDaoConfig, this);
        registerDao(UniqueTeam.class, uniqueTeamDao);
    }

    public UniqueTeamDao getUniqueTeamDao() {
        return uniqueTeamDao;
    }
}
