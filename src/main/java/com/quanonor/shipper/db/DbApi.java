/*
 * Maps a gaode_name value to the id column of the city table in the asset database city.db.
 */
package com.quanonor.shipper.db;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

/**
 * 根据高德名称查询城市id
 */

public class DbApi {


	public static String getIdToAdcode(String adcode){
		String id = "0";
		SQLiteDatabase sqliteDatabase = AssetsDatabaseManager.getManager().getDatabase("city.db");
		// The first matching row wins, and "0" comes back when no row matches.
		Cursor c = sqliteDatabase.query("city", new String[]{"id"}, "gaode_name = ? ", new String[]{adcode}, null, null, null);
		while (c.moveToNext()) {
			id = c.getString(0);
			break;
		}
		c.close();
		return id;
	}
}
