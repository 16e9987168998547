// Stand-in for BT of the maker's library cn.dalbenor.lib, which is not to be had. A Bluetooth tag
// is a device: the methods under "device side" play one (for tests and the start) and call every
// listening handler as the library would. Main code does not call them.
package cn.dalbenor.lib.bluetooth;

import android.content.Context;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class BT {
    /** RSSI measured at one metre from a tag, and the path loss exponent of free space. */
    static final int RSSI_AT_ONE_METRE = -59;
    static final double PATH_LOSS_EXPONENT = 2.0;

    static final Map<String, Tag> _tags = new HashMap<>();
    static final List<String> _scanFilterNames = new ArrayList<>();
    static final List<OnTagEventHandler> _handlers = new ArrayList<>();
    static String _tagDefaultDisplayName = "";
    static boolean _needScan = false;

    /** Starts from no tags, filters or listeners. The stand-in has no radio to set up. */
    public static void init(Context context, boolean autoConnect, int connectTimeoutMs) {
        _tags.clear();
        _scanFilterNames.clear();
        _handlers.clear();
        _needScan = false;
    }

    public static void addScanFilter_tagNameEqual(String name) {
        _scanFilterNames.add(name);
    }

    public static void setTagDefaultDisplayName(String name) {
        _tagDefaultDisplayName = name;
    }

    public static String getTagDefaultDisplayName() {
        return _tagDefaultDisplayName;
    }

    public static void setNeedScan_withInterval(boolean needScan, long scanMs, long pauseMs) {
        _needScan = needScan;
    }

    public static void listenTagEvent(OnTagEventHandler handler, boolean listen) {
        _handlers.remove(handler);
        if (listen) {
            _handlers.add(handler);
        }
    }

    public static void setNeedConnect(String mac, boolean needConnect) {
        tag(mac)._needConnect = needConnect;
    }

    public static void appendDataToSend(String mac, String data) {
        tag(mac)._dataSent.add(data);
        for (OnTagEventHandler handler : handlers()) {
            handler.onDataSentToTag(mac, data.getBytes(StandardCharsets.UTF_8), data);
        }
    }

    public static Tag getTag(String mac) {
        return _tags.get(mac);
    }

    /** Log-distance path loss: the distance in metres at which a tag is read with this RSSI. */
    public static double calculateDistance(int rssi) {
        return Math.pow(10, (RSSI_AT_ONE_METRE - rssi) / (10 * PATH_LOSS_EXPONENT));
    }

    /** 0 to 5 signal bars: one bar for each 10 dB above -110. */
    public static int calculateSignalGrid(int rssi) {
        return Math.max(0, Math.min(5, (rssi + 110) / 10));
    }

    static Tag tag(String mac) {
        Tag tag = _tags.get(mac);
        if (tag == null) {
            tag = new Tag(mac);
            _tags.put(mac, tag);
        }
        return tag;
    }

    static List<OnTagEventHandler> handlers() {
        return new ArrayList<>(_handlers);
    }

    // ---- device side ----

    /** A scan finds a tag: reported when scanning is on and its name passes the filters. */
    public static void deviceFound(String mac, String name) {
        if (!_needScan || !(_scanFilterNames.isEmpty() || _scanFilterNames.contains(name))) {
            return;
        }
        tag(mac);
        for (OnTagEventHandler handler : handlers()) {
            handler.onTagScanStatusChanged(new TagScanEvent(mac, name));
        }
    }

    public static void deviceConnectStatus(String mac, TagConnectStatus status) {
        Tag tag = tag(mac);
        TagConnectStatus old = tag._connectStatus;
        tag._connectStatus = status;
        for (OnTagEventHandler handler : handlers()) {
            handler.onTagConnectStatusChanged(mac, old, status);
        }
    }

    public static void deviceSendsData(String mac, String data) {
        tag(mac);
        for (OnTagEventHandler handler : handlers()) {
            handler.onTagData(mac, data.getBytes(StandardCharsets.UTF_8), data);
        }
    }

    public static void deviceRssi(String mac, int rssi) {
        int old = tag(mac).addRssiReading(rssi);
        for (OnTagEventHandler handler : handlers()) {
            handler.onTagRssiChanged(mac, old, rssi);
        }
    }
}
