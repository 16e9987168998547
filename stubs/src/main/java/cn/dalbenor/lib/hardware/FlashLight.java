// Stand-in for FlashLight of the maker's library cn.dalbenor.lib: the camera flash is a device, so
// this only keeps whether it is flashing.
package cn.dalbenor.lib.hardware;

public class FlashLight {

    static boolean _isFlashing = false;

    public static void startFlash(int times) {
        _isFlashing = true;
    }

    public static void stopFlash() {
        _isFlashing = false;
    }

    public static boolean isFlashing() {
        return _isFlashing;
    }
}
