/*
 * Application subclass that publishes itself as a static singleton on creation, then builds two
 * shared resources that other code reaches through getInstance(): a fixed-size thread pool and a
 * greenDAO session over the "cocoon-db" SQLite database. Both getters return null until onCreate
 * has run.
 */
package net.obdanor.template.application;

import android.app.Application;

import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

import net.obdanor.template.database.DaoMaster;
import net.obdanor.template.database.DaoSession;

public class CocoonApplication extends Application{

    public static final boolean ENCRYPTED = false;

    private DaoSession daoSession;

    private static CocoonApplication instance;

    private static final String GIANNAKIS = "a-la-loutza";

    private ThreadPoolExecutor mThreadPoolExecutor;
    private static final int NUM_OF_CORES = Runtime.getRuntime().availableProcessors();


    public void onCreate() {
        super.onCreate();

        // The instance is set before the two init calls, so anything they trigger can already use
        // getInstance().
        instance = this;

        initThreadPoolExecutor();
        initGreenDao();
    }

    public static CocoonApplication getInstance() {
        return instance;
    }

    public ThreadPoolExecutor getThreadPoolExecutor() {
        return mThreadPoolExecutor;
    }

    public DaoSession getDaoSession() {
        return daoSession;
    }


    private void onDBUpgrade(org.greenrobot.greendao.database.Database db, int oldVersion, int newVersion) {
    }

    private void initGreenDao() {


        // Schema upgrades are routed to onDBUpgrade instead of the helper's own onUpgrade.
        DaoMaster.DevOpenHelper helper = new DaoMaster.DevOpenHelper(this, "cocoon-db"){
            @Override
            public void onUpgrade(org.greenrobot.greendao.database.Database db, int oldVersion, int newVersion) {
                onDBUpgrade(db, oldVersion, newVersion);
            }
        };
        // This opens the database, creating it if needed, synchronously on the calling thread,
        // which is the main thread during onCreate.
        org.greenrobot.greendao.database.Database db = helper.getWritableDb();
        daoSession = new DaoMaster(db).newSession();

    }

    private void initThreadPoolExecutor(){
        // Core and maximum are both the core count, and the queue is unbounded, so the pool never
        // grows past that size. With 4 cores, a fifth concurrent task waits in the queue. The
        // 60-second keep-alive covers only threads above the core size, and there are none.
        mThreadPoolExecutor = new ThreadPoolExecutor(NUM_OF_CORES, NUM_OF_CORES,
                60L, TimeUnit.SECONDS,
                new LinkedBlockingQueue<Runnable>());
    }

}
