// Stand-in for VibratorEx of the maker's library cn.dalbenor.lib, which is not to be had.
package cn.dalbenor.lib;

import android.content.Context;
import android.os.Vibrator;

public class VibratorEx {

    public static void vibrate(Context context, int seconds) {
        vibrator(context).vibrate(seconds * 1000L);
    }

    public static void stop(Context context) {
        vibrator(context).cancel();
    }

    static Vibrator vibrator(Context context) {
        return (Vibrator) context.getSystemService(Context.VIBRATOR_SERVICE);
    }
}
