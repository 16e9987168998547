/*
 * Gives every test a known starting state and a few helpers. Before each test it takes the
 * application the runner created and moves the clock to a fixed time. It also clears the statics
 * of MainService and Mp3 and registers a playable length for every raw sound. The helpers start
 * MainService from the intent the app queued, write tags straight to the device table, and read
 * list rows and texts once the main looper has run its queued work.
 */
package cn.dalbenor.attendance;

import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;
import android.os.SystemClock;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import cn.dalbenor.attendance.data.DeviceInfo;
import cn.dalbenor.attendance.db.DBTable_DeviceList;
import cn.dalbenor.attendance.utils.Mp3;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.lang.reflect.Field;

/** The app as the host created it, with the statics that outlive a test set afresh. */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestCase {
    static final String MAC = "A4:C1:38:00:00:01";

    Application app;

    @Before
    public void setUpApp() throws Exception {
        app = RuntimeEnvironment.getApplication();
        // The host's clock starts near 1970; the app's time rules expect a phone's clock
        SystemClock.setCurrentTimeMillis(1_765_000_000_000L);
        // Set by reflection because, unlike the fields below, _isAlarming cannot be assigned
        // directly from this package.
        Field isAlarming = MainService.class.getDeclaredField("_isAlarming");
        isAlarming.setAccessible(true);
        isAlarming.set(null, false);
        // Cleared so that no service from an earlier test is left in place.
        MainService._instance = null;
        // A position of 0, 0 is the starting point; LostRecordTest relies on it to show that
        // nothing is recorded without a position.
        MainService._phoneLatNow = 0;
        MainService._phoneLngNow = 0;
        MainService._phoneAddrNow = "";
        Mp3._player = null;
        // The shadow MediaPlayer accepts a data source only after media info has been registered
        // for it; each sound gets 100 ms of playing time and no preparation delay.
        for (int sound : new int[]{R.raw.ding, R.raw.ring01, R.raw.ring02, R.raw.ring03, R.raw.ring04}) {
            ShadowMediaPlayer.addMediaInfo(sound(sound), new ShadowMediaPlayer.MediaInfo(100, 0));
        }
    }

    static DataSource sound(int rawRes) {
        return DataSource.toDataSource("android.resource://cn.dalbenor.attendance/" + rawRes);
    }

    /** What Mp3 plays now, or null when it plays nothing. */
    static DataSource playing() {
        return Mp3._player != null && Mp3._player.isPlaying() ? shadowOf(Mp3._player).getDataSource() : null;
    }

    /** MainService created and started from the intent that the app sent, as Android would. */
    MainService startService() {
        // Each call takes the next start intent recorded on the shadow application, so a second
        // call in one test gets a later intent.
        return Robolectric.buildService(MainService.class, shadowOf(app).getNextStartedService())
                .create().startCommand(0, 1).get();
    }

    static void saveTag(String mac, String name, boolean needConnect) {
        DBTable_DeviceList.insert(new DeviceInfo(mac, name, needConnect));
    }

    static View row(ListView listView, int position) {
        // Runs queued main looper work so the list has laid out its rows. getChildAt counts
        // visible children, so a position matches the adapter only while the list is at its top.
        shadowOf(Looper.getMainLooper()).idle();
        return listView.getChildAt(position);
    }

    static String text(View parent, int id) {
        return ((TextView) parent.findViewById(id)).getText().toString();
    }
}
