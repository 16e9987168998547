/*
 * Holds a tag's MAC, display name and need-connect flag; the tag list toggles and persists that
 * flag.
 */
package cn.dalbenor.attendance.data;

//存储在本地数据库中标签信息
public class DeviceInfo {
    public String _mac;
    public String _name;
    public boolean _needConnect = false;

    public DeviceInfo() {
    }

    public DeviceInfo(String mac, String name, boolean needConnect) {
        _mac = mac;
        _name = name;
        _needConnect = needConnect;
    }
}
