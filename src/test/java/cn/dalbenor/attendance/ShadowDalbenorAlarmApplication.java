/*
 * Under Robolectric, @Implementation makes this onTerminate run in place of
 * DalbenorAlarmApplication's own in any test whose configuration registers this shadow.
 */
package cn.dalbenor.attendance;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowApplication;

/**
 * Robolectric ends every test with Application.onTerminate, which a device never calls. The app's
 * own onTerminate then ends the process and the test run with it, so under test it only finishes
 * the activities.
 */
@Implements(DalbenorAlarmApplication.class)
public class ShadowDalbenorAlarmApplication extends ShadowApplication {

    @Implementation
    protected void onTerminate() {
        // Finishing every activity ActivityMgr tracks leaves none running once the application
        // ends.
        ActivityMgr.getInstance().finishAllActivity();
    }
}
