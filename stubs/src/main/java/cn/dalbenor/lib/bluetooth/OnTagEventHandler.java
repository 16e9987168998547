// Stand-in for OnTagEventHandler of the maker's library cn.dalbenor.lib, which is not to be had.
package cn.dalbenor.lib.bluetooth;

public interface OnTagEventHandler {

    void onTagScanStatusChanged(TagScanEvent event);

    void onTagConnectStatusChanged(String tagMac, TagConnectStatus statusOld, TagConnectStatus statusNew);

    void onTagData(String tagMac, byte[] data_bytes, String dataStr);

    void onDataSentToTag(String tagMac, byte[] data_bytes, String data_string);

    void onTagRssiChanged(String tagMac, int rssi_old, int rssi_new);
}
