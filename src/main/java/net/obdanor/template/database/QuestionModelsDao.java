/*
 * greenDAO DAO that maps QuestionModels to the QUESTION_MODELS table: a question, its correct
 * answer, three wrong answers and a difficulty level, keyed by the Long id in "_id". Property
 * ordinal n, column n of createTable, bind index n+1 and cursor column offset+n all name the same
 * field, so a schema change must touch every one of them. The six object fields may be NULL in the
 * table, while difficultyLevel is a primitive int stored NOT NULL.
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
 * DAO for table "QUESTION_MODELS".
*/
public class QuestionModelsDao extends AbstractDao<QuestionModels, Long> {

    public static final String TABLENAME = "QUESTION_MODELS";

    /**
     * Properties of entity QuestionModels.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property Question = new Property(1, String.class, "question", false, "QUESTION");
        public final static Property CorrectAnswer = new Property(2, String.class, "correctAnswer", false, "CORRECT_ANSWER");
        public final static Property WrongAnswer1 = new Property(3, String.class, "wrongAnswer1", false, "WRONG_ANSWER1");
        public final static Property WrongAnswer2 = new Property(4, String.class, "wrongAnswer2", false, "WRONG_ANSWER2");
        public final static Property WrongAnswer3 = new Property(5, String.class, "wrongAnswer3", false, "WRONG_ANSWER3");
        /**
         * The type is int.class rather than Integer because the entity holds a primitive, so this
         * property never carries null.
         */
        public final static Property DifficultyLevel = new Property(6, int.class, "difficultyLevel", false, "DIFFICULTY_LEVEL");
    }


    /**
     * No session is attached; DaoSession builds its DAO with the two-argument constructor.
     */
    public QuestionModelsDao(DaoConfig config) {
        super(config);
    }
    
    public QuestionModelsDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // IF NOT EXISTS lets this run without error on a database that already has the table.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // "_id" INTEGER PRIMARY KEY aliases SQLite's rowid, so a row inserted with no id gets a
        // fresh one. DIFFICULTY_LEVEL NOT NULL rejects a row without a level.
        db.execSQL("CREATE TABLE " + constraint + "\"QUESTION_MODELS\" (" + //
                "\"_id\" INTEGER PRIMARY KEY ," + // 0: id
                "\"QUESTION\" TEXT," + // 1: question
                "\"CORRECT_ANSWER\" TEXT," + // 2: correctAnswer
                "\"WRONG_ANSWER1\" TEXT," + // 3: wrongAnswer1
                "\"WRONG_ANSWER2\" TEXT," + // 4: wrongAnswer2
                "\"WRONG_ANSWER3\" TEXT," + // 5: wrongAnswer3
                "\"DIFFICULTY_LEVEL\" INTEGER NOT NULL );"); // 6: difficultyLevel
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        // Without ifExists, dropping a table that is not there fails.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"QUESTION_MODELS\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, QuestionModels entity) {
        // Prepared statements are reused across rows, so earlier bindings are cleared first. Each
        // nullable field skipped below then goes in as NULL rather than the previous row's value.
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
 
        String question = entity.getQuestion();
        if (question != null) {
            stmt.bindString(2, question);
        }
 
        String correctAnswer = entity.getCorrectAnswer();
        if (correctAnswer != null) {
            stmt.bindString(3, correctAnswer);
        }
 
        String wrongAnswer1 = entity.getWrongAnswer1();
        if (wrongAnswer1 != null) {
            stmt.bindString(4, wrongAnswer1);
        }
 
        String wrongAnswer2 = entity.getWrongAnswer2();
        if (wrongAnswer2 != null) {
            stmt.bindString(5, wrongAnswer2);
        }
 
        String wrongAnswer3 = entity.getWrongAnswer3();
        if (wrongAnswer3 != null) {
            stmt.bindString(6, wrongAnswer3);
        }
        // The level is bound every time because the primitive can't be null, which satisfies the
        // NOT NULL column. For example, an entity with only question "Q", correct answer "A" and
        // level 2 set binds slots 2, 3 and 7 and leaves 1, 4, 5 and 6 NULL.
        stmt.bindLong(7, entity.getDifficultyLevel());
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, QuestionModels entity) {
        // This mirrors the binding above for a raw SQLiteStatement; both overloads must bind the
        // same slots.
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
 
        String question = entity.getQuestion();
        if (question != null) {
            stmt.bindString(2, question);
        }
 
        String correctAnswer = entity.getCorrectAnswer();
        if (correctAnswer != null) {
            stmt.bindString(3, correctAnswer);
        }
 
        String wrongAnswer1 = entity.getWrongAnswer1();
        if (wrongAnswer1 != null) {
            stmt.bindString(4, wrongAnswer1);
        }
 
        String wrongAnswer2 = entity.getWrongAnswer2();
        if (wrongAnswer2 != null) {
            stmt.bindString(5, wrongAnswer2);
        }
 
        String wrongAnswer3 = entity.getWrongAnswer3();
        if (wrongAnswer3 != null) {
            stmt.bindString(6, wrongAnswer3);
        }
        stmt.bindLong(7, entity.getDifficultyLevel());
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // Reads only the key column at the given offset; a NULL there gives a null key.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    @Override
    public QuestionModels readEntity(Cursor cursor, int offset) {
        // offset lets the entity's columns start anywhere in the cursor. Each nullable column is
        // checked with isNull so that SQL NULL becomes Java null, while the level is read directly
        // with getInt because its column is NOT NULL.
        QuestionModels entity = new QuestionModels( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // question
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // correctAnswer
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // wrongAnswer1
            cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4), // wrongAnswer2
            cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5), // wrongAnswer3
            cursor.getInt(offset + 6) // difficultyLevel
        );
        return entity;
    }
     
    @Override
    public void readEntity(Cursor cursor, QuestionModels entity, int offset) {
        // Refreshes an existing instance in place, using the same column mapping as the
        // constructor path.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setQuestion(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setCorrectAnswer(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setWrongAnswer1(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setWrongAnswer2(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setWrongAnswer3(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
        entity.setDifficultyLevel(cursor.getInt(offset + 6));
     }
    
    @Override
    protected final Long updateKeyAfterInsert(QuestionModels entity, long rowId) {
        // After insert, the generated rowid is copied into the entity: in the example above, a
        // rowid of 5 makes getId() return 5.
        entity.setId(rowId);
        return rowId;
    }
    
    @Override
    public Long getKey(QuestionModels entity) {
        // A null entity gives a null key instead of throwing.
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override    
    public boolean hasKey(QuestionModels entity) {
        // This dereferences the entity, so callers must pass a non-null one; false means the
        // entity has no id to look it up by.
        return entity.getId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        // Returning true lets loaded questions be updated and refreshed.
        return true;
    }

}
