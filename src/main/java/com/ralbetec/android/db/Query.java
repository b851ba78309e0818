/*
 * Fluent builder whose setters return the same instance; nothing touches the database until a find
 * method passes the collected parts to the SQLiteDatabaseImpl that holds the class's table.
 */
package com.ralbetec.android.db;

import java.util.List;

/**
 * A query on the table of the class given at find: where clause and values, grouping, order and limit.
 */
public class Query {

    String where;
    String[] whereArgs;
    String group;
    String order;
    String limit;

    Query() {
    }

    public Query where(String... conditions) {
        // A blank or missing clause clears both parts, so the query matches every row. Otherwise,
        // e.g., where("albumId = ? and no > ?", "3", "5") keeps the clause and binds ["3", "5"].
        if (conditions == null || conditions.length == 0 || conditions[0] == null || conditions[0].trim().isEmpty()) {
            where = null;
            whereArgs = null;
        } else {
            where = conditions[0];
            whereArgs = new String[conditions.length - 1];
            System.arraycopy(conditions, 1, whereArgs, 0, whereArgs.length);
        }
        return this;
    }

    public Query groupBy(String columns) {
        this.group = columns;
        return this;
    }

    public Query order(String order) {
        this.order = order;
        return this;
    }

    public Query limit(int limit) {
        // Kept as text because the SQL builder appends it verbatim.
        this.limit = String.valueOf(limit);
        return this;
    }

    public <T> List<T> find(Class<T> modelClass) {
        return DatabaseManager.getInstance().database(modelClass).query(modelClass, where, whereArgs, group, order, limit);
    }

    /** The first row in the query's order (insertion order when none is given), or null. */
    public <T> T findFirst(Class<T> modelClass) {
        // Any limit set earlier is replaced by 1 here.
        List<T> list = DatabaseManager.getInstance().database(modelClass)
                .query(modelClass, where, whereArgs, group, order == null ? "rowid asc" : order, "1");
        return list.isEmpty() ? null : list.get(0);
    }

    /** The last row in the query's order (the last inserted when none is given), or null. */
    public <T> T findLast(Class<T> modelClass) {
        SQLiteDatabaseImpl db = DatabaseManager.getInstance().database(modelClass);
        // With an order, the query's own limit applies and the last row returned is taken, e.g.
        // order "no asc" with limit 3 gives the third row. Without one, rowid desc with limit 1
        // gives the highest rowid.
        List<T> list = order == null
                ? db.query(modelClass, where, whereArgs, group, "rowid desc", "1")
                : db.query(modelClass, where, whereArgs, group, order, limit);
        if (list.isEmpty()) {
            return null;
        }
        return order == null ? list.get(0) : list.get(list.size() - 1);
    }
}
