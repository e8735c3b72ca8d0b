/*
 * Maps UniqueTeam objects to and from rows of the UNIQUE_TEAM SQLite table for greenDAO's generic
 * AbstractDao, which calls these hooks when it inserts, loads and updates entities. Column
 * positions must agree in four places: the Properties ordinals, the CREATE TABLE column order, the
 * cursor offsets in readKey and readEntity, and the statement bindings, which use the same
 * positions plus one. The Long id is the key, and when it is null on insert SQLite picks a row id
 * that updateKeyAfterInsert writes back into the entity.
 */
package com.pelvivio.aps.meetmobile.data.entity;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * DAO for table "UNIQUE_TEAM".
*/
public class UniqueTeamDao extends AbstractDao<UniqueTeam, Long> {

    public static final String TABLENAME = "UNIQUE_TEAM";

    /**
     * Properties of entity UniqueTeam.<br/>
     * Can be used for QueryBuilder and for referencing column names.
*/
    public static class Properties {
        /**
         * Arguments are ordinal, Java type, property name, whether it is the primary key, and
         * column name; only Id is the key, and it maps to the "_id" column.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property Name = new Property(1, String.class, "name", false, "NAME");
        public final static Property Abbreviation = new Property(2, String.class, "abbreviation", false, "ABBREVIATION");
        public final static Property Lsc = new Property(3, String.class, "lsc", false, "LSC");
    }


    public UniqueTeamDao(DaoConfig config) {
        super(config);
    }
    
    public UniqueTeamDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // With ifNotExists set, creating the table on a database that already has it does not
        // fail.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // Declaring _id as INTEGER PRIMARY KEY makes it SQLite's rowid, so a row inserted with a
        // NULL id gets an id assigned; NAME is the only NOT NULL column.
        db.execSQL("CREATE TABLE " + constraint + "\"UNIQUE_TEAM\" (" +
                "\"_id\" INTEGER PRIMARY KEY ," + // 0: id
                "\"NAME\" TEXT NOT NULL ," + // 1: name
                "\"ABBREVIATION\" TEXT," + // 2: abbreviation
                "\"LSC\" TEXT);"); // 3: lsc
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"UNIQUE_TEAM\"";
        db.execSQL(sql);
    }

    @Override
    public final void bindValues(DatabaseStatement stmt, UniqueTeam entity) {
        // A statement can be reused across entities, so clearing first resets every parameter to
        // NULL; without it a null abbreviation or lsc would keep the previous entity's value.
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
        // Name is bound without a null check, matching the NOT NULL column, so an entity must
        // carry a name before it is saved.
        stmt.bindString(2, entity.getName());
 
        String abbreviation = entity.getAbbreviation();
        if (abbreviation != null) {
            stmt.bindString(3, abbreviation);
        }
 
        String lsc = entity.getLsc();
        if (lsc != null) {
            stmt.bindString(4, lsc);
        }
    }

    /**
     * Same bindings as the DatabaseStatement variant, for Android's SQLiteStatement; the two must
     * be changed together.
     */
    @Override
    public final void bindValues(SQLiteStatement stmt, UniqueTeam entity) {
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
        stmt.bindString(2, entity.getName());
 
        String abbreviation = entity.getAbbreviation();
        if (abbreviation != null) {
            stmt.bindString(3, abbreviation);
        }
 
        String lsc = entity.getLsc();
        if (lsc != null) {
            stmt.bindString(4, lsc);
        }
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // Offset is where this entity's columns start in the cursor row, so the id is read at
        // offset + 0.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    @Override
    public UniqueTeam readEntity(Cursor cursor, int offset) {
        // Name is read without a null check because the column is NOT NULL; the other columns turn
        // SQL NULL into Java null.
        UniqueTeam entity = new UniqueTeam(
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.getString(offset + 1), // name
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // abbreviation
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3) // lsc
        );
        return entity;
    }
     
    @Override
    public void readEntity(Cursor cursor, UniqueTeam entity, int offset) {
        // Fills an existing instance in place instead of creating one, reading the same positions
        // as the constructor path above.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setName(cursor.getString(offset + 1));
        entity.setAbbreviation(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setLsc(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
     }
    
    @Override
    public final Long updateKeyAfterInsert(UniqueTeam entity, long rowId) {
        // Because _id is the rowid, the row id SQLite returns is the new key, e.g. an insert that
        // returns row 7 leaves the entity with id 7.
        entity.setId(rowId);
        return rowId;
    }
    
    @Override
    public Long getKey(UniqueTeam entity) {
        // A null entity yields a null key instead of throwing.
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(UniqueTeam entity) {
        // Unlike getKey, this dereferences the entity, so it needs a non-null argument; a null id
        // marks an entity that has no row yet.
        return entity.getId() != null;
    }

    @Override
    public final boolean isEntityUpdateable() {
        return true;
    }
    
}
