/*
 * Keeps one process-wide manager that turns database files shipped in the assets into open
 * SQLiteDatabase objects. initManager must run before getManager. getDatabase then returns a
 * cached connection, or copies the asset into the database folder when no file exists and opens it
 * read-only. Every method is synchronized, so concurrent callers share one copy and one connection
 * per name.
 */
package com.quanonor.shipper.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.HashMap;
import java.util.Map;

/**
 * 打开assets中的数据库: each database is copied from the assets into the app's database folder
 * the first time, then opened read-only and kept open per name.
 */
public class AssetsDatabaseManager {
	private static AssetsDatabaseManager mInstance = null;
	private final Context context;
	private final Map<String, SQLiteDatabase> databases = new HashMap<String, SQLiteDatabase>();

	private AssetsDatabaseManager(Context context) {
		this.context = context;
	}

	/**
	 * Makes the manager for this application; a call for the same application again does nothing.
	 */
	public static synchronized void initManager(Context context) {
		// The application context is kept instead of the caller's, so calls from different screens
		// compare equal and no activity is held.
		Context app = context.getApplicationContext();
		if (mInstance == null || mInstance.context != app) {
			mInstance = new AssetsDatabaseManager(app);
		}
	}

	/**
	 * Null until initManager has run.
	 */
	public static synchronized AssetsDatabaseManager getManager() {
		return mInstance;
	}

	public synchronized SQLiteDatabase getDatabase(String dbfile) {
		SQLiteDatabase db = databases.get(dbfile);
		if (db != null) {
			return db;
		}
		File file = context.getDatabasePath(dbfile);
		// An existing file is reused as it is, so a changed asset is copied again only after that
		// file is deleted.
		if (!file.exists()) {
			try {
				copyAssetsToFilesystem(dbfile, file);
			} catch (IOException e) {
				e.printStackTrace();
				// On a failed copy, null is returned and nothing is cached.
				return null;
			}
		}
		db = SQLiteDatabase.openDatabase(file.getPath(), null, SQLiteDatabase.OPEN_READONLY);
		databases.put(dbfile, db);
		return db;
	}

	private void copyAssetsToFilesystem(String assetsSrc, File des) throws IOException {
		// The database folder may not exist yet on a fresh install, so it is created first.
		des.getParentFile().mkdirs();
		InputStream in = context.getAssets().open(assetsSrc);
		FileOutputStream out = new FileOutputStream(des);
		byte[] buffer = new byte[4096];
		int length;
		while ((length = in.read(buffer)) > 0) {
			out.write(buffer, 0, length);
		}
		in.close();
		out.close();
	}
}
