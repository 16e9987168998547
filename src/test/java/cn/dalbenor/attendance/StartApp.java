/*
 * Prints rather than asserts, so it fails only on an exception; its output, the activity title and
 * every visible non-empty text, is meant to be read by eye.
 */
package cn.dalbenor.attendance;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import cn.dalbenor.attendance.activity.Activity_tagList;
import cn.dalbenor.lib.bluetooth.BT;
import cn.dalbenor.lib.bluetooth.TagConnectStatus;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * Starts the app as Android would: the host has created DalbenorAlarmApplication from the
 * manifest; this creates and starts MainService from the intent that the app sent, launches the
 * launcher activity and prints what the tag list shows. A tag played through the BT stand-in's
 * device side is found, connects and reports its signal. Run: mvn -q test -Dtest=StartApp
 */
@RunWith(RobolectricTestRunner.class)
public class StartApp {

    @Test
    public void start() {
        // This class does not extend AppTestCase, so nothing here resets statics or sets the
        // clock. The service comes from the start intent the application queued.
        Robolectric.buildService(MainService.class,
                shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService()).create().startCommand(0, 1);
        Activity activity = Robolectric.buildActivity(Activity_tagList.class).setup().get();

        // BT reports a find only when scanning is on and the name passes its scan filters, so this
        // relies on the app having set both while starting.
        BT.deviceFound("A4:C1:38:00:00:01", "JW-ALARM");
        BT.deviceConnectStatus("A4:C1:38:00:00:01", TagConnectStatus.Connected);
        // By BT's formulas, -65 dBm gives about 2.0 m and (-65 + 110) / 10 = 4 signal bars.
        BT.deviceRssi("A4:C1:38:00:00:01", -65);
        // Lets handler work posted to the main looper reach the list before it is printed.
        shadowOf(activity.getMainLooper()).idle();

        System.out.println("== " + activity.getTitle() + " ==");
        print(activity.getWindow().getDecorView());
    }

    static void print(View view) {
        // Walks the view tree depth first. Buttons and switches are TextViews, so their labels are
        // printed too.
        if (view instanceof TextView && view.isShown() && ((TextView) view).getText().length() > 0) {
            System.out.println(((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                print(((ViewGroup) view).getChildAt(i));
            }
        }
    }
}
