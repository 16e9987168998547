/*
 * Runs as a sticky foreground service that listens for Bluetooth tag events and turns them into
 * phone alarms. On creation it copies each saved device's connect flag into BT and starts one
 * location service, picked from the saved map choice. Connection, disconnection, "Alert=True" data
 * and RSSI changes lead to startAlarm or stopAlarm. startAlarm shows a dialog over the current
 * activity, or stores its title as pending. It also plays the ring and, if enabled, vibrates and
 * flashes. Disconnects and out-of-range readings also call recordLost, which stores the phone's
 * current static position for the tag.
 */
package cn.dalbenor.attendance;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Handler;
import android.os.IBinder;
import android.view.KeyEvent;

import cn.dalbenor.attendance.activity.Activity_tagList;
import cn.dalbenor.attendance.data.Const;
import cn.dalbenor.attendance.data.DeviceInfo;
import cn.dalbenor.attendance.data.LostInfo;
import cn.dalbenor.attendance.db.DBTable_DeviceList;
import cn.dalbenor.attendance.db.DBTable_Lost;
import cn.dalbenor.attendance.locate_service.LocationGaoDeService;
import cn.dalbenor.attendance.locate_service.LocationGoogleService;
import cn.dalbenor.attendance.utils.Mp3;
import cn.dalbenor.attendance.utils.Settings;
import cn.dalbenor.lib.AudioMgr;
import cn.dalbenor.lib.VibratorEx;
import cn.dalbenor.lib.bluetooth.BT;
import cn.dalbenor.lib.bluetooth.OnTagEventHandler;
import cn.dalbenor.lib.bluetooth.Tag;
import cn.dalbenor.lib.bluetooth.TagConnectStatus;
import cn.dalbenor.lib.bluetooth.TagScanEvent;
import cn.dalbenor.lib.hardware.FlashLight;

import java.util.ArrayList;

public class MainService extends Service implements OnTagEventHandler {

    /**
     * Set in onCreate; getInstance returns null until the service has been created.
     */
    static MainService _instance = null;

    Context _context = this;

    public static int NOTIFICATION_ID = 1;

    /**
     * Read by recordLost, where a latitude and longitude of both 0 count as "no position".
     */
    public static double _phoneLatNow = 0;
    public static double _phoneLngNow = 0;
    public static String _phoneAddrNow = "";

    /**
     * Guards startAlarm when avoidRepeatAlarm is true; each alarm start clears it again 10 seconds
     * later.
     */
    private static boolean _isAlarming = false;

    boolean _enableFindPhone = true;

    //gps 服务
    public LocationGaoDeService _gaodeService = null;

    public LocationGoogleService _googleService = null;

    /**
     * Time of the last accepted find-phone alert, used for the 500 ms debounce in onTagData.
     */
    long _tmLastTagData = 0;
    /**
     * Alert title kept while no activity is current; stopAlarm discards it.
     */
    String _pendingAlertTitle = null;
    /**
     * True while a dialog is up; only the dialog's OK button resets it.
     */
    boolean _isShowingAlert = false;

    public static MainService getInstance() {
        return _instance;
    }

    @Override
    public void onCreate() {
        _instance = this;
        BT.listenTagEvent(this, true);

        //设置is需要连接
        for (DeviceInfo info : DBTable_DeviceList.getAll()) {
            // Copies each saved device's flag into BT.
            BT.setNeedConnect(info._mac, info._needConnect);
        }

        // The phone's position comes from the service of the saved map
        if (Settings.get(Const.KEY_MAP_CHOOSE, Const.MAP_GOOGLE).equals(Const.MAP_GAODE)) {
            _gaodeService = new LocationGaoDeService(this);
        } else {
            _googleService = new LocationGoogleService(this);
        }
    }

    @Override
    public void onDestroy() {
        BT.listenTagEvent(this, false);
    }

    public void showNotification() {
        Intent intent = new Intent(this, Activity_tagList.class);
        int flags = intent.getFlags();
        // SINGLE_TOP makes a tap on the notification reuse an Activity_tagList already on top
        // instead of stacking a new one.
        flags |= Intent.FLAG_ACTIVITY_SINGLE_TOP;
        intent.setFlags(flags);
        PendingIntent pi = PendingIntent.getActivity(this, 1, intent,
                PendingIntent.FLAG_UPDATE_CURRENT);
        Notification notification = new Notification.Builder(this)
                .setContentTitle("Dalbenor Attendance")
                .setContentText("Smart wireless attendance machine")
                .setSmallIcon(R.mipmap.ic_launcher)
                .setWhen(System.currentTimeMillis())
                .setContentIntent(pi)
                .setAutoCancel(true)
                .build();
        // The notification ID is shared with cancelNotification.
        startForeground(NOTIFICATION_ID, notification);
    }

    public void cancelNotification() {
        NotificationManager notificationManager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
        notificationManager.cancel(NOTIFICATION_ID);
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        showNotification();
        // Each start command posts the foreground notification again; START_STICKY asks the system
        // to recreate the service after killing it.
        return START_STICKY;
    }

    @Override
    public IBinder onBind(Intent intent) {
        // Binding is not supported; clients use getInstance().
        return null;
    }

    public void EnableFindPhone(boolean enable) {
        _enableFindPhone = enable;
    }

    @Override
    public void onTagScanStatusChanged(TagScanEvent event) {
    }

    @Override
    public void onTagConnectStatusChanged(final String tagMac, TagConnectStatus statusOld, final TagConnectStatus statusNew) {
        // A new connection stops any running alarm first.
        if (statusNew == TagConnectStatus.Connected) {
            stopAlarm();

            //连接提示声音
            if (Settings.get(Const.KEY_CONNECT_PHONE_ALARM, true)) {
                // AudioMgr is initialised again with this context before each play.
                AudioMgr.init(_context);
                Mp3.play(R.raw.ding, 3.0F, false);
            }

            //连接后发送信息给蓝牙
            if (Settings.get(Const.KEY_CONNECT_TAG_ALARM, true)) {
                BT.appendDataToSend(tagMac, "Alert=True");
            }
        } else if (statusNew == TagConnectStatus.Disconnected) {
            //连接失败
            // 首先获取标签是否需要连接
            DeviceInfo info = DBTable_DeviceList.getFirst(tagMac);
            // Disconnect handling needs both the saved flag and the live Tag flag; if either is
            // missing or false, nothing happens, not even recordLost.
            if (info == null) {
                return;
            }

            if (!info._needConnect) {
                return;
            }


            //获取标签
            Tag tag = BT.getTag(tagMac);
            if (tag == null) {
                return;
            }
            //判断是否启动失联报警
            if (!tag._needConnect) {
                return;
            }

            //是否需要提醒
            if (Settings.get(Const.KEY_DISCONN_PHONT_ALARM, true)) {
                String tagName = DBTable_DeviceList.getTagName(tagMac);

                String alertTitle = String.format(_context.getString(R.string.alert_stopAlarm_title_tagLostConnection), tagName);
                // With avoidRepeatAlarm false, this alarm fires even while another is still within
                // its 10 s window.
                startAlarm(alertTitle, false);
            }

            //记录事件
            recordLost(tagMac);
        }
    }

    @Override
    public void onTagData(String tagMac, byte[] data_bytes, String dataStr) {
        //判断本地是否需要连接
        DeviceInfo info = DBTable_DeviceList.getFirst(tagMac);
        if (info == null) {
            return;
        }

        if (!info._needConnect) {
            return;
        }

        // Only this exact payload is handled; any other data is ignored.
        if (dataStr.equals("Alert=True")) {
            if (_enableFindPhone) {
                //防抖
                //设备过度发包引起，延时处理
                if (System.currentTimeMillis() - _tmLastTagData > 500) {
                    String tagName = DBTable_DeviceList.getTagName(tagMac);
                    String alertTitle = String.format(_context.getString(R.string.alert_stopAlarm_title_tagWantFindPhone), tagName);
                    startAlarm(alertTitle, false);

                    _tmLastTagData = System.currentTimeMillis();
                }
            }

            Settings.get(Const.KEY_TAG_BUTTON_FUNCTION, "");
        }
    }

    @Override
    public void onDataSentToTag(String tagMac, byte[] data_bytes, String data_string) {

    }

    @Override
    public void onTagRssiChanged(String tagMac, int rssi_old, int rssi_new) {

        // A reading of -255 on either side ends the handler before any filtering.
        if ((rssi_old == -255) || (rssi_new == -255)) {
            return;
        }

        //判断本地是否需要连接
        DeviceInfo info = DBTable_DeviceList.getFirst(tagMac);
        if (info == null) {
            return;
        }

        if (!info._needConnect) {
            return;
        }
        //低通滤波
        double weightOld = 0.3, weightNew = 0.7;
        // Weighted blend, truncated toward zero: old -61, new -80 gives -18.3 + -56.0 = -74.3,
        // which becomes -74.
        rssi_new = (int) (rssi_old * weightOld + rssi_new * weightNew);

        // 计算距离 超过最大设置发警报
        double distance_now = BT.calculateDistance(rssi_new);
        // Defaults to 10 when unset and is compared directly with the value calculateDistance
        // returns.
        double distance_safe = Settings.get(Const.KEY_SAFE_DISTANCE, 10);
        // This runs on every out-of-range reading. avoidRepeatAlarm suppresses only the repeated
        // alarm; the data send and recordLost still run each time.
        if (distance_now > distance_safe) {
            // 发送一条数据给蓝牙
            BT.appendDataToSend(tagMac, "Alert=True");

            //显示警报
            String tagName = DBTable_DeviceList.getTagName(tagMac);
            String alertTitle = String.format(_context.getString(R.string.alert_stopAlarm_title_outRange), tagName);
            startAlarm(alertTitle, true);

            //记录事件
            recordLost(tagMac);
        }

    }


    public void showPendingAlert() {
        // Does nothing when no title is stored.
        if (_pendingAlertTitle != null) {
            showPendingAlert(_pendingAlertTitle);
            _pendingAlertTitle = null;
        }
    }

    public void showPendingAlert(String alertTitle) {
        Activity currActivity = ActivityMgr.getInstance().currentActivity();

        //如果当前无activity，则暂存，备现实维界面切换到前台
        if (currActivity == null) {
            _pendingAlertTitle = alertTitle;
            return;
        }

        //显示dlg
        if (_isShowingAlert == true) {
            return;
        }
        _isShowingAlert = true;

        AlertDialog dlg = new AlertDialog.Builder(currActivity)
                .setIcon(android.R.drawable.ic_dialog_info)
                .setTitle(alertTitle)
                .setMessage(_context.getString(R.string.alert_stopAlarm_body))
                .setPositiveButton(_context.getString(R.string.ok),
                        new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int whichButton) {
                                //"确定"按钮事件
                                stopAlarm();

                                dialog.dismiss();

                                _isShowingAlert = false;
                            }
                        }
                ).create();
        // With Back blocked by setCancelable(false) and the search key consumed, the OK button is
        // the way to close the dialog.
        dlg.setCancelable(false);
        dlg.setOnKeyListener(new DialogInterface.OnKeyListener() {
            @Override
            public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                if (keyCode == KeyEvent.KEYCODE_SEARCH) {
                    return true;
                } else {
                    return false;
                }
            }
        });

        dlg.show();
    }

    public void startAlarm(String alarmTitle, boolean avoidRepeatAlarm) {

        // Repeats are blocked only when the caller asks for it and an alarm is still inside its
        // window.
        if (avoidRepeatAlarm == true) {
            if (_isAlarming == true) {
                return;
            }
        }


        //正在报警中
        _isAlarming = true;
        //报警10秒后允许重新报警
        Handler handler = new Handler();
        Runnable runnable = new Runnable() {
            @Override
            public void run() {
                _isAlarming = false;
            }
        };
        handler.postDelayed(runnable, 10000);


        showPendingAlert(alarmTitle);

        String ring = Settings.get(Const.KEY_RING_NAME, Const.Ring01);
        // One duration setting, default 10, drives both ring playback and vibration.
        int ringTime = Settings.get(Const.KEY_ALARM_TIME, 10);
        AudioMgr.init(_context);
        Mp3.play(ring, ringTime, true);

        //震动
        if (Settings.get(Const.KEY_VIBRATE, true)) {
            VibratorEx.vibrate(_context, ringTime);
        }
        //手机闪光
        if (Settings.get(Const.KEY_FLASH_LIGHT, true)) {
            // The flash count is fixed at 10 and does not follow ringTime.
            FlashLight.startFlash(10);
        }

    }

    public void stopAlarm() {
        // Clearing the pending title stops a stopped alarm's dialog from appearing later. The flag
        // _isAlarming and any open dialog are left alone.
        _pendingAlertTitle = null;

        //铃声
        Mp3.stop();

        //震动
        VibratorEx.stop(_context);

        //关闭闪光
        FlashLight.stopFlash();
    }

    public void recordLost(String tagMac) {

        // Without a phone position, nothing is recorded.
        if (_phoneLatNow == 0 && _phoneLngNow == 0) {
            return;
        }

        // 同一个地点多次记录
        ArrayList<LostInfo> arrLost = DBTable_Lost.getAll(tagMac);
        // A record less than 10 s old is replaced rather than kept. Example: list [A, B, C] with C
        // 4 s old deletes C, then the loop deletes A, leaving B plus the new record.
        if (arrLost.size() > 0) {
            LostInfo info = arrLost.get(arrLost.size() - 1);
            if (System.currentTimeMillis() - info._timeTick < 10000) {
                DBTable_Lost.delete(info._mac, info._timeTick);
                arrLost.remove(info);
            }
        }

        // Deletes the oldest entries of the list until at most one remains, so after the insert
        // this tag has two records from that list.
        while (arrLost.size() >= 2) {
            LostInfo info = arrLost.get(0);
            DBTable_Lost.delete(info._mac, info._timeTick);
            arrLost.remove(info);
        }

        //存储丢失记录
        LostInfo info = new LostInfo();
        info._mac = tagMac;
        info._timeTick = System.currentTimeMillis();
        info._lat = _phoneLatNow;
        info._lng = _phoneLngNow;
        info._addr = _phoneAddrNow;
        DBTable_Lost.insert(info);
    }
}
