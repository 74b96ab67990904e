/*
 * Holds one row of a table whose only column is the nullable Long key, read and written by
 * CocoonModelDao.
 */
package net.obdanor.template.database;

/**
 * Entity mapped to table "COCOON_MODEL".
 */
public class CocoonModel {

    private Long id;

    public CocoonModel(Long id) {
        this.id = id;
    }

    public CocoonModel() {
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }
}
