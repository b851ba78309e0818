/*
 * Gives persisted beans an id field that decides their state: 0 means not yet stored, and a
 * positive value names the row. save and delete look up the bean's class in DatabaseManager and
 * delegate to what it returns.
 */
package com.ralbetec.android.db.crud;

import com.ralbetec.android.db.DatabaseManager;

/**
 * Base of the beans kept in the app database: each such class has a table named after it, one column
 * per field (see annotation.Column). save() inserts a new bean or updates the row it was read from or
 * saved to; delete() removes that row.
 */
public class DBSupport {

    /** The row this bean stands for; 0 while it is not saved. */
    long baseObjId;

    public long getBaseObjId() {
        return baseObjId;
    }

    public boolean isSaved() {
        // Only positive ids count; 0 and negatives read as unsaved.
        return baseObjId > 0;
    }

    /** Makes this bean stand for the row with that id, so save() updates it. */
    protected void assignBaseObjId(long baseObjId) {
        this.baseObjId = baseObjId;
    }

    public boolean save() {
        try {
            // Whether the bean counts as saved decides update or insert; a subclass's isSaved may
            // first adopt the id of the row it matches (assignBaseObjId).
            isSaved();
            return DatabaseManager.getInstance().database(getClass()).save(this);
        } catch (Exception e) {
            // Any exception, including one from the database lookup, ends as false.
            e.printStackTrace();
            return false;
        }
    }

    public AsyncExecutor.Save saveAsync() {
        return new AsyncExecutor.Save(this::save);
    }

    /** Deletes this bean's row; the number of rows deleted (0 when it was not saved). */
    public int delete() {
        if (!isSaved()) {
            return 0;
        }
        int rows = DatabaseManager.getInstance().database(getClass()).delete(this);
        // Clearing the id makes isSaved false, so a second delete returns 0 without reaching the
        // database.
        baseObjId = 0;
        return rows;
    }
}
