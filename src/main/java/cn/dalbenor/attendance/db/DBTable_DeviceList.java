/*
 * Reads and writes the device_list table, one row per saved tag, as DeviceInfo objects. Every read
 * goes through query, which returns rows in insertion (rowid) order. values turns a DeviceInfo
 * into a row for insert and update.
 */
package cn.dalbenor.attendance.db;

import android.content.ContentValues;
import android.database.Cursor;

import cn.dalbenor.attendance.data.DeviceInfo;
import cn.dalbenor.lib.bluetooth.BT;

import java.util.ArrayList;

public class DBTable_DeviceList {

    public static ArrayList<DeviceInfo> getAll() {
        // No filter, so every saved tag is returned in the order it was saved.
        return query(null, null);
    }

    public static DeviceInfo getFirst(String mac) {
        // mac is the table's primary key, so the list holds at most one row; null means the tag is
        // not saved.
        ArrayList<DeviceInfo> list = query("mac = ?", new String[]{mac});
        return list.isEmpty() ? null : list.get(0);
    }

    // The saved name, else BT's default display name
    public static String getTagName(String mac) {
        DeviceInfo info = getFirst(mac);
        return info != null ? info._name : BT.getTagDefaultDisplayName();
    }

    public static void insert(DeviceInfo info) {
        // A mac already saved breaks the key; SQLiteDatabase.insert then returns -1 and adds
        // nothing.
        DB.db().insert("device_list", null, values(info));
    }

    public static void update(DeviceInfo info) {
        // Matches by mac, so a tag with no row is left unsaved.
        DB.db().update("device_list", values(info), "mac = ?", new String[]{info._mac});
    }

    static ContentValues values(DeviceInfo info) {
        ContentValues values = new ContentValues();
        values.put("mac", info._mac);
        values.put("name", info._name);
        // SQLite has no boolean type, so the flag is stored as 1 or 0, and query reads any nonzero
        // value as true.
        values.put("need_connect", info._needConnect ? 1 : 0);
        return values;
    }

    static ArrayList<DeviceInfo> query(String selection, String[] args) {
        ArrayList<DeviceInfo> list = new ArrayList<>();
        try (Cursor c = DB.db().query("device_list", new String[]{"mac", "name", "need_connect"},
                selection, args, null, null, "rowid")) {
            while (c.moveToNext()) {
                // Column indexes follow the projection order: mac, name, need_connect.
                list.add(new DeviceInfo(c.getString(0), c.getString(1), c.getInt(2) != 0));
            }
        }
        return list;
    }
}
