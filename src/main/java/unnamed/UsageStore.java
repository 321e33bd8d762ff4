package unnamed;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.util.ArrayList;
import java.util.List;

/** The apps' usage records in SQLite. */
final class UsageStore extends SQLiteOpenHelper {

	UsageStore(Context context) {
		// Version 1; onUpgrade does nothing, so raising it leaves the old table unchanged.
		super(context, "usage", null, 1);
	}

	@Override
	public final void onCreate(SQLiteDatabase db) {
		// pkgName is the primary key; "lable" is the stored spelling, used by every read and write
		// here.
		db.execSQL("create table if not exists usage ( pkgName text primary key, lable text, "
				+ "clzName text, type integer, time integer, firstInstallTime integer, "
				+ "lastUpdateTime integer, system integer, extraTime integer )");
	}

	@Override
	public final void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
	}

	/**
	 * Reads every row; an empty table gives an empty list, never null.
	 */
	final List<AppRecord> queryAll() {
		List<AppRecord> records = new ArrayList<AppRecord>();
		Cursor cursor = getReadableDatabase().rawQuery("select * from usage", null);
		try {
			while (cursor.moveToNext()) {
				AppRecord record = new AppRecord();
				record.packageName = cursor.getString(cursor.getColumnIndex("pkgName"));
				record.label = cursor.getString(cursor.getColumnIndex("lable"));
				record.className = cursor.getString(cursor.getColumnIndex("clzName"));
				record.type = cursor.getInt(cursor.getColumnIndex("type"));
				record.time = cursor.getLong(cursor.getColumnIndex("time"));
				record.firstInstallTime = cursor.getLong(cursor.getColumnIndex("firstInstallTime"));
				record.lastUpdateTime = cursor.getLong(cursor.getColumnIndex("lastUpdateTime"));
				// system is stored as 1 or 0; any other value reads as false.
				record.system = cursor.getInt(cursor.getColumnIndex("system")) == 1;
				record.extraTime = cursor.getLong(cursor.getColumnIndex("extraTime"));
				records.add(record);
			}
		} finally {
			cursor.close();
		}
		return records;
	}

	/** The store then holds these records and no others. */
	final synchronized void saveAll(List<AppRecord> records) {
		SQLiteDatabase db = getWritableDatabase();
		db.beginTransaction();
		try {
			// Delete and inserts share one transaction, so a failure keeps the old rows.
			db.delete("usage", null, null);
			for (AppRecord record : records) {
				ContentValues values = new ContentValues();
				values.put("pkgName", record.packageName);
				values.put("lable", record.label);
				values.put("clzName", record.className);
				values.put("type", record.type);
				values.put("time", record.time);
				values.put("firstInstallTime", record.firstInstallTime);
				values.put("lastUpdateTime", record.lastUpdateTime);
				values.put("system", record.system ? 1 : 0);
				values.put("extraTime", record.extraTime);
				// A repeated pkgName in the list fails to insert, so its first record is kept.
				db.insert("usage", null, values);
			}
			db.setTransactionSuccessful();
		} finally {
			db.endTransaction();
		}
	}

	final synchronized void delete(String packageName) {
		getWritableDatabase().delete("usage", "pkgName = ?", new String[]{packageName});
	}
}
