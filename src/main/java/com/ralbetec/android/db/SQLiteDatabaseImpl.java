/*
 * Reflection-driven object store over one SQLite file. fields decides which fields map to columns,
 * ready makes the table match them once per class, toValues and read convert between beans and
 * rows, and save, delete and query address rows by SQLite's rowid, which is mirrored into
 * DBSupport's baseObjId. Every method that touches the database holds the instance lock, so calls
 * from several threads run one at a time.
 */
package com.ralbetec.android.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.ralbetec.android.db.annotation.Column;
import com.ralbetec.android.db.crud.AsyncExecutor;
import com.ralbetec.android.db.crud.DBSupport;

import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * A SQLite database whose tables follow the DBSupport classes: a table per class, named after it, with a
 * column per stored field (numbers, booleans as 0/1, text, dates as milliseconds, bytes). A table is made
 * when first used, and columns of newly added fields are added then.
 */
public class SQLiteDatabaseImpl implements IDatabase {

    /**
     * Alias under which query selects rowid, so read can copy it into baseObjId.
     */
    private static final String OBJ_ID = "_objid";
    private static final Field BASE_OBJ_ID;

    static {
        try {
            // Looked up once; if DBSupport lacks baseObjId the class fails to initialize, since
            // save, delete and read all depend on it.
            BASE_OBJ_ID = DBSupport.class.getDeclaredField("baseObjId");
            BASE_OBJ_ID.setAccessible(true);
        } catch (NoSuchFieldException e) {
            throw new IllegalStateException(e);
        }
    }

    private final SQLiteOpenHelper helper;
    /**
     * Classes whose table has been checked since this instance was made; each table is inspected
     * and altered at most once per class.
     */
    private final Set<Class<?>> readyTables = new HashSet<>();
    private final Map<Class<?>, List<Field>> fieldCache = new HashMap<>();

    SQLiteDatabaseImpl(Context context, String name) {
        // The version stays 1 with empty callbacks because schema work is done lazily by ready;
        // the file is named after the database, e.g. jalnoren_app.db.
        helper = new SQLiteOpenHelper(context, name + ".db", null, 1) {
            @Override
            public void onCreate(SQLiteDatabase db) {
            }

            @Override
            public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
            }
        };
    }

    static String tableName(Class<?> cls) {
        // Only the simple name counts, lowercased: ConfigDataProcessV2 maps to
        // configdataprocessv2, and classes with equal simple names use one table.
        return cls.getSimpleName().toLowerCase();
    }

    /** The stored fields: those below DBSupport, not static, transient or ignored, of a storable type. */
    synchronized List<Field> fields(Class<?> cls) {
        List<Field> fields = fieldCache.get(cls);
        if (fields == null) {
            fields = new ArrayList<>();
            Set<String> names = new HashSet<>();
            // Walks from the class up to, but not including, DBSupport, so subclass fields come
            // first; ConfigDataProcessV2 declares none and gets ConfigDataProcess's four.
            for (Class<?> c = cls; c != null && c != DBSupport.class && c != Object.class; c = c.getSuperclass()) {
                for (Field f : c.getDeclaredFields()) {
                    int mod = f.getModifiers();
                    Column column = f.getAnnotation(Column.class);
                    // A field is skipped when it is static, transient, compiler-made, marked
                    // ignore, or of a type with no column mapping such as a List. It is also
                    // skipped when a same-named field, ignoring case, was already taken from a
                    // subclass.
                    if (Modifier.isStatic(mod) || Modifier.isTransient(mod) || f.isSynthetic()
                            || (column != null && column.ignore()) || columnType(f.getType()) == null
                            || !names.add(f.getName().toLowerCase())) {
                        continue;
                    }
                    // Made accessible here once, so toValues and read can get and set private
                    // fields.
                    f.setAccessible(true);
                    fields.add(f);
                }
            }
            // Cached even when empty; a class with no stored fields still gets a placeholder
            // column in ready.
            fieldCache.put(cls, fields);
        }
        return fields;
    }

    /**
     * Picks the SQLite storage class per Java type: booleans and Dates are INTEGER because
     * toValues writes them as 0/1 and milliseconds, and chars are TEXT. A null result means the
     * field is not stored.
     */
    private static String columnType(Class<?> type) {
        if (type == int.class || type == Integer.class || type == long.class || type == Long.class
                || type == short.class || type == Short.class || type == byte.class || type == Byte.class
                || type == boolean.class || type == Boolean.class || type == Date.class) {
            return "INTEGER";
        }
        if (type == float.class || type == Float.class || type == double.class || type == Double.class) {
            return "REAL";
        }
        if (type == String.class || type == char.class || type == Character.class) {
            return "TEXT";
        }
        if (type == byte[].class) {
            return "BLOB";
        }
        return null;
    }

    /** Opens the database with the class's table in place. */
    synchronized SQLiteDatabase ready(Class<?> cls) {
        // The writable handle is fetched on every call; the table check below runs only the first
        // time per class.
        SQLiteDatabase db = helper.getWritableDatabase();
        if (readyTables.contains(cls)) {
            return db;
        }
        String table = tableName(cls);
        Set<String> existing = new HashSet<>();
        // table_info yields one row per existing column and none when the table is missing, which
        // is how a missing table is detected.
        try (Cursor c = db.rawQuery("PRAGMA table_info(" + table + ")", null)) {
            while (c.moveToNext()) {
                // Lowercased because SQLite compares column names without regard to case.
                existing.add(c.getString(c.getColumnIndexOrThrow("name")).toLowerCase());
            }
        }
        List<Field> fields = fields(cls);
        if (existing.isEmpty()) {
            // One column per stored field, in field order; no key column is declared, and rows are
            // addressed by the implicit rowid.
            StringBuilder sql = new StringBuilder("CREATE TABLE IF NOT EXISTS ").append(table).append(" (");
            for (int i = 0; i < fields.size(); i++) {
                Field f = fields.get(i);
                sql.append(i == 0 ? "" : ", ").append(f.getName()).append(' ').append(columnType(f.getType()));
            }
            if (fields.isEmpty()) {
                // SQLite needs at least one column, so a class with no stored fields gets this
                // placeholder.
                sql.append("_empty INTEGER");
            }
            db.execSQL(sql.append(')').toString());
        } else {
            // For an existing table only missing columns are added; columns of removed fields
            // remain, and a changed field type keeps its old column type.
            for (Field f : fields) {
                if (!existing.contains(f.getName().toLowerCase())) {
                    db.execSQL("ALTER TABLE " + table + " ADD COLUMN " + f.getName() + ' ' + columnType(f.getType()));
                }
            }
        }
        // Marked only after the SQL has succeeded, so if execSQL throws, the next call tries
        // again.
        readyTables.add(cls);
        return db;
    }

    /**
     * Every stored field is written, nulls included, so an update overwrites all columns: e.g.
     * Boolean true becomes 1, a Date its epoch milliseconds, a float its double value, and an int
     * or short a long.
     */
    private ContentValues toValues(Object bean) throws IllegalAccessException {
        ContentValues values = new ContentValues();
        for (Field f : fields(bean.getClass())) {
            Object v = f.get(bean);
            String name = f.getName();
            if (v == null) {
                values.putNull(name);
            } else if (v instanceof Boolean) {
                values.put(name, (Boolean) v ? 1 : 0);
            } else if (v instanceof Date) {
                values.put(name, ((Date) v).getTime());
            } else if (v instanceof Character) {
                values.put(name, v.toString());
            } else if (v instanceof byte[]) {
                values.put(name, (byte[]) v);
            } else if (v instanceof Number) {
                if (v instanceof Float || v instanceof Double) {
                    values.put(name, ((Number) v).doubleValue());
                } else {
                    values.put(name, ((Number) v).longValue());
                }
            } else {
                // Only String fields reach this branch, since every other stored type is handled
                // above.
                values.put(name, v.toString());
            }
        }
        return values;
    }

    public synchronized boolean save(DBSupport bean) throws IllegalAccessException {
        SQLiteDatabase db = ready(bean.getClass());
        ContentValues values = toValues(bean);
        String table = tableName(bean.getClass());
        // baseObjId holds the row's rowid once the bean has been inserted or read.
        long id = (long) BASE_OBJ_ID.get(bean);
        // An existing row is updated in place. If the bean has no id yet, or its row no longer
        // exists, the update touches nothing and the bean is inserted as a new row.
        if (id > 0 && db.update(table, values, "rowid = ?", new String[]{String.valueOf(id)}) > 0) {
            return true;
        }
        // values is empty only when the class has no stored fields, and SQLite rejects an insert
        // without columns, so one column is set to NULL instead.
        long rowId = db.insert(table, null, values.size() == 0 ? nullRow(bean.getClass()) : values);
        if (rowId == -1) {
            return false;
        }
        // The new rowid is stored so the next save updates this row instead of inserting another;
        // after a failed insert the bean keeps its old id.
        BASE_OBJ_ID.set(bean, rowId);
        return true;
    }

    private ContentValues nullRow(Class<?> cls) {
        ContentValues values = new ContentValues();
        List<Field> fields = fields(cls);
        // Uses the _empty placeholder that ready makes for field-less classes, otherwise the first
        // stored field.
        values.putNull(fields.isEmpty() ? "_empty" : fields.get(0).getName());
        return values;
    }

    public synchronized int delete(DBSupport bean) {
        try {
            long id = (long) BASE_OBJ_ID.get(bean);
            // Deletes the one row whose rowid equals the bean's id and returns how many rows went,
            // 0 when none matched; the bean keeps its id.
            return ready(bean.getClass()).delete(tableName(bean.getClass()), "rowid = ?", new String[]{String.valueOf(id)});
        } catch (IllegalAccessException e) {
            return 0;
        }
    }

    synchronized <T> List<T> query(Class<T> cls, String where, String[] args, String group, String order, String limit) {
        SQLiteDatabase db = ready(cls);
        // rowid is selected under the _objid alias next to all columns, e.g. SELECT rowid AS
        // _objid, * FROM configdataprocess WHERE configid = ? LIMIT 1.
        StringBuilder sql = new StringBuilder("SELECT rowid AS " + OBJ_ID + ", * FROM ").append(tableName(cls));
        // Clauses are appended in the order SQL requires; where, group and order go in as given
        // text, and only the ? values are bound from args.
        if (where != null) {
            sql.append(" WHERE ").append(where);
        }
        if (group != null) {
            sql.append(" GROUP BY ").append(group);
        }
        if (order != null) {
            sql.append(" ORDER BY ").append(order);
        }
        if (limit != null) {
            sql.append(" LIMIT ").append(limit);
        }
        List<T> list = new ArrayList<>();
        try (Cursor c = db.rawQuery(sql.toString(), args)) {
            while (c.moveToNext()) {
                list.add(read(cls, c));
            }
        } catch (ReflectiveOperationException e) {
            // A bean that can't be built or filled ends the whole query with an unchecked
            // exception, so no partial list is returned.
            throw new IllegalStateException("can't read " + cls.getName(), e);
        }
        return list;
    }

    /**
     * A bean without a no-argument constructor is built through its constructor with the fewest
     * parameters, given default values (0, false, null); the columns are read into it after.
     */
    @SuppressWarnings("unchecked")
    private static <T> T newInstance(Class<T> cls) throws ReflectiveOperationException {
        Constructor<?> chosen = null;
        for (Constructor<?> constructor : cls.getDeclaredConstructors()) {
            // Ties keep the first constructor found; a no-argument constructor is always chosen
            // when present, since none can have fewer parameters.
            if (chosen == null || constructor.getParameterTypes().length < chosen.getParameterTypes().length) {
                chosen = constructor;
            }
        }
        if (chosen == null) {
            // Reached only by a type that declares no constructor at all, such as an interface or
            // an array type.
            throw new NoSuchMethodException(cls.getName() + ".<init>()");
        }
        Class<?>[] types = chosen.getParameterTypes();
        Object[] args = new Object[types.length];
        // Primitive parameters get their zero value because a null there would make newInstance
        // throw; reference parameters stay null from the array default.
        for (int i = 0; i < types.length; i++) {
            Class<?> t = types[i];
            if (t == boolean.class) {
                args[i] = false;
            } else if (t == char.class) {
                args[i] = (char) 0;
            } else if (t == long.class) {
                args[i] = 0L;
            } else if (t == float.class) {
                args[i] = 0f;
            } else if (t == double.class) {
                args[i] = 0d;
            } else if (t == byte.class) {
                args[i] = (byte) 0;
            } else if (t == short.class) {
                args[i] = (short) 0;
            } else if (t == int.class) {
                args[i] = 0;
            }
        }
        chosen.setAccessible(true);
        return (T) chosen.newInstance(args);
    }

    private <T> T read(Class<T> cls, Cursor c) throws ReflectiveOperationException {
        T bean = newInstance(cls);
        for (Field f : fields(cls)) {
            // Columns are matched by field name, and a field with no column in this result keeps
            // the value the constructor gave it.
            int index = c.getColumnIndex(f.getName());
            if (index < 0) {
                continue;
            }
            Class<?> t = f.getType();
            if (c.isNull(index)) {
                // SQL NULL clears reference fields; primitives keep their constructor value, since
                // they can't hold null.
                if (!t.isPrimitive()) {
                    f.set(bean, null);
                }
                continue;
            }
            // Each type is read back the way toValues wrote it: 0/1 integers become booleans,
            // milliseconds a Date, an int narrowed to byte, and a text's first character a char.
            if (t == int.class || t == Integer.class) f.set(bean, c.getInt(index));
            else if (t == long.class || t == Long.class) f.set(bean, c.getLong(index));
            else if (t == short.class || t == Short.class) f.set(bean, c.getShort(index));
            else if (t == byte.class || t == Byte.class) f.set(bean, (byte) c.getInt(index));
            else if (t == boolean.class || t == Boolean.class) f.set(bean, c.getInt(index) != 0);
            else if (t == float.class || t == Float.class) f.set(bean, c.getFloat(index));
            else if (t == double.class || t == Double.class) f.set(bean, c.getDouble(index));
            else if (t == Date.class) f.set(bean, new Date(c.getLong(index)));
            else if (t == String.class) f.set(bean, c.getString(index));
            else if (t == char.class || t == Character.class) {
                String s = c.getString(index);
                // An empty text leaves a char field at its constructor value.
                if (!s.isEmpty()) f.set(bean, s.charAt(0));
            } else if (t == byte[].class) f.set(bean, c.getBlob(index));
        }
        if (bean instanceof DBSupport) {
            // The _objid column carries the rowid, so a bean that was read can be saved back as an
            // update or deleted by id.
            BASE_OBJ_ID.set(bean, c.getLong(c.getColumnIndexOrThrow(OBJ_ID)));
        }
        return bean;
    }

    /**
     * Everything after the clause becomes the bound values, e.g. ("configid = ?", "12") gives
     * ["12"]; with fewer than two entries nothing is bound.
     */
    private static String[] args(String... conditions) {
        if (conditions == null || conditions.length < 2) {
            return null;
        }
        String[] args = new String[conditions.length - 1];
        System.arraycopy(conditions, 1, args, 0, args.length);
        return args;
    }

    /**
     * A missing, null or blank first entry yields null, which makes update and delete apply to
     * every row of the table.
     */
    private static String clause(String... conditions) {
        return conditions == null || conditions.length == 0 || conditions[0] == null || conditions[0].trim().isEmpty()
                ? null : conditions[0];
    }

    @Override
    public <T> List<T> findAll(Class<T> modelClass) {
        return query(modelClass, null, null, null, null, null);
    }

    @Override
    public <T> T findLast(Class<T> modelClass) {
        // Highest rowid first with limit 1, or null for an empty table.
        List<T> list = query(modelClass, null, null, null, "rowid desc", "1");
        return list.isEmpty() ? null : list.get(0);
    }

    @Override
    public synchronized int updateAll(Class<?> modelClass, ContentValues values, String... conditions) {
        // Returns the number of rows changed; values holds column names and new values chosen by
        // the caller, not a bean.
        return ready(modelClass).update(tableName(modelClass), values, clause(conditions), args(conditions));
    }

    @Override
    public AsyncExecutor.UpdateOrDelete updateAllAsync(Class<?> modelClass, ContentValues values, String... conditions) {
        // Builds no SQL here: the returned object holds a call of updateAll with the same
        // arguments, which takes the instance lock when it runs.
        return new AsyncExecutor.UpdateOrDelete(() -> updateAll(modelClass, values, conditions));
    }

    @Override
    public synchronized int deleteAll(Class<?> modelClass, String... conditions) {
        // Returns the number of rows removed, e.g. deleteAll(ConfigDataProcess.class, "configid =
        // ?", "12") removes the rows whose configid is 12.
        return ready(modelClass).delete(tableName(modelClass), clause(conditions), args(conditions));
    }

    @Override
    public AsyncExecutor.UpdateOrDelete deleteAllAsync(Class<?> modelClass, String... conditions) {
        // Like updateAllAsync, it only wraps a later call of deleteAll with these arguments.
        return new AsyncExecutor.UpdateOrDelete(() -> deleteAll(modelClass, conditions));
    }
}
