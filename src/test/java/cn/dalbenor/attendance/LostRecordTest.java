/*
 * Checks three things. Location fixes must become MainService's static phone position and geocoded
 * address. recordLost must store, merge and trim a tag's lost records. The detail screen must list
 * those records. Fixes go through the shadow LocationManager and reach listeners when the main
 * looper idles, and idling for a duration also moves the clock that the records are stamped with.
 */
package cn.dalbenor.attendance;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.location.Address;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import android.widget.ListView;

import cn.dalbenor.attendance.activity.Activity_tagDetail;
import cn.dalbenor.attendance.data.Const;
import cn.dalbenor.attendance.data.LostInfo;
import cn.dalbenor.attendance.db.DBTable_Lost;
import cn.dalbenor.attendance.utils.Settings;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.time.Duration;
import java.util.Collections;
import java.util.List;
import java.util.Locale;

public class LostRecordTest extends AppTestCase {

    void fix(String provider, double lat, double lng) {
        Location location = new Location(provider);
        location.setLatitude(lat);
        location.setLongitude(lng);
        // Only listeners registered for this provider get the fix; the idle then runs any
        // callbacks posted to the main looper.
        shadowOf((LocationManager) app.getSystemService(Context.LOCATION_SERVICE)).simulateLocation(location);
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void gpsFixSetsThePhonePositionAndAddress() {
        MainService service = startService();
        Address address = new Address(Locale.US);
        address.setAddressLine(0, "1 Bund Road");
        // The shadow geocoder returns this list for any coordinates, so its first address line is
        // expected as the phone's address.
        shadowOf(service._googleService._geocoder).setFromLocation(Collections.singletonList(address));
        fix(LocationManager.GPS_PROVIDER, 31.2, 121.5);
        assertEquals(31.2, MainService._phoneLatNow, 0);
        assertEquals(121.5, MainService._phoneLngNow, 0);
        assertEquals("1 Bund Road", MainService._phoneAddrNow);
    }

    @Test
    public void gaoDeMapTakesTheNetworkProvider() {
        // Set before the service starts, because the test expects this choice to decide whether
        // _googleService is created.
        Settings.set(Const.KEY_MAP_CHOOSE, Const.MAP_GAODE);
        MainService service = startService();
        assertNull(service._googleService);
        fix(LocationManager.NETWORK_PROVIDER, 39.9, 116.4);
        assertEquals(39.9, MainService._phoneLatNow, 0);
    }

    @Test
    public void recordLostNeedsAPositionMergesWithin10sAndKeepsTwo() {
        MainService service = startService();
        // After setup the latitude and longitude are both 0, so nothing is stored; setting only
        // the latitude next is enough for a record.
        service.recordLost(MAC);
        assertTrue(DBTable_Lost.getAll(MAC).isEmpty());

        MainService._phoneLatNow = 31.2;
        service.recordLost(MAC);
        long first = DBTable_Lost.getAll(MAC).get(0)._timeTick;
        // Five seconds falls inside the 10 s window, so the one record stays the only one but
        // takes the new time.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        service.recordLost(MAC);
        List<LostInfo> lost = DBTable_Lost.getAll(MAC);
        assertEquals(1, lost.size());
        assertNotEquals(first, lost.get(0)._timeTick);

        long second = lost.get(0)._timeTick;
        // Calls at +25 s and +45 s are each 20 s after the previous one, so each adds a record. Of
        // the records at +5, +25 and +45 s only two stay; the +5 s one goes, so the first left is
        // second + 20000.
        for (int i = 0; i < 2; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(20));
            service.recordLost(MAC);
        }
        lost = DBTable_Lost.getAll(MAC);
        assertEquals(2, lost.size());
        assertEquals(second + 20000, lost.get(0)._timeTick);
    }

    @Test
    public void detailScreenListsTheTagsRecordsUnderItsName() {
        // With no tag saved for the address, a record falls back to the name Tag Device.
        assertEquals("Tag Device", new LostInfo(MAC, 0, 0, 0, "").getName());
        saveTag(MAC, "Keys", true);
        DBTable_Lost.insert(new LostInfo(MAC, 1_765_000_000_000L, 31.2, 121.5, "1 Bund Road"));
        Intent intent = new Intent(app, Activity_tagDetail.class).putExtra(Const.KEY_DEVICES_MAC, MAC);
        ListView records = Robolectric.buildActivity(Activity_tagDetail.class, intent).setup().get()
                .findViewById(R.id.lv_lost);
        // The item's text is the name, the time, the address and the coordinates with six
        // decimals, so 31.2 shows as 31.200000. Only the start and end are compared, which leaves
        // the time of day unchecked.
        String shown = records.getAdapter().getItem(0).toString();
        assertEquals(1, records.getCount());
        assertTrue(shown, shown.startsWith("Keys 2025-12-06 ") && shown.endsWith("\n1 Bund Road\n31.200000, 121.500000"));
    }
}
