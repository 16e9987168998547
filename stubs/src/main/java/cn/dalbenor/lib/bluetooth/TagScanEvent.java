// Stand-in for TagScanEvent of the maker's library cn.dalbenor.lib, which is not to be had.
package cn.dalbenor.lib.bluetooth;

/** A tag that a scan found. */
public class TagScanEvent {
    public final String _mac;
    public final String _name;

    public TagScanEvent(String mac, String name) {
        _mac = mac;
        _name = name;
    }
}
