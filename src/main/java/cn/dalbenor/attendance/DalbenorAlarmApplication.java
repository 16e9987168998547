/*
 * Sets up the app when its process starts. It stores itself as a static singleton and hands that
 * instance to each helper module. It then sets up Bluetooth tag scanning and a crash handler, and
 * starts MainService.
 */
package cn.dalbenor.attendance;

import android.app.ActivityManager;
import android.app.Application;
import android.content.Context;

import cn.dalbenor.attendance.db.DB;
import cn.dalbenor.attendance.utils.Mp3;
import cn.dalbenor.attendance.utils.Settings;
import cn.dalbenor.lib.AudioMgr;
import cn.dalbenor.lib.CrashHandler;
import cn.dalbenor.lib.PathHelper;
import cn.dalbenor.lib.bluetooth.BT;
import cn.dalbenor.lib.util.ServiceHelper;

import java.util.List;

public class DalbenorAlarmApplication extends Application {

    /**
     * Assigned in onCreate before init runs, so sharedInstance() returns null for any caller that
     * runs earlier.
     */
    public static DalbenorAlarmApplication mInstance = null;

    Context mContext = this;

    boolean _isPhoneOutOfChina = true;

    public void init() {

        // Every helper gets the instance through sharedInstance(), which works only because
        // onCreate sets mInstance first.
        PathHelper.init(sharedInstance());

        AudioMgr.init(sharedInstance());

        DB.init(sharedInstance());

        Mp3.init(sharedInstance());

        Settings.init(sharedInstance());

        // bt
        BT.init(sharedInstance(), true, 5000);
        // Scanning reports only tags whose name equals one of these two strings.
        BT.addScanFilter_tagNameEqual("JW-ALARM");
        BT.addScanFilter_tagNameEqual("G-Sensor");
        BT.setTagDefaultDisplayName("Tag Device");
        // The filters and display name are set before scanning is turned on.
        BT.setNeedScan_withInterval(true, 2000L, 0L);

        //crash handler
        CrashHandler crashhandler = CrashHandler.getInstance(sharedInstance());
        crashhandler.register();
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // This must stay ahead of init(), or each helper would get null.
        mInstance = this;
        init();

        //打开主服务
        ServiceHelper.ensureServiceRunning(mContext, MainService.class);
    }

    public static DalbenorAlarmApplication sharedInstance() {
        return mInstance;
    }

    // 判断此app 是否 再前台
    public boolean isAppOnForeground() {
        String packageName = getApplicationContext().getPackageName();
        ActivityManager activityManager = (ActivityManager) getApplicationContext().getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningAppProcessInfo> appProcesses = activityManager.getRunningAppProcesses();
        // A null process list is treated as "not in the foreground".
        if (appProcesses == null) return false;

        for (ActivityManager.RunningAppProcessInfo appProcess : appProcesses) {
            // A process counts only if its name equals the package name and its importance is
            // exactly FOREGROUND.
            if (appProcess.processName.equals(packageName) && appProcess.importance == ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND) {
                return true;
            }
        }
        return false;
    }

    // 结束此程序
    @Override
    public void onTerminate() {
        super.onTerminate();
        //结束所有
        ActivityMgr.getInstance().finishAllActivity();
        // After all activities are finished, the whole process is killed.
        System.exit(0);
    }
}
