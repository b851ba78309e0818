/*
 * Process-wide singleton that maps DBSupport classes to named SQLiteDatabaseImpl instances.
 * initModule records which classes belong to which module database, and every other lookup falls
 * back to the default database. Each name is opened once and then reused, and both maps are
 * guarded by the instance lock.
 */
package com.ralbetec.android.db;

import com.ralbetec.android.base.ModuleManager;
import com.ralbetec.android.db.crud.DBSupport;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The app's databases. Tables of DBSupport classes live in the default database unless a module
 * database was set up for them (initModule); queries start at where()/order().
 */
public class DatabaseManager {

    public static final String DEFAULT_DATABASE = "jalnoren_app";

    private static final DatabaseManager INSTANCE = new DatabaseManager();

    private final Map<String, SQLiteDatabaseImpl> databases = new HashMap<>();
    private final Map<Class<?>, String> classDatabases = new HashMap<>();

    private DatabaseManager() {
    }

    public static DatabaseManager getInstance() {
        return INSTANCE;
    }

    /**
     * Opens the module database of that name and keeps the given classes' tables there (null: none).
     */
    public synchronized void initModule(String moduleName, List<Class<? extends DBSupport>> classes) {
        open(moduleName);
        if (classes != null) {
            for (Class<? extends DBSupport> cls : classes) {
                // A class listed by two modules stays with the one registered last.
                classDatabases.put(cls, moduleName);
            }
        }
    }

    public IDatabase getIDatabaseForClass(Class<?> modelClass) {
        return database(modelClass);
    }

    /** The database that holds the class's table. */
    public synchronized SQLiteDatabaseImpl database(Class<?> modelClass) {
        String name = classDatabases.get(modelClass);
        // An unregistered class, such as ConfigDataProcess when no module lists it, goes to
        // jalnoren_app; the database object is created on first request.
        return open(name == null ? DEFAULT_DATABASE : name);
    }

    private SQLiteDatabaseImpl open(String name) {
        SQLiteDatabaseImpl db = databases.get(name);
        if (db == null) {
            // Uses the app context from ModuleManager, so that context must be available before
            // the first lookup.
            db = new SQLiteDatabaseImpl(ModuleManager.getAppContext(), name);
            databases.put(name, db);
        }
        return db;
    }

    public int deleteAll(Class<?> modelClass, String... conditions) {
        return database(modelClass).deleteAll(modelClass, conditions);
    }

    /** A query: the where clause with "?" placeholders, then their values; "" for all rows. */
    public static Query where(String... conditions) {
        // where and order only start a Query; nothing runs until find, findFirst or findLast.
        return new Query().where(conditions);
    }

    public static Query order(String order) {
        return new Query().order(order);
    }
}
