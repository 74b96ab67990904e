/*
 * greenDAO DAO that maps OurNewModel to the OUR_NEW_MODEL table, keyed by the Long id held in
 * "_id". Column order is the contract that ties its parts together: Property ordinal n is column n
 * in createTable, bind index n+1 in bindValues, and cursor column offset+n in readKey and
 * readEntity. Adding or reordering a field means changing all of them together.
 */
package net.obdanor.template.database;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * DAO for table "OUR_NEW_MODEL".
*/
public class OurNewModelDao extends AbstractDao<OurNewModel, Long> {

    public static final String TABLENAME = "OUR_NEW_MODEL";

    /**
     * Properties of entity OurNewModel.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * The true flag marks id as the primary key, and the last argument is the SQL column name.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property TitleOurNew = new Property(1, String.class, "titleOurNew", false, "TITLE_OUR_NEW");
        public final static Property ImageOurNew = new Property(2, String.class, "imageOurNew", false, "IMAGE_OUR_NEW");
        public final static Property TextOurNew = new Property(3, String.class, "textOurNew", false, "TEXT_OUR_NEW");
    }


    /**
     * This builds a DAO with no session attached; DaoSession uses the two-argument form.
     */
    public OurNewModelDao(DaoConfig config) {
        super(config);
    }
    
    public OurNewModelDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // With ifNotExists, an existing table is left as it is instead of making the statement
        // fail.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // "_id" declared INTEGER PRIMARY KEY aliases SQLite's rowid, so inserting a null id makes
        // SQLite pick one. The other columns are nullable TEXT.
        db.execSQL("CREATE TABLE " + constraint + "\"OUR_NEW_MODEL\" (" + //
                "\"_id\" INTEGER PRIMARY KEY ," + // 0: id
                "\"TITLE_OUR_NEW\" TEXT," + // 1: titleOurNew
                "\"IMAGE_OUR_NEW\" TEXT," + // 2: imageOurNew
                "\"TEXT_OUR_NEW\" TEXT);"); // 3: textOurNew
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        // Without ifExists, dropping a table that is not there is an SQL error.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"OUR_NEW_MODEL\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, OurNewModel entity) {
        // Statements are reused, so old bindings are cleared first; any field left unbound below
        // is written as NULL.
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            // For example, an entity with a null id and title "A" leaves slot 1 NULL, so SQLite
            // assigns a new rowid, and binds "A" to slot 2.
            stmt.bindLong(1, id);
        }
 
        String titleOurNew = entity.getTitleOurNew();
        if (titleOurNew != null) {
            stmt.bindString(2, titleOurNew);
        }
 
        String imageOurNew = entity.getImageOurNew();
        if (imageOurNew != null) {
            stmt.bindString(3, imageOurNew);
        }
 
        String textOurNew = entity.getTextOurNew();
        if (textOurNew != null) {
            stmt.bindString(4, textOurNew);
        }
    }

    /**
     * This overload binds the same slots for the raw Android statement and must stay in step with
     * the one above.
     */
    @Override
    protected final void bindValues(SQLiteStatement stmt, OurNewModel entity) {
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
 
        String titleOurNew = entity.getTitleOurNew();
        if (titleOurNew != null) {
            stmt.bindString(2, titleOurNew);
        }
 
        String imageOurNew = entity.getImageOurNew();
        if (imageOurNew != null) {
            stmt.bindString(3, imageOurNew);
        }
 
        String textOurNew = entity.getTextOurNew();
        if (textOurNew != null) {
            stmt.bindString(4, textOurNew);
        }
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // offset is where this entity's columns start in the cursor, which lets one row carry
        // several entities' columns.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    @Override
    public OurNewModel readEntity(Cursor cursor, int offset) {
        // Builds a new entity, mapping SQL NULL to Java null in every column.
        OurNewModel entity = new OurNewModel( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // titleOurNew
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // imageOurNew
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3) // textOurNew
        );
        return entity;
    }
     
    @Override
    public void readEntity(Cursor cursor, OurNewModel entity, int offset) {
        // Refills an existing entity in place with the same column mapping, as when refreshing it
        // from the database.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setTitleOurNew(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setImageOurNew(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setTextOurNew(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
     }
    
    @Override
    protected final Long updateKeyAfterInsert(OurNewModel entity, long rowId) {
        // Copies the rowid SQLite assigned back into the entity, so getId() is non-null after
        // insert.
        entity.setId(rowId);
        return rowId;
    }
    
    @Override
    public Long getKey(OurNewModel entity) {
        // A null entity yields a null key instead of throwing.
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override    
    public boolean hasKey(OurNewModel entity) {
        // Unlike getKey, this dereferences the entity, so it expects a non-null argument.
        return entity.getId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        // Returning true allows update and refresh of loaded entities.
        return true;
    }

}
