// Stand-in for xUtils 2's DbUtils: stores and reads entity objects in an SQLite database file.
package com.lidroid.xutils;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteCursor;
import android.database.sqlite.SQLiteCursorDriver;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteProgram;
import android.database.sqlite.SQLiteQuery;

import com.lidroid.xutils.db.annotation.Column;
import com.lidroid.xutils.db.annotation.Table;
import com.lidroid.xutils.db.annotation.Transient;
import com.lidroid.xutils.db.sqlite.Selector;
import com.lidroid.xutils.db.sqlite.SqlInfo;
import com.lidroid.xutils.db.sqlite.WhereBuilder;
import com.lidroid.xutils.db.table.DbModel;
import com.lidroid.xutils.exception.DbException;

import java.io.File;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Fields are mapped by reflection (@Table, @Column, @Transient; an int/long field named id is the autoincrement
 * key); values are always bound as SQL parameters.
 */
public class DbUtils {

    private static final Map<String, DbUtils> OPEN = new HashMap<String, DbUtils>();

    private final String path;
    private final SQLiteDatabase database;

    private DbUtils(String path, SQLiteDatabase database) {
        this.path = path;
        this.database = database;
    }

    /** Opens (creating when missing) the database dbName in the app's databases directory. */
    public static DbUtils create(Context context, String dbName) {
        return open(context.getDatabasePath(dbName));
    }

    /** Opens (creating when missing) the database file dbDir/dbName. */
    public static DbUtils create(Context context, String dbDir, String dbName) {
        return open(new File(dbDir, dbName));
    }

    private static DbUtils open(File file) {
        synchronized (OPEN) {
            String path = file.getAbsolutePath();
            DbUtils db = OPEN.get(path);
            if (db == null || !db.database.isOpen()) {
                if (file.getParentFile() != null) {
                    file.getParentFile().mkdirs();
                }
                db = new DbUtils(path, SQLiteDatabase.openOrCreateDatabase(file, null));
                OPEN.put(path, db);
            }
            return db;
        }
    }

    public SQLiteDatabase getDatabase() {
        return database;
    }

    public void close() {
        synchronized (OPEN) {
            if (OPEN.get(path) == this) {
                OPEN.remove(path);
            }
            database.close();
        }
    }

    public boolean tableIsExist(Class<?> entityType) throws DbException {
        Cursor c = query("SELECT COUNT(*) FROM sqlite_master WHERE type = 'table' AND name = ?",
                new Object[]{tableName(entityType)});
        try {
            return c.moveToFirst() && c.getInt(0) > 0;
        } finally {
            c.close();
        }
    }

    public void createTableIfNotExist(Class<?> entityType) throws DbException {
        StringBuilder sql = new StringBuilder("CREATE TABLE IF NOT EXISTS ").append(quote(tableName(entityType))).append(" (");
        boolean first = true;
        for (Field field : columns(entityType)) {
            sql.append(first ? "" : ", ").append(quote(columnName(field))).append(' ');
            sql.append(isId(field) ? "INTEGER PRIMARY KEY AUTOINCREMENT" : sqlType(field.getType()));
            first = false;
        }
        exec(sql.append(')').toString(), new Object[0]);
    }

    public void save(Object entity) throws DbException {
        createTableIfNotExist(entity.getClass());
        try {
            ContentValues values = new ContentValues();
            Field idField = null;
            for (Field field : columns(entity.getClass())) {
                Object value = field.get(entity);
                if (isId(field) && (value == null || ((Number) value).longValue() == 0)) {
                    idField = field;
                    continue;
                }
                put(values, columnName(field), value);
            }
            long rowId = database.insertOrThrow(quote(tableName(entity.getClass())), null, values);
            // The generated row id is written back into the entity's id field on every save,
            // whereas xUtils 2 does this only in saveBindingId and leaves the id unset after a
            // plain save.
            if (idField != null) {
                Class<?> type = idField.getType();
                idField.set(entity, type == int.class || type == Integer.class ? (Object) (int) rowId : (Object) rowId);
            }
        } catch (IllegalAccessException e) {
            throw new DbException(e);
        } catch (SQLException e) {
            throw new DbException(e);
        }
    }

    /** Writes the given columns (all but the id when none are named) of entity into the rows matching where. */
    public void update(Object entity, WhereBuilder where, String... updateColumnNames) throws DbException {
        Class<?> entityType = entity.getClass();
        if (!tableIsExist(entityType)) {
            return;
        }
        List<String> only = updateColumnNames == null ? new ArrayList<String>() : java.util.Arrays.asList(updateColumnNames);
        StringBuilder sql = new StringBuilder("UPDATE ").append(quote(tableName(entityType))).append(" SET ");
        List<Object> args = new ArrayList<Object>();
        try {
            for (Field field : columns(entityType)) {
                String column = columnName(field);
                if (only.isEmpty() ? isId(field) : !only.contains(column)) {
                    continue;
                }
                sql.append(args.isEmpty() ? "" : ", ").append(quote(column)).append(" = ?");
                args.add(field.get(entity));
            }
        } catch (IllegalAccessException e) {
            throw new DbException(e);
        }
        if (args.isEmpty()) {
            return;
        }
        appendWhere(sql, where, args);
        exec(sql.toString(), args.toArray());
    }

    public void delete(Class<?> entityType, WhereBuilder where) throws DbException {
        if (!tableIsExist(entityType)) {
            return;
        }
        StringBuilder sql = new StringBuilder("DELETE FROM ").append(quote(tableName(entityType)));
        List<Object> args = new ArrayList<Object>();
        appendWhere(sql, where, args);
        exec(sql.toString(), args.toArray());
    }

    /** The first entity matching selector, or null (also when its table does not exist). */
    public <T> T findFirst(Selector selector) throws DbException {
        List<T> list = find(selector, " LIMIT 1");
        return list.isEmpty() ? null : list.get(0);
    }

    /** The entities matching selector; an empty list when their table does not exist. */
    public <T> List<T> findAll(Selector selector) throws DbException {
        return find(selector, "");
    }

    public List<DbModel> findDbModelAll(SqlInfo sqlInfo) throws DbException {
        Cursor c = query(sqlInfo.getSql(), sqlInfo.getBindArgs());
        try {
            List<DbModel> list = new ArrayList<DbModel>();
            while (c.moveToNext()) {
                DbModel model = new DbModel();
                for (int i = 0; i < c.getColumnCount(); i++) {
                    model.add(c.getColumnName(i), c.isNull(i) ? null : c.getString(i));
                }
                list.add(model);
            }
            return list;
        } finally {
            c.close();
        }
    }

    @SuppressWarnings("unchecked")
    private <T> List<T> find(Selector selector, String limit) throws DbException {
        Class<?> entityType = selector.getEntityType();
        List<T> list = new ArrayList<T>();
        if (!tableIsExist(entityType)) {
            return list;
        }
        StringBuilder sql = new StringBuilder("SELECT * FROM ").append(quote(tableName(entityType)));
        List<Object> args = new ArrayList<Object>();
        appendWhere(sql, selector.getWhereBuilder(), args);
        Cursor c = query(sql.append(limit).toString(), args.toArray());
        try {
            List<Field> fields = columns(entityType);
            while (c.moveToNext()) {
                Object entity = entityType.newInstance();
                for (Field field : fields) {
                    int index = c.getColumnIndex(columnName(field));
                    if (index >= 0 && !c.isNull(index)) {
                        field.set(entity, read(c, index, field.getType()));
                    }
                }
                list.add((T) entity);
            }
            return list;
        } catch (InstantiationException e) {
            throw new DbException(e);
        } catch (IllegalAccessException e) {
            throw new DbException(e);
        } finally {
            c.close();
        }
    }

    private static void appendWhere(StringBuilder sql, WhereBuilder where, List<Object> args) {
        if (where != null && where.toString().length() > 0) {
            sql.append(" WHERE ").append(where.toString());
            args.addAll(where.getBindArgs());
        }
    }

    private Cursor query(String sql, final Object[] args) throws DbException {
        try {
            return database.rawQueryWithFactory(new SQLiteDatabase.CursorFactory() {
                @Override
                public Cursor newCursor(SQLiteDatabase db, SQLiteCursorDriver driver, String editTable, SQLiteQuery query) {
                    bind(query, args);
                    return new SQLiteCursor(driver, editTable, query);
                }
            }, sql, null, null);
        } catch (SQLException e) {
            throw new DbException(e);
        }
    }

    private void exec(String sql, Object[] args) throws DbException {
        try {
            android.database.sqlite.SQLiteStatement statement = database.compileStatement(sql);
            try {
                bind(statement, args);
                statement.execute();
            } finally {
                statement.close();
            }
        } catch (SQLException e) {
            throw new DbException(e);
        }
    }

    /** Binds each value with its own type, so numbers compare as numbers. */
    private static void bind(SQLiteProgram program, Object[] args) {
        for (int i = 0; i < args.length; i++) {
            Object value = args[i];
            if (value == null) {
                program.bindNull(i + 1);
            } else if (value instanceof Boolean) {
                program.bindLong(i + 1, (Boolean) value ? 1 : 0);
            } else if (value instanceof Float || value instanceof Double) {
                program.bindDouble(i + 1, ((Number) value).doubleValue());
            } else if (value instanceof Number) {
                program.bindLong(i + 1, ((Number) value).longValue());
            } else if (value instanceof byte[]) {
                program.bindBlob(i + 1, (byte[]) value);
            } else {
                program.bindString(i + 1, value.toString());
            }
        }
    }

    private static void put(ContentValues values, String column, Object value) {
        if (value == null) {
            values.putNull(column);
        } else if (value instanceof Boolean) {
            values.put(column, (Boolean) value ? 1 : 0);
        } else if (value instanceof Float || value instanceof Double) {
            values.put(column, ((Number) value).doubleValue());
        } else if (value instanceof Number) {
            values.put(column, ((Number) value).longValue());
        } else if (value instanceof byte[]) {
            values.put(column, (byte[]) value);
        } else {
            values.put(column, value.toString());
        }
    }

    private static Object read(Cursor c, int index, Class<?> type) {
        if (type == String.class) {
            return c.getString(index);
        } else if (type == int.class || type == Integer.class) {
            return c.getInt(index);
        } else if (type == long.class || type == Long.class) {
            return c.getLong(index);
        } else if (type == short.class || type == Short.class) {
            return c.getShort(index);
        } else if (type == byte.class || type == Byte.class) {
            return (byte) c.getInt(index);
        } else if (type == boolean.class || type == Boolean.class) {
            return c.getInt(index) != 0;
        } else if (type == float.class || type == Float.class) {
            return c.getFloat(index);
        } else if (type == double.class || type == Double.class) {
            return c.getDouble(index);
        }
        return c.getBlob(index);
    }

    private static String sqlType(Class<?> type) {
        if (type == String.class) {
            return "TEXT";
        } else if (type == float.class || type == Float.class || type == double.class || type == Double.class) {
            return "REAL";
        } else if (type == byte[].class) {
            return "BLOB";
        }
        return "INTEGER";
    }

    private static boolean isStorable(Class<?> type) {
        return type.isPrimitive() && type != char.class || type == String.class || type == byte[].class
                || type == Integer.class || type == Long.class || type == Short.class || type == Byte.class
                || type == Boolean.class || type == Float.class || type == Double.class;
    }

    private static boolean isId(Field field) {
        Class<?> type = field.getType();
        // Only an int or long field named exactly id is the key here, whereas xUtils 2 also takes
        // a field annotated with @Id or a field named _id.
        return "id".equals(field.getName())
                && (type == int.class || type == Integer.class || type == long.class || type == Long.class);
    }

    /** The stored fields of entityType and its superclasses. */
    private static List<Field> columns(Class<?> entityType) {
        List<Field> fields = new ArrayList<Field>();
        for (Class<?> c = entityType; c != null && c != Object.class; c = c.getSuperclass()) {
            for (Field field : c.getDeclaredFields()) {
                int mod = field.getModifiers();
                if (Modifier.isStatic(mod) || Modifier.isTransient(mod) || field.isSynthetic()
                        || field.isAnnotationPresent(Transient.class) || !isStorable(field.getType())) {
                    continue;
                }
                field.setAccessible(true);
                fields.add(field);
            }
        }
        return fields;
    }

    private static String columnName(Field field) {
        Column column = field.getAnnotation(Column.class);
        return column != null ? column.column() : field.getName();
    }

    /** @Table's name, or the class's simple name. */
    private static String tableName(Class<?> entityType) {
        Table table = entityType.getAnnotation(Table.class);
        // Without @Table the simple class name is used, whereas xUtils 2 uses the fully qualified
        // class name with dots replaced by underscores, so the two name the same entity's table
        // differently.
        return table != null ? table.name() : entityType.getSimpleName();
    }

    private static String quote(String name) {
        return '"' + name.replace("\"", "\"\"") + '"';
    }
}
