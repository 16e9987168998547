/*
 * Records where and when a tag was lost: its MAC, time, coordinates and address.
 */
package cn.dalbenor.attendance.data;

import cn.dalbenor.attendance.db.DBTable_DeviceList;

import java.util.Date;

public class LostInfo {
    public String _mac;
    public long   _timeTick;
    public double _lat;
    public double _lng;
    public String _addr;

    public LostInfo() {
    }

    public LostInfo(String mac, long timeTick, double lat, double lng, String addr) {
        _mac = mac;
        _timeTick = timeTick;
        _lat = lat;
        _lng = lng;
        _addr = addr;
    }
    /**
     * _timeTick is read as milliseconds since the epoch.
     */
    public Date getTime(){
        return new Date(_timeTick);
    }

    /**
     * The name is not stored; it is looked up in the device table by MAC on each call.
     */
    public String getName(){
        return DBTable_DeviceList.getTagName(_mac);
    }
}
