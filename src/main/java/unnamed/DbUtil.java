/*
 * Helpers for writing rows to SQLite: a single insert that replaces on conflict, and a batch
 * insert that compiles one INSERT OR REPLACE statement and runs it for every row inside a single
 * transaction.
 */
package unnamed;

import android.content.ContentValues;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;
import android.util.Log;

import java.util.ArrayList;
import java.util.Map;
import java.util.Set;

public final class DbUtil {

    /**
     * Returns the new row id narrowed to int, or -1 when insertWithOnConflict fails or throws.
     */
    public static int insertOrReplace(SQLiteDatabase db, String tableName, ContentValues values, int flag) {
        int temp = -1;
        try {
            long result = db.insertWithOnConflict(tableName, tableName, values, SQLiteDatabase.CONFLICT_REPLACE);
            temp = (int) result;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return temp;
    }

    public static int batchInsert(SQLiteDatabase db, String table, ContentValues[] values) {
        if (db != null && values != null && values.length > 0) {
            // The column list comes only from the first row's keys. Later rows are bound by those
            // keys, so extra keys in them are ignored and missing or null values bind as an empty
            // string.
            ContentValues tempValues = values[0];
            ArrayList<String> keys = new ArrayList<String>();
            Set<Map.Entry<String, Object>> set = tempValues.valueSet();
            for (Map.Entry<String, Object> entry : set) {
                keys.add(entry.getKey());
            }
            int size = keys.size();
            // For keys id and name this builds INSERT OR REPLACE INTO table ( id , name ) values (
            // ? , ? ), with one placeholder per key.
            StringBuilder sql_prepared = new StringBuilder("INSERT OR REPLACE INTO " + table + " ( ");
            for (int i = 0; i < size; i++) {
                if (i == size - 1) {
                    sql_prepared.append(" " + keys.get(i) + " ");
                } else {
                    sql_prepared.append(" " + keys.get(i) + " , ");
                }
            }
            sql_prepared.append(" ) values ( ");
            for (int i = 0; i < size; i++) {
                if (i == size - 1) {
                    sql_prepared.append(" ? ");
                } else {
                    sql_prepared.append(" ? , ");
                }
            }
            sql_prepared.append(" ) ");
            // This is compiled outside the try, so a compile failure propagates to the caller
            // instead of returning -1.
            SQLiteStatement statement = db.compileStatement(sql_prepared.toString());
            db.beginTransaction();  //手动设置开始事务
            try {
                long t = System.currentTimeMillis();
                for (ContentValues value : values) {
                    // A null row returns -1 before setTransactionSuccessful, so endTransaction in
                    // finally rolls back every row inserted so far.
                    if (value == null) {
                        return -1;
                    }
                    String[] args = new String[size];
                    for (int i = 0; i < size; i++) {
                        String keyTemp = keys.get(i);
                        String temp = value.getAsString(keyTemp);
                        temp = temp == null ? "" : temp;
                        args[i] = temp;
                    }
                    statement.bindAllArgsAsStrings(args);
                    statement.executeInsert();
                }
                db.setTransactionSuccessful();  //设置事务处理成功，不设置会自动回滚不提交
                Log.e("time", "insert time " + (System.currentTimeMillis() - t));
                return 1;
            } catch (Exception e) {
                Log.e("DBUtil ", "批量插入失败");
                e.printStackTrace();
                return -1;
            } finally {
                db.endTransaction();    //处理完成
                statement.close();
            }
        }
        // A null db or empty input also reports 1, although nothing was written.
        return 1;
    }


}
