/*
 * Drives MainService's alarms with simulated BT events on two saved tags: MAC, which needs a
 * connection, and OTHER, which does not. It checks the alert title, the sound, vibration,
 * flashing, data sent to the tag and lost records for each alarm cause. It also checks the
 * find-phone and out-of-range time limits, and that an alert raised with no screen is held back.
 */
package cn.dalbenor.attendance;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.os.Looper;
import android.os.Vibrator;

import cn.dalbenor.attendance.activity.Activity_tagList;
import cn.dalbenor.attendance.db.DBTable_Lost;
import cn.dalbenor.lib.bluetooth.BT;
import cn.dalbenor.lib.bluetooth.TagConnectStatus;
import cn.dalbenor.lib.hardware.FlashLight;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;

import java.time.Duration;
import java.util.Arrays;
import java.util.Collections;

public class AlarmTest extends AppTestCase {
    /**
     * The second tag, saved with need_connect false.
     */
    static final String OTHER = "A4:C1:38:00:00:02";

    MainService service;

    @Before
    public void setUp() {
        saveTag(MAC, "Keys", true);
        saveTag(OTHER, "Bag", false);
        service = startService();
        // A phone position is set before any alarm, so lost records have coordinates.
        MainService._phoneLatNow = 31.2;
        MainService._phoneLngNow = 121.5;
    }

    static void launchScreen() {
        // setup runs the tag list through create, start and resume, so a screen is in front and
        // Activity_base shows any held alert.
        Robolectric.buildActivity(Activity_tagList.class).setup();
    }

    static String alertTitle() {
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        // A dismissed dialog reads as null, so tests can tell that an alarm has ended.
        return dialog != null && dialog.isShowing() ? shadowOf(dialog).getTitle().toString() : null;
    }

    static void pressOk() {
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // Idles the main looper so work posted by the OK button has run before the asserts.
        shadowOf(Looper.getMainLooper()).idle();
    }

    boolean vibrating() {
        return shadowOf((Vibrator) app.getSystemService(Context.VIBRATOR_SERVICE)).isVibrating();
    }

    void assertAlarm(String title) {
        assertEquals(title, alertTitle());
        // ring01 is expected because no ring name is saved, and Ring01 is the default.
        assertEquals(sound(R.raw.ring01), playing());
        assertTrue(vibrating());
        assertTrue(FlashLight.isFlashing());
    }

    @Test
    public void connectStopsTheAlarmPlaysDingAndAlertsTheTag() {
        // An alarm is already sounding. On connect it is replaced by the ding, vibration and
        // flashing end, and the tag gets exactly one "Alert=True".
        service.startAlarm("earlier", false);
        BT.deviceConnectStatus(MAC, TagConnectStatus.Connected);
        assertEquals(sound(R.raw.ding), playing());
        assertFalse(vibrating());
        assertFalse(FlashLight.isFlashing());
        assertEquals(Collections.singletonList("Alert=True"), BT.getTag(MAC)._dataSent);
    }

    @Test
    public void lostConnectionAlarmsOnlyForATagThatNeedsOneAndOkStopsIt() {
        launchScreen();
        // OTHER does not need a connection, so losing it gives no alert, no sound and no lost
        // record.
        BT.deviceConnectStatus(OTHER, TagConnectStatus.Disconnected);
        assertNull(alertTitle());
        assertNull(playing());
        assertTrue(DBTable_Lost.getAll(OTHER).isEmpty());

        // MAC needs a connection: a full alarm and exactly one lost record.
        BT.deviceConnectStatus(MAC, TagConnectStatus.Disconnected);
        assertAlarm("Keys lost connection");
        assertEquals(1, DBTable_Lost.getAll(MAC).size());

        // OK ends the dialog, the sound, vibration and flashing together.
        pressOk();
        assertNull(alertTitle());
        assertNull(playing());
        assertFalse(vibrating());
        assertFalse(FlashLight.isFlashing());
    }

    @Test
    public void tagButtonFindsThePhoneOncePer500msWhenEnabled() {
        launchScreen();
        BT.deviceSendsData(MAC, "Alert=True");
        assertAlarm("Keys is looking for the phone");
        pressOk();

        // A second press right after the first is ignored; after 600 ms, more than 500, the next
        // press rings again.
        BT.deviceSendsData(MAC, "Alert=True");
        assertNull(playing());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
        BT.deviceSendsData(MAC, "Alert=True");
        assertEquals(sound(R.raw.ring01), playing());
        pressOk();

        // With find-phone off, a press never rings, even after the time limit has passed.
        service.EnableFindPhone(false);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
        BT.deviceSendsData(MAC, "Alert=True");
        assertNull(playing());
    }

    @Test
    public void outOfRangeAlertsTheTagAndAlarmsWhenTheFilteredReadingIsTooFar() {
        launchScreen();
        // A far reading followed by a near one raises nothing and sends nothing to the tag.
        BT.deviceRssi(MAC, -100);
        BT.deviceRssi(MAC, -60);
        assertNull(playing());
        assertTrue(BT.getTag(MAC)._dataSent.isEmpty());

        // Another far reading is enough: the tag is sent "Alert=True", the phone alarms, and one
        // lost record is written.
        BT.deviceRssi(MAC, -100);
        assertAlarm("Keys is out of range");
        assertEquals(Collections.singletonList("Alert=True"), BT.getTag(MAC)._dataSent);
        assertEquals(1, DBTable_Lost.getAll(MAC).size());
    }

    @Test
    public void repeatGuardHoldsOutOfRangeFor10sButNotALostConnection() {
        launchScreen();
        // Two far readings in a row are enough for an alarm here.
        BT.deviceRssi(MAC, -100);
        BT.deviceRssi(MAC, -100);
        pressOk();

        // Inside the 10 s hold a new out-of-range event makes no sound, but the tag still gets a
        // second "Alert=True".
        BT.deviceRssi(MAC, -100);
        assertNull(playing());
        assertEquals(Arrays.asList("Alert=True", "Alert=True"), BT.getTag(MAC)._dataSent);
        // The hold covers only out-of-range; a lost connection alarms at once.
        BT.deviceConnectStatus(MAC, TagConnectStatus.Disconnected);
        assertAlarm("Keys lost connection");
        pressOk();

        // After 10 s out-of-range alarms again.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(10));
        BT.deviceRssi(MAC, -100);
        assertAlarm("Keys is out of range");
    }

    @Test
    public void alertWithNoScreenIsKeptUntilOneComesToTheFront() {
        // With no screen up the alert is held, then shown once the tag list comes to the front.
        BT.deviceConnectStatus(MAC, TagConnectStatus.Disconnected);
        assertNull(alertTitle());
        launchScreen();
        assertEquals("Keys lost connection", alertTitle());
    }
}
