/*
 * Opens names.db through SQLiteOpenHelper at version 1, with onCreate and onUpgrade left empty, so
 * the table is created in createDataBase instead. Callers run createDataBase before openDataBase.
 * The sqlite_master check makes repeated calls return early, and the class-wide lock keeps two
 * callers from running the script at once.
 */
package elet.mojosudsk;

import android.content.Context;
import android.database.DatabaseUtils;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;

/**
 * The names database: the table names with one row for each day of the year, filled on first use
 * from the script names.sql in the assets.
 */
public class DataBaseHelper extends SQLiteOpenHelper {
	private static final String DB_NAME = "names.db";
	private final Context myContext;

	public DataBaseHelper(Context context) {
		super(context, DB_NAME, null, 1);
		myContext = context;
	}

	/**
	 * Runs the script, one statement a line, unless the table is there already.
	 */
	public void createDataBase() throws IOException {
		synchronized (DataBaseHelper.class) {
			SQLiteDatabase db = getWritableDatabase();
			if (DatabaseUtils.queryNumEntries(db, "sqlite_master", "type=? AND name=?",
					new String[] { "table", "names" }) > 0) {
				return;
			}
			BufferedReader in = new BufferedReader(new InputStreamReader(
					myContext.getAssets().open("names.sql"), "UTF-8"));
			// The whole script runs in one transaction: a failing line throws out of execSQL and
			// leaves it unmarked, so endTransaction rolls back every earlier line and a partial
			// table never passes the check above.
			db.beginTransaction();
			try {
				for (String line; (line = in.readLine()) != null; ) {
					// Blank lines are skipped; every other line must hold one complete statement.
					if (line.trim().length() > 0) {
						db.execSQL(line);
					}
				}
				db.setTransactionSuccessful();
			} finally {
				db.endTransaction();
				in.close();
			}
		}
	}

	public void openDataBase() throws SQLException {
		getReadableDatabase();
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
	}
}
