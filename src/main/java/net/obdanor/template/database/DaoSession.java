/*
 * greenDAO session holding one DAO for each of the news, question and CocoonModel tables, each
 * built from its own copy of a shared DaoConfig. The constructor clones each config, gives it an
 * identity scope of the requested type, creates the DAO against this session and registers it by
 * entity class. clear() empties those identity scopes.
 */
package net.obdanor.template.database;

import java.util.Map;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.AbstractDaoSession;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.identityscope.IdentityScopeType;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * @see org.greenrobot.greendao.AbstractDaoSession
 */
public class DaoSession extends AbstractDaoSession {

    private final DaoConfig ourNewModelDaoConfig;
    private final DaoConfig questionModelsDaoConfig;
    private final DaoConfig cocoonModelDaoConfig;

    private final OurNewModelDao ourNewModelDao;
    private final QuestionModelsDao questionModelsDao;
    private final CocoonModelDao cocoonModelDao;

    public DaoSession(Database db, IdentityScopeType type, Map<Class<? extends AbstractDao<?, ?>>,
            DaoConfig> daoConfigMap) {
        super(db);

        // Cloning keeps this session's identity scope apart from any other session made from the
        // same config map.
        ourNewModelDaoConfig = daoConfigMap.get(OurNewModelDao.class).clone();
        ourNewModelDaoConfig.initIdentityScope(type);

        questionModelsDaoConfig = daoConfigMap.get(QuestionModelsDao.class).clone();
        questionModelsDaoConfig.initIdentityScope(type);

        cocoonModelDaoConfig = daoConfigMap.get(CocoonModelDao.class).clone();
        cocoonModelDaoConfig.initIdentityScope(type);

        ourNewModelDao = new OurNewModelDao(ourNewModelDaoConfig, this);
        questionModelsDao = new QuestionModelsDao(questionModelsDaoConfig, this);
        cocoonModelDao = new CocoonModelDao(cocoonModelDaoConfig, this);

        // Registering maps each entity class to its DAO, so inherited calls such as insert(entity)
        // dispatch by the entity's class.
        registerDao(OurNewModel.class, ourNewModelDao);
        registerDao(QuestionModels.class, questionModelsDao);
        registerDao(CocoonModel.class, cocoonModelDao);
    }
    
    /**
     * This drops only cached entity instances and touches no rows; later loads build fresh
     * objects.
     */
    public void clear() {
        ourNewModelDaoConfig.clearIdentityScope();
        questionModelsDaoConfig.clearIdentityScope();
        cocoonModelDaoConfig.clearIdentityScope();
    }

    public OurNewModelDao getOurNewModelDao() {
        return ourNewModelDao;
    }

    public QuestionModelsDao getQuestionModelsDao() {
        return questionModelsDao;
    }

    public CocoonModelDao getCocoonModelDao() {
        return cocoonModelDao;
    }

}
