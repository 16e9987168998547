/*
 * Reads, adds and deletes rows of the lost table, each one time a tag was lost, with the phone's
 * latitude, longitude and address, keyed by mac and time_tick.
 */
package cn.dalbenor.attendance.db;

import android.content.ContentValues;
import android.database.Cursor;

import cn.dalbenor.attendance.data.LostInfo;

import java.util.ArrayList;

public class DBTable_Lost {

    // The tag's lost records, oldest first
    public static ArrayList<LostInfo> getAll(String mac) {
        ArrayList<LostInfo> list = new ArrayList<>();
        try (Cursor c = DB.db().query("lost", new String[]{"mac", "time_tick", "lat", "lng", "addr"},
                "mac = ?", new String[]{mac}, null, null, "time_tick")) {
            while (c.moveToNext()) {
                list.add(new LostInfo(c.getString(0), c.getLong(1), c.getDouble(2), c.getDouble(3), c.getString(4)));
            }
        }
        return list;
    }

    public static void insert(LostInfo info) {
        ContentValues values = new ContentValues();
        values.put("mac", info._mac);
        values.put("time_tick", info._timeTick);
        values.put("lat", info._lat);
        values.put("lng", info._lng);
        values.put("addr", info._addr);
        DB.db().insert("lost", null, values);
    }

    public static void delete(String mac, long timeTick) {
        // Bind arguments are text. time_tick has integer affinity, so "1700" still matches 1700,
        // and every row of that tag with exactly that tick is removed.
        DB.db().delete("lost", "mac = ? AND time_tick = ?", new String[]{mac, String.valueOf(timeTick)});
    }
}
