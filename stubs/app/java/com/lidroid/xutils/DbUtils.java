// Stand-in for xUtils' DbUtils (xUtils is not served): a small working replacement over android.database.sqlite.
// Each entity class gets a table named after the class, one column per declared field; a field "id" is the key.
package com.lidroid.xutils;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.lidroid.xutils.exception.DbException;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.List;

public class DbUtils {

	private static DbUtils instance;
	private final Context context;
	private final SQLiteDatabase db;

	private DbUtils(Context context) {
		this.context = context;
		db = context.openOrCreateDatabase("xUtils.db", Context.MODE_PRIVATE, null);
	}

	public static synchronized DbUtils create(Context context) {
		if (instance == null || instance.context != context || !instance.db.isOpen()) {
			instance = new DbUtils(context);
		}
		return instance;
	}

	public void save(Object entity) throws DbException {
		try {
			ContentValues values = new ContentValues();
			Field idField = null;
			for (Field f : fields(entity.getClass())) {
				Object v = f.get(entity);
				if (f.getName().equals("id")) {
					idField = f;
				} else if (v != null) {
					values.put(f.getName(), v.toString());
				}
			}
			long rowId = db.insertOrThrow(table(entity.getClass()), null, values);
			if (idField != null && idField.getType() == int.class) {
				idField.setInt(entity, (int) rowId);
			} else if (idField != null && idField.getType() == long.class) {
				idField.setLong(entity, rowId);
			}
		} catch (Exception e) {
			throw new DbException(e);
		}
	}

	public <T> List<T> findAll(Class<T> entityType) throws DbException {
		List<T> result = new ArrayList<T>();
		try {
			// A missing table is created here and gives an empty list, whereas xUtils findAll
			// gives null for a table that does not exist.
			Cursor c = db.query(table(entityType), null, null, null, null, null, "id");
			try {
				while (c.moveToNext()) {
					T entity = entityType.newInstance();
					for (Field f : fields(entityType)) {
						int i = c.getColumnIndex(f.getName());
						if (i >= 0 && !c.isNull(i)) {
							set(entity, f, c.getString(i));
						}
					}
					result.add(entity);
				}
			} finally {
				c.close();
			}
		} catch (Exception e) {
			throw new DbException(e);
		}
		return result;
	}

	public void deleteAll(Class<?> entityType) throws DbException {
		try {
			db.delete(table(entityType), null, null);
		} catch (Exception e) {
			throw new DbException(e);
		}
	}

	private String table(Class<?> type) {
		String name = type.getName().replace('.', '_');
		StringBuilder sql = new StringBuilder("CREATE TABLE IF NOT EXISTS " + name + " (id INTEGER PRIMARY KEY AUTOINCREMENT");
		for (Field f : fields(type)) {
			if (!f.getName().equals("id")) {
				sql.append(", ").append(f.getName());
			}
		}
		db.execSQL(sql.append(")").toString());
		return name;
	}

	private static List<Field> fields(Class<?> type) {
		List<Field> list = new ArrayList<Field>();
		for (Field f : type.getDeclaredFields()) {
			if (!Modifier.isStatic(f.getModifiers()) && !Modifier.isTransient(f.getModifiers())) {
				f.setAccessible(true);
				list.add(f);
			}
		}
		return list;
	}

	/**
	 * Fields of other types, such as double or Date, are left at their defaults here, while xUtils
	 * converts them.
	 */
	private static void set(Object entity, Field f, String v) throws IllegalAccessException {
		Class<?> t = f.getType();
		if (t == int.class || t == Integer.class) {
			f.set(entity, Integer.valueOf(v));
		} else if (t == long.class || t == Long.class) {
			f.set(entity, Long.valueOf(v));
		} else if (t == boolean.class || t == Boolean.class) {
			f.set(entity, Boolean.valueOf(v));
		} else if (t == String.class) {
			f.set(entity, v);
		}
	}
}
