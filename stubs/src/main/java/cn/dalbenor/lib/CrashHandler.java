// Stand-in for CrashHandler of the maker's library cn.dalbenor.lib, which is not to be had.
package cn.dalbenor.lib;

import android.content.Context;
import android.util.Log;

/** Logs an uncaught exception, then hands it on to the handler that was there before. */
public class CrashHandler implements Thread.UncaughtExceptionHandler {

    static CrashHandler _instance = null;

    Thread.UncaughtExceptionHandler _previous = null;

    public static synchronized CrashHandler getInstance(Context context) {
        if (_instance == null) {
            _instance = new CrashHandler();
        }
        return _instance;
    }

    public void register() {
        if (Thread.getDefaultUncaughtExceptionHandler() != this) {
            _previous = Thread.getDefaultUncaughtExceptionHandler();
            Thread.setDefaultUncaughtExceptionHandler(this);
        }
    }

    @Override
    public void uncaughtException(Thread thread, Throwable ex) {
        Log.e("CrashHandler", "uncaught exception in " + thread.getName(), ex);
        if (_previous != null) {
            _previous.uncaughtException(thread, ex);
        }
    }
}
