package unnamed;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public final class AppDbHelper extends SQLiteOpenHelper {
	private static String createTableSql = "create table "
			+ "if not exists app_list ( "
			+ "_id integer primary key autoincrement, "
			+ "pkgName text not null , "
			+ "clzName text , "
			+ "lable text , "
			+ "hits integer default 0 , "
			+ "type integer default 0 , "
			+ "unique (pkgName, clzName) ) ";
	
	public AppDbHelper(Context context) {
		this(context, "apps", null, 1);
	}

	private AppDbHelper(Context context, String name,
			SQLiteDatabase.CursorFactory factory, int version) {
		super(context, name, null, 1);
	}
	
	@Override
	public final void onCreate(SQLiteDatabase db) {
		db.execSQL(createTableSql);
	}

	// not used, for now
	@Override
	public final void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
	}
}
