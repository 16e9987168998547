/*
 * Drives the tag list screen with tag events sent through BT's device-side methods. A found tag
 * must be saved only once. Each row must follow its tag's signal, distance and connection state,
 * and the row's switch must save the connect flag and pass it to BT. Clicking a row must open the
 * detail screen with the tag's address and name.
 */
package cn.dalbenor.attendance;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;

import cn.dalbenor.attendance.activity.Activity_tagDetail;
import cn.dalbenor.attendance.activity.Activity_tagList;
import cn.dalbenor.attendance.data.Const;
import cn.dalbenor.attendance.db.DBTable_DeviceList;
import cn.dalbenor.lib.bluetooth.BT;
import cn.dalbenor.lib.bluetooth.TagConnectStatus;

import org.junit.Test;
import org.robolectric.Robolectric;

public class TagListTest extends AppTestCase {

    Activity activity;
    ListView list;

    /**
     * Tests save their tags before calling this, so the list has them when it is built.
     */
    void launch() {
        activity = Robolectric.buildActivity(Activity_tagList.class).setup().get();
        list = activity.findViewById(R.id.lv_tags);
    }

    @Test
    public void foundTagIsSavedOnceAndShown() {
        launch();
        BT.deviceFound(MAC, "JW-ALARM");
        // A second report of the same address must add no second record or row.
        BT.deviceFound(MAC, "JW-ALARM");
        assertEquals(1, DBTable_DeviceList.getAll().size());
        // A tag found by a scan is saved without the connect flag and is shown under the default
        // name Tag Device, not under its scanned name.
        assertEquals(false, DBTable_DeviceList.getFirst(MAC)._needConnect);
        assertEquals(1, list.getCount());
        assertEquals("Tag Device", text(row(list, 0), R.id.tv_tag_name));
    }

    @Test
    public void rowsFollowTheTagsSignalDistanceAndState() {
        saveTag(MAC, "Keys", true);
        saveTag("A4:C1:38:00:00:02", "Bag", false);
        launch();
        BT.deviceConnectStatus(MAC, TagConnectStatus.Connected);
        BT.deviceRssi(MAC, -65);

        View connected = row(list, 0);
        // One reading of -65 averages to -65, and 10^((-59 + 65) / 20) = 10^0.3 ≈ 1.995 m, which
        // shows as 2.0m.
        assertEquals("2.0m", text(connected, R.id.tv_distance));
        assertEquals("Connected", text(connected, R.id.tv_tag_connection_state));
        // BT.calculateSignalGrid(-65) = (-65 + 110) / 10 = 4 bars, so the fourth and fifth bar
        // images are expected to differ.
        assertEquals(R.drawable.wuxianlianjie_08, bar(connected, R.id.iv_signalNumber_04));
        assertEquals(R.drawable.wuxianlianjie_09, bar(connected, R.id.iv_signalNumber_05));

        View unknown = row(list, 1);
        // The second tag had no reading and no status event, so it shows no distance and shows
        // Disconnected.
        assertEquals("", text(unknown, R.id.tv_distance));
        assertEquals("Disconnected", text(unknown, R.id.tv_tag_connection_state));
    }

    static int bar(View row, int id) {
        // Compares bars by the resource id that the shadow drawable records for where it was
        // created from.
        return shadowOf(((ImageView) row.findViewById(id)).getDrawable()).getCreatedFromResId();
    }

    @Test
    public void connectionSwitchSavesTheFlagAndTellsBtAndARowOpensTheDetail() {
        saveTag(MAC, "Keys", false);
        launch();
        // The switch is expected to turn the flag on in the table and in BT. BT.setNeedConnect
        // creates BT's tag entry when it is missing, so getTag does not return null.
        row(list, 0).findViewById(R.id.rl_tag_connection_button).performClick();
        assertTrue(DBTable_DeviceList.getFirst(MAC)._needConnect);
        assertTrue(BT.getTag(MAC)._needConnect);

        row(list, 0).performClick();
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(Activity_tagDetail.class.getName(), intent.getComponent().getClassName());
        assertEquals(MAC, intent.getStringExtra(Const.KEY_DEVICES_MAC));
        assertEquals("Keys", intent.getStringExtra(Const.KEY_DEVICES_NAME));
    }
}
