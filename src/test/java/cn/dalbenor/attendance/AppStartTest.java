/*
 * Checks what starting the application sets up: BT's default tag name, Settings, the crash handler
 * and the start of MainService. It then checks the service's foreground notification, which opens
 * the tag list, and that the service gives BT the saved need_connect flags. The last test checks
 * isAppOnForeground against simulated process lists.
 */
package cn.dalbenor.attendance;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.app.Notification;
import android.content.Context;
import android.content.Intent;

import cn.dalbenor.attendance.activity.Activity_tagList;
import cn.dalbenor.attendance.utils.Settings;
import cn.dalbenor.lib.CrashHandler;
import cn.dalbenor.lib.bluetooth.BT;

import org.junit.Test;

import java.util.Arrays;

public class AppStartTest extends AppTestCase {

    @Test
    public void startInitsTheAppAndPutsUpTheNotificationThatOpensTheTagList() {
        // These hold before anything runs in the test, so the application's own start set them up.
        assertEquals("Tag Device", BT.getTagDefaultDisplayName());
        // A key never set returns its default, which shows Settings was set up at start.
        assertTrue(Settings.get("any", true));
        assertTrue(Thread.getDefaultUncaughtExceptionHandler() instanceof CrashHandler);

        // The application asked for MainService at start; startService below is what runs it.
        Intent sent = shadowOf(app).peekNextStartedService();
        assertEquals(MainService.class.getName(), sent.getComponent().getClassName());

        MainService service = startService();
        Notification notification = shadowOf(service).getLastForegroundNotification();
        assertEquals(MainService.NOTIFICATION_ID, shadowOf(service).getLastForegroundNotificationId());
        // Tapping the notification opens the tag list.
        Intent opens = shadowOf(notification.contentIntent).getSavedIntent();
        assertEquals(Activity_tagList.class.getName(), opens.getComponent().getClassName());
    }

    @Test
    public void serviceGivesBtTheSavedConnectFlags() {
        saveTag(MAC, "Keys", true);
        saveTag("A4:C1:38:00:00:02", "Bag", false);
        startService();
        // Each saved tag's need_connect is copied to its BT tag when the service starts.
        assertTrue(BT.getTag(MAC)._needConnect);
        assertFalse(BT.getTag("A4:C1:38:00:00:02")._needConnect);
    }

    @Test
    public void appIsOnForegroundOnlyWhenItsOwnProcessIs() {
        DalbenorAlarmApplication application = (DalbenorAlarmApplication) app;
        ActivityManager manager = (ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE);

        // Another app in the foreground doesn't count; only this package's own process importance
        // is looked at.
        shadowOf(manager).setProcesses(Arrays.asList(
                process("other.app", ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND),
                process(app.getPackageName(), ActivityManager.RunningAppProcessInfo.IMPORTANCE_BACKGROUND)));
        assertFalse(application.isAppOnForeground());

        shadowOf(manager).setProcesses(Arrays.asList(
                process(app.getPackageName(), ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND)));
        assertTrue(application.isAppOnForeground());
    }

    /**
     * Builds a process entry with just the name and importance that isAppOnForeground is tested
     * against.
     */
    static ActivityManager.RunningAppProcessInfo process(String name, int importance) {
        ActivityManager.RunningAppProcessInfo info = new ActivityManager.RunningAppProcessInfo();
        info.processName = name;
        info.importance = importance;
        return info;
    }
}
