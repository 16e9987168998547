/*
 * Opens the app's SQLite file with two tables: device_list, one row per saved tag keyed by mac,
 * and lost, the lost records. The DBTable classes reach it through db(), so init must run before
 * any of them.
 */
package cn.dalbenor.attendance.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

// The app's database: the saved tags and their lost records
public class DB extends SQLiteOpenHelper {
    /**
     * Null until init; db() dereferences it with no check.
     */
    static DB _instance = null;

    DB(Context context) {
        // Schema version 1; onCreate builds the tables when the file is first made.
        super(context, "attendance.db", null, 1);
    }

    public static void init(Context context) {
        _instance = new DB(context);
    }

    static SQLiteDatabase db() {
        return _instance.getWritableDatabase();
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // mac is the primary key, so a second row for a mac is refused. lost has no key, so
        // repeated records are all kept.
        db.execSQL("CREATE TABLE device_list (mac TEXT PRIMARY KEY, name TEXT, need_connect INTEGER)");
        db.execSQL("CREATE TABLE lost (mac TEXT, time_tick INTEGER, lat REAL, lng REAL, addr TEXT)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }
}
