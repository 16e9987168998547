// Stand-in for TagConnectStatus of the maker's library cn.dalbenor.lib, which is not to be had.
package cn.dalbenor.lib.bluetooth;

public enum TagConnectStatus {
    Disconnected,
    Connecting,
    Connected,
    Disconnecting
}
