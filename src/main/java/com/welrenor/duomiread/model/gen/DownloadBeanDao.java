/*
 * Maps DownloadBean objects to rows of DOWNLOAD_BEAN for greenDAO's AbstractDao. The Property
 * ordinals, the CREATE TABLE column order, the 1-based bind indexes and the cursor offsets all
 * follow one order, novelId through status. A column that is added or moved must therefore be
 * changed in all four places at once. The key is the novel id string, not SQLite's rowid.
 */
package com.welrenor.duomiread.model.gen;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.internal.DaoConfig;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;

import com.welrenor.duomiread.model.bean.DownloadBean;

/**
 * DAO for table "DOWNLOAD_BEAN", in the form greenDAO 3.2.2 generates for the DownloadBean entity
 * (written by hand: the generator runs as a Gradle plugin). The key is the novel id.
 */
public class DownloadBeanDao extends AbstractDao<DownloadBean, String> {

    public static final String TABLENAME = "DOWNLOAD_BEAN";

    /**
     * Properties of entity DownloadBean.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * Each Property gives the ordinal, the Java type, the field name, whether it is the
         * primary key, and the column name; only NovelId is marked as the key. QueryBuilder
         * conditions such as Properties.Status.eq(2) are built from these.
         */
        public final static Property NovelId = new Property(0, String.class, "novelId", true, "NOVEL_ID");
        public final static Property Name = new Property(1, String.class, "name", false, "NAME");
        public final static Property Cover = new Property(2, String.class, "cover", false, "COVER");
        public final static Property DownloadUrl = new Property(3, String.class, "downloadUrl", false, "DOWNLOAD_URL");
        public final static Property DownloadType = new Property(4, int.class, "downloadType", false, "DOWNLOAD_TYPE");
        public final static Property StartNum = new Property(5, int.class, "startNum", false, "START_NUM");
        public final static Property EndNum = new Property(6, int.class, "endNum", false, "END_NUM");
        public final static Property Progress = new Property(7, int.class, "progress", false, "PROGRESS");
        public final static Property Status = new Property(8, int.class, "status", false, "STATUS");
    }


    public DownloadBeanDao(DaoConfig config) {
        super(config);
    }

    public DownloadBeanDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // The trailing space keeps the clause apart from the table name. With ifNotExists true the
        // statement reads CREATE TABLE IF NOT EXISTS "DOWNLOAD_BEAN". With false, a table that
        // already exists makes execSQL fail.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        db.execSQL("CREATE TABLE " + constraint + "\"DOWNLOAD_BEAN\" (" + //
                "\"NOVEL_ID\" TEXT PRIMARY KEY NOT NULL ," + // 0: novelId
                "\"NAME\" TEXT," + // 1: name
                "\"COVER\" TEXT," + // 2: cover
                "\"DOWNLOAD_URL\" TEXT," + // 3: downloadUrl
                "\"DOWNLOAD_TYPE\" INTEGER NOT NULL ," + // 4: downloadType
                "\"START_NUM\" INTEGER NOT NULL ," + // 5: startNum
                "\"END_NUM\" INTEGER NOT NULL ," + // 6: endNum
                "\"PROGRESS\" INTEGER NOT NULL ," + // 7: progress
                "\"STATUS\" INTEGER NOT NULL );"); // 8: status
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        // With ifExists true this gives DROP TABLE IF EXISTS "DOWNLOAD_BEAN". With false, dropping
        // a table that is not there fails.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"DOWNLOAD_BEAN\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, DownloadBean entity) {
        // Bindings are cleared first because greenDAO reuses statements. A null string that is
        // skipped below then stays NULL instead of keeping the previous entity's value.
        stmt.clearBindings();

        String novelId = entity.getNovelId();
        if (novelId != null) {
            // Each bind index is the Property ordinal plus one: novelId, ordinal 0, goes to index
            // 1, and status, ordinal 8, goes to index 9. A null novelId is left NULL, and the NOT
            // NULL key column rejects the row.
            stmt.bindString(1, novelId);
        }

        String name = entity.getName();
        if (name != null) {
            stmt.bindString(2, name);
        }

        String cover = entity.getCover();
        if (cover != null) {
            stmt.bindString(3, cover);
        }

        String downloadUrl = entity.getDownloadUrl();
        if (downloadUrl != null) {
            stmt.bindString(4, downloadUrl);
        }
        // The int fields are bound every time, matching their NOT NULL columns.
        stmt.bindLong(5, entity.getDownloadType());
        stmt.bindLong(6, entity.getStartNum());
        stmt.bindLong(7, entity.getEndNum());
        stmt.bindLong(8, entity.getProgress());
        stmt.bindLong(9, entity.getStatus());
    }

    /**
     * Does the same binding for a raw SQLiteStatement. The two overloads must stay identical, or
     * rows written through one path will differ from rows written through the other.
     */
    @Override
    protected final void bindValues(SQLiteStatement stmt, DownloadBean entity) {
        stmt.clearBindings();

        String novelId = entity.getNovelId();
        if (novelId != null) {
            stmt.bindString(1, novelId);
        }

        String name = entity.getName();
        if (name != null) {
            stmt.bindString(2, name);
        }

        String cover = entity.getCover();
        if (cover != null) {
            stmt.bindString(3, cover);
        }

        String downloadUrl = entity.getDownloadUrl();
        if (downloadUrl != null) {
            stmt.bindString(4, downloadUrl);
        }
        stmt.bindLong(5, entity.getDownloadType());
        stmt.bindLong(6, entity.getStartNum());
        stmt.bindLong(7, entity.getEndNum());
        stmt.bindLong(8, entity.getProgress());
        stmt.bindLong(9, entity.getStatus());
    }

    @Override
    public String readKey(Cursor cursor, int offset) {
        // The key is read at offset plus 0 because novelId is the first column. The offset lets
        // greenDAO read an entity that starts later in a joined row.
        return cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0);
    }

    @Override
    public DownloadBean readEntity(Cursor cursor, int offset) {
        // String columns that are NULL come back as null. The int columns are read with getInt
        // directly, since those columns are NOT NULL.
        DownloadBean entity = new DownloadBean( //
            cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0), // novelId
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // name
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // cover
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // downloadUrl
            cursor.getInt(offset + 4), // downloadType
            cursor.getInt(offset + 5), // startNum
            cursor.getInt(offset + 6), // endNum
            cursor.getInt(offset + 7), // progress
            cursor.getInt(offset + 8) // status
        );
        return entity;
    }

    @Override
    public void readEntity(Cursor cursor, DownloadBean entity, int offset) {
        // Refills an existing entity in place, in the same column order as the constructor call
        // above.
        entity.setNovelId(cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0));
        entity.setName(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setCover(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setDownloadUrl(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setDownloadType(cursor.getInt(offset + 4));
        entity.setStartNum(cursor.getInt(offset + 5));
        entity.setEndNum(cursor.getInt(offset + 6));
        entity.setProgress(cursor.getInt(offset + 7));
        entity.setStatus(cursor.getInt(offset + 8));
     }

    @Override
    protected final String updateKeyAfterInsert(DownloadBean entity, long rowId) {
        // Returns the novel id instead of rowId, because the key is the string column and the
        // rowid SQLite assigned is not used as the key.
        return entity.getNovelId();
    }

    @Override
    public String getKey(DownloadBean entity) {
        if(entity != null) {
            return entity.getNovelId();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(DownloadBean entity) {
        // An entity counts as keyed only when its novelId is set.
        return entity.getNovelId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        // Returning true lets update calls rewrite an existing row found by its key.
        return true;
    }

}
