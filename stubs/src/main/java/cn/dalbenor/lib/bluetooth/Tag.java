// Stand-in for Tag of the maker's library cn.dalbenor.lib, which is not to be had.
package cn.dalbenor.lib.bluetooth;

import java.util.ArrayList;
import java.util.List;

/** One Bluetooth tag as BT knows it. An RSSI of -255 means no reading. */
public class Tag {
    static final int RSSI_AVERAGE_COUNT = 3;

    public final String _mac;
    public boolean _needConnect = false;
    /** What was sent to the tag, oldest first. */
    public final List<String> _dataSent = new ArrayList<>();

    TagConnectStatus _connectStatus = TagConnectStatus.Disconnected;
    final List<Integer> _rssiReadings = new ArrayList<>();

    Tag(String mac) {
        _mac = mac;
    }

    /** The average of the newest readings, or -255 when there is none. */
    public int getRssiAverageNew() {
        if (_rssiReadings.isEmpty()) {
            return -255;
        }
        int sum = 0;
        for (int rssi : _rssiReadings) {
            sum += rssi;
        }
        return sum / _rssiReadings.size();
    }

    public TagConnectStatus getConnectStatus() {
        return _connectStatus;
    }

    int addRssiReading(int rssi) {
        int old = _rssiReadings.isEmpty() ? -255 : _rssiReadings.get(_rssiReadings.size() - 1);
        _rssiReadings.add(rssi);
        if (_rssiReadings.size() > RSSI_AVERAGE_COUNT) {
            _rssiReadings.remove(0);
        }
        return old;
    }
}
