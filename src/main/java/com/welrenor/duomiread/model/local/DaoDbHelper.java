/*
 * Holds one greenDAO session for the whole process over the database file DB_NAME, opened on the
 * first getInstance call and not closed here; every caller shares that session.
 */
package com.welrenor.duomiread.model.local;

import android.database.sqlite.SQLiteDatabase;

import com.welrenor.duomiread.AppConfig;
import com.welrenor.duomiread.model.gen.DaoMaster;
import com.welrenor.duomiread.model.gen.DaoSession;

/**
 * Opens the app's greenDAO database once and hands out its session.
 */
public class DaoDbHelper {
    private static final String DB_NAME = "duomiread_db";
    private static volatile DaoDbHelper sInstance;
    private final DaoSession mSession;

    private DaoDbHelper() {
        // greenDAO's DevOpenHelper drops and recreates all tables when the schema version changes,
        // so stored rows do not survive an upgrade.
        DaoMaster.DevOpenHelper openHelper = new DaoMaster.DevOpenHelper(AppConfig.getInstance(), DB_NAME, null);
        SQLiteDatabase db = openHelper.getWritableDatabase();
        mSession = new DaoMaster(db).newSession();
    }

    public static DaoDbHelper getInstance() {
        if (sInstance == null) {
            synchronized (DaoDbHelper.class) {
                if (sInstance == null) {
                    sInstance = new DaoDbHelper();
                }
            }
        }
        return sInstance;
    }

    public DaoSession getSession() {
        return mSession;
    }
}
