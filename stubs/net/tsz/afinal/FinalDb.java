// Stand-in replacement for the afinal library (not served by any registry): only the members this app calls.
package net.tsz.afinal;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Object store over SQLite. An entity's table is named after its class with '.' replaced by '_'
 * (the *WithTableName methods take the table name instead). Column "id" is an INTEGER PRIMARY
 * KEY AUTOINCREMENT mapped to the entity's numeric id field, which save() fills in. The other
 * columns are the non-static, non-transient fields of simple types (String, numbers, boolean,
 * Date as milliseconds). Tables are created when first used. Where/orderBy strings from callers
 * are used as given; object values are bound as parameters.
 */
public class FinalDb {
	private static final Map<String, FinalDb> INSTANCES = new HashMap<String, FinalDb>();
	private static final Map<Class<?>, Entity> ENTITIES = new ConcurrentHashMap<Class<?>, Entity>();

	private final SQLiteDatabase db;

	private FinalDb(SQLiteDatabase db) {
		this.db = db;
	}

	/** One instance per database file, opened on first request. */
	public static FinalDb create(Context context, String dbName) {
		synchronized (INSTANCES) {
			Context app = context.getApplicationContext() != null ? context.getApplicationContext() : context;
			// Keyed by the file, so a new data folder (each Robolectric test has its own) opens anew.
			String path = app.getDatabasePath(dbName).getPath();
			FinalDb finalDb = INSTANCES.get(path);
			if (finalDb == null) {
				finalDb = new FinalDb(app.openOrCreateDatabase(dbName, Context.MODE_PRIVATE, null));
				INSTANCES.put(path, finalDb);
			}
			return finalDb;
		}
	}

	public SQLiteDatabase getSQLiteDatabase() {
		return db;
	}

	/** Creates the class's table if it is missing; returns whether it existed already. */
	public boolean checkTableExist(Class<?> clazz) {
		String table = tableOf(clazz);
		Cursor c = db.rawQuery("SELECT count(*) FROM sqlite_master WHERE type='table' AND name=?",
				new String[] { table });
		boolean exists;
		try {
			exists = c.moveToFirst() && c.getInt(0) > 0;
		} finally {
			c.close();
		}
		if (!exists) {
			ensureTable(clazz, table);
		}
		return exists;
	}

	public void dropTable(String tableName) {
		db.execSQL("DROP TABLE IF EXISTS " + quote(tableName));
	}

	// ---- save

	public void save(Object entity) {
		saveWithTableName(entity, tableOf(entity.getClass()));
	}

	public void saveWithTableName(Object entity, String tableName) {
		Entity e = ensureTable(entity.getClass(), tableName);
		long rowId = db.insertOrThrow(quote(tableName), null, e.values(entity, false));
		e.setGeneratedId(entity, rowId);
	}

	/** Saves every element in one transaction. */
	public <T> void saveListWithTableName(List<T> list, String tableName) {
		if (list == null || list.isEmpty()) {
			return;
		}
		db.beginTransaction();
		try {
			for (T item : list) {
				saveWithTableName(item, tableName);
			}
			db.setTransactionSuccessful();
		} finally {
			db.endTransaction();
		}
	}

	// ---- update: only non-null fields are written; id is never changed

	public void update(Object entity) {
		updateWithTableName(entity, tableOf(entity.getClass()));
	}

	public void update(Object entity, String strWhere) {
		Entity e = ensureTable(entity.getClass(), tableOf(entity.getClass()));
		ContentValues values = e.values(entity, true);
		if (values.size() > 0) {
			db.update(quote(tableOf(entity.getClass())), values, emptyToNull(strWhere), null);
		}
	}

	/** Updates the row whose id equals the entity's id. */
	public void updateWithTableName(Object entity, String tableName) {
		Entity e = ensureTable(entity.getClass(), tableName);
		ContentValues values = e.values(entity, true);
		if (values.size() > 0) {
			db.update(quote(tableName), values, "id=?", new String[] { e.idString(entity) });
		}
	}

	// ---- delete

	public void delete(Object entity) {
		deleteWithTableName(entity, tableOf(entity.getClass()));
	}

	/** Deletes the row whose id equals the entity's id. */
	public void deleteWithTableName(Object entity, String tableName) {
		Entity e = ensureTable(entity.getClass(), tableName);
		db.delete(quote(tableName), "id=?", new String[] { e.idString(entity) });
	}

	public void deleteByWhere(Class<?> clazz, String strWhere) {
		deleteByWhereWithTableName(clazz, strWhere, tableOf(clazz));
	}

	public void deleteByWhereWithTableName(Class<?> clazz, String strWhere, String tableName) {
		ensureTable(clazz, tableName);
		db.delete(quote(tableName), emptyToNull(strWhere), null);
	}

	public void deleteAll(Class<?> clazz) {
		deleteByWhere(clazz, null);
	}

	// ---- find

	public <T> T findById(Object id, Class<T> clazz) {
		String table = tableOf(clazz);
		ensureTable(clazz, table);
		List<T> found = read(clazz, db.rawQuery("SELECT * FROM " + quote(table) + " WHERE id=?",
				new String[] { String.valueOf(id) }));
		return found.isEmpty() ? null : found.get(0);
	}

	public <T> List<T> findAll(Class<T> clazz) {
		return findAllByWhere(clazz, null, null);
	}

	public <T> List<T> findAllByWhere(Class<T> clazz, String strWhere) {
		return findAllByWhere(clazz, strWhere, null);
	}

	public <T> List<T> findAllByWhere(Class<T> clazz, String strWhere, String orderBy) {
		return select(clazz, tableOf(clazz), strWhere, orderBy);
	}

	public <T> List<T> findAllWithTableName(Class<T> clazz, String tableName) {
		return select(clazz, tableName, null, null);
	}

	/** First row of tableName matching strWhere, or null. */
	public <T> T findByWhereWithTableName(Class<T> clazz, String tableName, String strWhere) {
		List<T> found = select(clazz, tableName, strWhere, null);
		return found.isEmpty() ? null : found.get(0);
	}

	/** Runs the caller's SELECT as given and maps each row to a new T. */
	public <T> List<T> findAllBySql(Class<T> clazz, String sql) {
		return read(clazz, db.rawQuery(sql, null));
	}

	// ---- internals

	private <T> List<T> select(Class<T> clazz, String table, String where, String orderBy) {
		ensureTable(clazz, table);
		StringBuilder sql = new StringBuilder("SELECT * FROM ").append(quote(table));
		if (where != null && where.trim().length() > 0) {
			sql.append(" WHERE ").append(where);
		}
		if (orderBy != null && orderBy.trim().length() > 0) {
			sql.append(" ORDER BY ").append(orderBy);
		}
		return read(clazz, db.rawQuery(sql.toString(), null));
	}

	private <T> List<T> read(Class<T> clazz, Cursor c) {
		Entity e = entity(clazz);
		List<T> list = new ArrayList<T>();
		try {
			String[] names = c.getColumnNames();
			Field[] fields = new Field[names.length];
			for (int i = 0; i < names.length; i++) {
				fields[i] = e.field(names[i]);
			}
			while (c.moveToNext()) {
				T item = e.newInstance(clazz);
				for (int i = 0; i < names.length; i++) {
					if (fields[i] != null && !c.isNull(i)) {
						setField(item, fields[i], c, i);
					}
				}
				list.add(item);
			}
		} finally {
			c.close();
		}
		return list;
	}

	private Entity ensureTable(Class<?> clazz, String table) {
		Entity e = entity(clazz);
		StringBuilder sql = new StringBuilder("CREATE TABLE IF NOT EXISTS ").append(quote(table)).append(" (");
		if (e.id == null || e.idIsNumber) {
			sql.append("\"id\" INTEGER PRIMARY KEY AUTOINCREMENT");
		} else {
			sql.append(quote(e.id.getName())).append(' ').append(sqlType(e.id.getType())).append(" PRIMARY KEY");
		}
		for (Field f : e.columns) {
			sql.append(", ").append(quote(f.getName())).append(' ').append(sqlType(f.getType()));
		}
		db.execSQL(sql.append(')').toString());
		return e;
	}

	private static void setField(Object target, Field f, Cursor c, int i) {
		Class<?> t = f.getType();
		Object v;
		if (t == String.class) {
			v = c.getString(i);
		} else if (t == int.class || t == Integer.class) {
			v = c.getInt(i);
		} else if (t == long.class || t == Long.class) {
			v = c.getLong(i);
		} else if (t == short.class || t == Short.class) {
			v = c.getShort(i);
		} else if (t == byte.class || t == Byte.class) {
			v = (byte) c.getInt(i);
		} else if (t == float.class || t == Float.class) {
			v = c.getFloat(i);
		} else if (t == double.class || t == Double.class) {
			v = c.getDouble(i);
		} else if (t == boolean.class || t == Boolean.class) {
			v = c.getInt(i) != 0;
		} else if (t == char.class || t == Character.class) {
			String s = c.getString(i);
			if (s.length() == 0) {
				return;
			}
			v = s.charAt(0);
		} else if (t == Date.class) {
			v = new Date(c.getLong(i));
		} else {
			return;
		}
		try {
			f.set(target, v);
		} catch (IllegalAccessException e) {
			throw new IllegalStateException(e);
		}
	}

	private static void putValue(ContentValues cv, String key, Object v) {
		if (v instanceof String) {
			cv.put(key, (String) v);
		} else if (v instanceof Integer || v instanceof Short || v instanceof Byte) {
			cv.put(key, ((Number) v).intValue());
		} else if (v instanceof Long) {
			cv.put(key, (Long) v);
		} else if (v instanceof Float) {
			cv.put(key, (Float) v);
		} else if (v instanceof Double) {
			cv.put(key, (Double) v);
		} else if (v instanceof Boolean) {
			cv.put(key, ((Boolean) v) ? 1 : 0);
		} else if (v instanceof Character) {
			cv.put(key, v.toString());
		} else if (v instanceof Date) {
			cv.put(key, ((Date) v).getTime());
		}
	}

	private static String sqlType(Class<?> t) {
		if (t == String.class || t == char.class || t == Character.class) {
			return "TEXT";
		}
		if (t == float.class || t == Float.class || t == double.class || t == Double.class) {
			return "REAL";
		}
		if (t == int.class || t == Integer.class || t == long.class || t == Long.class
				|| t == short.class || t == Short.class || t == byte.class || t == Byte.class
				|| t == boolean.class || t == Boolean.class || t == Date.class) {
			return "INTEGER";
		}
		return null;
	}

	private static String tableOf(Class<?> clazz) {
		return clazz.getName().replace('.', '_');
	}

	private static String quote(String name) {
		return "\"" + name.replace("\"", "\"\"") + "\"";
	}

	private static String emptyToNull(String s) {
		return s == null || s.trim().length() == 0 ? null : s;
	}

	private static Entity entity(Class<?> clazz) {
		Entity e = ENTITIES.get(clazz);
		if (e == null) {
			e = new Entity(clazz);
			ENTITIES.put(clazz, e);
		}
		return e;
	}

	/** Reflection view of an entity class: its id field and its column fields. */
	private static final class Entity {
		final Field id;
		final boolean idIsNumber;
		final List<Field> columns = new ArrayList<Field>();
		private final Map<String, Field> byName = new HashMap<String, Field>();

		Entity(Class<?> clazz) {
			Field idField = null;
			for (Class<?> k = clazz; k != null && k != Object.class; k = k.getSuperclass()) {
				for (Field f : k.getDeclaredFields()) {
					int mod = f.getModifiers();
					if (Modifier.isStatic(mod) || Modifier.isTransient(mod) || f.isSynthetic()
							|| sqlType(f.getType()) == null) {
						continue;
					}
					String key = f.getName().toLowerCase(Locale.US);
					if (byName.containsKey(key)) {
						continue; // shadowed, or differs only in case (SQLite names ignore case)
					}
					f.setAccessible(true);
					byName.put(key, f);
					if (idField == null && (key.equals("id") || key.equals("_id"))) {
						idField = f;
					} else {
						columns.add(f);
					}
				}
			}
			id = idField;
			Class<?> t = idField == null ? null : idField.getType();
			idIsNumber = t == int.class || t == Integer.class || t == long.class || t == Long.class;
			if (id != null && !id.getName().equals("id") && idIsNumber) {
				byName.put("id", id); // an "_id" field reads the "id" column
			}
		}

		Field field(String column) {
			return byName.get(column.toLowerCase(Locale.US));
		}

		/** Column values of the entity; the numeric id is left to SQLite. */
		ContentValues values(Object entity, boolean skipNulls) {
			ContentValues cv = new ContentValues();
			try {
				if (id != null && !idIsNumber && id.get(entity) != null) {
					putValue(cv, quote(id.getName()), id.get(entity));
				}
				for (Field f : columns) {
					Object v = f.get(entity);
					if (v != null) {
						putValue(cv, quote(f.getName()), v);
					} else if (!skipNulls) {
						cv.putNull(quote(f.getName()));
					}
				}
			} catch (IllegalAccessException e) {
				throw new IllegalStateException(e);
			}
			if (cv.size() == 0 && !skipNulls) {
				cv.putNull("\"id\""); // lets an entity with no columns still insert a row
			}
			return cv;
		}

		void setGeneratedId(Object entity, long rowId) {
			if (id == null || !idIsNumber || rowId < 0) {
				return;
			}
			try {
				Class<?> t = id.getType();
				id.set(entity, t == int.class || t == Integer.class ? (Object) (int) rowId : (Object) rowId);
			} catch (IllegalAccessException e) {
				throw new IllegalStateException(e);
			}
		}

		String idString(Object entity) {
			if (id == null) {
				throw new IllegalArgumentException(entity.getClass().getName() + " has no id field");
			}
			try {
				return String.valueOf(id.get(entity));
			} catch (IllegalAccessException e) {
				throw new IllegalStateException(e);
			}
		}

		<T> T newInstance(Class<T> clazz) {
			try {
				Constructor<T> ctor = clazz.getDeclaredConstructor();
				ctor.setAccessible(true);
				return ctor.newInstance();
			} catch (Exception e) {
				throw new IllegalStateException("cannot create " + clazz.getName(), e);
			}
		}
	}
}
