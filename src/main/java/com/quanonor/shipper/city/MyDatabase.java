/*
 * Looks up provinces and cities in the city.db database that ships in the app's assets, opened
 * through AssetsDatabaseManager. The province and city lists come back as id and name cursors
 * ordered by id, and the caller must close them.
 */
package com.quanonor.shipper.city;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.quanonor.shipper.db.AssetsDatabaseManager;

/**
 * 省市数据, read from the city.db asset. The cursors are returned on their first row.
 */
public class MyDatabase {
	private SQLiteDatabase db;

	public MyDatabase(Context context) {
		AssetsDatabaseManager.initManager(context);
		db = AssetsDatabaseManager.getManager().getDatabase("city.db");
	}

	public Cursor getProvinces() {
		Cursor c = db.query("province", new String[] { "id", "name" }, null, null, null, null, "id");
		// moveToFirst returns false on an empty result and that is not checked, so callers should
		// test getCount before reading.
		c.moveToFirst();
		return c;
	}

	/**
	 * Cities are filtered by province_id, so provinceId is an id taken from getProvinces.
	 */
	public Cursor getCities(String provinceId) {
		Cursor c = db.query("city", new String[] { "id", "name" }, "province_id = ?",
				new String[] { provinceId }, null, null, "id");
		c.moveToFirst();
		return c;
	}

	/**
	 * The adcode (gaode_name) of the first city with this name, or null when there is none.
	 */
	public String getCityCodeToName(String cityName) {
		String code = null;
		Cursor c = db.query("city", new String[] { "gaode_name" }, "name = ?",
				new String[] { cityName }, null, null, null);
		// When several cities share a name only the first row is used. This cursor is closed here,
		// unlike the list queries.
		if (c.moveToFirst()) {
			code = c.getString(0);
		}
		c.close();
		return code;
	}
}
